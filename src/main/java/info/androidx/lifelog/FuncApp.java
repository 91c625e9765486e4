/*
 * Holds app-wide settings in static fields and builds text from health records.
 * getSharedPreferences copies theme colors, unit codes, profile values and sport switches from
 * SharedPreferences into the statics. The unit conversions and the memo and report builders read
 * those statics afterwards, so it has to run first. outInfoText turns one Lifelog record into a
 * multi-line plain-text report and hands each exercise entry to setSportsText. The instance
 * methods handle holidays: getHoliday reads cached rows through HolidayDao and can start a
 * HolidayReqTask, while the two Google methods download a public holiday calendar feed, parse it
 * and save rows; they share the static scratch Calendar mTmpcal with outInfoText.
 */
package info.androidx.lifelog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;

import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilHttp;
import info.androidx.lifelog.util.UtilNet;
import info.androidx.lifelog.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * アプリ内汎用的処理
 */
public class FuncApp {
	
	//アプリ内で使う共通の色設定
	public static int mBuyMainBackColor = 0;
	/**
	 * Like the other color fields here, getSharedPreferences fills this with a packed ARGB int
	 * from Color.parseColor; until then it is 0, which is fully transparent black.
	 */
	public static int mCalenderbackcolor = 0; 
	public static int mCalendertitlecolor = 0; 
	public static int mCalendertitleSuncolor = 0; 
	public static int mCalendertitleSatcolor = 0; 
	public static int mCalendertitle_Fontcolor = 0; 
	public static int mCalenderlistbackcolor = 0; 
	public static int mTodoColor = 0; 
	public static int mEtcTodoColor = 0; 
	public static int mNoTodoColor = 0; 
	public static int mNoColor = 0; 
	public static int mYoteiIcon = 0; 
	public static int mFontTodayColor = 0; 
	public static int mFontTodayNowColor = 0; 
	public static int mFontTodayNowSeleColor = 0; 
	public static int mFontSunColor = 0; 
	public static int mFontSatColor = 0; 
	public static int mFontNoColor = 0; 
	public static int mFont_WeekTitleColor = 0; 
	public static int mFont_WeekTitleSunColor = 0; 
	public static int mFont_WeekTitleSatColor = 0; 
	public static int mTodayTitle_FontColor = 0; 
	public static int mTodayTitleColor = 0; 
	
	//共通背景色
	public static String mColor_key;
	/**
	 * Read from the boolean preference "standbyoff_key", default false.
	 */
	public static boolean mStandbyoff_key = false;
	//アプリ初期起動
	public static boolean mIsFirstTime = false;
	//バイブレーション
	public static boolean mIsVibrate;
	public static Vibrator vibrator = null;
	/**
	 * Parsed with Integer.valueOf from the string preference "touchsensitivity_key", default "3".
	 */
	public static int mTouchsensitivity;
	/**
	 * String preference "mailpic_key", default "0"; the boolean mMailpic parameters of the memo
	 * builders shadow this field and do not read it.
	 */
	public static String mMailpic;
	//カレンダー1行目の曜日表示
	public static int mStartweek_key = 0;
	//目標体重
	public static float mPdataPweight;
	//身長
	public static float mPdataHeight;
	//性別
	public static String mPdataSex;
	//血液型
	public static String mPdataBlood;
	//誕生日
	public static String mPdataBirthday;
	//喫煙
	public static String mPdataTabako;
	//ＢＭＩ
	public static float mPdataBmi;
	//最新健診日
	public static String mPdataLastKensin;
	//次回健診予定
	public static String mPdataNextcheckup;
	//重さの単位
	public static String mUnitofweight;
	//重さの単位表示名
	public static String mUnitofweight_name;	
	//ＢＭＩ単位表示名
	public static String mUnitofbmi_name = " ";	
	//体脂肪率の単位表示名
	public static String mUnitofbodyfatper_name = " %";	
	//身長の単位
	public static String mUnitofheight;
	//身長の単位表示名
	public static String mUnitofheight_name;
	//パスワード
	public static String mPassword;
	//運動機能
	public static boolean mSportUse1 = false;
	/**
	 * Each flag is loaded from the key of the same name (mSportUse1 to mSportUse21) with default
	 * true, so the false initializers only hold before getSharedPreferences runs.
	 */
	public static boolean mSportUse2 = false;
	public static boolean mSportUse3 = false;
	public static boolean mSportUse4 = false;
	public static boolean mSportUse5 = false;
	public static boolean mSportUse6 = false;
	public static boolean mSportUse7 = false;
	public static boolean mSportUse8 = false;
	public static boolean mSportUse9 = false;
	public static boolean mSportUse10 = false;
	public static boolean mSportUse11 = false;
	public static boolean mSportUse12 = false;
	public static boolean mSportUse13 = false;
	public static boolean mSportUse14 = false;
	public static boolean mSportUse15 = false;
	public static boolean mSportUse16 = false;
	public static boolean mSportUse17 = false;
	public static boolean mSportUse18 = false;
	public static boolean mSportUse19 = false;
	public static boolean mSportUse20 = false;
	public static boolean mSportUse21 = false;
	//一時的なカレンダー利用に
	private static Calendar mTmpcal = Calendar.getInstance();
	
	
	/**
	 * Weight unit codes as stored in "unitofweight_key"; getKg converts only when the stored code
	 * equals the "1" value.
	 */
	public static final String UnitofWeight_KG = "0";	
	public static final String UnitofWeight_LB = "1";	
	
	/**
	 * Height unit codes as stored in "unitofheight_key"; getCm converts only for the "1" value.
	 */
	public static final String UnitofHeight_CM = "0";	
	public static final String UnitofHeight_FEET = "1";	
	
	/**
	 * Line separator for the plain-text report built by outInfoText and setSportsText.
	 */
	public static final String KAIGYO = "\n";	
	
	/**アドモブ判定用ＩＤ*/
	public static final String ADMOB = "YOUR_ADMOB_ID";
	
	/**
	 * アドメイカー広告用ＩＤ
	 */
	public static final String ADSITEID = "YOUR_AD_SITE_ID";
	public static final String ADZONEID = "YOUR_AD_ZONE_ID";
	public static final String ADSURL = "http://images.ad-maker.info/apps/YOUR_AD_ID.html";

	/**Adviews*/
	public static final String ADVISION = "YOUR_ADVISION_ID";
	
	/**Imobile*/
	public static final int IMOBILE_mediaId = 0;	
	public static final int IMOBILE_spotId = 0;	
	

	/**
	 * 
	 * cm換算
	 * 
	 * @return
	 */
	public static double getCm(String value) {
		// Returns the value in centimetres: with the feet code, "5.5" gives 5.5 × 30.48 = 167.64;
		// with the cm code the number comes back unchanged. Non-numeric or null input, or
		// mUnitofheight still null because preferences were not loaded, throws inside the try and
		// yields 0.
		double rtnvalue = 0;
		try {
			rtnvalue = Double.valueOf(value);
			if (mUnitofheight.equals(UnitofHeight_FEET)) {
				//フィートの場合
				rtnvalue = rtnvalue * 30.48;
			}
		} catch (Exception e) {
			rtnvalue = 0;
		}
		return rtnvalue;
	}

	/**
	 * 
	 * kg換算
	 * 
	 * @return
	 */
	public static double getKg(String value) {
		// Returns the value in kilograms: with the lb code, "150" gives 150 × 0.4535 = 68.025;
		// otherwise the parsed number is returned as is. Parse failures and an unloaded
		// mUnitofweight both end in the catch and give 0.
		double rtnvalue = 0;
		try {
			rtnvalue = Double.valueOf(value);
			if (mUnitofweight.equals(UnitofWeight_LB)) {
				//LBの場合
				rtnvalue = rtnvalue * 0.4535;
			}
		} catch (Exception e) {
			rtnvalue = 0;
		}
		return rtnvalue;
	}

	/**
	 * 健診メモ
	 * @param context
	 * @param mLifelog
	 * @param mMailpic	trueなら改行コード、falseなら<br>で改行する
	 */
	public static final CharSequence getKensinMemo(final Context context,
			Lifelog mLifelog, boolean mMailpic) {
		// Builds two lines, the record date and its weight with the current unit name. The weight
		// comes from the record, but the unit label comes from the statics loaded by
		// getSharedPreferences.
		String mMemo = "";

		//改行
		String mKaigyo = "<br>";
		// With true the plain newline is used and the text is returned as it is, otherwise an
		// HTML line break, and the text is parsed as HTML.
		if (mMailpic) {
			mKaigyo = "\n";
		}

		//日付
		mMemo = mMemo
				+ UtilEtc.getCalcLocateString(mLifelog.getHiduke()) + mKaigyo;
		//体重
		mMemo = mMemo
				+ context.getText(R.string.weight).toString()
				+ ":"
				+ UtilEtc.getCalcLocateString(mLifelog.getWeight())
				+ mUnitofweight_name + mKaigyo;
		// Mail text stops here as a plain String with real newlines, so it never goes through the
		// HTML parser.
		if (mMailpic) {
			return mMemo;
		}

		// The ImageGetter resolves any <img src="name"> to the drawable resource of that name in
		// the app package. It sets the bounds to the intrinsic size so the image is drawn at its
		// natural size instead of with empty bounds.
		CharSequence styledText = Html.fromHtml(
				mMemo, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						int id = context.getResources().getIdentifier(source,"drawable",
								context.getPackageName());
						Drawable d = context.getResources().getDrawable(id);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						return d;
					}
				}, null);
		return styledText;
	}	
	
	/**
	 * 基本情報
	 * @param context
	 * @param mMailpic trueなら改行コード、falseなら<br>で改行する
	 */
	public static final CharSequence getPdataMemo(final Context context, boolean mMailpic) {
		// Uses the same two-mode scheme as getKensinMemo, but reads only static profile fields. A
		// float such as 170.0f becomes "170.0" through String.valueOf before locale formatting.
		String mMemo = "";
		//改行
		String mKaigyo = "<br>";
		if (mMailpic) {
			mKaigyo = "\n";
		}
		//身長
		mMemo = mMemo
				+ context.getText(R.string.height).toString() + ":"
				+ UtilEtc.getCalcLocateString(String.valueOf(mPdataHeight))
				+ mUnitofheight_name + mKaigyo;
		
		//目標体重
		mMemo = mMemo
				+ context.getText(R.string.pweight).toString() + ":"
				+ UtilEtc.getCalcLocateString(String.valueOf(mPdataPweight))
				+ mUnitofweight_name+ mKaigyo;
		//誕生日		
		mMemo = mMemo
				+ context.getText(R.string.birthday).toString() + ":"
				+ UtilEtc.getCalcLocateString(mPdataBirthday) + mKaigyo;
		// The plain-text mode returns before any HTML parsing.
		if (mMailpic) {
			return mMemo;
		}

		// Resolves inline images by resource name, the same way as the getter in getKensinMemo.
		CharSequence styledText = Html.fromHtml(
				mMemo, new Html.ImageGetter() {
					@Override
					public Drawable getDrawable(String source) {
						int id = context.getResources().getIdentifier(source,"drawable",
								context.getPackageName());
						Drawable d = context.getResources().getDrawable(id);
						d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
						return d;
					}
				}, null);
		return styledText;
	}
	
	/**
	 * 各種設定値を読み込む
	 * @param context
	 */
	public static void getSharedPreferences(SharedPreferences pre,	Context context) {
		// Must run before getCm, getKg, the memo builders and outInfoText, because they read the
		// unit codes, unit names and profile values set here.
		mStandbyoff_key = pre.getBoolean("standbyoff_key", false);
		mColor_key = pre.getString("color_key", "4");
		
		
		// The theme preference is stored as a numeric string (default "4") and used as the index
		// into every ConstApp color table below; a non-numeric value makes Integer.parseInt throw
		// NumberFormatException.
		int tmpnum = Integer.parseInt(mColor_key);
		// Each color preference holds a color string, and the theme's ConstApp entry is the
		// fallback. Color.parseColor throws IllegalArgumentException for a string it cannot parse,
		// which aborts the rest of the loading.
		mBuyMainBackColor = Color.parseColor(pre.getString("BUYMAINBACKCOLOR_key", ConstApp.BUYMAINBACKCOLOR[tmpnum]));
		mCalenderbackcolor = Color.parseColor(pre.getString("CALENDERBACKCOLOR_key", ConstApp.CALENDERBACKCOLOR[tmpnum]));
		mCalendertitlecolor = Color.parseColor(pre.getString("CALENDERTITLECOLOR_key", ConstApp.CALENDERTITLECOLOR[tmpnum]));
		mCalendertitle_Fontcolor = Color.parseColor(pre.getString("CALENDERTITLE_FONTCOLOR_key", ConstApp.CALENDERTITLE_FONTCOLOR[tmpnum]));
		mCalendertitleSuncolor = Color.parseColor(pre.getString("CALENDERTITLESUNCOLOR_key", ConstApp.CALENDERTITLESUNCOLOR[tmpnum]));
		mCalendertitleSatcolor = Color.parseColor(pre.getString("CALENDERTITLESATCOLOR_key", ConstApp.CALENDERTITLESATCOLOR[tmpnum]));
		mCalenderlistbackcolor = Color.parseColor(pre.getString("CALENDERLISTBACKCOLOR_key", ConstApp.CALENDERLISTBACKCOLOR[tmpnum]));
		mTodoColor = Color.parseColor(pre.getString("TODOCOLOR_key", ConstApp.TODOCOLOR[tmpnum]));
		mEtcTodoColor = Color.parseColor(pre.getString("ETCTODOCOLOR_key", ConstApp.ETCTODOCOLOR[tmpnum]));
		mNoTodoColor = Color.parseColor(pre.getString("NOTODOCOLOR_key", ConstApp.NOTODOCOLOR[tmpnum]));
		mNoColor = Color.parseColor(pre.getString("NOCOLOR_key", ConstApp.NOCOLOR[tmpnum]));
		mFontTodayColor = Color.parseColor(pre.getString("FONT_TODAYCOLOR_key", ConstApp.FONT_TODAYCOLOR[tmpnum]));
		mFontTodayNowColor = Color.parseColor(pre.getString("FONT_TODAYNOWCOLOR_key", ConstApp.FONT_TODAYNOWCOLOR[tmpnum]));
		mFontTodayNowSeleColor = Color.parseColor(pre.getString("FONT_TODAYNOWSELECOLOR_key", ConstApp.FONT_TODAYNOWSELECOLOR[tmpnum]));
		mFontSunColor = Color.parseColor(pre.getString("FONT_SUNCOLOR_key", ConstApp.FONT_SUNCOLOR[tmpnum]));
		mFontSatColor = Color.parseColor(pre.getString("FONT_SATCOLOR_key", ConstApp.FONT_SATCOLOR[tmpnum]));
		mFontNoColor = Color.parseColor(pre.getString("FONT_NOCOLOR_key", ConstApp.FONT_NOCOLOR[tmpnum]));
		mFont_WeekTitleColor = Color.parseColor(pre.getString("FONT_WEEKTITLECOLOR_key", ConstApp.FONT_WEEKTITLECOLOR[tmpnum]));
		mFont_WeekTitleSunColor = Color.parseColor(pre.getString("FONT_WEEKTITLESUNCOLOR_key", ConstApp.FONT_WEEKTITLESUNCOLOR[tmpnum]));
		mFont_WeekTitleSatColor = Color.parseColor(pre.getString("FONT_WEEKTITLESATCOLOR_key", ConstApp.FONT_WEEKTITLESATCOLOR[tmpnum]));
		mTodayTitleColor = Color.parseColor(pre.getString("TODAYTITLECOLOR_key", ConstApp.TODAYTITLECOLOR[tmpnum]));
		mTodayTitle_FontColor = Color.parseColor(pre.getString("TODAYTITLE_FONTCOLOR_key", ConstApp.TODAYTITLE_FONTCOLOR[tmpnum]));
		mBuyMainBackColor = Color.parseColor(pre.getString("BUYMAINBACKCOLOR_key", ConstApp.BUYMAINBACKCOLOR[tmpnum]));
		
		mPassword = pre.getString("password_key", "");

		
		// These fixed values run after the preference reads and replace them for the same fields.
		// Only mCalenderbackcolor, mEtcTodoColor, mTodayTitleColor and mTodayTitle_FontColor keep
		// the values derived from the theme and preferences.
		mFontSunColor = Color.parseColor("#036EB8");
		mFontSatColor = Color.parseColor("#2EA7E0");
		mBuyMainBackColor = Color.parseColor("#F78DCC");
		mTodoColor = Color.parseColor("#B3E038");
		mFontTodayColor = Color.parseColor("#FFFFFF");
		mFontNoColor = Color.parseColor("#666666");

		mCalendertitle_Fontcolor = Color.parseColor("#FFFFFF");
		mCalendertitlecolor = Color.parseColor("#B3E038");
		mCalendertitleSuncolor = Color.parseColor("#B3E038");
		mCalendertitleSatcolor = Color.parseColor("#B3E038");
		mCalenderlistbackcolor = Color.parseColor("#B3E038");
		mFont_WeekTitleColor = Color.parseColor("#FFFFFF");
		mFont_WeekTitleSunColor = Color.parseColor("#FFFFFF");
		mFont_WeekTitleSatColor = Color.parseColor("#FFFFFF");
		// Alpha 0 makes these fully transparent, so cells with these colors show whatever is
		// behind them.
		mNoTodoColor = Color.argb(0, 0,	0, 0);
		mNoColor = Color.argb(0, 0, 0, 0);
		mFontTodayNowColor = Color.parseColor("#B51D23");
		// The selected-today font color is tied to the today color instead of having its own
		// value.
		mFontTodayNowSeleColor = mFontTodayNowColor;		
		
		//通貨ロケール
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if (country.equals("US")) {
			pre.getString("pricedecimalpoint_key", "2");
		}else {
			pre.getString("pricedecimalpoint_key", "0");
		}
		
		
		//目標体重
		String workdata = pre.getString("baseweight_key","0");
		if (UtilString.checkNum(workdata)) {
			mPdataPweight = Float.valueOf(workdata);
		} else {
			mPdataPweight = Float.valueOf("0");
		}
		
		
		//身長
		workdata = pre.getString("baseheight_key","0");
		if (UtilString.checkNum(workdata)) {
			mPdataHeight = Float.valueOf(workdata);
		} else {
			mPdataHeight = Float.valueOf("0");
		}
		
		// US locales default to pounds and feet and all others to kilograms and centimetres. A
		// unit chosen and saved by the user always wins over the locale.
		if (country.equals("US")) {
			mUnitofweight = pre.getString("unitofweight_key",UnitofWeight_LB);
		} else {
			mUnitofweight = pre.getString("unitofweight_key",UnitofWeight_KG);
		}
		

		// Any stored code other than the lb code keeps the " kg" label, matching getKg, which also
		// converts only for the lb code.
		mUnitofweight_name = " kg";
		if (mUnitofweight.equals(UnitofWeight_KG)) {
			mUnitofweight_name = " kg";
		} else if (mUnitofweight.equals(UnitofWeight_LB)) {
			mUnitofweight_name = " lb";
		}
		
		if (country.equals("US")) {
			mUnitofheight = pre.getString("unitofheight_key",UnitofHeight_FEET);
		} else {
			mUnitofheight = pre.getString("unitofheight_key",UnitofHeight_CM);
		}
		
		// Any code other than the feet code keeps " cm", in line with getCm.
		mUnitofheight_name = " cm";
		if (mUnitofheight.equals(UnitofHeight_CM)) {
			mUnitofheight_name = " cm";
		} else if (mUnitofheight.equals(UnitofHeight_FEET)) {
			mUnitofheight_name = " feet";
		}

		//誕生日
		mPdataBirthday = pre.getString("mPdataBirthday","");
		//血液型
		mPdataBlood = pre.getString("mPdataBlood","");
		//ＢＭＩ
		workdata = pre.getString("mPdataBmi","0");
		if (UtilString.checkNum(workdata)) {
			mPdataBmi = Float.valueOf(workdata);
		} else {
			mPdataBmi = Float.valueOf("0");
		}
		//性別
		mPdataSex = pre.getString("mPdataSex","N");
		//喫煙
		mPdataTabako = pre.getString("mPdataTabako","N");
		//最新健診日
		mPdataLastKensin = pre.getString("mPdataLastKensin","");
		//次回健診予定
		mPdataNextcheckup = pre.getString("mPdataNextcheckup","");

		
		// Every sport is enabled by default, so a fresh install shows all 21.
		mSportUse1 = pre.getBoolean("mSportUse1", true);
		mSportUse2 = pre.getBoolean("mSportUse2", true);
		mSportUse3 = pre.getBoolean("mSportUse3", true);
		mSportUse4 = pre.getBoolean("mSportUse4", true);
		mSportUse5 = pre.getBoolean("mSportUse5", true);
		mSportUse6 = pre.getBoolean("mSportUse6", true);
		mSportUse7 = pre.getBoolean("mSportUse7", true);
		mSportUse8 = pre.getBoolean("mSportUse8", true);
		mSportUse9 = pre.getBoolean("mSportUse9", true);
		
		mSportUse10 = pre.getBoolean("mSportUse10", true);
		mSportUse11 = pre.getBoolean("mSportUse11", true);
		mSportUse12 = pre.getBoolean("mSportUse12", true);
		mSportUse13 = pre.getBoolean("mSportUse13", true);
		mSportUse14 = pre.getBoolean("mSportUse14", true);
		mSportUse15 = pre.getBoolean("mSportUse15", true);
		mSportUse16 = pre.getBoolean("mSportUse16", true);
		mSportUse17 = pre.getBoolean("mSportUse17", true);
		mSportUse18 = pre.getBoolean("mSportUse18", true);
		mSportUse19 = pre.getBoolean("mSportUse19", true);
		mSportUse20 = pre.getBoolean("mSportUse20", true);
		mSportUse21 = pre.getBoolean("mSportUse21", true);
		
		mIsVibrate = pre.getBoolean("vibrate_key", true);	
		// Defaults to true, so a first-run state is reported until something stores false under
		// "firsttime_key".
		mIsFirstTime = pre.getBoolean("firsttime_key", true);	

		mMailpic = pre.getString("mailpic_key", "0");
		// These numeric settings are stored as strings; Integer.valueOf throws
		// NumberFormatException if one is not a number.
		mStartweek_key = Integer.valueOf(pre.getString("startweek_key", "0"));
		mTouchsensitivity = Integer.valueOf(pre.getString("touchsensitivity_key", "3"));
		
		mYoteiIcon = Integer.valueOf(pre.getString("yoteiicon_key", "0"));
	}
	
	
	/**
	 * 生活情報を出力する
	 * @param context
	 * @param monthInfo
	 * @return
	 */
	public static String outInfoText(Context context, Lifelog monthInfo) {
		
		
		// Produces plain text separated by KAIGYO, with one "label:value unit" line per field.
		// Numbers go through UtilEtc.getCalcLocateString and the unit names come from the statics
		// set by getSharedPreferences.
		String mText = "";
		// The date line is written only when the record has a date. It is parsed into the shared
		// mTmpcal and then formatted without a time.
		if (!monthInfo.getHiduke().equals("")) {
			Calendar calendar = UtilString.toCalendar(monthInfo.getHiduke(), mTmpcal);
			mText = mText + RecodeDateTime.toStaticStringNotime(calendar
					.getTimeInMillis());
			mText = mText + KAIGYO;
		}		

		//***********基礎身体情報*************//
		
		//体重 1
		mText = mText + context.getText(R.string.weight1).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getWeight()) + mUnitofweight_name;
		mText = mText + KAIGYO;	
		//BMI 2
		mText = mText + context.getText(R.string.bmi1).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getCalorie()) + mUnitofbmi_name;
		mText = mText + KAIGYO;	
		//体脂肪率	 3
		mText = mText + context.getText(R.string.bodyfatper1).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getBodyfatper()) + mUnitofbodyfatper_name;
		mText = mText + KAIGYO;	
		
		//体重 4
		mText = mText + context.getText(R.string.weight2).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getWeight2()) + mUnitofweight_name;
		mText = mText + KAIGYO;	
		//BMI 5 
		mText = mText + context.getText(R.string.bmi2).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getCalorie2()) + mUnitofbmi_name;
		mText = mText + KAIGYO;	
		//体脂肪率	6 
		mText = mText + context.getText(R.string.bodyfatper2).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getBodyfatper2()) + mUnitofbodyfatper_name;
		mText = mText + KAIGYO;	
		
		//身長
		mText = mText + context.getText(R.string.height).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getHeight()) + mUnitofheight_name;
		mText = mText + KAIGYO;	
		
		
		//血圧
		mText = mText
				+ context.getText(R.string.ketuatu).toString() + ":"
				+ monthInfo.getKetuatu1() + "/"
				+ monthInfo.getKetuatu2()
				+ " "
				+ UtilString.getHtmlReplaceString(context.getText(R.string.ketuatutani)
				.toString());

		//血圧2
		if (!monthInfo.getKetuatu21().equals("")) {
			mText = mText + " " + " "
					+ monthInfo.getKetuatu21() + "/"  
					+ monthInfo.getKetuatu22()
					+ " "
					+ UtilString.getHtmlReplaceString(context.getText(R.string.ketuatutani)
					.toString());
		} 
		mText = mText + KAIGYO;	
		//脈拍
		mText = mText
				+ context.getText(R.string.myaku).toString() + ":"
				+ monthInfo.getMyaku1();
		//脈拍2
		if (!monthInfo.getMyaku2().equals("")) {
			mText = mText + " " + " "
					+ monthInfo.getMyaku2();
		}
		mText = mText + KAIGYO;	
		//体温
		mText = mText
				+ context.getText(R.string.temperature).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getTaion());
		
		mText = mText + KAIGYO;	
		//起床時間
		mText = mText
				+ context.getText(R.string.waketime).toString() + ":"
				+ UtilString.getHour12(monthInfo.getKisyo(),true);
		mText = mText + KAIGYO;	
		//就寝時間
		mText = mText
				+ context.getText(R.string.sleeptime).toString() + ":"
				+ UtilString.getHour12(monthInfo.getSyusin(),true);
		mText = mText + KAIGYO;	
		//睡眠時間
		mText = mText
				+ context.getText(R.string.sleephour).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getSleepingtime())
				+ context.getText(R.string.jikan).toString();
		mText = mText + KAIGYO;	
		
		//便通
		if (monthInfo.getBentu().equals("1")) {
			mText = mText
					+ context.getText(R.string.bentu).toString() + ":"
					+ context.getText(R.string.bentu1).toString();
			mText = mText + KAIGYO;	
		} else if (monthInfo.getBentu().equals("2")) {
			mText = mText
					+ context.getText(R.string.bentu).toString() + ":"
					+ context.getText(R.string.bentu2).toString();
			mText = mText + KAIGYO;	
		} else if (monthInfo.getBentu().equals("3")) {
			mText = mText
					+ context.getText(R.string.bentu).toString() + ":"
					+ context.getText(R.string.bentu3).toString();
			mText = mText + KAIGYO;	
		}
		
		//便数
		mText = mText
				+ context.getText(R.string.bentusu).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getBentusu())
				+context.getText(R.string.kai).toString();
		mText = mText + KAIGYO;	
		//水分量
		mText = mText
				+ context.getText(R.string.waterper).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getWater())
				+context.getText(R.string.ritoruperday).toString();				
		mText = mText + KAIGYO;	
		//お酒の量
		mText = mText
				+ context.getText(R.string.osakeper).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getOsake())
				+context.getText(R.string.haiperday).toString();					
		mText = mText + KAIGYO;	
		//たばこの量
		mText = mText
				+ context.getText(R.string.tabakoper).toString() + ":"
				+ UtilEtc.getCalcLocateString(monthInfo.getTabako())
				+context.getText(R.string.honperday).toString();	
		mText = mText + KAIGYO;	
		//健康状態
		mText = mText
				+ context.getText(R.string.content).toString() + ":"
				+ monthInfo.getContent();
		mText = mText + KAIGYO;	
		//体調
		mText = mText
				+ context.getText(R.string.condition).toString() + ":";

		String workcond = "";
		
		// The condition is a "|"-separated list of codes. The bar is escaped because split takes a
		// regex. Codes map to labels in reverse order, and "1" repeats the condition4 label twice.
		// For example "2|4" yields the condition4 label, a comma, then the condition2 label, a
		// comma. Unknown codes add nothing, and the trailing comma is kept.
		String[] tmp = monthInfo.getCondition().split("\\|");
		for (int i = 0; i < tmp.length; i++) {
			//とても悪い
			if (tmp[i].equals("1")) {
				workcond = workcond
					+ context.getText(R.string.condition4)
							.toString()	+ context.getText(R.string.condition4)
							.toString()	+ ",";
			}
			//悪い
			if (tmp[i].equals("2")) {
				workcond = workcond
					+ context.getText(R.string.condition4)
							.toString() + ",";
			}
			//普通
			if (tmp[i].equals("3")) {
				workcond = workcond
					+ context.getText(R.string.condition3)
							.toString() + ",";
			}
			//良い
			if (tmp[i].equals("4")) {
				workcond = workcond
					+ context.getText(R.string.condition2)
							.toString()	+ ",";
			}
			//とても良い
			if (tmp[i].equals("5")) {
				workcond = workcond
					+ context.getText(R.string.condition1)
							.toString() + ",";
			}			
		}
		mText = mText + workcond;	
		mText = mText + KAIGYO;	

		//運動
		int colCount = 0;
		// Exercise data is a "|"-separated list of entries, each holding "@"-separated fields in
		// the order code@time@min@sec. An entry with k fields passes the first k and null for the
		// rest.
		String[] sports = monthInfo.getSportsj().split("\\|");
		for (int i = 0; i < sports.length; i++) {
			// Empty entries, from doubled or leading bars, are skipped before the counter moves,
			// so they take no row number.
			if (sports[i].equals("")) {
				continue;
			}
			String[] tmp1 = sports[i].split("@");
			// The counter rises before the field count is checked, so an entry with only a code
			// still uses up a row number even though it prints nothing.
			colCount++;
			if (tmp1.length > 3) {
				mText = mText + setSportsText(context, colCount, tmp1[0], tmp1[1],
						tmp1[2], tmp1[3]);
			} else if (tmp1.length > 2) {
				mText = mText + setSportsText(context, colCount, tmp1[0], tmp1[1],
						tmp1[2], null);
			} else if (tmp1.length > 1) {
				mText = mText + setSportsText(context, colCount, tmp1[0], tmp1[1],
						null, null);
			}
		}

		// Ends the report with a blank line after the exercise rows.
		mText = mText + KAIGYO;	

		return mText;
	}

	/**
	 * 個別のスポーツ情報を文字列にする
	 * 
	 * @param context
	 * @param i 行番号
	 * @return
	 */
	public static String setSportsText(Context context, int i, String sportscd,
			String sportstime, String sportsmin, String sportssec) {
		// Looks up the label for codes "1" to "21" and writes "label:time", then ",min" and ",sec"
		// when those are non-null, plus KAIGYO. For example, row 2 with code "3", time "30", min
		// "15" and a null sec gives the sports3 label followed by ":30,15" and a newline.
		int mCountindex = -1;
		String mText = "";

		if (sportscd.equals("1")) {
			mCountindex = R.string.sports1;
		} else if (sportscd.equals("2")) {
			mCountindex = R.string.sports2;
		} else if (sportscd.equals("3")) {
			mCountindex = R.string.sports3;
		} else if (sportscd.equals("4")) {
			mCountindex = R.string.sports4;
		} else if (sportscd.equals("5")) {
			mCountindex = R.string.sports5;
		} else if (sportscd.equals("6")) {
			mCountindex = R.string.sports6;
		} else if (sportscd.equals("7")) {
			mCountindex = R.string.sports7;
		} else if (sportscd.equals("8")) {
			mCountindex = R.string.sports8;
		} else if (sportscd.equals("9")) {
			mCountindex = R.string.sports9;
		} else if (sportscd.equals("10")) {
			mCountindex = R.string.sports10;
		} else if (sportscd.equals("11")) {
			mCountindex = R.string.sports11;
		} else if (sportscd.equals("12")) {
			mCountindex = R.string.sports12;
		} else if (sportscd.equals("13")) {
			mCountindex = R.string.sports13;
		} else if (sportscd.equals("14")) {
			mCountindex = R.string.sports14;
		} else if (sportscd.equals("15")) {
			mCountindex = R.string.sports15;
		} else if (sportscd.equals("16")) {
			mCountindex = R.string.sports16;
		} else if (sportscd.equals("17")) {
			mCountindex = R.string.sports17;
		} else if (sportscd.equals("18")) {
			mCountindex = R.string.sports18;
		} else if (sportscd.equals("19")) {
			mCountindex = R.string.sports19;
		} else if (sportscd.equals("20")) {
			mCountindex = R.string.sports20;
		} else if (sportscd.equals("21")) {
			mCountindex = R.string.sports21;
		}

		// Row numbers outside 1 to 21 return an empty string. outInfoText therefore prints nothing
		// for a 22nd or later entry.
		if (i >= 1 && i <= 21) {
			mText = UtilString.replaceNonHmtlString(context.getText(mCountindex)
					.toString());
			if (sportssec != null) {
				mText = mText + ":" + sportstime + "," + sportsmin + ","
						+ sportssec;
			} else if (sportsmin != null) {
				mText = mText + ":" + sportstime + "," + sportsmin;
			} else {
				mText = mText + ":" + sportstime;
			}
			mText = mText + KAIGYO;
		}

		return mText;
	}	

	/**
	 * 祝日の情報を返す
	 * @param fromdate
	 * @param todate
	 * @return
	 */
	public List<Holiday> getHoliday(Context context, String fromdate, String todate) {
		// Returns only what is already stored locally for the device country between fromdate and
		// todate, sorted by hiduke. A network fetch that this call starts does not change its
		// result.
		List<Holiday> hlist = new ArrayList<Holiday>();
		try {
			Locale locale = context.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			
			HolidayDao holidayDao = new HolidayDao(context);
			//一覧を取得
			String where = "locale = ?";
			where += " and hiduke >= ?";
			where += " and hiduke <= ?";
			// The three arguments fill the placeholders in order: the country for locale, then the
			// lower and upper hiduke bounds.
			hlist = holidayDao.list(where, new String[] { country, fromdate, todate}, "hiduke");		


			//ネット接続できたら
			if (hlist.size() == 0 && UtilNet.isConnected(context) && !getHolidayGoogleUrl(country).equals("")) {
				//グーグルカレンダーから取ってくる
				HolidayReqTask task = new HolidayReqTask(context, fromdate, todate);
				task.execute("");			
			}
		
		}catch (Exception e) {
			// Any exception is logged, and the list gathered so far, possibly empty, is returned.
			Log.e("DEBUGTAG", "Exception", e);
		}
		return hlist;	
	}
	
	/**
	 * グーグルから祝日を取得する
	 * @param fromdate
	 * @param todate
	 * @return
	 */
	public List<Holiday> getHolidayGoogle(Context context, String fromdate, String todate) {
		// Downloads the holidays of the device country around the requested range and saves each
		// one not already stored. If no returned holiday falls in fromdate's month, it also stores
		// a "no holiday" row for that month. It returns only the rows newly saved by this call.
		List<Holiday> hlist = new ArrayList<Holiday>();
		try {			
			
			HolidayDao holidayDao = new HolidayDao(context);
			Locale locale = context.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			String mUrlCondition = getHolidayGoogleUrl(country);

			if (!mUrlCondition.equals("")) {

				
				String test = "";
				//http通信
				DateFormat mDateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
				
				// 開始日の3か月前
				mTmpcal = UtilString.toCalendar(fromdate, mTmpcal);
				mTmpcal.add(Calendar.MONTH, -3);
				String gfromdate = mDateFormatIn.format(mTmpcal.getTime());

				// 終了日の3か月後
				mTmpcal = UtilString.toCalendar(todate, mTmpcal);
				mTmpcal.add(Calendar.MONTH, 3);
				String gtodate = mDateFormatIn.format(mTmpcal.getTime());				
				
				
				// 終了日の翌日
				mTmpcal = UtilString.toCalendar(todate, mTmpcal);
				mTmpcal.add(Calendar.DAY_OF_MONTH, +1);
				String todatea = mDateFormatIn.format(mTmpcal.getTime());

				// The feed request covers the widened window, returns at most 31 entries and asks
				// for JSON wrapped in a callbackHoliday(...) call.
				String mUrl = "http://www.google.com/calendar/feeds/"
						+ mUrlCondition
						+ "/public/full-noattendees?start-min="
						+ gfromdate + "&start-max="
						+ gtodate
						+ "&max-results="
						+ "31"
						+ "&alt=json-in-script&callback=callbackHoliday";


				test = UtilHttp.getHttpStr(mUrl);

				// Removing the callback wrapper leaves a bare JSON object, which is then wrapped
				// in brackets so JSONArray can parse it as a one-element array.
				test = test.replace("callbackHoliday(", "");
				test = test.replace(");", "");


				if (!test.equals("")) {
					test = "[" + test + "]";

					// JSONファイルを読み込みます。
					JSONArray jsonitem = new JSONArray(test);

					if (jsonitem.length() > 0) {

						// カテゴリオブジェクトを取得します。
						JSONObject category_object = jsonitem.getJSONObject(0);
						JSONObject feed_object = category_object
								.getJSONObject("feed");

						// A feed without "entry" saves nothing, not even the no-holiday row.
						if (feed_object.has("entry")) {
							
							JSONArray entry_array = feed_object
									.getJSONArray("entry");

							// 項目数分ループします。
							int itemnum = entry_array.length();

							// Becomes true once any entry falls in the same year-month as
							// fromdate, and that decides whether the month is marked as
							// holiday-free.
							boolean havememo = false;
							for (int j = 0; j < itemnum; j++) {
								// 項目オブジェクトを取得します。
								JSONObject entrybackup_object = entry_array
										.getJSONObject(j);

								JSONObject mcontent_object = entrybackup_object
										.getJSONObject("title");
								// 日付
								JSONArray category_array = entrybackup_object
										.getJSONArray("gd$when");
								if (category_array.length() > 0) {
									JSONObject entry_object = category_array
											.getJSONObject(0);
									String startTime = entry_object
											.getString("startTime");
									//重複チェック
									String where = "locale = ?";
									where += " and hiduke = ?";
									// Duplicate check: an entry is saved only when no row exists
									// for the same country and startTime, so repeated fetches over
									// overlapping windows do not duplicate holidays.
									List<Holiday> hlistless = holidayDao.list(where, new String[] { country, startTime }, null);
									if (hlistless.size() == 0) {
										Holiday holiday = new Holiday();
										holiday.setLocale(country);
										holiday.setContent(mcontent_object.getString("$t"));
										holiday.setHiduke(entry_object.getString("startTime"));
										holidayDao.save(holiday);
										hlist.add(holiday);
									}
									// The first seven characters, the "yyyy-MM" part, are
									// compared. fromdate must therefore be at least that long, or
									// substring throws and the method ends in the catch.
									if (entry_object.getString("startTime").substring(0, 7).equals(fromdate.substring(0, 7))) {
										havememo = true;
									}
								}
							}
							//対象月に祝日が一件もない場合
							if (!havememo) {
								//重複チェック
								String where = "locale = ?";
								where += " and hiduke = ?";
								// The marker keeps fromdate's first eight characters ("yyyy-MM-")
								// and uses day "99", a day no real date has. It is saved at most
								// once per month and country.
								List<Holiday> hlistless = holidayDao.list(where, new String[] { country, fromdate.substring(0, 8) + "99" }, null);
								if (hlistless.size() == 0) {
									Holiday holiday = new Holiday();
									holiday.setLocale(country);
									holiday.setContent("no holiday");
									holiday.setHiduke(fromdate.substring(0, 8) + "99");
									holidayDao.save(holiday);
									hlist.add(holiday);
								}
							}
							
						}
					}
				}
			}
		
		}catch (Exception e) {
			// Network, JSON and substring errors are all logged here, and the rows saved before
			// the failure are still returned.
			Log.e("DEBUGTAG", "Exception", e);
		}
		return hlist;
	}
	
	/**
	 * 国コードに対応した祝日url情報
	 * @return
	 */
	public String getHolidayGoogleUrl(String mUrlConditiontmp) {
		// Maps an ISO country code to the public holiday calendar ID for JP, US, DE, FR, KR and
		// GB. Any other code returns "", which getHoliday and both fetch methods treat as having
		// no online source.
		String rtn = "";
		String mUrlCondition = mUrlConditiontmp;
		//日本
		if (mUrlCondition.equals("JP")) {
			rtn = "japanese@holiday.calendar.google.com";
		//アメリカ
		} else if (mUrlCondition.equals("US")) {
			rtn = "usa@holiday.calendar.google.com";
		//ドイツ
		} else if (mUrlCondition.equals("DE")) {
			rtn = "german@holiday.calendar.google.com";
		} else if (mUrlCondition.equals("FR")) {
		//フランス
			rtn = "french@holiday.calendar.google.com";
		} else if (mUrlCondition.equals("KR")) {
		//韓国
			rtn = "south_korea__ko@holiday.calendar.google.com";
		//イギリス
		} else if (mUrlCondition.equals("GB")) {
			rtn = "uk__en@holiday.calendar.google.com";
		}

		return rtn;
	}
	
	
	/**
	 * グーグルから祝日を取得する
	 * @param fromdate
	 * @param todate
	 * @return
	 */
	public List<Holiday> getHolidayGoogleb(Context context, String fromdate, String todate) {
		// A variant of getHolidayGoogle that queries exactly fromdate to todate. It saves every
		// entry without a duplicate check, and it records a no-holiday marker only after a second
		// request.
		List<Holiday> hlist = new ArrayList<Holiday>();
		try {			
			
			Log.v("aaa", fromdate + "@" + todate);
			
			HolidayDao holidayDao = new HolidayDao(context);
			Locale locale = context.getResources().getConfiguration().locale;
			String country = locale.getCountry();
			String mUrlCondition = getHolidayGoogleUrl(country);

			if (!mUrlCondition.equals("")) {

				
				String test = "";
				//http通信
				DateFormat mDateFormatIn = new SimpleDateFormat("yyyy-MM-dd");
				
				// 開始日の3か月前
				mTmpcal = UtilString.toCalendar(fromdate, mTmpcal);
				mTmpcal.add(Calendar.MONTH, -3);
				String gfromdate = mDateFormatIn.format(mTmpcal.getTime());

				// 終了日の3か月後
				mTmpcal = UtilString.toCalendar(todate, mTmpcal);
				mTmpcal.add(Calendar.MONTH, 3);
				String gtodate = mDateFormatIn.format(mTmpcal.getTime());				
				
				
				// 終了日の翌日
				mTmpcal = UtilString.toCalendar(todate, mTmpcal);
				mTmpcal.add(Calendar.DAY_OF_MONTH, +1);
				String todatea = mDateFormatIn.format(mTmpcal.getTime());

				// This request uses the raw fromdate and todate. The widened dates are used only
				// by the fallback request below.
				String mUrl = "http://www.google.com/calendar/feeds/"
						+ mUrlCondition
						+ "/public/full-noattendees?start-min="
						+ fromdate + "&start-max="
						+ todate
						+ "&max-results="
						+ "31"
						+ "&alt=json-in-script&callback=callbackHoliday";


				test = UtilHttp.getHttpStr(mUrl);

				test = test.replace("callbackHoliday(", "");
				test = test.replace(");", "");


				if (!test.equals("")) {
					test = "[" + test + "]";

					// JSONファイルを読み込みます。
					JSONArray jsonitem = new JSONArray(test);

					if (jsonitem.length() > 0) {

						// カテゴリオブジェクトを取得します。
						JSONObject category_object = jsonitem.getJSONObject(0);
						JSONObject feed_object = category_object
								.getJSONObject("feed");

						if (feed_object.has("entry")) {
							
							JSONArray entry_array = feed_object
									.getJSONArray("entry");

							// 項目数分ループします。
							int itemnum = entry_array.length();

							for (int j = 0; j < itemnum; j++) {
								// 項目オブジェクトを取得します。
								JSONObject entrybackup_object = entry_array
										.getJSONObject(j);

								JSONObject mcontent_object = entrybackup_object
										.getJSONObject("title");
								// 日付
								JSONArray category_array = entrybackup_object
										.getJSONArray("gd$when");
								if (category_array.length() > 0) {
									JSONObject entry_object = category_array
											.getJSONObject(0);
									// There is no duplicate lookup here, so fetching the same
									// range again stores the same holidays again.
									Holiday holiday = new Holiday();
									holiday.setLocale(country);
									holiday.setContent(mcontent_object.getString("$t"));
									holiday.setHiduke(entry_object.getString("startTime"));
									holidayDao.save(holiday);
									hlist.add(holiday);
								}
							}
							
						} else {
							//項目がなければ、前後3か月の範囲で取得できるか確認する
							String work = UtilHttp.getHttpStr("http://www.google.com/calendar/feeds/"
									+ mUrlCondition
									+ "/public/full-noattendees?start-min="
									+ gfromdate + "&start-max="
									+ gtodate
									+ "&max-results="
									+ "5"
									+ "&alt=json-in-script&callback=callbackHoliday");

							// Reached when the exact range returned no entries: a second request
							// over the widened window, capped at 5 results, checks whether the
							// calendar returns anything around the range at all.
							work = work.replace("callbackHoliday(", "");
							work = work.replace(");", "");

							if (!work.equals("")) {
								// JSONファイルを読み込みます。
								JSONArray jsonitemw = new JSONArray("[" + work + "]");

								if (jsonitemw.length() > 0) {
									// カテゴリオブジェクトを取得します。
									JSONObject category_objectb = jsonitemw.getJSONObject(0);
									JSONObject feed_object_b = category_objectb
											.getJSONObject("feed");

									// The no-holiday marker is written only when the surrounding
									// months do have entries. An empty answer for the wider window
									// leaves the month unmarked, so it can be fetched again later.
									if (feed_object_b.has("entry")) {
										Log.v("aaa", "noholi" + fromdate + "@" + todate);
										Holiday holiday = new Holiday();
										holiday.setLocale(country);
										holiday.setContent("no holiday");
										holiday.setHiduke(fromdate.substring(0, 8) + "99");
										holidayDao.save(holiday);
										hlist.add(holiday);
									}
								}
							}
						}
					}
				}
			}
		
		}catch (Exception e) {
			// Failures in either request, the JSON parsing or the substring on fromdate are
			// logged, and the rows saved so far are returned.
			Log.e("DEBUGTAG", "Exception", e);
		}
		return hlist;
	}	
	
	
}
