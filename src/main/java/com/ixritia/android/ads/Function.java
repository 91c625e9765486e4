/*
 * Static helpers for the ad code: an HTTP image fetch, width-aware string measuring and cutting,
 * colour averaging, bitmap scaling and a network check. getBitmapFromURL sends the values held in
 * DeviceidInfo as request headers, so a DeviceidInfo should be constructed first. getByteLength
 * and split share isHankaku, counting ASCII-printable and half-width katakana characters as 1 and
 * all others as 2.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Function {
	/**
	 * URLからビットマップを取得する
	 * 
	 * @param url
	 * @return bitmap
	 */
	public static Bitmap getBitmapFromURL(final String url) {
		Bitmap bitmap;

		URL imageUrl = null;

		// 文字列をURL型に変換する
		try {
			imageUrl = new URL(url);
		} catch (final MalformedURLException e) {
			e.printStackTrace();
			// A malformed URL gives null without opening any connection.
			return null;
		}

		// 接続
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) imageUrl.openConnection();
			// Headerの設定
			conn.addRequestProperty("yichaadv-uid", DeviceidInfo.getDeviceId());
			conn.addRequestProperty("yichaadv-sys", DeviceidInfo.getSys());
			conn.addRequestProperty("yichaadv-appid", DeviceidInfo.getAppid());
			conn.addRequestProperty("yichaadv-model", DeviceidInfo.getModel());
			conn.addRequestProperty("yichaadv-osver", DeviceidInfo.getOsVer());
			conn.addRequestProperty("yichaadv-sdkver", DeviceidInfo.getSdkVer());
			// 入力
			conn.setDoInput(true);
			// 接続
			conn.connect();
			// InputStream取り出し
			final InputStream is = conn.getInputStream();
			// BitmapFactory.decodeStream returns null when the data cannot be decoded, so callers
			// must handle null here as well as after an IOException.
			bitmap = BitmapFactory.decodeStream(is);
		} catch (final IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			// 接続の開放(InputStreamも閉じられる)
			if (conn != null) {
				// Runs on success and failure alike once a connection object exists.
				conn.disconnect();
			}
		}

		return bitmap;
	}

	/**
	 * 文字列のバイト数を取得する
	 * 
	 * @param str
	 * @return
	 */
	public static int getByteLength(final String str) {

		if (str.length() == 0) {
			return 0;
		}

		int result = 0;
		final int length = str.length();

		for (int i = 0; i < length; i++) {
			final char ch = str.charAt(i);

			// Example: "aあ" counts 1 for 'a' and 2 for 'あ', giving 3.
			if (isHankaku(ch)) {
				result++;
			} else {
				result += 2;
			}
		}

		return result;
	}

	/**
	 * ２つのカラーコードの中間色（１つのカラーコード）を取得する
	 * 
	 * @param colorCode1
	 * @param colorCode2
	 * @return
	 */
	public static String getFixColor(final String colorCode1,
			final String colorCode2) {

		// Expects the "#RRGGBB" form: the characters at indexes 1 through 6 are read as three hex
		// pairs, so a shorter string throws.
		final String red1 = colorCode1.substring(1, 3);
		final String green1 = colorCode1.substring(3, 5);
		final String blue1 = colorCode1.substring(5, 7);

		final String red2 = colorCode2.substring(1, 3);
		final String green2 = colorCode2.substring(3, 5);
		final String blue2 = colorCode2.substring(5, 7);

		final int red = Integer.parseInt(red1, 16);
		final int redEnd = Integer.parseInt(red2, 16);
		// Integer division rounds down, so 0x10 and 0x11 average to (16 + 17) / 2 = 16.
		final int newRed = (red + redEnd) / 2;

		final int green = Integer.parseInt(green1, 16);
		final int greenEnd = Integer.parseInt(green2, 16);
		final int newGreen = (green + greenEnd) / 2;

		final int blue = Integer.parseInt(blue1, 16);
		final int blueEnd = Integer.parseInt(blue2, 16);
		final int newBlue = (blue + blueEnd) / 2;

		// OR-ing with 0xffffff00 forces an eight-digit hex string, and substring(6) keeps the last
		// two digits, which zero-pads the result. Example: newRed = 5 gives "ffffff05", and then
		// "05".
		final String r = Integer.toHexString(newRed & 0x000000ff | 0xffffff00)
				.substring(6);
		final String g = Integer.toHexString(newGreen & 0x000000ff | 0xffffff00)
				.substring(6);
		final String b = Integer.toHexString(newBlue & 0x000000ff | 0xffffff00)
				.substring(6);

		return "#" + r + g + b;
	}

	/**
	 * ビットマップのリサイズを行う
	 * 
	 * @param bitmap
	 * @param oldWidth
	 * @param oldHeight
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap getResizeBmp(final Bitmap bitmap, final int oldWidth,
			final int oldHeight, final int newWidth, final int newHeight) {

		final Matrix matrix = new Matrix();

		// Scale factors map the old size to the new one. Example: 100x50 to 200x25 uses x2.0
		// horizontally and x0.5 vertically.
		matrix.postScale((float) newWidth / oldWidth, (float) newHeight
				/ oldHeight);

		// Reads the oldWidth x oldHeight region from the top-left corner with filtering on, so
		// that region must lie inside the bitmap.
		return Bitmap.createBitmap(bitmap, 0, 0, oldWidth, oldHeight, matrix,
				true);
	}

	/**
	 * ネットワーク接続をチェックします。
	 * 
	 * @param context
	 * @return true ネットワークに接続されている。 false ネットワークに接続されていない。
	 */
	public static boolean isConnected(final Context context) {
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network the result is false, and isConnected() is not called.
		return (cm.getActiveNetworkInfo() != null) ? cm.getActiveNetworkInfo()
				.isConnected() : false;
	}

	/**
	 * 半角文字かどうかを確認する
	 * 
	 * @param ch
	 * @return 半角文字true 全角文字false
	 */
	public static boolean isHankaku(final char ch) {

		// The first range is printable ASCII from space to tilde. The second is the half-width
		// katakana block from U+FF61 to U+FF9F.
		if (' ' <= ch && ch <= '~') {
			return true;
		} else if ('｡' <= ch && ch <= 'ﾟ') {
			return true;
		}

		return false;
	}

	/**
	 * 文字列のバイト数分切り取る
	 * 
	 * @param str
	 * @param start
	 * @param length
	 * @return
	 */
	public static String split(final String str, final int start,
			final int length) {

		// An empty string is returned as is; otherwise start must be a valid char index.
		if (str.length() == 0) {
			return str;
		}

		final int len = str.length();
		final StringBuilder sb = new StringBuilder();
		int lengthCount = 0;

		// start is a char index, while length is measured in the 1/2 units of isHankaku.
		for (int i = start; i < len; i++) {
			final char c = str.charAt(i);
			if (isHankaku(c)) {
				lengthCount++;
			} else {
				lengthCount += 2;
			}
			// Stops before the character that would pass the limit. Example: "abあc" with start 0
			// and length 3 counts a=1, b=2, あ=4, so it returns "ab".
			if (lengthCount > length) {
				break;
			}

			sb.append(c);
		}

		return sb.toString();
	}
}
