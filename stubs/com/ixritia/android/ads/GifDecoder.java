package com.ixritia.android.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Stand-in for the ad library's GIF decoder (not available here): it decodes the stream with
 * BitmapFactory and shows the image as one still frame. width and height stay 0 on failure.
 */
public class GifDecoder {

	int width;
	int height;
	private Bitmap frame;

	public int read(InputStream stream) {
		frame = stream == null ? null : BitmapFactory.decodeStream(stream);
		if (frame == null) {
			return 1;
		}
		width = frame.getWidth();
		height = frame.getHeight();
		return 0;
	}

	public int getDelay(int index) {
		return 1000;
	}

	public int getFrameCount() {
		return frame == null ? 0 : 1;
	}

	public Bitmap getFrame(int index) {
		return frame;
	}
}
