/*
 * Static helpers that turn date, number and currency values into display strings and back. Date
 * input is first normalized by dateformat(String) into yyyy-MM-dd with optional time parts, and
 * toCalendar(String) then reads the fields by fixed position and picks the time precision from the
 * string's length. The elapsed-time helpers (getKeika, getKeikaNen and related) and getLocalHiduke
 * all build on toCalendar. Some static state is shared between calls: df is reconfigured by every
 * decimalPoint call, cal is replaced by getLocalHiduke, and CurrencyLocal is set by localCurrency,
 * so removeLocalCurrency strips a symbol only after localCurrency has run.
 */
package info.androidx.lifelog.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.ParseException;
import android.util.Log;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class UtilString {
	/**
	 * Groups the integer part by thousands with commas. Each decimalPoint call overwrites the
	 * minimum and maximum fraction digits, and that setting stays in place for later callers.
	 */
	private static DecimalFormat df = new DecimalFormat(
			"#,###.####################");

	/**
	 * Stays empty until localCurrency finds a country it maps; removeLocalCurrency treats the
	 * empty value as having nothing to remove.
	 */
	private static String CurrencyLocal = "";

	/**
	 * Milliseconds in one day, 86,400,000, which fits in an int.
	 */
	private static long one_date_time = 1000 * 60 * 60 * 24;

	/**
	 * Used by toDate, which expects slash separators; that is why differenceDays(String, String)
	 * first turns hyphens into slashes.
	 */
	public static DateFormat dateformat = new SimpleDateFormat("yyyy/MM/dd");
	public static SimpleDateFormat localdateformat = new SimpleDateFormat(
			"yyyy-MM-dd");
	public static Calendar cal = Calendar.getInstance();

	/**
	 * Offsets the current time by addDay days; the single-unit helpers below work the same way for
	 * their own field.
	 */
	public static Calendar addDate(int addDay) {
		return addDate(null, 0, 0, addDay, 0, 0, 0, 0);
	}

	/**
	 * Changes and returns the calendar that is passed in, or starts from the current time when it
	 * is null. Fields are added largest first, so from Jan 31 2023, +1 month gives Feb 28 and then
	 * +1 day gives Mar 1.
	 */
	public static Calendar addDate(Calendar calendar_, int addYear, int addMonth,
			int addDay, int addHourOfDay, int addMinute, int addSecond,
			int addMilliSecond) {
		Calendar calendar = calendar_;
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		calendar.add(Calendar.YEAR, addYear);
		calendar.add(Calendar.MONTH, addMonth);
		calendar.add(Calendar.DAY_OF_MONTH, addDay);
		calendar.add(Calendar.HOUR_OF_DAY, addHourOfDay);
		calendar.add(Calendar.MINUTE, addMinute);
		calendar.add(Calendar.SECOND, addSecond);
		calendar.add(Calendar.MILLISECOND, addMilliSecond);
		return calendar;
	}

	public static Calendar addHour(int addHourOfDay) {
		return addDate(null, 0, 0, 0, addHourOfDay, 0, 0, 0);
	}

	public static Calendar addMinute(int addMinute) {
		return addDate(null, 0, 0, 0, 0, addMinute, 0, 0);
	}

	public static Calendar addMonth(int addMonth) {
		return addDate(null, 0, addMonth, 0, 0, 0, 0, 0);
	}

	public static Calendar addSecond(int addSecond) {
		return addDate(null, 0, 0, 0, 0, 0, addSecond, 0);
	}

	public static Calendar addYera(int addYear) {
		return addDate(null, addYear, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * Returns true for anything Double.parseDouble accepts, including "1e3", "NaN" and values with
	 * surrounding spaces.
	 */
	public static boolean checkNum(String str) {
		boolean rtBool = false;
		try {
			Double.parseDouble(str);
			rtBool = true;
		} catch (NumberFormatException e) {
			rtBool = false;
		}
		return rtBool;
	}

	/**
	 * Left-pads with zeros and keeps only the rightmost 4/2/2 digits, so (5, 3, 7) gives
	 * "0005-03-07" and a month of 123 gives "23".
	 */
	public static String dateformat(int year, int month, int day) {
		String padRtn = "";
		String asrt = "0000" + String.valueOf(year);
		asrt = asrt.substring(asrt.length() - 4);
		padRtn += asrt;
		asrt = "00" + String.valueOf(month);
		asrt = asrt.substring(asrt.length() - 2);
		padRtn += "-" + asrt;
		asrt = "00" + String.valueOf(day);
		asrt = asrt.substring(asrt.length() - 2);
		padRtn += "-" + asrt;
		return padRtn;
	}

	/**
	 * 日付文字列を yyyy-MM-dd[ HH:mm:ss[.SSS]] 形式に整える
	 * 
	 * @param argStr
	 *            日付文字列
	 * @return 整形後の文字列(8文字未満なら空文字)
	 */
	public static String dateformat(String argStr) {
		String retrunStr = "";
		// Input shorter than 8 characters after trimming returns the empty string, which
		// toCalendar turns into a null result.
		if (argStr == null || argStr.trim().length() < 8) {
			return retrunStr;
		}

		argStr = argStr.trim();
		// In the delimited form, the position of each token decides which field it fills. For
		// example, "23/4/5 9:7" becomes "2023-04-05 09:07". Tokens after the seventh are ignored,
		// and a token wider than its field makes fillString throw IllegalArgumentException.
		if (argStr.indexOf("/") != -1 || argStr.indexOf("-") != -1) {
			StringTokenizer st = new StringTokenizer(argStr, "_/-:. ");
			StringBuffer dateFormat = new StringBuffer();
			for (int i = 0; st.hasMoreTokens(); i++) {
				String token = st.nextToken();
				switch (i) {
				case 0:
					dateFormat.append(fillString(argStr, token, "L", "20", 4));
					break;

				case 1:
					dateFormat
							.append("-" + fillString(argStr, token, "L", "0", 2));
					break;

				case 2:
					dateFormat
							.append("-" + fillString(argStr, token, "L", "0", 2));
					break;

				case 3:
					dateFormat
							.append(" " + fillString(argStr, token, "L", "0", 2));
					break;

				case 4:
					dateFormat
							.append(":" + fillString(argStr, token, "L", "0", 2));
					break;

				case 5:
					dateFormat
							.append(":" + fillString(argStr, token, "L", "0", 2));
					break;

				case 6:
					dateFormat
							.append("." + fillString(argStr, token, "R", "0", 3));
					break;

				}
			}
			return dateFormat.toString();
		} else {
			// Compact form: exactly 8 characters is read as yyyyMMdd. Anything longer must have
			// one separator at index 8, 11 and 14, so "20230405 09:30:15" becomes "2023-04-05
			// 09:30:15". No character is checked to be a digit.
			String year = "";
			String month = "";
			String date = "";
			String hour = "";
			String minute = "";
			String second = "";
			if (argStr.length() == 8) {
				year = argStr.substring(0, 4);
				month = argStr.substring(4, 6);
				date = argStr.substring(6, 8);

				retrunStr = year + "-" + month + "-" + date;
			} else {
				year = argStr.substring(0, 4);
				month = argStr.substring(4, 6);
				date = argStr.substring(6, 8);
				hour = argStr.substring(9, 11);
				minute = argStr.substring(12, 14);
				second = argStr.substring(15, 17);
				retrunStr = year + "-" + month + "-" + date + " " + hour + ":"
						+ minute + ":" + second;

			}
		}

		return retrunStr;
	}

	/**
	 * Fixes the number of fraction digits at exactly base, using DecimalFormat's default half-even
	 * rounding, so (1234.5, 2) gives "1,234.50".
	 */
	public static String decimalPoint(double dbl, int base) {
		df.setMaximumFractionDigits(base);
		df.setMinimumFractionDigits(base);
		return df.format(dbl);
	}

	public static String decimalPoint(float num, int base) {
		df.setMaximumFractionDigits(base);
		df.setMinimumFractionDigits(base);
		return df.format(num);
	}

	public static String decimalPoint(String num, int base) {
		df.setMaximumFractionDigits(base);
		df.setMinimumFractionDigits(base);
		// A string that is not numeric throws NumberFormatException from Double.valueOf.
		return df.format(Double.valueOf(num));
	}

	public static int differenceDays(long calendarA, long calendarB) {
		// Returns the plain difference cast to int, with no unit conversion.
		return (int) (calendarA - calendarB);
	}

	public static int differenceDays(String calendarA, String calendarB)
			throws ParseException {
		calendarA = calendarA.replace("-", "/");
		calendarB = calendarB.replace("-", "/");
		Date mA = toDate(calendarA);
		Date mB = toDate(calendarB);
		// If either string fails to parse, toDate returns null and the Date overload then throws
		// NullPointerException.
		return differenceDays(mA, mB);
	}

	public static int differenceDays(Date calendarA, Date calendarB) {
		// Integer division truncates toward zero, so a span of 47 hours counts as 1 day.
		return (int) ((calendarA.getTime() - calendarB.getTime()) / one_date_time);
	}

	/**
	 * Subtracts yyyymmdd integers rather than counting days, so 2023-03-01 minus 2023-02-28 gives
	 * 20230301 - 20230228 = 73. A string of 8 characters or fewer counts as 0.
	 */
	public static int differenceDaysback(String calendarA, String calendarB)
			throws ParseException {
		int year = 0;
		int month = 0;
		int date = 0;
		if (calendarA.length() > 8) {
			year = Integer.parseInt(calendarA.substring(0, 4));
			month = Integer.parseInt(calendarA.substring(5, 7));
			date = Integer.parseInt(calendarA.substring(8, 10));
		}

		int yearB = 0;
		int monthB = 0;
		int dateB = 0;
		if (calendarB.length() > 8) {
			yearB = Integer.parseInt(calendarB.substring(0, 4));
			monthB = Integer.parseInt(calendarB.substring(5, 7));
			dateB = Integer.parseInt(calendarB.substring(8, 10));
		}
		int rtValue = year * 10000 + month * 100 + date
				- (yearB * 10000 + monthB * 100 + dateB);

		return rtValue;
	}

	/**
	 * Both dates are moved to day 1 and A is stepped one month at a time until it crosses B. For
	 * example, A = Jan 15 and B = Mar 3 gives -2. A = Mar 20 and B = Jan 5 starts at -1 and steps
	 * Mar, Feb, Jan, Dec, giving 2.
	 */
	public static int differenceMonth(Date aDate, Date bDate) {
		Calendar calendarA = Calendar.getInstance();
		calendarA.setTime(aDate);
		calendarA.set(Calendar.DATE, 1); // 月内の日数差を無視するため日付を１日にする

		Calendar calendarB = Calendar.getInstance();
		calendarB.setTime(bDate);
		calendarB.set(Calendar.DATE, 1); // 月内の日数差を無視するため日付を１日にする
		int cntMonth = 0;
		if (calendarA.before(calendarB)) {
			while (calendarA.before(calendarB)) {
				calendarA.add(Calendar.MONTH, 1);
				cntMonth--;
			}
		} else {
			cntMonth -= 1;
			while (!calendarA.before(calendarB)) {
				calendarA.add(Calendar.MONTH, -1);
				cntMonth++;
			}
		}
		return cntMonth;
	}

	/**
	 * Pads targetStr with fillChar until it reaches filling characters: at the front when
	 * direction is "l" (any case), otherwise at the end. A null target counts as "". An empty
	 * fillChar is rejected, because it would never make the buffer grow.
	 */
	private static String fillString(String targetStr, String direction,
			int filling, String fillChar) {
		if (fillChar == null || fillChar.length() == 0) {
			throw new IllegalArgumentException("挿入する文字列の値が不正です。addStr="
					+ fillChar);
		}

		if (targetStr == null) {
			targetStr = "";
		}

		StringBuffer buf = new StringBuffer(targetStr);

		while (filling > buf.length()) {
			if (direction.equalsIgnoreCase("l")) {
				// The last insert at the front keeps only as many leading characters of fillChar
				// as still fit. So "3" padded to 4 with "20" becomes "203" and then "2203".
				if (buf.length() + fillChar.length() > filling) {
					fillChar = fillChar.substring(0, fillChar.length()
							- (buf.length() + fillChar.length() - filling));
					buf.insert(0, fillChar);
				} else {
					buf.insert(0, fillChar);
				}
			} else {
				buf.append(fillChar);
			}
		}

		if (buf.length() == filling) {
			return buf.toString();
		} else {
			// A multi-character pad at the end can overshoot, so the result is cut to filling
			// characters; "5" padded to 4 with "ab" gives "5abab" and then "5aba".
			return buf.toString().substring(0, filling);
		}
	}

	/**
	 * 日付文字列にけつ番があれば補う。 fillString(日付文字列,日付要素文字列,挿入位置,挿入する文字列,挿入後の文字数))
	 * 
	 * @param seed
	 *            日付文字列
	 * @param addString
	 *            日付要素文字列
	 * @param direction
	 *            挿入する位置(L:前,R:後)
	 * @param fillString
	 *            挿入する文字列
	 * @param max
	 *            挿入後の文字数
	 * @return max指定文字列
	 */
	public static String fillString(String seed, String addString,
			String direction, String fillString, int max) {
		// A date part longer than max is rejected, and the message names the whole seed string
		// rather than the part.
		if (addString.length() > max) {
			throw new IllegalArgumentException("引数の文字列[" + seed
					+ "]は日付文字列に変換できません");
		}
		return fillString(addString, direction, max, fillString);
	}

	/**
	 * Formats the current time with the date format and the time format that
	 * android.text.format.DateFormat gives for the context, joined by one space.
	 */
	public static String getDateTimeString(Context con) {
		StringBuffer sbDate = new StringBuffer();
		Date date = new Date(System.currentTimeMillis());
		sbDate.append(
				android.text.format.DateFormat.getDateFormat(con).format(date))
				.append(" ");
		sbDate.append(
				android.text.format.DateFormat.getTimeFormat(con).format(date))
				.toString();
		return sbDate.toString();
	}

	public static String getHour12(String strtime, boolean is24hour) {
		String buckuptime = strtime;
		int hour = 0;
		// Applies only in 12-hour mode when the first two characters are numeric. "15:30" becomes
		// "3:30 PM", "12:30" becomes "12:30 PM", "00:30" becomes "12:30 AM", and "09:30" becomes
		// "09:30 AM".
		if (!is24hour && strtime.length() > 2) {
			String hourStr = strtime.substring(0, 2);
			if (UtilString.checkNum(hourStr)) {
				hour = Integer.parseInt(strtime.substring(0, 2));
				if (hour >= 12) {
					buckuptime = String.valueOf(hour > 12 ? hour - 12 : hour)
							+ strtime.substring(2) + " PM";
				} else if (hour == 0) {
					buckuptime = "12" + strtime.substring(2) + " AM";
				} else {
					buckuptime = strtime + " AM";
				}
			}
		}
		return buckuptime;
	}

	/**
	 * Turns each newline into <br> and each space into &nbsp;; all other characters pass through
	 * unchanged.
	 */
	public static String getHtmlReplaceString(String match) {
		return match.toString()
				.replaceAll("\n", "<br>")
				.toString()
				.replaceAll(" ", "&nbsp;");
	}

	/**
	 * January and February count as months 13 and 14 of the previous year, so a leap day falls at
	 * the end of the counted year. For 2000-03-01: 730485 + 0 + 122 + 1 + 1720997 = 2451605.
	 */
	public static long getJuliusGetL(long year, long month, long day) {
		if (month < 3) {
			month += 12;
			year -= 1;
		}
		long century = year / 100L;
		long julian = (long) (century * 36524.25) + (long) ((year - 100L * century) * 365.25)
				+ (long) ((1 + month) * 30.6) + day + 1720997;
		return julian;
	}

	public static long getJuliusGetL(String datestr) {
		long retval = 0;
		// Expects yyyy?MM?dd with the fields at indexes 0, 5 and 8; a string of 8 characters or
		// fewer gives 0.
		if (datestr.length() > 8) {
			retval = getJuliusGetL(Integer.parseInt(datestr.substring(0, 4)),
					Integer.parseInt(datestr.substring(5, 7)),
					Integer.parseInt(datestr.substring(8, 10)));
		}
		return retval;
	}

	/**
	 * Whole days from the parsed moment to now, truncated. A date-only string means midnight, so
	 * "2023-04-05" read at 2023-04-06 10:00 gives "1", and a future date gives a negative count.
	 */
	public static String getKeika(String str) {

		Calendar rB = Calendar.getInstance();
		rB = UtilString.toCalendar(str, rB);
		Calendar nB = Calendar.getInstance();
		Date rBT = rB.getTime();
		Date nBT = nB.getTime();
		long sub = nBT.getTime() - rBT.getTime();

		// ミリ秒→日換算
		sub = sub / 1000 / 60 / 60 / 24;
		return String.valueOf(sub);
	}

	/**
	 * For "2020-04-05" read at 2023-06-15, the year count is 3 and there are 71 days since the
	 * 2023-04-05 anniversary, giving "3 nenstr 71".
	 */
	public static String getKeikaNen(String str, String nenstr, String dastr) {
		int nen = Integer.valueOf(getKeikaNenOnly(str));
		if (nen > 0) {
			return String.valueOf(nen) + " " + nenstr + " "
					+ getKeikaNenDayOnly(str, nen);
		} else {
			return getKeikaNenDayOnly(str, nen);
		}
	}

	public static String getKeikaNenDayOnly(String str, int nen) {
		Calendar rB = Calendar.getInstance();
		rB = UtilString.toCalendar(str, rB);
		Calendar nB = Calendar.getInstance();
		// Moves the start forward by nen years, so the day count is measured from the latest
		// anniversary; Calendar.add turns Feb 29 plus one year into Feb 28.
		rB.add(Calendar.YEAR, nen);
		Date rBT = rB.getTime();
		Date nBT = nB.getTime();
		long sub = nBT.getTime() - rBT.getTime();

		// ミリ秒→日換算
		sub = sub / 1000 / 60 / 60 / 24;
		return String.valueOf(sub);
	}

	public static String getKeikaNenOnly(String str) {

		Calendar rB = Calendar.getInstance();
		rB = UtilString.toCalendar(str, rB);
		Calendar nB = Calendar.getInstance();

		// 違いを判定用のSimpleDateFormatを生成
		SimpleDateFormat judgeSdf = new SimpleDateFormat("yyyyMMdd");
		// それぞれの日付を年月日形式の数字に変更
		String nUtil = judgeSdf.format(nB.getTime());
		String rUtil = judgeSdf.format(rB.getTime());
		// The month and day sit in the last four digits, so dividing by 10000 counts only
		// completed years: 20230404 - 20200405 = 29999 gives 2, while 20230405 gives 30000, that
		// is 3.
		return String.valueOf((Integer.valueOf(nUtil) - Integer.valueOf(rUtil)) / 10000);
	}

	public static String getLocalHiduke(String hiduke, Context con) {
		String datestring = "";
		try {
			// Replaces the shared static cal. Any exception, including a parse failure, is logged
			// and the method returns "".
			cal = Calendar.getInstance();
			cal = UtilString.toCalendar(hiduke, cal);
			datestring = android.text.format.DateFormat.getDateFormat(con)
					.format(cal.getTime());
		} catch (Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		}
		return datestring;
	}

	public static String localCurrency(String amt, Context con) {
		// The symbol is looked up from the resource configuration's country only while
		// CurrencyLocal is empty. JP maps to the fullwidth yen sign and US to the fullwidth dollar
		// sign; other countries leave it empty, so the amount comes back unchanged and the lookup
		// repeats on the next call.
		if (CurrencyLocal.equals("")) {
			Resources mLoadRes = con.getResources();
			String country = mLoadRes.getConfiguration().locale.getCountry();
			if (country.equals("JP")) {
				CurrencyLocal = "\uffe5";
			} else if (country.equals("US")) {
				CurrencyLocal = "\uff04";
			} else if (country.equals("aaa")) {
			} else if (country.equals("aaaa")) {
			}
		}
		return CurrencyLocal + amt;
	}

	/**
	 * Pads 0 to 9 to two digits; 10 and higher are returned as they are.
	 */
	public static String pad(int tmpi) {
		if (tmpi >= 10) {
			return String.valueOf(tmpi);
		} else {
			return "0" + String.valueOf(tmpi);
		}
	}

	public static String removeLocalCurrency(String amt, Context con) {
		// Before localCurrency has set a symbol, the amount is returned unchanged.
		if (!CurrencyLocal.equals("")) {
			amt = amt.replace(CurrencyLocal, "");
		}
		return amt;
	}

	/**
	 * 改行とシングルクォートを消すメソッド
	 * 
	 * @param match
	 * @return String
	 */
	public static String replaceNonHmtlString(String match) {
		return match.replaceAll("\n", "").replaceAll("'", "");
	}

	/**
	 * Takes a 1-based month. Clearing first zeroes the time fields, and because the calendar is
	 * non-lenient, an invalid date such as April 31 throws only when the calendar's fields are
	 * next computed.
	 */
	public static Calendar toCalendar(int year, int month, int day,
			Calendar calendar) {

		calendar.setLenient(false);
		calendar.clear();
		calendar.set(year, month - 1, day);
		return calendar;
	}

	public static Calendar toCalendar(String strPrm, Calendar calendar) {

		String str = strPrm;
		// A 10-character string is taken as already normalized and its separators are not checked;
		// any other length goes through dateformat first.
		if (str.length() != 10)
			str = dateformat(str);

		Calendar calendarRtn = null;
		// An empty normalized string returns null and leaves the passed calendar untouched.
		if (str.equals("")) {
			calendarRtn = null;
		} else {
			calendar.setLenient(false);
			int year = Integer.valueOf(str.substring(0, 4));
			int month = Integer.valueOf(str.substring(5, 7));
			int day = Integer.valueOf(str.substring(8, 10));
			calendar.clear();
			calendar.set(year, month - 1, day);

			// The normalized length decides the precision: 10 is the date only, 16 adds hour and
			// minute, 19 adds seconds and 23 adds milliseconds. Any other length throws
			// IllegalArgumentException, after the date fields have already been written to the
			// calendar.
			switch (str.length()) {
			case 10:
				break;

			case 16:
				int hour = Integer.parseInt(str.substring(11, 13));
				int minute = Integer.parseInt(str.substring(14, 16));
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				break;

			case 19:
				hour = Integer.parseInt(str.substring(11, 13));
				minute = Integer.parseInt(str.substring(14, 16));
				int second = Integer.parseInt(str.substring(17, 19));
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, second);
				break;

			case 23:
				hour = Integer.parseInt(str.substring(11, 13));
				minute = Integer.parseInt(str.substring(14, 16));
				second = Integer.parseInt(str.substring(17, 19));
				int millis = Integer.parseInt(str.substring(20, 23));
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				calendar.set(Calendar.MINUTE, minute);
				calendar.set(Calendar.SECOND, second);
				calendar.set(Calendar.MILLISECOND, millis);
				break;

			default:
				throw new IllegalArgumentException("引数の文字列[" + str
						+ "]は日付文字列に変換できません");
			}

			calendarRtn = calendar;
		}

		return calendarRtn;
	}

	/**
	 * Unlike toCalendar, does not normalize its input: the string must already be yyyy?MM?dd with
	 * the same optional time lengths. A new calendar is built on every call.
	 */
	public static Calendar toCalendarback(String str) {

		Calendar calendarRtn = null;
		if (str.equals("")) {
			calendarRtn = null;
		} else {
			Calendar calendarback = Calendar.getInstance();
			calendarback.setLenient(false);
			int year = Integer.parseInt(str.substring(0, 4));
			int month = Integer.parseInt(str.substring(5, 7));
			int day = Integer.parseInt(str.substring(8, 10));
			int hour = calendarback.get(Calendar.HOUR_OF_DAY);
			int minute = calendarback.get(Calendar.MINUTE);
			int second = calendarback.get(Calendar.SECOND);
			int millis = calendarback.get(Calendar.MILLISECOND);

			calendarback.clear();
			calendarback.set(year, month - 1, day);

			switch (str.length()) {
			case 10:
				break;

			case 16:
				hour = Integer.parseInt(str.substring(11, 13));
				minute = Integer.parseInt(str.substring(14, 16));
				calendarback.set(Calendar.HOUR_OF_DAY, hour);
				calendarback.set(Calendar.MINUTE, minute);
				break;

			case 19:
				hour = Integer.parseInt(str.substring(11, 13));
				minute = Integer.parseInt(str.substring(14, 16));
				second = Integer.parseInt(str.substring(17, 19));
				calendarback.set(Calendar.HOUR_OF_DAY, hour);
				calendarback.set(Calendar.MINUTE, minute);
				calendarback.set(Calendar.SECOND, second);
				break;

			case 23:
				hour = Integer.parseInt(str.substring(11, 13));
				minute = Integer.parseInt(str.substring(14, 16));
				second = Integer.parseInt(str.substring(17, 19));
				millis = Integer.parseInt(str.substring(20, 23));
				calendarback.set(Calendar.HOUR_OF_DAY, hour);
				calendarback.set(Calendar.MINUTE, minute);
				calendarback.set(Calendar.SECOND, second);
				calendarback.set(Calendar.MILLISECOND, millis);
				break;

			default:
				throw new IllegalArgumentException("引数の文字列[" + str
						+ "]は日付文字列に変換できません");
			}

			// 作成したカレンダーオブジェクトの複製を返す
			calendarRtn = (Calendar) calendarback.clone();
		}

		return calendarRtn;
	}

	public static Date toDate(String str) {
		Date tempDate = null;
		try {
			// Parses with the shared, lenient "yyyy/MM/dd" formatter, so a month of 13 rolls into
			// the next year. On failure it logs the error and returns null.
			tempDate = dateformat.parse(str);
		} catch (Exception ex) {
			Log.e("error -- ", ex.toString(), ex);
		}
		return tempDate;
	}
}
