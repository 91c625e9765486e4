/*
 * Displays a chart of logged health or exercise values over a span of one to twelve months, drawn
 * by a bundled HTML page in a WebView that reads the prepared series through a JavaScript bridge
 * object. setData is the single redraw path: it moves the shown year and month, swaps between two
 * alternating containers inside the flipper, inflates a fresh chart layout and hands the page a
 * GraphObj filled by getItemData. getItemData queries the database for the date range and builds
 * the series and axis-label strings, and getSports totals exercise fields packed into each record.
 * Touch gestures and two buttons change the year, month, span or walk metric and then call
 * setData, while the menu item saves a screenshot and shares it.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.Kubun;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * GraphActivity.
 * 
 */
public class GraphActivity extends Activity {
	/**
	 * Intent extra keys read in onCreateGraphActivity: KEY_HIDUKE is a date string that picks the
	 * starting year and month, KEY_STATUS and KEY_BTMBTN are integer heights, and KEY_SYUBETU is
	 * the chart kind, one of the GRAPH_ codes below.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";

	/**
	 * Chart kinds; the value in mNowGraph selects which Lifelog field getItemData plots and which
	 * label strings it uses. Weight, BMI, ketuatu and body fat set two labels and plot two series,
	 * and every other kind plots one.
	 */
	public static final int GRAPH_WEIGHT = 1;
	public static final int GRAPH_BMI = 2;
	public static final int GRAPH_KETUATU = 3;
	public static final int GRAPH_UNDOU = 4;
	public static final int GRAPH_RUN = 6;
	public static final int GRAPH_UDETATE = 7;
	public static final int GRAPH_HUKIN = 8;
	public static final int GRAPH_KENSUI = 9;
	public static final int GRAPH_SUKUWAT = 10;
	public static final int GRAPH_WATER = 11;
	public static final int GRAPH_SLEEP = 12;
	public static final int GRAPH_TAION = 13;
	public static final int GRAPH_HEIGHT = 14;
	public static final int GRAPH_BODYFATPER = 15;
	
	/**
	 * GRAPH_WALK is the only kind that shows the BtnChange toggle, which flips mSELE_GRAPH_WALK
	 * between its two modes.
	 */
	public static final int GRAPH_WALK = 5;

	public static final int SELE_GRAPH_WALK_KYORI = 1;
	public static final int SELE_GRAPH_WALK_HOSU = 2;
	/**
	 * Current walk metric; getSports reads the distance field in KYORI mode and the step field in
	 * HOSU mode, and getItemData picks the matching label.
	 */
	public int mSELE_GRAPH_WALK = SELE_GRAPH_WALK_KYORI;

	// ViewFlipper ID 制御
	private static final int NEXTCALNUM = 0;
	/**
	 * The gesture handler passes these navigation codes to setData: the NUM pair moves the year by
	 * one, and NEXTCAL and PREVCAL move the month by one with the year wrapping.
	 */
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;

	// グラフ表示期間設定
	private static final int GRAPH_MONTH1 = 1;
	/**
	 * Span codes cycled by changeMonthClickListener; for codes 1 to 5 getItemData starts the query
	 * 0, 2, 5, 8 or 11 months before the shown month, giving spans of 1, 3, 6, 9 and 12 months,
	 * and setData shows the matching button image.
	 */
	private static final int GRAPH_MONTH2 = 2;
	private static final int GRAPH_MONTH3 = 3;
	private static final int GRAPH_MONTH4 = 4;
	private static final int GRAPH_MONTH5 = 5;

	/**
	 * Passed to setData to redraw the current year and month in place without swapping containers;
	 * used on resume and after a button changes the walk metric or the span.
	 */
	public static final int INICAL = 9;

	// Members
	public static boolean bolNewV = false;
	// Statics
	static {
		// Sets bolNewV from the first three characters of the release string when
		// UtilString.checkNum accepts them, parsed as a float: "4.4.2" gives 4.4 and true, "2.3.3"
		// gives 2.3 and false. A release shorter than three characters is parsed whole. A rejected
		// prefix leaves the flag false at any SDK level, because the fallback value 2.3 is below
		// 3. setData uses the flag to decide whether to add a cache-busting query to the page URL.
		int sdkVer = Build.VERSION.SDK_INT;
		float version = 0;
		String Ver = Build.VERSION.RELEASE;

		if (Ver.length() >= 3) {
			String sub = Ver.substring(0, 3);
			if (UtilString.checkNum(sub)) {
				version = Float.valueOf(sub);
			} else {
				if (sdkVer >= 9) {
					version = (float) 2.3;
				}
			}
		} else {
			if (UtilString.checkNum(Ver)) {
				version = Float.valueOf(Ver);
			}
		}
		if (version >= 3) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}

		// Initialize
		mTmpcal = Calendar.getInstance();
	}
	// ---------------------------------------------------
	// Members
	// ---------------------------------------------------
	private Handler mHandler;
	/**
	 * Database access object created in onCreateGraphActivity; getItemData queries it on each
	 * redraw.
	 */
	private LifelogDao mHandDao;
	private Display mDisplay;

	/**
	 * Date string from the KEY_HIDUKE extra, or empty; setData parses it into mTmpcal again on
	 * each redraw.
	 */
	private String mHiduke;
	/**
	 * Year and 1-based month of the last month in the chart; they start at today's month and only
	 * setData moves them.
	 */
	private int year;
	private int month;

	/**
	 * Status bar height from the KEY_STATUS extra; setData subtracts twice this value from the
	 * display height when sizing the chart.
	 */
	private int mStatusBarHeight;
	private int mBtmbtnHeight;

	/**
	 * Two containers in the flipper used in turn: setData fills the one not on screen before the
	 * flip, so the outgoing chart stays intact during the animation, and mViewNow points at the
	 * one filled last.
	 */
	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	private LinearLayout mViewNow;

	private Button mBtnChange;
	private Button mBtnChangeMonth;

	/**
	 * Calendar shared by every instance, created in the static block and reused as the target of
	 * UtilString.toCalendar calls; getItemData relies on it holding the first day of the shown
	 * month when it reads the month's length.
	 */
	private static Calendar mTmpcal;

	private WebView webview;
	/**
	 * Touch-down coordinates saved on ACTION_DOWN and compared on ACTION_UP to classify a flick.
	 */
	private float lastTouchX;
	private float lastTouchY;

	private ViewFlipperExt mFlipper;
	/**
	 * Counter driving the tap zoom cycle in webViewClickListener; it is reset to 0 whenever
	 * setData loads a new page at initial scale.
	 */
	private int webviewzoom = 0;

	/**
	 * Chart kind; it defaults to weight and KEY_SYUBETU overrides it.
	 */
	private int mNowGraph = GRAPH_WEIGHT;

	private int mNowGraphMonth = GRAPH_MONTH1;

	// ---------------------------------------------------
	// Members
	// ---------------------------------------------------
	//JavaScript to Java Class
	class GraphObj {
		/**
		 * Bridge object registered with the WebView under the name "graph", so the page's scripts
		 * can call its public getters to read the chart title, the WIDTHxHEIGHT size string, the
		 * series string and the axis-label string that setData and getItemData store in it.
		 */
		private String mGraphTitle;
		private String mGraphWidth;
		private String mGraphdata;
		private String mGraphlabel;

		GraphObj() {
		}

		GraphObj(String aString) {
			setData(aString);
		}

		public String getData() {
			return mGraphdata;
		}

		public String getLabel() {
			return mGraphlabel;
		}

		public String getTitle() {
			return mGraphTitle;
		}

		public String getWidth() {
			return mGraphWidth;
		}

		public void setData(String aString) {
			mGraphdata = aString;
		}

		public void setLabel(String aString) {
			mGraphlabel = aString;
		}

		public void setResult(String data) {
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}

		public void setTitle(String aString) {
			mGraphTitle = aString;
		}

		public void setWidth(String aString) {
			mGraphWidth = aString;
		}
	}

	// ---------------------------------------------------
	// Overrides
	// ---------------------------------------------------
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Delegates all setup, including the super call, to onCreateGraphActivity.
		onCreateGraphActivity(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Event Call
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Super Call
		super.onPause();
	}

	/**
	 * Call OnResume.
	 */
	@Override
	public void onResume() {
		// Delegates to onResumeGraphActivity, which calls super and rebuilds the chart from the
		// database each time the activity returns to the foreground.
		onResumeGraphActivity();
	}

	/**
	 * Call OnStart.
	 */
	@Override
	public void onStart() {
		// Event Call
		super.onStart();
	}

	/**
	 * Call OnStop.
	 */
	@Override
	public void onStop() {
		// Event Call
		super.onStop();
	}

	// ---------------------------------------------------
	// Privates
	// ---------------------------------------------------
	/**
	 * OnClick Listener.
	 */
	private View.OnClickListener changeClickListener = new View.OnClickListener() {
		// Toggles the walk metric between distance and steps and redraws in place; the button is
		// visible only on the walk chart.
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
		
			// 選択ボタン毎処理分岐
			switch (mSELE_GRAPH_WALK) {
			case SELE_GRAPH_WALK_KYORI:
				// 歩数
				mSELE_GRAPH_WALK = SELE_GRAPH_WALK_HOSU;
				break;
			case SELE_GRAPH_WALK_HOSU:
				// 距離
				mSELE_GRAPH_WALK = SELE_GRAPH_WALK_KYORI;
				break;
			default:
				break;
			}
			setData(INICAL);
		}
	};

	/**
	 * OnClick Listener.
	 */
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener() {
		// Cycles the span through 1, 3, 6, 9 and 12 months and back to 1, then redraws in place
		// with the same end month.
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
		
			// 選択ボタン毎処理分岐
			switch (mNowGraphMonth) {
			case GRAPH_MONTH1:
				// 3ケ月
				mNowGraphMonth = GRAPH_MONTH2;
				break;
			case GRAPH_MONTH2:
				// 6ケ月
				mNowGraphMonth = GRAPH_MONTH3;
				break;
			case GRAPH_MONTH3:
				// 9ケ月
				mNowGraphMonth = GRAPH_MONTH4;
				break;
			case GRAPH_MONTH4:
				// 12ケ月
				mNowGraphMonth = GRAPH_MONTH5;
				break;
			case GRAPH_MONTH5:
				// 1ケ月
				mNowGraphMonth = GRAPH_MONTH1;
				break;
			default:
				break;
			}
			setData(INICAL);
		}
	};

	/**
	 * Sorts a touch on the flipper or the WebView into a tap or a flick and turns flicks into
	 * navigation: up shows the next year, down the previous year, right the previous month and
	 * left the next month. Each flick calls setData before flipping, so the new chart is built
	 * first.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean bolRc = false;
			int direction = 0; // direction:0...無変化, 4...左, 3...右, 1...上, 2...下
			// Minimum travel in pixels for a flick, chosen by sensitivity setting 1 to 5 as 10,
			// 15, 25, 30 or 40; any other setting keeps 25.
			int threshold = 25;
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				threshold = 10;
				break;
			case 2:
				threshold = 15;
				break;
			case 3:
				threshold = 25;
				break;
			case 4:
				threshold = 30;
				break;
			case 5:
				threshold = 40;
				break;
			default:
				break;
			}
			final int VECTOR_THRESHOLD = threshold;
			switch (event.getAction()) {
			// タッチダウン開始
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			// タッチアップ終了
			case MotionEvent.ACTION_UP:
				float currentX = event.getX();
				float currentY = event.getY();
				// Vertical moves are tested first, and a horizontal move past the threshold
				// replaces a vertical result only when its travel is larger. With threshold 25, a
				// press at (100,100) released at (160,130) is first classed as down (30 > 25),
				// then as right because 60 > 30.
				if (lastTouchY > currentY
						&& lastTouchY - currentY > VECTOR_THRESHOLD) {
					// 上フリック
					direction = 1;
				}
				if (lastTouchY < currentY
						&& currentY - lastTouchY > VECTOR_THRESHOLD) {
					// 下フリック
					direction = 2;
				}
				if (lastTouchX < currentX
						&& currentX - lastTouchX > VECTOR_THRESHOLD) {
					// 右フリック
					if (direction == 0) {
						direction = 3;
					} else {
						if (Math.abs(currentX - lastTouchX) > Math
								.abs(currentY - lastTouchY)) {
							direction = 3;
						}
					}
				}
				if (lastTouchX > currentX
						&& lastTouchX - currentX > VECTOR_THRESHOLD) {
					// 左フリック
					if (direction == 0) {
						direction = 4;
					} else {
						if (Math.abs(currentX - lastTouchX) > Math
								.abs(currentY - lastTouchY)) {
							direction = 4;
						}
					}
				}

				// WEBVIEWの場合は閾値の5倍を超える移動のみスライドとして扱う
				if (v instanceof WebView) {
					if (direction == 1 || direction == 2) {
						if (Math.abs(lastTouchY - currentY) > VECTOR_THRESHOLD * 5) {
							direction = direction + 10;
						}
					}
					if (direction == 3 || direction == 4) {
						if (Math.abs(lastTouchX - currentX) > VECTOR_THRESHOLD * 5) {
							direction = direction + 10;
						}
					}
				}
				// bolRc ends true only for horizontal flicks on the flipper and for every WebView
				// slide; taps, vertical flicks on the flipper and ACTION_DOWN return false.
				switch (direction) {
				// クリックの場合
				case 0:
					// A release with no flick counts as a tap, and on the WebView it runs the zoom
					// cycle directly.
					Log.v("aaa", "click");
					if (v instanceof WebView) {
						webViewClickListener.onClick(v);
					}
					break;
				// 上フリックの場合 - 翌年に移動する
				case 1:
					if (!(v instanceof WebView)) {
						Log.v("aaa", "up");
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(NEXTCALNUM);
						mFlipper.showNext();
					}
					break;
				// 下フリックの場合 - 前年に移動する
				case 2:
					if (!(v instanceof WebView)) {
						Log.v("aaa", "down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();
					}
					break;
				case 3:
					if (!(v instanceof WebView)) {
						bolRc = true;
						Log.v("aaa", "right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
					}
					break;
				case 4:
					if (!(v instanceof WebView)) {
						bolRc = true;
						Log.v("aaa", "left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
					}
					break;
				// WebViewの上スライド
				case 11:
					if (v instanceof WebView) {
						bolRc = true;
						Log.v("aaa", "up");
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(NEXTCALNUM);
						mFlipper.showNext();
					}
					break;
				// WebViewの下スライド
				case 12:
					if (v instanceof WebView) {
						bolRc = true;
						Log.v("aaa", "down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();
					}
					break;
				// WebViewの右スライド
				case 13:
					if (v instanceof WebView) {
						bolRc = true;
						Log.v("aaa", "right");
						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();
					}
					break;
				// WebViewの左スライド
				case 14:
					if (v instanceof WebView) {
						bolRc = true;
						Log.v("aaa", "left");
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
					}
					break;
				default:
					break;
				}
				break;
			}
			return bolRc;
		}
	};

	/**
	 * email.
	 */
	private void execMail() {
		// Sends the screenshot file written by outputPicture as a JPEG stream through an
		// ACTION_SEND intent, so it must run only after that file exists.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/jpg");
		Uri imageURI = Uri.parse("file://" + MainActivity.SCREENFILE);
		intent.putExtra(Intent.EXTRA_STREAM, imageURI);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Get Item Date.
	 * 
	 * @param aData
	 */
	private void getItemData(GraphObj aData) {
		// Fills aData with the chart title, the series string and the axis-label string for the
		// shown month and span. The title is the month name and year in US English for a one-month
		// span, and start and end month numbers otherwise. For month 2 with a three-month span,
		// the start month 0 wraps to 12 of the year before, giving the title "12 - 2".
		String string1 = "";
		String string2 = "";

		// addtitle
		int work = mNowGraph;
		GraphActivity.mTmpcal = UtilString.toCalendar(year, month, 1,
		GraphActivity.mTmpcal);
		SimpleDateFormat sdfmm = new SimpleDateFormat("MMMMM yyyy", Locale.US);
		aData.setTitle(sdfmm.format(GraphActivity.mTmpcal.getTime()) + "");

		// wkhiduke is the first day of the span's start month. Subtracting 2, 5, 8 or 11 can go
		// below 1, and adding 12 while stepping back one year wraps it correctly because no offset
		// exceeds 11.
		String wkhiduke = UtilString.dateformat(year, month, 1);
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
			wkhiduke = UtilString.dateformat(year, month, 1);
			break;
		case GRAPH_MONTH2:
			int lastmonth = month - 2;
			int wkyear = year;
			if (lastmonth < 1) {
				lastmonth = (lastmonth + 12);
				wkyear = wkyear - 1;
			}
			wkhiduke = UtilString.dateformat(wkyear, lastmonth, 1);
			aData.setTitle(lastmonth + " - " + month + "");
			break;
		case GRAPH_MONTH3:
			lastmonth = month - 5;
			wkyear = year;
			if (lastmonth < 1) {
				lastmonth = (lastmonth + 12);
				wkyear = wkyear - 1;
			}
			wkhiduke = UtilString.dateformat(wkyear, lastmonth, 1);
			aData.setTitle(lastmonth + " - " + month + "");
			break;
		case GRAPH_MONTH4:
			lastmonth = month - 8;
			wkyear = year;
			if (lastmonth < 1) {
				lastmonth = (lastmonth + 12);
				wkyear = wkyear - 1;
			}
			wkhiduke = UtilString.dateformat(wkyear, lastmonth, 1);
			aData.setTitle(lastmonth + " - " + month + "");
			break;
		case GRAPH_MONTH5:
			lastmonth = month - 11;
			wkyear = year;
			if (lastmonth < 1) {
				lastmonth = (lastmonth + 12);
				wkyear = wkyear - 1;
			}
			wkhiduke = UtilString.dateformat(wkyear, lastmonth, 1);
			aData.setTitle(lastmonth + " - " + month + "");
			break;
		default:
			break;
		}

		// mTmpcal still holds the first day of the shown month, so this is that month's length and
		// hiduke is its last day; the query is inclusive on both ends and sorted by date, then id.
		int lastday = GraphActivity.mTmpcal
				.getActualMaximum(Calendar.DATE);
		String hiduke = UtilString.dateformat(year, month, lastday);
		String where = "(hiduke >= ?";
		where += " and hiduke <= ?)";
		String ptarams[] = { wkhiduke, hiduke };
		List<Lifelog> lst = mHandDao.list(where, ptarams,
				"hiduke,_id");
		// Legend labels; only the four two-series kinds set string2, and an empty string2 later
		// leaves the second series out.
		switch (work) {
		case GRAPH_WEIGHT:
			string1 = getText(R.string.weight1).toString();
			string2 = getText(R.string.weight2).toString();
			break;
		case GRAPH_BMI:
			string1 = getText(R.string.bmi1).toString();
			string2 = getText(R.string.bmi2).toString();
			break;
		case GRAPH_KETUATU:
			string1 = getText(R.string.ketuatu1).toString();
			string2 = getText(R.string.ketuatu2).toString();
			break;
		case GRAPH_UNDOU:
			string1 = getText(R.string.gundou).toString();
			break;
		case GRAPH_WALK:
			if (mSELE_GRAPH_WALK == SELE_GRAPH_WALK_KYORI) {
				string1 = getText(R.string.gwalk).toString();
			} else {
				string1 = getText(R.string.hosu).toString();
			}
			break;
		case GRAPH_RUN:
			string1 = getText(R.string.grun).toString();
			break;
		case GRAPH_UDETATE:
			string1 = getText(R.string.sports4).toString();
			break;
		case GRAPH_HUKIN:
			string1 = getText(R.string.sports5).toString();
			break;
		case GRAPH_KENSUI:
			string1 = getText(R.string.sports6).toString();
			break;
		case GRAPH_SUKUWAT:
			string1 = getText(R.string.sports7).toString();
			break;
		case GRAPH_WATER:
			string1 = getText(R.string.gsuibun).toString();
			break;
		case GRAPH_SLEEP:
			string1 = getText(R.string.gsuimin).toString();
			break;
		case GRAPH_TAION:
			string1 = getText(R.string.temperature).toString();
			break;
		case GRAPH_HEIGHT:
			string1 = getText(R.string.height).toString();
			break;
		case GRAPH_BODYFATPER:
			string1 = getText(R.string.bodyfatper1).toString();
			string2 = getText(R.string.bodyfatper2).toString();
			break;
		default:
			break;
		}
		// Each non-empty label gets a trailing full-width space before it goes into the output.
		string1 = UtilString.replaceNonHmtlString(string1);
		if (!string1.equals("")) {
			string1 += "　";
		}
		string2 = UtilString.replaceNonHmtlString(string2);
		if (!string2.equals("")) {
			string2 += "　";
		}
		// The output is script-literal text built by concatenation, for example {items: [{label:
		// 'A', data:[60.5,61.0]},{label: 'B', data: [20,21]}]} for two series, with labels such as
		// {0:'01',1:'02'} keyed by record index.
		String dataS = "{items: [{label: '" + string1 + "', data:[";
		String data2 = "{label: '" + string2 + "', data: [";
		String axisLabel = "{";
		int count = 0;
		boolean bolNext = false;
		String wkDay = "0";

		// 0のとき直前の値をセットするための保持値
		String dayWeight1 = "";
		String dayWeight2 = "";

		// With no records in the range, two blank records dated at the start and end of the range
		// are added, so the axis still covers the span.
		if (lst.size() == 0) {
			Lifelog obj1 = new Lifelog();
			obj1.setHiduke(wkhiduke);
			lst.add(obj1);
			Lifelog obj2 = new Lifelog();
			obj2.setHiduke(hiduke);
			lst.add(obj2);
		}
		// count equals the loop index, so lst.get(count) is the current item, and a comma goes
		// before every entry after the first.
		for (final Lifelog item : lst) {
			bolNext = true;
			if (count > 0) {
				dataS += ",";
				data2 += ",";
				axisLabel += ",";
			}

			// For measured values a missing or zero reading takes the last plotted value, so the
			// line stays level instead of dropping to zero: readings 60, 0 and 61 plot as 60, 60,
			// 61. Exercise kinds plot the daily total from getSports instead, with no
			// carry-forward.
			switch (work) {
			case GRAPH_WEIGHT:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getWeight())
						|| Double.valueOf(item.getWeight()) == 0) {
					item.setWeight(dayWeight1);
				}
				if (!UtilString.checkNum(item.getWeight2())
						|| Double.valueOf(item.getWeight2()) == 0) {
					item.setWeight2(dayWeight2);
				}

				dataS += item.getWeight();
				data2 += item.getWeight2();
				// 最終データを保持
				dayWeight1 = item.getWeight();
				dayWeight2 = item.getWeight2();
				break;
			case GRAPH_BMI:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getCalorie())
						|| Double.valueOf(item.getCalorie()) == 0) {
					item.setCalorie(dayWeight1);
				}
				if (!UtilString.checkNum(item.getCalorie2())
						|| Double.valueOf(item.getCalorie2()) == 0) {
					item.setCalorie2(dayWeight2);
				}
				dataS += item.getCalorie();
				data2 += item.getCalorie2();
				// 最終データを保持
				dayWeight1 = item.getCalorie();
				dayWeight2 = item.getCalorie2();
				break;
			case GRAPH_KETUATU:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getKetuatu1())
						|| Double.valueOf(item.getKetuatu1()) == 0) {
					item.setKetuatu1(dayWeight1);
				}
				if (!UtilString.checkNum(item.getKetuatu2())
						|| Double.valueOf(item.getKetuatu2()) == 0) {
					item.setKetuatu2(dayWeight2);
				}
				dataS += item.getKetuatu1();
				data2 += item.getKetuatu2();
				// 最終データを保持
				dayWeight1 = item.getKetuatu1();
				dayWeight2 = item.getKetuatu2();
				break;
			case GRAPH_UNDOU:
				dataS += getSports(item, GRAPH_UNDOU);
				break;
			case GRAPH_WALK:
				dataS += getSports(item, GRAPH_WALK);
				break;
			case GRAPH_RUN:
				dataS += getSports(item, GRAPH_RUN);
				break;
			case GRAPH_UDETATE:
				dataS += getSports(item, GRAPH_UDETATE);
				break;
			case GRAPH_HUKIN:
				dataS += getSports(item, GRAPH_HUKIN);
				break;
			case GRAPH_KENSUI:
				dataS += getSports(item, GRAPH_KENSUI);
				break;
			case GRAPH_SUKUWAT:
				dataS += getSports(item, GRAPH_SUKUWAT);
				break;
			case GRAPH_WATER:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getWater())
						|| Double.valueOf(item.getWater()) == 0) {
					item.setWater(dayWeight1);
				}
				dataS += item.getWater();
				// 最終データを保持
				dayWeight1 = item.getWater();
				break;
			case GRAPH_SLEEP:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getSleepingtime())
				|| Double.valueOf(item.getSleepingtime()) == 0) {
					item.setSleepingtime(dayWeight1);
				}
				dataS += item.getSleepingtime();
				// 最終データを保持
				dayWeight1 = item.getSleepingtime();
				break;
			case GRAPH_TAION:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getTaion())
						|| Double.valueOf(item.getTaion()) == 0) {
					item.setTaion(dayWeight1);
				}
				dataS += item.getTaion();
				// 最終データを保持
				dayWeight1 = item.getTaion();
				break;
			case GRAPH_HEIGHT:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getHeight())
						|| Double.valueOf(item.getHeight()) == 0) {
					item.setHeight(dayWeight1);
				}
				dataS += item.getHeight();
				// 最終データを保持
				dayWeight1 = item.getHeight();
				break;
			case GRAPH_BODYFATPER:
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getBodyfatper())
						|| Double.valueOf(item.getBodyfatper()) == 0) {
					item.setBodyfatper(dayWeight1);
				}
				// 0のとき直前の値をセット
				if (!UtilString.checkNum(item.getBodyfatper2())
						|| Double.valueOf(item.getBodyfatper2()) == 0) {
					item.setBodyfatper2(dayWeight2);
				}
				dataS += item.getBodyfatper();
				data2 += item.getBodyfatper2();
				// 最終データを保持
				dayWeight1 = item.getBodyfatper();
				dayWeight2 = item.getBodyfatper2();
				break;
			default:
				break;
			}
			// 日付ラベル
			if (bolNext) {
				// Labels are thinned by record count: above 45 records every 8th gets a label,
				// above 30 every 5th, above 15 every 3rd, and otherwise every record does.
				// Unlabelled positions get an empty string so the indices stay aligned with the
				// data; with 40 records, indices 0, 5, 10 and so on are labelled.
				int kk = 1;
				if (lst.size() > 45) {
					if (count % 8 == 0) {
						kk = 1;
					} else {
						kk = 0;
					}
				} else {
					if (lst.size() > 30) {
						if (count % 5 == 0) {
							kk = 1;
						} else {
							kk = 0;
						}
					} else {
						if (lst.size() > 15) {
							if (count % 3 == 0) {
								kk = 1;
							} else {
								kk = 0;
							}
						}
					}
				}
				// wkDay holds the day of the last labelled record. When this record's day is
				// smaller, the month has changed, so the label gets a month prefix taken from
				// characters 5 to 7 of the date: after a label on day 28, a label on day 03
				// becomes the month number, a slash and 03. The first label never gets a prefix
				// because wkDay starts at 0.
				String monthName = "";
				if (Integer.valueOf(wkDay).intValue() > Integer.valueOf(
						lst.get(count).getHiduke().substring(
								lst.get(count).getHiduke().length() - 2))
						.intValue()) {
					monthName = lst.get(count).getHiduke().substring(5, 7)
							+ "/";
				}
				if (kk == 1) {
					axisLabel += String.valueOf(count) + ":" + "'" + monthName
							+ lst.get(count).getHiduke().substring(
									lst.get(count).getHiduke().length() - 2)
							+ "'";
				} else {
					axisLabel += String.valueOf(count) + ":" + "'" + "'";
				}
				// wkDay advances only on labelled records, so the month check compares against the
				// last visible label rather than the previous record.
				if (kk == 1) {
					wkDay = lst.get(count).getHiduke().substring(
							lst.get(count).getHiduke().length() - 2);
				}
				count++;
			}
		}
		// Closes the first series, then closes the outer list and object, with the second series
		// appended only when it has a label.
		dataS += "]}";
		data2 += "]}";

		if (string2.equals("")) {
			dataS += "]}";
		} else {
			dataS += "," + data2 + "]}";
		}
		axisLabel += "}";
		aData.setData(dataS);
		aData.setLabel(axisLabel);
	}

	/**
	 * Totals one exercise value from the record's sports string, where entries are split on | and
	 * fields on @. The first field is a code from 1 to 21, stored in slot code minus 1. The second
	 * field goes to summary_info for every code, the third to summary_info2 only for codes 1, 2
	 * and 11, and the fourth to summary_info3 only for code 1. A later entry with the same code
	 * overwrites an earlier one.
	 */
	private String getSports(Lifelog item, int aType) {
		Double sporsobj = 0.0;
		int x = 0;
		String[] bunr = item.getSportsj().split("\\|");
		String[] summary_info = new String[21];
		String[] summary_info2 = new String[21];
		String[] summary_info3 = new String[21];
		for (x = 0; x < summary_info.length; x++) {
			summary_info[x] = "";
		}
		for (x = 0; x < summary_info2.length; x++) {
			summary_info2[x] = "";
		}
		for (x = 0; x < summary_info3.length; x++) {
			summary_info3[x] = "";
		}
		for (x = 0; x < bunr.length; x++) {
			String ptarams[] = bunr[x].split("@");
			if (ptarams[0].equals("1")) {
				if (ptarams.length > 1) {
					summary_info[0] = ptarams[1];
				}
				if (ptarams.length > 3) {
					summary_info3[0] = ptarams[3];
				}
				if (ptarams.length > 2) {
					summary_info2[0] = ptarams[2];
				}
			}
			if (ptarams[0].equals("2")) {
				if (ptarams.length > 1) {
					summary_info[1] = ptarams[1];
				}
				if (ptarams.length > 2) {
					summary_info2[1] = ptarams[2];
				}
			}
			if (ptarams[0].equals("3")) {
				if (ptarams.length > 1) {
					summary_info[2] = ptarams[1];
				}
			}
			if (ptarams[0].equals("4")) {
				if (ptarams.length > 1) {
					summary_info[3] = ptarams[1];
				}
			}
			if (ptarams[0].equals("5")) {
				if (ptarams.length > 1) {
					summary_info[4] = ptarams[1];
				}
			}
			if (ptarams[0].equals("6")) {
				if (ptarams.length > 1) {
					summary_info[5] = ptarams[1];
				}
			}
			if (ptarams[0].equals("7")) {
				if (ptarams.length > 1) {
					summary_info[6] = ptarams[1];
				}
			}
			if (ptarams[0].equals("8")) {
				if (ptarams.length > 1) {
					summary_info[7] = ptarams[1];
				}
			}
			if (ptarams[0].equals("9")) {
				if (ptarams.length > 1) {
					summary_info[8] = ptarams[1];
				}
			}
			if (ptarams[0].equals("10")) {
				if (ptarams.length > 1) {
					summary_info[9] = ptarams[1];
				}
			}
			if (ptarams[0].equals("11")) {
				if (ptarams.length > 1) {
					summary_info[10] = ptarams[1];
				}
				if (ptarams.length > 2) {
					summary_info2[10] = ptarams[2];
				}
			}
			if (ptarams[0].equals("12")) {
				if (ptarams.length > 1) {
					summary_info[11] = ptarams[1];
				}
			}
			if (ptarams[0].equals("13")) {
				if (ptarams.length > 1) {
					summary_info[12] = ptarams[1];
				}
			}
			if (ptarams[0].equals("14")) {
				if (ptarams.length > 1) {
					summary_info[13] = ptarams[1];
				}
			}
			if (ptarams[0].equals("15")) {
				if (ptarams.length > 1) {
					summary_info[14] = ptarams[1];
				}
			}
			if (ptarams[0].equals("16")) {
				if (ptarams.length > 1) {
					summary_info[15] = ptarams[1];
				}
			}
			if (ptarams[0].equals("17")) {
				if (ptarams.length > 1) {
					summary_info[16] = ptarams[1];
				}
			}
			if (ptarams[0].equals("18")) {
				if (ptarams.length > 1) {
					summary_info[17] = ptarams[1];
				}
			}
			if (ptarams[0].equals("19")) {
				if (ptarams.length > 1) {
					summary_info[18] = ptarams[1];
				}
			}
			if (ptarams[0].equals("20")) {
				if (ptarams.length > 1) {
					summary_info[19] = ptarams[1];
				}
			}
			if (ptarams[0].equals("21")) {
				if (ptarams.length > 1) {
					summary_info[20] = ptarams[1];
				}
			}
		}

		switch (aType) {
		// Running plots the third field of the code-2 entry, and walking plots the third or fourth
		// field of the code-1 entry depending on mSELE_GRAPH_WALK.
		case GRAPH_RUN:
			// ランニング
			if (UtilString.checkNum(summary_info2[1])) {
				sporsobj += Double.valueOf(summary_info2[1]);
			}
			break;
		case GRAPH_UNDOU:
			// 運動
			for (int i = 0; i < summary_info.length; i++) {
				// The exercise total adds codes 1, 2 and 8 to 21 and leaves out codes 3 to 7;
				// codes 4 to 7 feed the separate UDETATE, HUKIN, KENSUI and SUKUWAT charts.
				if (i == 0 || i == 1 || i >= 7) {
					if (UtilString.checkNum(summary_info[i])) {
						sporsobj += Double.valueOf(summary_info[i]);
					}
				}
			}
			break;
		case GRAPH_WALK:
			if (mSELE_GRAPH_WALK == SELE_GRAPH_WALK_KYORI) {
				// 距離
				if (UtilString.checkNum(summary_info2[0])) {
					sporsobj += Double.valueOf(summary_info2[0]);
				}
			} else {
				// 歩数
				if (UtilString.checkNum(summary_info3[0])) {
					sporsobj += Double.valueOf(summary_info3[0]);
				}
			}
			break;
		case GRAPH_UDETATE:
			if (UtilString.checkNum(summary_info[3])) {
				sporsobj += Double.valueOf(summary_info[3]);
			}
			break;
		case GRAPH_HUKIN:
			if (UtilString.checkNum(summary_info[4])) {
				sporsobj += Double.valueOf(summary_info[4]);
			}
			break;
		case GRAPH_KENSUI:
			if (UtilString.checkNum(summary_info[5])) {
				sporsobj += Double.valueOf(summary_info[5]);
			}
			break;
		case GRAPH_SUKUWAT:
			if (UtilString.checkNum(summary_info[6])) {
				sporsobj += Double.valueOf(summary_info[6]);
			}
			break;
		default:
			break;
		}
		return String.valueOf(sporsobj);
	}

	/**
	 * 画面画像を保存してメール送信する.
	 * 
	 */
	private void outputPicture(Bitmap bitmap) {
		// Creates the app directory if needed and deletes any previous screenshot, so the
		// append-mode stream starts on an empty file; the bitmap is written as JPEG at quality 50.
		try {
			new File(MainActivity.APPDIR).mkdirs();
			File exfile = new File(MainActivity.SCREENFILE);
			if (exfile.exists()) {
				exfile.delete();
			}
			FileOutputStream output = null;
			output = new FileOutputStream(MainActivity.SCREENFILE, true);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// This runs only when the image was written, so the mail never goes without it.
		execMail();
	}

	// ---------------------------------------------------
	// Methods
	// ---------------------------------------------------
	/**
	 * OnActivityResult Method.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Super Call
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * OnCreate Method.
	 */
	public void onCreateGraphActivity(Bundle savedInstanceState) {

		// Super Call
		super.onCreate(savedInstanceState);

		// Set ContentView
		setContentView(R.layout.graph);

		// setData reads this display size later to size the chart.
		mDisplay = getWindowManager().getDefaultDisplay();
		mHandDao = new LifelogDao(this);

		// set Intent Hiduke
		mHiduke = "";
		// Defaults to today's year and 1-based month; Calendar.MONTH counts from 0, hence the plus
		// one.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// ステータスバーの高さ
		mStatusBarHeight = 0;
		// ボトムボタンの高さ
		mBtmbtnHeight = 0;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A KEY_HIDUKE date overrides the shown month by parsing into the shared mTmpcal.
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				GraphActivity.mTmpcal = UtilString.toCalendar(mHiduke,
						GraphActivity.mTmpcal);
				year = GraphActivity.mTmpcal.get(Calendar.YEAR);
				month = GraphActivity.mTmpcal.get(Calendar.MONTH) + 1;
			}
			if (extras.get(KEY_STATUS) != null) {
				mStatusBarHeight = extras.getInt(KEY_STATUS);
			}
			if (extras.get(KEY_BTMBTN) != null) {
				mBtmbtnHeight = extras.getInt(KEY_BTMBTN);
			}
			// KEY_SYUBETU picks the chart kind; without it the weight chart is shown.
			if (extras.get(KEY_SYUBETU) != null) {
				mNowGraph = extras.getInt(KEY_SYUBETU);
			}
		}

		mViewGraph1 = (LinearLayout) findViewById(R.id.LinearLayoutWeek1);
		mViewGraph2 = (LinearLayout) findViewById(R.id.LinearLayoutWeek2);
		// Starts with the first container as current; the first setData(INICAL) from onResume
		// fills it without swapping.
		mViewNow = mViewGraph1;

		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		// Flipper gestures go to the same listener as the WebView's, which tells the two apart by
		// the type of the touched view.
		mFlipper.setOnTouchListener(flipperTouchListener);
	}

	// ---------------------------------------------------
	// Methods
	// ---------------------------------------------------
	/**
	 * OnCreateDialog Method.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Super Call
		return super.onCreateDialog(id);
	}

	/**
	 * OnCreateOptionMenu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Single menu item with id 1, handled in onMenuItemSelected.
		menu.add(0, 1, 0, R.string.mail).setIcon(
				android.R.drawable.ic_menu_send);
		return true;
	}

	/**
	 * OnMenuItemSelected.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {
		case 1:
			// Captures the whole window through the root view's drawing cache and copies it before
			// the cache is disabled, so the saved image does not depend on the cache afterwards;
			// the copy is then saved and shared.
			View dv = mViewNow.getRootView();
			dv.setDrawingCacheEnabled(true);
			Bitmap beforePre = Bitmap.createBitmap(dv.getDrawingCache());
			dv.setDrawingCacheEnabled(false);
			// 画像保存
			if (beforePre != null) {
				outputPicture(beforePre);
			}
			break;
		default:
			break;
		}
		return true;
	}

	// ---------------------------------------------------
	// Methods
	// ---------------------------------------------------
	/**
	 * OnResume Method.
	 */
	public void onResumeGraphActivity() {
		// Super Call
		super.onResume();

		// Rebuilds the chart on every resume without moving the month.
		setData(INICAL);
	}

	/**
	 * Rebuilds the chart after moving the year or month according to aType. Any code other than
	 * INICAL swaps mViewNow to the other container, which is cleared and given a new graphone
	 * layout, so a gesture must call setData before showNext or showPrevious for the flip to
	 * reveal the new chart.
	 */
	public void setData(int aType) {
		webviewzoom = 0;
		GraphActivity.mTmpcal = UtilString.toCalendar(mHiduke,
				GraphActivity.mTmpcal);
		if (aType != INICAL) {
			if (mViewNow == mViewGraph1) {
				mViewNow = mViewGraph2;
			} else {
				mViewNow = mViewGraph1;
			}
		}
		if (aType == NEXTCALNUM) {
			year = year + 1;
		}
		if (aType == PREVCALNUM) {
			year = year - 1;
		}
		// Month steps wrap the year: NEXTCAL from month 12 gives month 1 of the next year, and
		// PREVCAL from month 1 gives month 12 of the year before.
		if (aType == NEXTCAL) {
			month = month + 1;
			if (month >= 13) {
				year = year + 1;
				month = 1;
			}
		}
		if (aType == PREVCAL) {
			month = month - 1;
			if (month <= 0) {
				year = year - 1;
				month = 12;
			}
		}

		mViewNow.removeAllViews();

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup parent = null;
		View item = inflater.inflate(R.layout.graphone, parent);
		mViewNow.addView(item);
		// The buttons live in the freshly inflated layout, so their listeners are wired again on
		// each redraw. The change button shows only on the walk chart, and the span button's image
		// follows mNowGraphMonth.
		mBtnChange = (Button) mViewNow.findViewById(R.id.BtnChange);
		mBtnChange.setOnClickListener(changeClickListener);
		if (mNowGraph == GRAPH_WALK) {
			mBtnChange.setVisibility(Button.VISIBLE);
		} else {
			mBtnChange.setVisibility(Button.GONE);
		}
		mBtnChangeMonth = (Button) mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(changeMonthClickListener);
		switch (mNowGraphMonth) {
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month9);
			break;
		case GRAPH_MONTH5:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month12);
			break;
		default:
			break;
		}
		webview = (WebView) item.findViewById(R.id.web_view);

		// 旧端末でキャッシュを回避するためのクエリ値
		String ms = String.valueOf(Calendar.getInstance()
				.get(Calendar.SECOND))
				+ String.valueOf(Calendar.getInstance().get(
						Calendar.MILLISECOND));
		mHandler = new Handler();
		GraphObj obj = new GraphObj();
		int width = 0;
		int height = 0;
		// The size string is the display width less 10, by the height less twice the status bar
		// and 2; an 480 by 800 display with a 25-pixel status bar gives "470x748".
		width = mDisplay.getWidth() - 10;
		height = mDisplay.getHeight() - mStatusBarHeight * 2 - 2;
		getResources().getConfiguration();
		obj.setWidth(String.valueOf(width) + "x" + String.valueOf(height));
		// The bridge object is filled before the page loads, so the data is ready when the page's
		// scripts read it.
		getItemData(obj);
		webview.setPadding(0, 0, 0, 0);
		webview.setInitialScale(100);
		webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		// Exposes obj to the page as "graph"; it has to be added before loadUrl for the loaded
		// page to see it.
		webview.addJavascriptInterface(obj, "graph");
		webview.setOnTouchListener(flipperTouchListener);
		webview.setOnClickListener(webViewClickListener);

		// bolNewV picks the plain asset URL. Otherwise the seconds and milliseconds digits are
		// appended, so 42 seconds and 7 milliseconds give "?sss=427".
		if (bolNewV) {
			webview.loadUrl(String.format("file:///android_asset/graph.html"));
		} else {
			String sss = "?sss=" + ms;
			webview.loadUrl(String.format("file:///android_asset/graph.html"
					+ sss));
		}

		webviewzoom = 0;
	}

	/**
	 * Tap zoom cycle: counter values 0 to 2 zoom out and 3 to 5 zoom in, then the counter wraps to
	 * 0, so six taps make three steps out and three back in.
	 */
	private View.OnClickListener webViewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this, FuncApp.mIsVibrate);
		
			if (webviewzoom >= 0 && webviewzoom <= 2) {
				webview.zoomOut();
			} else {
				webview.zoomIn();
			}
			webviewzoom++;
			if (webviewzoom > 5) {
				webviewzoom = 0;
			}
		}
	};
}
