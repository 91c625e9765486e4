package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

/**
 * Display the standard-ads.
 * 
 * 
 */
public class AdStandard extends LinearLayout {
	/**
	 * Base color, circle thin, gradient color.
	 */
	private GradientDrawable mBaseGradient;

	/**
	 * Icon bitmap of ads.
	 */
	private Bitmap iconSrc;

	/**
	 * Text's color of ads.
	 */
	private Paint textPaint;

	/**
	 * Text of ads.
	 */
	private String adTextRow1, adTextRow2;
	/**
	 * Set by setText: 1, 2, or 3 when the text is longer than 72 bytes.
	 */
	private int textRows;

	/**
	 * Logo of ads.
	 */
	private Bitmap logoSrc;

	/**
	 * @param context
	 * @param baseColor
	 *            Ads view's base color.
	 * @param adIcon
	 *            Icon bitmap of ads.
	 * @param adText
	 *            Text of ads.
	 * @param adTextColor
	 *            Text's color of ads.
	 * @param logoBitmap
	 *            Logo of ad.
	 */
	public AdStandard(Context context, String baseColor, Bitmap adIcon,
			String adText, String adTextColor, Bitmap logoBitmap) {
		super(context);
		init();
		// This replaces the gradient from init, and setTextColor replaces init's white; a color
		// string Color.parseColor cannot read makes the constructor throw.
		setBaseColor(baseColor);
		if (adIcon != null)
			setIcon(adIcon);
		setLogo();
		setText(adText);
		setTextColor(adTextColor);
		if (logoBitmap != null)
			setLogo(logoBitmap);
	}

	private void init() {
		mBaseGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						android.graphics.Color.GRAY, android.graphics.Color.BLACK,
						android.graphics.Color.BLACK, android.graphics.Color.BLACK });
		textPaint = new Paint();
		textPaint.setColor(android.graphics.Color.WHITE);
		textRows = 1;
	}

	/**
	 * Draw the base gradient, icon, logo and text rows.
	 * 
	 */
	protected void displayAD(Canvas canvas, int width, int height) {
		// Both scale with the ad view width from a 320-pixel base: 13 and 38 at 320, 19 and 57 at
		// 480. iconSize must match the one in setIcon.
		final int textSize = DeviceidInfo.getAdViewWidth() * 13 / 320;
		final int iconSize = DeviceidInfo.getAdViewWidth() * 38 / 320;
		Paint paint = new Paint();
		Rect rect = new Rect();
		rect.set(0, 0, width, height);

		mBaseGradient.setBounds(rect);
		mBaseGradient.draw(canvas);
		if (iconSrc != null) {
			// The same margin on the left and top: height 48 with icon 38 places it at 5,5.
			canvas.drawBitmap(iconSrc, (height - iconSize) / 2,
					(height - iconSize) / 2, paint);
		}
		if (logoSrc != null) {
			canvas.drawBitmap(logoSrc, (width - logoSrc.getWidth()) / 2,
					(height - logoSrc.getHeight()) / 2, paint);
		}
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		switch (textRows) {
		case 1:
			// The margin plus iconSize equals (height + iconSize) / 2, so the text starts 3 pixels
			// right of the icon; height 48 gives x 46 and baseline 28.
			canvas.drawText(adTextRow1, (height + iconSize) / 2 + 3, height * 7
					/ 12, textPaint);
			break;
		case 2:
			// Baselines sit at 11/24 and 19/24 of the height, which is 22 and 38 for height 48.
			canvas.drawText(adTextRow1, (height + iconSize) / 2 + 3, height
					* 11 / 24, textPaint);
			canvas.drawText(adTextRow2, (height + iconSize) / 2 + 3, height
					* 19 / 24, textPaint);
			break;
		// Reached for 3 rows; text past the second row is never stored, so it draws like two rows.
		default:
			canvas.drawText(adTextRow1, (height + iconSize) / 2 + 3, height
					* 11 / 24, textPaint);
			canvas.drawText(adTextRow2, (height + iconSize) / 2 + 3, height
					* 19 / 24, textPaint);
		}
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
	 * Set ads view's base color, circle thin, gradient color.
	 * 
	 * @param baseColor
	 *            Ads view's base color.
	 */
	protected void setBaseColor(String baseColor) {
		int color1 = android.graphics.Color
				.parseColor(Function.getFixColor(baseColor, "#FFFFFF"));
		int color2 = android.graphics.Color.parseColor(baseColor);

		mBaseGradient = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color1,
						color2, color2, color2 });
	}

	/**
	 * Set ads view's icon, resized to a square scaled to the ad view's width.
	 * 
	 * @param iconBitmap
	 *            Icon bitmap of ads.
	 */
	protected void setIcon(Bitmap iconBitmap) {
		final int iconSize = DeviceidInfo.getAdViewWidth() * 38 / 320;
		iconSrc = Function.getResizeBmp(iconBitmap, iconBitmap.getWidth(),
				iconBitmap.getHeight(), iconSize, iconSize);
	}

	/**
	 * Default logo; sets nothing.
	 */
	protected void setLogo() {

	}

	/**
	 * Set ads view's logo, resized to the ad view's size.
	 * 
	 * @param logoBitmap
	 *            Logo of ad.
	 */
	protected void setLogo(Bitmap logoBitmap) {
		logoSrc = Function.getResizeBmp(logoBitmap, logoBitmap.getWidth(),
				logoBitmap.getHeight(), DeviceidInfo.getAdViewWidth(),
				DeviceidInfo.getAdViewHeight());
	}

	/**
	 * Set ads view's text, split into rows by byte length.
	 * 
	 * @param adText
	 *            Text of ads.
	 */
	protected void setText(String adText) {
		// Concatenation turns a null adText into the text "null" instead of throwing.
		String text = adText + "";
		adTextRow1 = "";
		adTextRow2 = "";
		if (Function.getByteLength(text) > 36) {
			adTextRow1 = Function.split(text, 0, 36);
			if (Function.getByteLength(text) > 72) {

				// Row 2 starts at the character length of row 1, while the limits passed are byte
				// lengths.
				adTextRow2 = Function.split(text, adTextRow1.length(), 36);
				textRows = 3;
			} else {
				adTextRow2 = Function.split(text, adTextRow1.length(),
						Function.getByteLength(text));
				textRows = 2;
			}
		} else {
			adTextRow1 = text;
			textRows = 1;
		}
	}

	/**
	 * Set the color of ads view's text.
	 * 
	 * @param textColor
	 *            Text's color.
	 */
	protected void setTextColor(String textColor) {
		textPaint.setColor(android.graphics.Color.parseColor(textColor));
	}
}
