/*
 * Holds colour tables as #RRGGBB strings plus the weekday name resources. Every array has seven
 * entries, so one index selects a matching entry from each table.
 */
package info.androidx.lifelog;

//define a set of common constants
public class ConstApp{

	public static final String[] CALENDERBACKCOLOR = {
		"#FFF2F2",               // 色
		"#FFF2F2",               // テーマ
		"#ffffff",               // 白
		"#ffffff",               // シンプル
		"#ffffff",               // 紙
		"#FFF2F2",               // シンプル黒
		"#FFF2F2"};

	/**
	 * CALENDERBACKCOLOR and this table agree at indexes 0, 1, 5 and 6 and differ at 2 to 4.
	 */
	public static final String[] CALENDERLISTBACKCOLOR = {
		"#FFF2F2",
		"#FFF2F2",
		"#FAEBBC",
		"#FAD1D1",
		"#BECDFD",
		"#FFF2F2",
		"#FFF2F2"};

	/**
	 * Same seven values, in the same order, as CALENDERTITLESUNCOLOR, FONT_SUNCOLOR and
	 * TODAYTITLECOLOR; each is a separate array, so editing one leaves the others unchanged.
	 */
	public static final String[] CALENDERTITLE_FONTCOLOR = {
		"#B35900",       // タイトル文字色
		"#8ABF00",       // 深緑
		"#B5D900",       // 黄緑
		"#CC0000",       // 赤
		"#003378",       // 青
		"#B45A6E",       // ピンク
		"#6C4D73"		 // 紫
	};

	/**
	 * Every entry is the same grey, so the index makes no difference here.
	 */
	public static final String[] CALENDERTITLECOLOR = {
		"#8C8C8C",       // 灰
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
		"#8C8C8C",
	};

	public static final String[] FONT_WEEKTITLECOLOR = {
		"#ffffff",        // 白色 OK
			"#ffffff",
			"#FFF2F2",
			"#ffffff",
			"#ffffff",
			"#FFF2F2",
			"#FFF2F2"
	};


	public static final String[] CALENDERTITLESUNCOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73",
	};

	/**
	 * Differs from FONT_WEEKTITLECOLOR only at index 2, which is black here.
	 */
	public static final String[] FONT_WEEKTITLESUNCOLOR = {
		"#ffffff",
		"#ffffff",
		"#000000",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	/**
	 * Every entry is the same; FONT_SATCOLOR holds the same value throughout too.
	 */
	public static final String[] CALENDERTITLESATCOLOR = {
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
		"#664F2E",
	};

	/**
	 * Same values as FONT_WEEKTITLECOLOR.
	 */
	public static final String[] FONT_WEEKTITLESATCOLOR = {
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#ffffff",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
	};

	/**
	 * BUYMAINBACKCOLOR repeats these seven values in the same order.
	 */
	public static final String[] TODOCOLOR = {
				"#D9850E",       // 橙色
				"#A7BF69",       // 薄緑
				"#FABC00",       // 黄色
				"#FA6C6C",       // 紅色
				"#136DE8",       // 青色
				"#FFBEBE",       // 桃色
				"#B480BF"        // 紫色
	};

	/**
	 * Same pink at every index.
	 */
	public static final String[] ETCTODOCOLOR = {
		"#FAB4FF",      //桃色
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF",
		"#FAB4FF"
	};

	public static final String[] NOTODOCOLOR = {
		"#ffffff",
		"#ffffff",       //白
		"#ffffff",       //白
		"#ffffff",       //白
		"#ffffff",       //白
		"#FFF2F2",
		"#FFF2F2",
	};

	public static final String[] NOCOLOR = {
		"#ffffff",     // 色
		"#ffffff",     // 白
		"#FAEBBC",
		"#FADADA",
		"#ffffff",
		"#FFF2F2",
		"#FFF2F2",
		};

	/**
	 * Black at every index, as in FONT_NOCOLOR.
	 */
	public static final String[] FONT_TODAYCOLOR = {
				"#000000",
				"#000000",
				"#000000",
				"#000000",
				"#000000",
				"#000000",
				"#000000",
	};

	/**
	 * Same blue at every index; FONT_TODAYNOWSELECOLOR differs from it only at indexes 4 and 6.
	 */
	public static final String[] FONT_TODAYNOWCOLOR = {
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
	};

	public static final String[] FONT_TODAYNOWSELECOLOR = {
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#4256FF",
		"#76D0FD",
		"#4256FF",
		"#1421FD",
		};

	public static final String[] FONT_SUNCOLOR = {
				"#B35900",
				"#8ABF00",
				"#B5D900",
				"#CC0000",
				"#003378",
				"#B45A6E",
				"#6C4D73",
	};             // 日曜日

	public static final String[] FONT_SATCOLOR = {
				"#664F2E",
				"#664F2E",
				"#664F2E",
				"#664F2E",
				"#664F2E",
				"#664F2E",
				"#664F2E",
	};            // 土曜日

	public static final String[] FONT_NOCOLOR = {
		"#000000",     //黒色
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
		"#000000",
	};             // 通常

	public static final String[] TODAYTITLECOLOR = {
		"#B35900",
		"#8ABF00",
		"#B5D900",
		"#CC0000",
		"#003378",
		"#B45A6E",
		"#6C4D73",
	};

	/**
	 * Same values as FONT_WEEKTITLESUNCOLOR.
	 */
	public static final String[] TODAYTITLE_FONTCOLOR = {
		"#ffffff",        // 白色 OK
		"#ffffff",
		"#000000",
		"#ffffff",        // 白色 OK
		"#ffffff",        // 白色 OK
		"#FFF2F2",
		"#FFF2F2",
		};

	public static final String[] BUYMAINBACKCOLOR = {
		"#D9850E",       // 橙色
		"#A7BF69",       // 薄緑
		"#FABC00",       // 黄色
		"#FA6C6C",       // 紅色
		"#136DE8",       // 青色
		"#FFBEBE",       // 桃色
		"#B480BF"		 // 薄紫
	};

	/**
	 * Indexed Sunday first, so Calendar.DAY_OF_WEEK minus one selects the name, e.g.
	 * Calendar.MONDAY (2) gives index 1, R.string.mon.
	 */
	public static final Integer[] WEEKNANME = {
		R.string.sun,
		R.string.mon,
		R.string.tue,
		R.string.wed,
		R.string.thu,
		R.string.fri,
		R.string.sat
		};
}
