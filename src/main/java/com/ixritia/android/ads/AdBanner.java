package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * Display the banner-ads.
 * 
 * 
 */
public class AdBanner extends LinearLayout {
	/**
	 * Base color, circle thin, gradient color.
	 */
	private GradientDrawable mBaseGradient;

	/**
	 * Banner bitmap of ads.
	 */
	private Bitmap bannerSrc;

	/**
	 * The banner ads' initialization.
	 * 
	 * @param context
	 * @param baseColor
	 *            Ads view's base color.
	 * @param banner
	 *            Banner bitmap of ads.
	 */
	public AdBanner(Context context, String baseColor, Bitmap banner) {
		super(context);
		// init builds a gray-to-black gradient that setBaseColor then replaces; a color string
		// Color.parseColor cannot read makes the constructor throw.
		init();
		setBaseColor(baseColor);
		if (banner != null)
			setBanner(banner);
	}

	/**
	 * The initialization for banner ads.
	 */
	private void init() {
		mBaseGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						android.graphics.Color.GRAY, android.graphics.Color.BLACK,
						android.graphics.Color.BLACK, android.graphics.Color.BLACK });
	}

	/**
	 * Draw the base gradient and the centered banner bitmap.
	 */
	protected void displayAD(Canvas canvas, int width, int height) {
		Paint paint = new Paint();
		Rect rect = new Rect();
		rect.set(0, 0, width, height);

		mBaseGradient.setBounds(rect);
		mBaseGradient.draw(canvas);

		if (bannerSrc != null) {
			// Integer centering: a 300-pixel-wide bitmap in a 320-pixel view starts at x 10, and a
			// bitmap wider than the view gets a negative offset and is cropped on both sides.
			canvas.drawBitmap(bannerSrc, (width - bannerSrc.getWidth()) / 2,
					(height - bannerSrc.getHeight()) / 2, paint);
		}

		// Children are drawn last, so they appear over the gradient and banner.
		super.dispatchDraw(canvas);
	}

	/**
	 * Frame color is not applied.
	 * 
	 * @param frameColor
	 *            Frame's color.
	 */
	protected void setFrameColor(String frameColor) {

	}

	/**
	 * Set ads view's banner, resized to the ad view's size.
	 * 
	 * @param bannerBitmap
	 *            Banner bitmap of ads.
	 */
	protected void setBanner(Bitmap bannerBitmap) {
		// Scaled to the DeviceidInfo ad size, not to the size later passed to displayAD.
		bannerSrc = Function.getResizeBmp(bannerBitmap,
				bannerBitmap.getWidth(), bannerBitmap.getHeight(),
				DeviceidInfo.getAdViewWidth(), DeviceidInfo.getAdViewHeight());
	}

	/**
	 * Set ads view's base color, circle thin, gradient color.
	 * 
	 * @param baseColor
	 *            Ads view's base color.
	 */
	protected void setBaseColor(String baseColor) {
		int color1 = android.graphics.Color
				.parseColor(Function.getFixColor(baseColor, "#FFFFFF"));
		int color2 = android.graphics.Color.parseColor(baseColor);

		// Four evenly spaced stops: color1 at the top fades into color2 by one third of the
		// height, and the rest is solid color2.
		mBaseGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color1,
						color2, color2, color2 });
	}
}
