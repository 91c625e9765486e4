/*
 * Loads, scales, crops, rotates and saves Android bitmaps. Loading a file goes through
 * parseJpegSize, which reads only the bounds, to choose an integer sample size, then through
 * sampleSizeOpenBitmap, which retries with coarser samples. fitImage then scales the result with
 * calculateFitImage and centres it on a canvas of exactly the requested size. The static
 * lastSampleSize is state shared by every decode and records the sample of the latest attempt.
 */
package info.androidx.lifelog.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Utils for image processing
 */
public class UtilImage {


	private UtilImage() {
	}

	/**
	 * Finds the largest size with the image's aspect ratio that fits the box, written into p or a
	 * new Point; the tighter axis keeps the requested value. Example: a 400x200 image in 100x100
	 * gives 100/400=0.25 < 100/200=0.5, so the else branch sets height 200*0.25=50, giving 100x50.
	 */
	public static Point calculateFitImage(Bitmap baseImage, int widthPx, int heightPx, Point p) {
		if (baseImage == null) {
			throw new RuntimeException("baseImage is null");
		}
		if (p == null) {
			p = new Point();
		}
		double ratio;
		// A zero width or height returns both requested sizes unchanged, skipping the ratio step.
		if (widthPx == 0 || heightPx == 0) {
		} else if (1.0 * widthPx / baseImage.getWidth() > 1.0 * heightPx / baseImage.getHeight()) {
			ratio = 1.0 * heightPx / baseImage.getHeight();
			widthPx = (int) (baseImage.getWidth() * ratio);
		} else {
			ratio = 1.0 * widthPx / baseImage.getWidth();
			heightPx = (int) (baseImage.getHeight() * ratio);
		}
		p.x = widthPx;
		p.y = heightPx;
		return p;
	}

	/**
	 * Draws the source shifted by -left,-top onto a bitmap of r's size, so r's top-left lands at
	 * the origin and everything outside r is clipped.
	 */
	public static Bitmap cropBitmap(Bitmap orgImg, Rect r) {
		Bitmap dest = Bitmap.createBitmap(r.right - r.left, r.bottom - r.top,
				orgImg.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(orgImg, -r.left, -r.top, null);
		return dest;
	}

	/**
	 * Scales to the aspect fit, then centres it on a widthPx x heightPx bitmap (RGB_565 when
	 * config is null). Example: 100x50 in 100x100 is drawn at offset (0,25), and the uncovered
	 * strips keep the blank bitmap's initial pixels. The intermediate scaled copy is recycled once
	 * drawn; recycle controls only the original.
	 */
	public static Bitmap fitImage(Bitmap orgImg, int widthPx, int heightPx,
	                              Bitmap.Config config, boolean recycle) {
		if (orgImg == null) {
			throw new RuntimeException("baseImage is null");
		}
		if (config == null) {
			config = Bitmap.Config.RGB_565;
		}
		Point p = calculateFitImage(orgImg, widthPx, heightPx, null);
		int resizedWidthPx = p.x;
		int resizedHeightPx = p.y;
		Bitmap resizedImage = Bitmap.createScaledBitmap(orgImg, resizedWidthPx, resizedHeightPx, true);
		if (recycle){
			orgImg.recycle();
		}
		Bitmap resultImage = Bitmap.createBitmap(widthPx, heightPx, config);
		Canvas cv = new Canvas(resultImage);
		cv.drawBitmap(resizedImage, (widthPx - resizedWidthPx) / 2, (heightPx - resizedHeightPx) / 2, null);
		resizedImage.recycle();
		return resultImage;
	}

	/**
	 * Samples by the smaller per-axis integer ratio, at least 1, so the decoded image stays near
	 * or above the target on one axis. Example: 4000x3000 into 800x800 gives min(5,3)=3. The
	 * decoded bitmap is recycled after fitting.
	 */
	public static Bitmap fitImage(String fileName, int widthPx, int heightPx,
	                              Bitmap.Config config) {
		Point point = parseJpegSize(fileName,null);
		int compressRatio = Math.max(
				Math.min(point.x / widthPx, point.y / heightPx), 1);
		Bitmap tmpBmp = sampleSizeOpenBitmap(fileName, compressRatio, config);
		return fitImage(tmpBmp, widthPx, heightPx, config, true);
	}

	/**
	 * Returns only the aspect-fitted copy, so one side may be smaller than requested; orgImg is
	 * not recycled.
	 */
	public static Bitmap fitImageNoMargin(Bitmap orgImg, int widthPx, int heightPx) {
		Point p = calculateFitImage(orgImg, widthPx, heightPx, null);
		int resizedWidthPx = p.x;
		int resizedHeightPx = p.y;
		return Bitmap.createScaledBitmap(orgImg, resizedWidthPx, resizedHeightPx, true);
	}

	/**
	 * Returns the DATA column of the first row, or null when the query gives no cursor or no row.
	 * managedQuery ties the cursor to the activity's lifecycle.
	 */
	public static String getMediaPath(Uri uri, Activity activity) {
		String attr = MediaStore.Images.Media.DATA;
		Cursor cursor = activity.managedQuery(uri, new String[]{attr}, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			return null;
		}
		int index = cursor.getColumnIndexOrThrow(attr);
		return cursor.getString(index);
	}
	/**
	 * Compared case-insensitively against the text after the final dot of a name by isImageFile.
	 */
	public static final String[] imageExtensions = new String[]{"jpg", "png", "jpeg", "gif"};

	public static  boolean isImageFile(String name){
		for (int i=0;i<imageExtensions.length;i++){
			if (name.toLowerCase().endsWith("."+imageExtensions[i])){
				return true;
			}
		}
		return false;
	}

	/**
	 * With inJustDecodeBounds only the header is read and no pixels are allocated; it works for
	 * any format BitmapFactory decodes, and an unreadable file gives -1 for both sizes.
	 */
	public static Point parseJpegSize(String fname,Point p){
		if (p==null){
			p=new Point();
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fname, options);
		p.x = options.outWidth;
		p.y = options.outHeight;
		return p;
	}
	/**
	 * Set after every decode attempt that does not throw, including ones that return null.
	 */
	public static int lastSampleSize=1;

	public static Bitmap sampleSizeOpenBitmap(String fname, int sample) {
		return sampleSizeOpenBitmap(fname, sample, (Bitmap.Config) null);
	}

	public static Bitmap sampleSizeOpenBitmap(String fname, int widthPx, int heightPx, Bitmap.Config config) {
		Point p = parseJpegSize(fname, null);
		// widthPx and heightPx must be non-zero, since they are integer divisors.
		int compressRatio = Math.max(Math.min(p.x / widthPx, p.y / heightPx), 1);
		return sampleSizeOpenBitmap(fname,compressRatio, config);
	}

	/**
	 * A null pref leaves the decoder's default config.
	 */
	public static Bitmap sampleSizeOpenBitmap(String fname, int sample, Bitmap.Config pref) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig=pref;
		return sampleSizeOpenBitmap(fname, sample, options);
	}

	/**
	 * Tries at most 10 sample sizes, adding one after each null result or thrown Error such as
	 * OutOfMemoryError, with System.gc before the retry. Example: starting at 2 it tries 2 through
	 * 11. It stops early on success or when options.mCancel is set, and returns null if every
	 * attempt fails.
	 */
	public static Bitmap sampleSizeOpenBitmap(String fname, int sample, BitmapFactory.Options options) {
		Bitmap ret=null;
		for (int retry=0;retry<10;retry++){
			try{
				options.inSampleSize = sample;
				ret = BitmapFactory.decodeFile(fname, options);
				lastSampleSize=sample;
				if (ret == null) {
					System.gc();
				}
			}catch (Error e) {
				Log.i("imageutils","faild load:"+sample+" "+fname);
			}
			if (ret != null || options.mCancel){
				break;
			}
			sample++;
		}
		return ret;
	}

	/**
	 * Same retry scheme as the file version, decoding from is on each attempt.
	 */
	public static Bitmap sampleSizeOpenBitmap(InputStream is, int sample, BitmapFactory.Options options) {
		Bitmap ret=null;
		for (int retry=0;retry<10;retry++){
			try{
				options.inSampleSize = sample;
				ret = BitmapFactory.decodeStream(is,null, options);
				lastSampleSize=sample;
				if (ret == null) {
					System.gc();
				}
			}catch (Error e) {
				Log.i("imageutils","faild load:"+sample+" ");
			}
			if (ret != null || options.mCancel){
				break;
			}
			sample++;
		}
		return ret;
	}


	public static Bitmap sampleSizeOpenBitmapByWidth(String fname, int widthPx, Bitmap.Config config) {
		Point point = parseJpegSize(fname, null);
		// Samples by width alone, at least 1, whatever the height.
		int compressRatio = Math.max(point.x / widthPx, 1);
		return sampleSizeOpenBitmap(fname, compressRatio, config);
	}

	/**
	 * Writes JPEG at quality 0–100; an IOException is logged and not rethrown.
	 */
	public static void savePicture(Bitmap bitmap, String saveFileName, int quality) {
		try {
			new File(saveFileName).mkdirs();
			UtilFile.deleteFile(saveFileName);
			FileOutputStream fos = new FileOutputStream(saveFileName, true);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.close();
		} catch (IOException e) {
			Log.e("error -- ", e.toString(), e);
		}
	}

	/**
	 * Scales to globalWidth x globalHeight with a vertical flip (negative y scale), then rotates
	 * 90 degrees either way, so the output's sides are swapped: scaling to 64x32 yields a 32x64
	 * bitmap.
	 */
	public static Bitmap toRotateTextureImage(Bitmap orgImg, int globalWidth, int globalHeight, boolean right) {
		//画像の幅と高さを取得
		int imgWidth = orgImg.getWidth();
		int imgHeight = orgImg.getHeight();

		//縮尺の変更、反転などの設定情報をセットする
		Matrix matrix = new Matrix();

		//縮尺の変更
		float scale_w = ((float)globalWidth) / imgWidth;
		float scale_h = ((float)globalHeight) / imgHeight;
		matrix.postScale(scale_w, -scale_h);
		if (right) {
			matrix.postRotate(90);
		} else {
			matrix.postRotate(-90);
		}

		//画像の変形を行う
		Bitmap resize_img = Bitmap.createBitmap(orgImg, 0, 0, imgWidth, imgHeight,matrix, true);

		Log.i("myapp", "resized:" + resize_img.getWidth() + "x" + resize_img.getHeight());

		return resize_img;
	}
	public static Bitmap toTextureImage(Bitmap orgImg, int globalWidth, int globalHeight) {
		return toTextureImage(orgImg,globalWidth,globalHeight,false);
	}
	/**
	 * Same scale and vertical flip without rotation; recycle frees orgImg only after the
	 * transformed copy exists, and the three-argument overload keeps it.
	 */
	public static Bitmap toTextureImage(Bitmap orgImg, int globalWidth, int globalHeight,boolean recycle) {
		//画像の幅と高さを取得
		int imgWidth = orgImg.getWidth();
		int imgHeight = orgImg.getHeight();

		//縮尺の変更、反転などの設定情報をセットする
		Matrix matrix = new Matrix();

		//縮尺の変更
		float scale_w = ((float)globalWidth) / imgWidth;
		float scale_h = ((float)globalHeight) / imgHeight;
		matrix.postScale(scale_w, -scale_h);

		//画像の変形を行う
		Bitmap resize_img = Bitmap.createBitmap(orgImg, 0, 0, imgWidth, imgHeight,matrix, true);
		if (recycle){
			orgImg.recycle();
		}
		Log.i("myapp", "resized:" + resize_img.getWidth() + "x" + resize_img.getHeight());

		return resize_img;
	}

	public static boolean writeAsPng(Bitmap bmp, String filename) throws FileNotFoundException {
		FileOutputStream fos = new FileOutputStream(filename);
		// PNG is lossless, so the quality of 1 has no effect; the result is false if compressing
		// or closing fails, while FileNotFoundException propagates.
		boolean ret = bmp.compress(Bitmap.CompressFormat.PNG, 1, fos);
		try {
			fos.close();
		} catch (IOException e) {
			ret = false;
		}
		return ret;
	}
}
