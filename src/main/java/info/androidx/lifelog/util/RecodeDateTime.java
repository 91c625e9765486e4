/*
 * Formats millisecond timestamps as dates without a time, through one static DateFormat shared by
 * all callers; setFormat installs the device's date format.
 */
package info.androidx.lifelog.util;

import android.content.Context;

import java.util.Date;

/**
 * 日付の表示形式（端末の日付形式、時刻なし）
 */
public class RecodeDateTime {

	private static java.text.DateFormat mDateFormat;

	/**
	 * 端末の日付形式を保持する
	 */
	public static void setFormat(Context context) {
		mDateFormat = android.text.format.DateFormat.getDateFormat(context);
	}

	/**
	 * 日付を文字列に変換（時刻なし）。setFormat前は既定ロケールの短い形式
	 */
	public static String toStaticStringNotime(long millis) {
		// The fallback is stored in the shared field, so a later setFormat call still replaces it.
		if (mDateFormat == null) {
			mDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
		}
		return mDateFormat.format(new Date(millis));
	}
}
