package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows an animated GIF through GifDecoder. If that decode fails, it falls back to a single still
 * bitmap.
 */
public class GifView extends View {
	private GifDecoder decoder;
	private String filePath;
	private Bitmap bitmap;
	private int resId;
	private InputStream gifInputStream;
	private int width;
	private int height;
	private int index;
	private long time;
	private boolean decoding = false;
	private Handler handler = new Handler();

	public GifView(final Context context) {
		super(context);
	}

	public GifView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * gifリソースの受取
	 */
	private void decode() {
		// Clears the earlier result so onDraw shows the loading text rather than the old image.
		release();

		decoding = true;
		time = System.currentTimeMillis();
		index = 0;

		new Thread() {
			@Override
			public void run() {
				try {
					final GifDecoder decoder = new GifDecoder();
					// File and resource sources are reopened on each call and closed after use, but a
					// stream given to setGif is returned as the same object, rewound to its start.
					final InputStream gif = getInputStream();
					decoder.read(gif);
					if (gif != null && gif != gifInputStream) {
						gif.close();
					}
					// 幅と高さを設定
					width = decoder.width;
					height = decoder.height;

					// 読み込めていない場合（不完全な読み込み）
					if (width == 0 || height == 0) {
						// A zero size counts as a failed decode and leads to the still-image
						// fallback.
						throw new Exception();
					}

					GifView.this.decoder = decoder;
				} catch (final Throwable e) {

					try {
						// bitmap
						final InputStream still = getInputStream();
						final Bitmap bitmap = BitmapFactory
								.decodeStream(still);
						if (still != null && still != gifInputStream) {
							still.close();
						}

						// A null bitmap throws here and ends in the empty catch.
						width = bitmap.getWidth();
						height = bitmap.getHeight();
						GifView.this.bitmap = bitmap;
					} catch (final Exception ex) {
						// do nothing.
					}

				} finally {
					// set layout parameters
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Layout changes must run on the UI thread. The handler belongs to the
							// thread that constructed the view.
							setLayoutParams(new LinearLayout.LayoutParams(width, height));
						}
					});

					postInvalidate();
					// onDraw keeps invalidating while this flag is true.
					decoding = false;
				}
			};
		}.start();
	}

	/**
	 * InputStreamから.Gif画像を読み込む
	 * 
	 * @return
	 */
	private InputStream getInputStream() {
		// ファイルパス
		if (filePath != null) {
			try {
				// A missing file falls through; setGif has cleared the other sources, so this gives null.
				return new FileInputStream(filePath);
			} catch (final FileNotFoundException e) {
			}
		}

		// inputstream
		if (resId > 0) {
			return getContext().getResources().openRawResource(resId);
		} else {
			if (gifInputStream != null) {
				try {
					// GIFとして読めなかった時に静止画として先頭から読み直す
					gifInputStream.reset();
				} catch (final IOException e) {
				}
				return gifInputStream;
			}
		}

		return null;
	}

	/**
	 * 画像を表示
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// 画像のデコード中
		if (decoding) {

			final Paint p = new Paint();
			p.setColor(Color.rgb(180, 150, 150));
			canvas.drawText("Loading ...", 20, 30, p);

			invalidate();

			// 静止画像が取得出来た場合
		} else if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, null);

			// Gif画像が取得出来た場合
		} else if (decoder != null) {
			final long now = System.currentTimeMillis();

			// The view advances at most one frame per draw. time moves by the frame delay, not to
			// now: with delay 100, time 0 and now 250, it shows frame 1 with time 100, and the
			// next draw shows frame 2.
			if (time + decoder.getDelay(index) < now) {
				time += decoder.getDelay(index);
				index++;
				if (index >= decoder.getFrameCount()) {
					index = 0;
				}
			}
			final Bitmap bitmapGif = decoder.getFrame(index);
			if (bitmapGif != null) {
				canvas.drawBitmap(bitmapGif, 0, 0, null);
			}

			invalidate();
		}
	}

	public void release() {
		decoder = null;
		bitmap = null;
	}

	/**
	 * gifリソースの指定
	 * 
	 * @param id
	 */
	public void setGif(final int id) {
		// Each setGif clears the other sources, so the last one set is shown.
		filePath = null;
		gifInputStream = null;
		resId = id;
		decode();
	}

	/**
	 * gifリソースの指定
	 * 
	 * @param gif
	 */
	public void setGif(final InputStream gif) {
		filePath = null;
		resId = 0;
		// 静止画として読み直せるよう、読んだ分を保持する
		gifInputStream = new BufferedInputStream(gif);
		gifInputStream.mark(Integer.MAX_VALUE);
		decode();
	}

	/**
	 * gifリソースの指定
	 * 
	 * @param path
	 */
	public void setGif(final String path) {
		resId = 0;
		gifInputStream = null;
		filePath = path;
		decode();
	}
}
