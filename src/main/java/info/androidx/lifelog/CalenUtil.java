/*
 * Checks whether a Lifelog's start date equals a given year, month and day by comparing
 * yyyymmdd-style integers.
 */
package info.androidx.lifelog;

import info.androidx.lifelog.db.Lifelog;

import java.util.Calendar;

public class CalenUtil {
	private static Calendar mCalen = Calendar.getInstance();
	private static Calendar mTmpcal = Calendar.getInstance();
	private static Calendar mTmpcal2 = Calendar.getInstance();

	//説明：データの開始日が指定した日付と一致するか判定する
	public static boolean chkCalen(final Lifelog item, final int nendo,
			final int tuki, final int day, final int startm, final int startd,
			final int endm) {

		if (item == null) { return false; }

		// Example: 2012, 3, 5 gives 20120305.
		final int shedh = nendo * 10000 + tuki * 100 + day;

		// These values stand in when the date string is empty, so that item never matches.
		int fromy = 9999;
		int fromm = 99;
		int fromd = 99;
		try {
			if (!item.getHiduke().equals("")) {
				fromy = item.getFromy();
				fromm = item.getFromm();
				fromd = item.getFromd();
			}

			return fromy * 10000 + fromm * 100 + fromd == shedh;
		} catch (final Exception e) {}

		return false;
	}
}
