/*
 * Downloads a URL's body with an HTTP GET into memory, and builds string, bitmap and file results
 * on top of that one download. getHttpByte is the only network path; the other three methods call
 * it and differ only in what they do with the bytes. A failed request gives an empty array, or
 * null when cleanup itself throws, so callers see failure as empty or null content rather than as
 * an exception.
 */
package info.androidx.lifelog.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilHttp{
	/**
	 * Reads the whole body in 1024-byte chunks into a ByteArrayOutputStream, with 500 ms connect
	 * and read timeouts; any exception is logged and leaves result as the zero-length array set at
	 * the start.
	 */
	static public byte[] getHttpByte(String urlParam)  {
		byte[] result = new byte[0];
		HttpURLConnection urlConnection = null;
		InputStream in = null;
		ByteArrayOutputStream out = null;
		byte[] buf = new byte[1024];
		int size = 0;
		try {
			URL url = new URL(urlParam);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(500);
			urlConnection.setReadTimeout(500);
			urlConnection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)");
			urlConnection.connect();
			in = urlConnection.getInputStream();
			out = new ByteArrayOutputStream();
			while ((size = in.read(buf)) > 0) {
				out.write(buf, 0, size);
			}
			in.close();
			out.close();
			urlConnection.disconnect();
			// Assigned only after every read has finished, so a body cut off by an error never
			// reaches the caller.
			result= out.toByteArray(); 
		} catch (Exception e) {
			Log.v("err","a"+e);
			if (urlConnection != null){
				try {
					urlConnection.disconnect();
				} catch (Exception  e2) {
					return null;
				}
			}
			if (in != null){
				try {
					in.close();
				} catch (Exception  e2) {
					return null;
				}
			}
			if (out != null){
				try {
					out.close();
				} catch (Exception  e2) {
					return null;
				}
			}
		}
		return result;
	}

	static public String getHttpStr(String urlParam) {
		String msg="";
		try {
			// Uses the platform default charset; a null from getHttpByte makes the constructor
			// throw, which is swallowed, so msg stays the empty string.
			msg=new String(getHttpByte(urlParam));
		} catch (Exception e) {
		}
		return msg;
	}

	public static Bitmap getImage(String url) {
		byte[] buf;
		buf=getHttpByte(url);
		// BitmapFactory returns null when the bytes are not a decodable image, as with the empty
		// array from a failed download.
		return BitmapFactory.decodeByteArray(buf, 0, buf.length);
	}

	/**
	 * Errors opening or writing the file are only logged; the caller gets no signal. A failed
	 * download (an empty or null body) leaves any existing file as it was.
	 */
	public  static void outputFile(String url,String fullpath) {
		byte[] buf;
		buf=getHttpByte(url);
		if (buf == null || buf.length == 0) {
			return;
		}
		FileOutputStream file;
		try {
			file = new FileOutputStream(fullpath);
			try {
				file.write(buf);
			} finally {
				file.close();
			}
		} catch (FileNotFoundException e1) {
			Log.v("err", "FileNotFoundException : " + e1);
			return;
		}catch (IOException e1) {
			Log.v("err", "IOException : " + e1);
			return;
		}
	}
}
