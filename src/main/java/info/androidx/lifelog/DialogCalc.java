/*
 * Shows a calculator dialog that builds an arithmetic expression from button taps, evaluates it in
 * a hidden WebView, and hands the formatted result back to the caller. Each tap goes through
 * calcClickListener, which edits the expression text at the cursor mintcursol via createText,
 * trims trailing operators, and passes the string to CalcObj.setCalc. That method rewrites percent
 * signs and wraps the expression with the adjustment, currency, rounding and display-base options
 * before calcWebview loads an evaluation page. The answer comes back either through the
 * WebViewClient reading the page title or through CalcObj.setResult, and setResultCore formats it
 * into textViewResult. onCreate must run first, because it loads preferences, binds views and
 * creates the Handler, the CalcObj and the WebView setup; the confirm button returns the result
 * through DialogCalcImple.execCalc, and the back key calls backCalc instead.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Spannable;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilString;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Each instance is tied to one caller: mIntRet is echoed back on confirm or back, and the receiver
 * is mDialog when one was given, otherwise the Context, which must implement DialogCalcImple.
 */
public class DialogCalc extends Dialog {
	/**
	 * Created in onCreate; results from the JavaScript bridge are posted through it so that
	 * setResultCore can touch views.
	 */
	private Handler	mHandler;
	private Context mContext;
	private WebView webview;		// 関数計算用のウェブビューオブジェクト
							
	/**
	 * Holds the expression in evaluator syntax; created in onCreate from the initial text and
	 * rebuilt on every setCalc.
	 */
	private	CalcObj	calc;			// 計算データを利用する

	private EditText editTextCalc;
	private EditText editTextChange;
	
	private TextView textViewCalc;
	private TextView textViewResult;
	
	private ScrollView			mScrollView01;	// 電卓１画面のスクロールビュー
	private ScrollView			mScrollView02;	// 電卓２画面のスクロールビュー
	
	private LinearLayout mMainview;
	private TableLayout mTablemain;

	private Button btn0;
	private Button btn00;
	private Button btn01;
	private Button btn02;
	private Button btn03;
	private Button btn04;
	private Button btn05;
	private Button btn06;
	private Button btn07;
	private Button btn08;
	private Button btn09;
	private Button btnDot;
	private Button btnPlus;
	private Button btnMinas;
	private Button btnMultipy;
	private Button btnDivide;
	private Button btnRK;
	private Button btnLK;
	private Button btnBK;
	private Button btnAC;
	private Button btnBL;
	private Button btnBR;

	private Button btnExt;
	private Button btnCALL;

	private	Vibrator	vibrator;
	
	private String mDeviceId;
	
	private RadioGroup radiorGroup;
	private RadioGroup radioGroup;
	
	private int		mintcursol = 0;		// カーソルの位置
	private int		mviewWidth = 0;		// ビュー領域の大きさ（幅）
	private int		mviewHeight = 0;	// ビュー領域の大きさ（高さ）
	
	private int		mintADShight = 0;			// 広告表示領域の高さ

	/**
	 * Raw extension_key setting; the value EXTENSION_EQUAL ('1') turns on mBolEqual.
	 */
	private String	mExtension;

	// オプション情報
	private int		mCalcColor;		//計算領域背景色
	private int		mResultColor;	//結果領域背景色
	private int		mBackColor;		//背景色
	private int		mBtnColor;		//ボタン色
	private int		mBtnColor2;
	private int		mBtnColorFont;	//ボタンフォント色
	private int		mBtnColor2Font;
	private int		mCalcFontColor;	//計算領域フォント色
	private int		mResultFontColor;	//結果領域フォント色
	private boolean	mIsVibrate;	//バイブレータ利用有無(デフォルトはtrue)
	private boolean mIsGame = false;
	
	/**
	 * Index of the calculator screen, shared by all instances: 0 uses the plain preference keys,
	 * while larger values suffix the keys with the number and put the number plus one into the
	 * title.
	 */
	public static int	gGamencount = 0;
	/**
	 * Starting expression from the caller, emptied when it parses as a number at or below zero; a
	 * saved lastdata string takes priority over it.
	 */
	private String mInitValue = "";

	//通貨（本日のレート・基準通貨）
	public String mCurTarget = "";
	public String mCurBase = "";
	/**
	 * Factor multiplied into every expression when mCurrencyUsed is true and the factor is not
	 * exactly 1; loaded from curvalue with a default of 1.0.
	 */
	public BigDecimal mCurValue = new BigDecimal(0);
	public BigDecimal mCurValueBase = new BigDecimal(0);
	public boolean mCurrencyUsed = false;
	
	/**
	 * Text appended after the bracketed expression, such as the default '+0' or a value like
	 * 'x1.08', in which X or x are turned into '*'.
	 */
	private String mChange;

	/**
	 * Display mode stored as the checked radio id: 0 plain, 1 times 100, 2 binary, 3 octal, 4
	 * hexadecimal.
	 */
	private int mPercent;
	/**
	 * Rounding mode stored as the checked radio id: 0 none, 1 Math.round, 2 Math.ceil, 3
	 * Math.floor.
	 */
	private int mRound;
	/**
	 * Fixed number of decimals shown when rounding is on and this is above zero; always read from
	 * the unsuffixed roundketa key.
	 */
	private int mRoundKeta;
	
	/**
	 * When true, a non-numeric result is handed to the caller as an empty string instead of '0'.
	 */
	private	boolean mBolEmpty = false;		// 金額がブランクの可能性ありか
	/**
	 * True when extension_key is '1'; taps then recalculate only while mBolEqualBtn is set, except
	 * AC, which always recalculates.
	 */
	boolean mBolEqual;
	boolean mBolEqualBtn;
	boolean bolNew;

	private	Activity mActivity;
	SharedPreferences sharedPreferences;

	//入力フォルダ
	private Dialog mDialog;
	/**
	 * Value echoed to the caller's execCalc and backCalc; a negative value makes the confirm
	 * button close without calling execCalc.
	 */
	private int mIntRet;

	public static final String YESNO_YES = "YES";
	public static final String YESNO_NO = "NO";

	private static final String KEY = "YOUR_KEY";

	private static final String SENDURL = "http://calcpost.example/post";
	
	private static final String EXTENSION_CALL = "0";
	private static final String EXTENSION_EQUAL = "1";

	// true: neval.htmlのタイトルから結果を取得 false: JavascriptInterface経由で結果を受け取る
	public static boolean bolNewV = true;

	public static final boolean FREE = false;

	/**
	 * Set by a long press on BK, BL or BR and cleared on ACTION_UP; while it is set, each move
	 * event repeats that button's click.
	 */
	boolean mBolTouch;

	// Androidのバージョン判定（最終的には常にfalse）
	static {
		// Parses the first three characters of the release string, so '4.4.2' gives 4.4; when
		// those are not numeric, SDK level 9 or higher counts as 2.3, and a release string shorter
		// than three characters is parsed whole.
		int sdkint = Build.VERSION.SDK_INT;
		float androidfloat = 0;
		if (Build.VERSION.RELEASE.length() >= 3) {
			String strAndroidfloat = Build.VERSION.RELEASE.substring(0, 3);
			if (UtilString.checkNum(strAndroidfloat)) {
				androidfloat = Float.valueOf(strAndroidfloat);
			} else if (sdkint >= 9) {
				androidfloat = (float) 2.3;
			}
		} else {
			if (UtilString.checkNum(Build.VERSION.RELEASE)) {
				androidfloat = Float.valueOf(Build.VERSION.RELEASE);
			}
		}
		if (androidfloat > 2.2) {
			bolNewV = true;
		} else {
			bolNewV = false;
		}
		bolNewV = false;
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 */
	public DialogCalc(Context context) {
		super(context);
		mContext = context;
		
		// Sets up the locale decimal and grouping symbols in UtilEtc that the decimal button, the
		// initial value and the result parsing rely on.
		UtilEtc.setLocalDecimal(mContext);
	}		
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param textin 初期値
	 * @param flg 呼び出し元へ返す識別値
	 */
	public DialogCalc(Context context, String textin, int flg) {
		// textin must not be null. The grouping separator and local currency symbol are stripped,
		// so with ',' as separator '1,200' becomes '1200'; a value at or below zero is cleared and
		// the calculator starts blank.
		super(context);
		mContext = context;
		
		UtilEtc.setLocalDecimal(mContext);

		mIntRet = flg;
		mInitValue = textin;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
		mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
		
		if (UtilString.checkNum(mInitValue)) {
			if (Float.valueOf(mInitValue) <= 0) {
				mInitValue = "";
			}
		}
	}
	
	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param od 呼び出し元ダイアログ
	 * @param textin 初期値
	 * @param flg 呼び出し元へ返す識別値
	 */
	public DialogCalc(Context context, Dialog od, String textin, int flg) {
		super(context);
		mContext = context;
		UtilEtc.setLocalDecimal(mContext);
		
		// When set, mDialog rather than the Context receives execCalc and backCalc.
		mDialog = od;
		mIntRet = flg;
		mInitValue = textin;
		mInitValue = mInitValue.replace(UtilEtc.mSEPARATE_POINT, "");
		mInitValue = UtilString.removeLocalCurrency(mInitValue, mContext);
		
		if (UtilString.checkNum(mInitValue)) {
			if (Float.valueOf(mInitValue) <= 0) {
				mInitValue = "";
			}
		}
	}
	
	//直前の文字列をチェック
	private boolean checkString(String strSource) {
		// Returns true where an operator or closing bracket may go: the cursor is at the start, or
		// the character just before it is '(', ')', '%' or accepted by UtilString.checkNum. With
		// '12' and cursor 2, '+' is allowed; with '12+' and cursor 3, it is not.
		String strCheck;
		boolean bolRet = false;

		if (mintcursol > 0) {
			strCheck = strSource.substring(mintcursol - 1, mintcursol);
			if (strCheck.equals("(") || strCheck.equals(")") || strCheck.equals("%")) {
				bolRet = true;
			} else if (UtilString.checkNum(strCheck)) { 
				bolRet = true;
			}
		} else {
			bolRet = true;
		}
		
		return bolRet;
	}
	
	// 入力項目画面の文字列登録
	private void createText(TextView tv, String strStand)
	{
		// Splits the text at the cursor, inserts strStand there and advances the cursor by its
		// length; for example '12' with cursor 1 and '5' gives '152' with cursor 2 and the '5'
		// underlined. Passing '' only redraws the cursor mark after the cursor has moved.
		String strText = tv.getText().toString();
		String textn = mintcursol > 0 ? strText.substring(0, mintcursol) : "";
		String textc = mintcursol < strText.length() ? strText.substring(mintcursol, strText.length()) : "";
		
		mintcursol += strStand.length();

		String strAdd = textn + strStand + textc;
		Spannable sbTemp = Spannable.Factory.getInstance().newSpannable(strAdd);
		UnderlineSpan us = new UnderlineSpan();
		
		// The underline marks the character just before the cursor, or the first character at
		// position 0. An empty text with cursor 0 leaves the view unchanged, which is why AC sets
		// the text itself.
		if (mintcursol > 0) {
			sbTemp.setSpan(us, mintcursol-1, mintcursol, sbTemp.getSpanFlags(us));
			tv.setText(sbTemp, TextView.BufferType.SPANNABLE);
		} else if (strText.length() > 0) {
			sbTemp.setSpan(us, 0, 1, sbTemp.getSpanFlags(us));
			tv.setText(sbTemp, TextView.BufferType.SPANNABLE);
		}
	}
	
	// 通貨単位記号の位置（常に0を返す）
	private int getCurrencyPosition(String strcur) {
		int rc = 0;
		return rc;
	} 
	
	// ボタン等の色を設定する
	private void setBtnColor()
	{
		// The button grid is 6 rows by 4 columns in portrait and 4 by 6 in landscape; any other
		// orientation keeps the portrait values.
		Configuration config = mContext.getResources().getConfiguration();
		int gOriC = config.orientation;
		
		int rowmax = 6;
		int colmax = 4;

		if (gOriC == Configuration.ORIENTATION_LANDSCAPE) {
			rowmax = 4;
			colmax = 6;
		} else if (gOriC == Configuration.ORIENTATION_PORTRAIT) {
			rowmax = 6;
			colmax = 4;				
		}

		//ボタン色設定
		String strBtnColor1 = sharedPreferences.getString("btncolor1_key", "0");
		mBtnColor = R.drawable.imagebutton;
		
		//ボタンフォント色設定
		String strBtnColor1Font = sharedPreferences.getString("btncolor1font_key", "0");
		mBtnColorFont = setColor(strBtnColor1Font, Color.WHITE);

		//ボタン色設定
		String strBtnColor2 = sharedPreferences.getString("btncolor2_key", "0");
		mBtnColor2 = R.drawable.imagebuttonetc;
		
		//ボタンフォント色設定
		String strBtnColor2Font = sharedPreferences.getString("btncolor2font_key", "0");
		mBtnColor2Font = setColor(strBtnColor2Font, Color.WHITE);

		//計算部分の背景色設定
		String strBackColor = sharedPreferences.getString("calccolor_key", "0");
		mCalcColor = setColor(strBackColor, Color.WHITE);
		
		//計算部分のフォント色設定
		String strCalcFontColor = sharedPreferences.getString("calcfontcolor_key", "0");
		mCalcFontColor = setColor(strCalcFontColor, Color.BLACK);
		
		// 計算部分のスタイル
		textViewCalc.setTextColor(mCalcFontColor);
		textViewCalc.setBackgroundColor(mCalcColor);
		Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/7barPBd.TTF");
		textViewCalc.setTypeface(tf);		

		//結果部分の背景色設定
		String strResultColor = sharedPreferences.getString("resultcolor_key", "0");
		mResultColor = setColor(strResultColor, Color.argb(255, 143, 188, 143));
		
		//結果部分のフォント色設定
		String strResultFontColor = sharedPreferences.getString("resultfontcolor_key", "0");
		mResultFontColor = setColor(strResultFontColor, Color.BLACK);
		// 結果部分のスタイル
		textViewResult.setBackgroundColor(Color.parseColor("#faf683"));
		textViewResult.setTextColor(mResultFontColor);
		tf = Typeface.createFromAsset(mContext.getAssets(), "font/7barPBd.TTF");
		textViewResult.setTypeface(tf);		
		
		//背景色設定
		mBackColor = Color.WHITE;
		
		// 全体背景
		mMainview = (LinearLayout)findViewById(R.id.main);
		mMainview.setBackgroundColor(mBackColor);
		mTablemain.setBackgroundColor(mBackColor);
		
		// ボタン周り
		int adp = 0;
		adp = mviewWidth + mviewHeight;
		// space is subtracted from every button height: 4 when width plus height is exactly 1334,
		// 6 in landscape, and 0 otherwise.
		int space = 0;
		if (adp ==  560) {
			mintADShight = 15;
		} else if (adp ==  800) {
			mintADShight = 25;
		} else if (adp == 1280) {
			mintADShight = 25+17;
		} else if (adp == 1334) {
			mintADShight = 25+17;
			space = 4;
		} else {
			mintADShight = 0;
		}

		if (gOriC == Configuration.ORIENTATION_LANDSCAPE) {
			mintADShight = mintADShight * 2/3;
			space = 6;
		}		
		mintADShight = 0;

		// Button height is the dialog height left over after the two display scroll views, split
		// over the rows; for example 711 minus 100 and 80 over 6 rows gives 88, before space is
		// subtracted.
		adp = mviewHeight;
		//計算・結果表示領域の高さを除く
		adp = adp - mScrollView01.getLayoutParams().height;
		adp = adp - mScrollView02.getLayoutParams().height;
		adp = adp + 0;
		
		CharSequence strFREE = mContext.getText(R.string.FREE);
		if (strFREE.equals("Y")) {
			adp = adp - mintADShight;
		}
		int ii = adp;

		//ボタンの影響で見えなくなるのでスペースを調整する
		ii = ii / rowmax;
		ii = ii - space;

		int intWidth;
		intWidth = mviewWidth / colmax;

		// Digit and decimal buttons get the first style pair; operators, brackets, cursor keys,
		// delete and AC get the second; the confirm button uses blue text on its own drawable.
		setButton(btn0,			intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn00,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn01,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn02,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn03,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn04,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn05,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn06,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn07,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn08,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btn09,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btnDot,		intWidth, ii, ii, mBtnColorFont, mBtnColor);
		setButton(btnPlus,	intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnMinas,	intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnMultipy,intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnDivide,intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnBK,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnRK,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnLK,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnAC,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnBL,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnBR,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);

		setButton(btnExt,		intWidth, ii, ii, mBtnColor2Font, mBtnColor2);
		setButton(btnCALL,		intWidth, ii, ii, Color.BLUE, R.drawable.imagebuttonop2);
	}

	/**
	 * ボタンの外観を調整する
	 * 
	 * @param button
	 * @param intWidth
	 * @param intHeightMin ボタンの高さ
	 * @param intHeight
	 * @param intTextColor
	 * @param intBackground
	 */
	private void setButton(Button button, int intWidth, int intHeightMin, int intHeight, Integer intTextColor, Integer intBackground) {
		// Applies only the height, text colour and background; a null colour or background leaves
		// that property as it is, and padding is cleared so labels fit the computed height.
		if (intTextColor != null) {
			button.setTextColor(intTextColor);
		}
		button.setHeight(intHeightMin);
		if (intBackground != null) {
			button.setBackgroundResource(intBackground);
		}
		button.setPadding(0, 0, 0, 0);
		button.setGravity(Gravity.CENTER);		
	}
	
	/**
	 * 色の設定値(1文字の数字)から色を決める
	 * 
	 * @param strTemp 色の設定値
	 * @param intorg 元の色
	 * @return
	 */
	private int setColor(String strTemp, int intorg) { 
		// Maps the preference values '1' to '7' to fixed RGB colours; any other value, including
		// the default '0', returns intorg.
		int intRet = intorg;
		if (strTemp.equals("1")) {
			intRet = Color.rgb(0x8B, 0x00, 0x00);
		} else if (strTemp.equals("2")) {
			intRet = Color.rgb(0x98, 0xFB, 0x98);
		} else if (strTemp.equals("3")) {
			intRet = Color.rgb(0x00, 0x00, 0x80);
		} else if (strTemp.equals("4")) {
			intRet = Color.rgb(0xFF, 0xFF, 0xCC);
		} else if (strTemp.equals("5")) {
			intRet = Color.rgb(0xFF, 0x00, 0xCC);
		} else if (strTemp.equals("6")) {
			intRet = Color.rgb(0x99, 0x66, 0xCC);
		} else if (strTemp.equals("7")) {
			intRet = Color.rgb(0xCC, 0xCC, 0xCC);
		}
		return intRet;
	}
	
	private static void setLLParamsA(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private static void setLLParamsB(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
	
	//オプションによるタイトル変更
	private void setTitleExt() {
		// Builds a title from the app name, the screen number when gGamencount is above zero, the
		// mChange suffix unless it is '+0', and labels for the display and rounding modes.
		String strTitle = "";
		
		if (gGamencount <= 0) {
			strTitle = mContext.getText(R.string.app_name).toString();
		} else {
			strTitle = mContext.getText(R.string.app_name).toString() + " " + Integer.toString(gGamencount+1) + " ";
		}
		if (mChange != "") {
			if (!mChange.equals("+0")) {
				strTitle = strTitle + " " + mChange;
			}
		}
		if (mPercent == 1) {
			strTitle = strTitle + " %";
		}
		if (mPercent == 2) {
			strTitle = strTitle + " " + mContext.getText(R.string.bin).toString();
		}
		if (mPercent == 3) {
			strTitle = strTitle + " " + mContext.getText(R.string.oct).toString();
		}
		if (mPercent == 4) {
			strTitle = strTitle + " " + mContext.getText(R.string.hex).toString();
		}
		if (mRound == 1) {
			strTitle = strTitle + " " + mContext.getText(R.string.round).toString();
		}
		if (mRound == 2) {
			strTitle = strTitle + " " + mContext.getText(R.string.ceil).toString();
		}
		if (mRound == 3) {
			strTitle = strTitle + " " + mContext.getText(R.string.floor).toString();
		}
	}
	
	/**
	 * 入力項目登録リスナー＜textViewCalc＞
	 */
	private android.view.View.OnClickListener textViewCalcClickListener = new View.OnClickListener() {
		// Saves the current expression under the olddata key before opening a free-text editor
		// seeded with the tapped text.
		public void onClick(View v) {
			// 直接入力の場合は一旦データをバックアップする
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("olddata", textViewCalc.getText().toString());
			editor.commit();

			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

			LinearLayout layout = new LinearLayout(mContext);
			editTextCalc = new EditText(mContext);
			editTextCalc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			editTextCalc.setText(((TextView)v).getText().toString());
			editTextCalc.setWidth(mviewWidth - 50);
			layout.addView(editTextCalc);
			
			ad.setTitle(R.string.directinput);
			
			ad.setView(layout);

			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Accepting replaces the expression wholesale, moves the cursor to the end,
					// redraws the cursor mark and recalculates without the trailing-operator trim
					// that button taps apply.
					textViewCalc.setText(editTextCalc.getText().toString());
					mintcursol = textViewCalc.getText().length();
					createText(textViewCalc, "");
					calc.setCalc(editTextCalc.getText().toString()); 
					calcWebview();                                                  
				}
			});

			ad.show();
		}
	};		
		
	/**
	 * 長押し後に指を動かすと、その間クリック処理を繰り返す
	 */
	private View.OnLongClickListener calcLongClickListener = new View.OnLongClickListener() {	
		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			return false;
		}
	};
	private View.OnTouchListener calcTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Repeats are driven by move events, so holding still after the long press repeats
			// nothing; returning false lets the button handle the touch normally.
			if (mBolTouch) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					calcClickListener.onClick(v);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				}
			}
			
			return false;
		}
	};

	/**
	 * 結果選択リスナー＜textViewResult＞
	 */
	private android.view.View.OnClickListener textViewResultClickListener = new View.OnClickListener() {
		// Opens an options dialog with the adjustment text, a rounding group and a display group.
		// The radio ids equal the mode numbers, so check(mRound) and check(mPercent) preselect the
		// current modes.
		public void onClick(View v) {
			
			AlertDialog.Builder ad = new AlertDialog.Builder(mContext);

			final ScrollView sv = new ScrollView(mContext);
			sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));

			final LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			 //スクロールビューにViewを追加
			sv.addView(layout);
	
			TextView tv;
			RadioButton radioButton;
			
			editTextChange = new EditText(mContext);
			editTextChange.setText(mChange);
			editTextChange.setWidth(mviewWidth - 50);
			setLLParamsA(editTextChange);
			layout.addView(editTextChange);

			//radio button use
			tv = new TextView(mContext);
			tv.setText(R.string.round);
			setLLParamsA(tv);
			layout.addView(tv);

			RadioButton radioButton0 = new RadioButton(mContext);
			radioButton0.setId(0);
			radioButton0.setText(R.string.nomal); 
			RadioButton radioButton1 = new RadioButton(mContext);
			radioButton1.setId(1);
			radioButton1.setText(R.string.round); 
			RadioButton radioButton2 = new RadioButton(mContext);
			radioButton2.setId(2);
			radioButton2.setText(R.string.ceil); 
			RadioButton radioButton3 = new RadioButton(mContext);
			radioButton3.setId(3);
			radioButton3.setText(R.string.floor); 

			radiorGroup = new RadioGroup(mContext);
			radiorGroup.addView(radioButton0);
			radiorGroup.addView(radioButton1);
			radiorGroup.addView(radioButton2);
			radiorGroup.addView(radioButton3);
			radiorGroup.check(mRound);

			setLLParamsB(radiorGroup);
			radiorGroup.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(radiorGroup);

			//radio button use
			tv = new TextView(mContext);
			tv.setText(R.string.display);
			setLLParamsA(tv);
			layout.addView(tv);

			radioButton = new RadioButton(mContext);
			radioButton.setId(0);
			radioButton.setText(R.string.nomal); 
			RadioButton radioButton1a = new RadioButton(mContext);
			radioButton1a.setId(1);
			radioButton1a.setText("%"); 
			RadioButton radioButton2a = new RadioButton(mContext);
			radioButton2a.setId(2);
			radioButton2a.setText(R.string.bin); 
			RadioButton radioButton3a = new RadioButton(mContext);
			radioButton3a.setId(3);
			radioButton3a.setText(R.string.oct); 
			RadioButton radioButton4a = new RadioButton(mContext);
			radioButton4a.setId(4);
			radioButton4a.setText(R.string.hex); 

			radioGroup = new RadioGroup(mContext);
			radioGroup.addView(radioButton);
			radioGroup.addView(radioButton1a);
			radioGroup.addView(radioButton2a);
			radioGroup.addView(radioButton3a);
			radioGroup.addView(radioButton4a);
			radioGroup.check(mPercent);

			setLLParamsB(radioGroup);
			radioGroup.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(radioGroup);

			ad.setView(sv);

			ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					
					// An unchecked group yields -1, which matches none of the mode branches in
					// setCalc, setTitleExt or setResultCore, so it acts like mode 0.
					mRound = radiorGroup.getCheckedRadioButtonId();
					mChange = editTextChange.getText().toString();
					mPercent = radioGroup.getCheckedRadioButtonId();

					setTitleExt();
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Screen 0 stores under plain keys and other screens under keys suffixed with
					// gGamencount, the same scheme onCreate reads.
					if (gGamencount == 0) {
						editor.putInt("round", mRound);
						editor.putString("change", mChange);
						editor.putInt("percent", mPercent);
					} else {
						editor.putInt("round" + Integer.toString(gGamencount), mRound);
						editor.putString("change" + Integer.toString(gGamencount), mChange);
						editor.putInt("percent" + Integer.toString(gGamencount), mPercent);
					}
					editor.commit();

					// Recomputes from the full text, so a trailing operator reaches the evaluator
					// here, unlike in calcClickListener.
					createText(textViewCalc, "");
					calc.setCalc(textViewCalc.getText().toString()); 
					calcWebview();
				}
			});

			ad.show();
		}

	};

	/**
	 * キー登録リスナー＜１〜９＞<br>
	 * ＜＋－／＊＞<br>
	 * ＜カッコ左右＞<br>
	 * ＜AC＞
	 */
	private android.view.View.OnClickListener calcClickListener = new View.OnClickListener() {
		// Dispatches on the view id. Digit keys vibrate for 30 ms, the 5 key for 40 ms, and
		// operator and edit keys for 20 ms.
		public void onClick(View v) {
			String strText = "";
			int vibrationLong = 0;

			vibrationLong = 30;
			
			switch (v.getId()) {
			case R.id.Btn01:
				createText(textViewCalc, "1");
				break;
			case R.id.Btn02:
				createText(textViewCalc, "2");
				break;
			case R.id.Btn03:
				createText(textViewCalc, "3");
				break;
			case R.id.Btn04:
				createText(textViewCalc, "4");
				break;
			case R.id.Btn05:
				vibrationLong = 40;
				createText(textViewCalc, "5");
				break;
			case R.id.Btn06:
				createText(textViewCalc, "6");
				break;
			case R.id.Btn07:
				createText(textViewCalc, "7");
				break;
			case R.id.Btn08:
				createText(textViewCalc, "8");
				break;
			case R.id.Btn09:
				createText(textViewCalc, "9");
				break;				
			case R.id.Btn0:
				createText(textViewCalc, "0");
				break;
			case R.id.Btn00:
				createText(textViewCalc, "00");
				break;
			case R.id.BtnCALL:
				// Turns the shown result back into calculator notation and removes grouping
				// separators, so with ',' grouping '1,234.5' becomes '1234.5'. A non-numeric
				// result becomes '' when mBolEmpty is set and '0' otherwise.
				String strNum = UtilEtc.getCalcLocateString(textViewResult.getText().toString()).replace(UtilEtc.mSEPARATE_POINT, "");
				
				if (!UtilString.checkNum(strNum)) {
					if (mBolEmpty) {
						strNum = "";
					} else {
						strNum = "0";
					}
				}
				
				// A negative mIntRet closes the dialog without notifying the caller; otherwise the
				// Context or mDialog must implement DialogCalcImple, or the cast throws
				// ClassCastException.
				if (mIntRet >= 0) {
					if (mDialog == null) {
						((DialogCalcImple) mContext).execCalc(strNum, mIntRet);
					} else {
						((DialogCalcImple) mDialog).execCalc(strNum, mIntRet);
					}
				}
				DialogCalc.this.dismiss();
				break;
			case R.id.BtnEXT:
				vibrationLong = 20;
				strText = "%";
				createText(textViewCalc, strText);
				break;
			case R.id.BtnAC:
				vibrationLong = 20;
				strText = "";
				// AC sets the text directly because createText leaves an empty view untouched when
				// the cursor is 0.
				textViewCalc.setText(strText);
				mintcursol = 0;
				break;
			case R.id.BtnLK:
				vibrationLong = 20;
				strText = "(";
				createText(textViewCalc, strText);
				break;
			case R.id.BtnRK:
				vibrationLong = 20;
				// Operators and the closing bracket are inserted only where checkString allows,
				// which blocks two operators in a row; digits, '(', '%' and the decimal point are
				// always inserted.
				if (checkString(textViewCalc.getText().toString())) {
					strText = ")";
					createText(textViewCalc, strText);
				}
				break;
			case R.id.BtnBL:
				vibrationLong = 20;
				// Cursor keys only move mintcursol and redraw the mark; the bounds checks keep the
				// cursor between 0 and the text length.
				if (mintcursol > 0) {
					mintcursol--;
					createText(textViewCalc, "");
				}
				break;
			case R.id.BtnBR:
				vibrationLong = 20;
				if (mintcursol < textViewCalc.getText().length()) {
					mintcursol++;
					createText(textViewCalc, "");
				}
				break;
			case R.id.BtnBK:
				vibrationLong = 20;
				// Deletes the character before the cursor; at position 0 it deletes the first
				// character instead, so '123' becomes '23' and the cursor stays at 0.
				if (mintcursol > 0) {
					textViewCalc.setText(textViewCalc.getText().toString().substring(0, mintcursol-1) + textViewCalc.getText().toString().substring(mintcursol, textViewCalc.getText().length()));
					mintcursol--;
				} else if (textViewCalc.getText().length() > 0) {
					textViewCalc.setText(textViewCalc.getText().toString().substring(mintcursol+1, textViewCalc.getText().length()));
				}
				createText(textViewCalc, "");
				break;
				
			case R.id.BtnDivide:
				vibrationLong = 20;
				if (checkString(textViewCalc.getText().toString())) {
					strText = "/";
					createText(textViewCalc, strText);
				}
				break;
			case R.id.BtnDot:
				strText = UtilEtc.mDECIMAL_POINT;
				createText(textViewCalc, strText);
				break;				
			case R.id.BtnMinas:
				vibrationLong = 20;
				if (checkString(textViewCalc.getText().toString())) {
					strText = "-";
					createText(textViewCalc, strText);
				}
				break;				
			case R.id.BtnMultipy:
				vibrationLong = 20;
				if (checkString(textViewCalc.getText().toString())) {
					strText = "*";
					createText(textViewCalc, strText);
				}
				break;				
			case R.id.BtnPlus:
				vibrationLong = 20;
				if (checkString(textViewCalc.getText().toString())) {
					strText = "+";
					createText(textViewCalc, strText);
				}
				break;				
			} 

			if (mIsVibrate) {
				vibrator.vibrate(vibrationLong);
			}
			
			// When the cursor is at the end, the view height divided by the text size estimates
			// the visible lines, and any overflow times the text size gives the scroll offset that
			// keeps the last line in view.
			if (mintcursol == textViewCalc.length()) {
				// 計算式は長くなっている可能性があるのでスクロールさせる
				int ll = (int)(mScrollView01.getHeight() / textViewCalc.getTextSize());
				if (textViewCalc.getLineCount() > ll) {
					mScrollView01.scrollTo(0, (int) (textViewCalc.getTextSize() * (textViewCalc.getLineCount()-ll)));
				}
			}
			
			// 入力が空なら先頭へスクロールする
			if (textViewCalc.getText().toString().equals("")) {
				mScrollView01.scrollTo(0, 0);
			}
			
			String strCalc = textViewCalc.getText().toString();
			
			// 末尾の演算子などを除いて計算する
			String wStr="";
			// Walks back from the end to the last character that checkNum accepts or that is ')'
			// or '%', cutting everything after it so a half-typed entry still evaluates; '12+'
			// becomes '12'. A one-character text is not trimmed.
			if (strCalc.length() > 1) {
				for (int ii=strCalc.length();ii>0;ii--) {
					wStr = strCalc.substring(ii-1, ii);
					if (!UtilString.checkNum(wStr)) {
						if (wStr.equals(")") || wStr.equals("%")) {
							strCalc = strCalc.substring(0, ii);
							break;
						}
					} else {
						strCalc = strCalc.substring(0, ii);
						break;
					}
				}
			}
			calc.setCalc(strCalc); 
	
			// With mBolEqual set, taps other than AC recalculate only when mBolEqualBtn is true,
			// and the flag is then cleared; otherwise every tap recalculates.
			if (mBolEqual && v.getId() != R.id.BtnAC) {
				if (mBolEqualBtn) {
					calcWebview();
					mBolEqualBtn = false;
				}
			} else {
				calcWebview();
			}
		}
	};

	//java->JavaScriptのクラス
	class CalcObj{
	    /**
	     * Evaluator-ready expression, returned by getCalc and used as the query string in title
	     * mode.
	     */
	    private String mCalcdata; 

	    CalcObj(String stngstr){
	    	setCalc(stngstr);
	    }
	   public String getCalc() {
		   return mCalcdata;
	   }
	    /**
	     * Builds the expression in a fixed order: adjustment suffix, percent rewriting, currency
	     * factor, rounding, display mode, then locale conversion. So with rounding and mode 1 both
	     * on, the rounded value is what gets multiplied by 100.
	     */
	    public void setCalc(String calcdata) {
	         mCalcdata = calcdata;
	    
	         // Brackets the input so the suffix applies to the whole expression; '50+10%' with
	         // '+0' becomes '(50+10%)+0'. Replacing X and x writes back into mChange itself.
	         if (mChange != "") {
	        	 mChange = mChange.replaceAll("X", "*");
	        	 mChange = mChange.replaceAll("x", "*");
	        	 mCalcdata = "(" + mCalcdata + ")" + mChange;
	         }
	         
	         //%はもうプログラムで処理してから放り込む。
	         String strTemp;
	         int intGotenum;
	         int intCount;
	         int intCountKago;
	         
	         // First pass turns each 'number%' into '(number*0.01)' by scanning back over digits
	         // and dots; '(50+10%)+0' becomes '(50+(10*0.01))+0'. intGotenum marks the end of the
	         // text already copied into strTemp.
	         if (mCalcdata.indexOf("%") >= 0) {
	        	 strTemp = "";
	        	 intGotenum = -1;
	        	 for (int ii = 0;ii<mCalcdata.length();ii++) {
	        		 if (mCalcdata.substring(ii, ii+1).matches("[%]")) {
	        			 if (ii > 0 && mCalcdata.substring(ii-1, ii).matches("[0-9.]")) {
	            			 for (int jj = ii-1;jj>=0;jj--) {
	            				 if (!mCalcdata.substring(jj, jj+1).matches("[0-9.]") || jj == 0) {
	            					 strTemp = strTemp + mCalcdata.substring(intGotenum+1, jj+1) + "(" + mCalcdata.substring(jj+1, ii) + "*0.01)";
	            					 break;
	            				 }
	            			 }
	            			 intGotenum = ii;
	        			 }
	        		 }
	        	 }
	        	 strTemp = strTemp + mCalcdata.substring(intGotenum+1);
	        	 mCalcdata = strTemp;
	         }
	         
	         // Second pass handles ')%' by counting brackets backwards until the opening count
	         // matches the closing count, then scales the whole group; '(2+3)%' becomes
	         // '((2+3)*0.01)'.
	         if (mCalcdata.indexOf("%") >= 0) {
	        	 strTemp = "";
	        	 intGotenum = -1;
	        	 intCount = 0;
	        	 intCountKago = 0;
	        	 for (int ii = 0;ii<mCalcdata.length();ii++) {
	        		 if (mCalcdata.substring(ii, ii+1).matches("[%]")) {
	        			 if (ii > 0) {
	        				 intCount = 0;
	        				 intCountKago = 0;
	        				 if (mCalcdata.substring(ii-1, ii).matches("[)]")) {
		 
	                			 for (int jj = ii-1;jj>=0;jj--) {
	                				 if (mCalcdata.substring(jj, jj+1).matches("[)]")) {
	                					 intCountKago++;
	                				 }
	                				 if (mCalcdata.substring(jj, jj+1).matches("[(]")) {
	                					 intCount++;
	                					 if (intCount == intCountKago) {
	                     					 strTemp = strTemp + mCalcdata.substring(intGotenum+1, jj+1) + "(" + mCalcdata.substring(jj+1, ii) + "*0.01)";
	                						 break;
	                					 }
	                				 }
	                			 }
	                			 intGotenum = ii;
	            			 }
	        			 }
	        		 }
	        	 }
	        	 strTemp = strTemp + mCalcdata.substring(intGotenum+1);
	        	 mCalcdata = strTemp;
	         }
	         
	         
	         // Any '%' still left, such as one that follows an operator, is replaced literally by
	         // '*0.01'.
	         mCalcdata = mCalcdata.replaceAll("%", "*0.01");

				// 通貨
				if (mCurrencyUsed) {
					// A factor of exactly 1 is skipped, so the default 1.0 leaves the expression
					// unchanged.
					if (mCurValue.doubleValue() != 1) {
						mCalcdata = "(" + mCalcdata + ") * " + mCurValue;
					}
				}
	
				// 四捨五入
				if (mRound == 1) {
					mCalcdata = "Math.round(" + mCalcdata + ")";
				}
				if (mRound == 2) {
					mCalcdata = "Math.ceil(" + mCalcdata + ")";
				}
				if (mRound == 3) {
					mCalcdata = "Math.floor(" + mCalcdata + ")";
				}
				
				// 百分率
				if (mPercent == 1) {
					mCalcdata = "(" + mCalcdata + ") * 100";
				}
	
				// Subtracting 0 forces a number before JavaScript's toString is called with the
				// radix; 10 in base 2 gives '1010'.
				if (mPercent == 2) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(2)";
				}
				if (mPercent == 3) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(8)";
				}
				if (mPercent == 4) {
					mCalcdata = "((" + mCalcdata + ")-0).toString(16)";
				}

				// Runs after all the wrapping, so the whole generated expression passes through
				// UtilEtc.getCalcLocateString.
				mCalcdata = UtilEtc.getCalcLocateString(mCalcdata);
	    }

	    // 返答用関数
	    public void setResult(final String strResult){
            // Calls through the JavaScript interface arrive off the UI thread, so the result is
            // posted to mHandler before any view is touched.
            mHandler.post(new Runnable() {
				public void run(){
					setResultCore(strResult); 
				}});
	    }

	    /**
	     * Writes the formatted result into textViewResult. 'NaN' becomes blank, and a string that
	     * fails to parse, such as an empty one, clears the result through the catch.
	     */
	    public void setResultCore(String strResult) {
	    	if (!mIsGame) {
		        try {
		        	String ans;
		        	String strAns = strResult;
		        	
		        	if (strResult.equals("NaN")) {
		        		strAns = "";
		        	}
		        	
		        	// In base 2, 8 and 16 modes the text is not reformatted as a number; only its
		        	// last character is removed.
		        	if (mPercent == 2 || mPercent == 3 || mPercent == 4) {
			        	if (strAns.length() > 0) {
			        		ans = strAns.substring(0, strAns.length()-1);
			        	} else {
			        		ans = strAns;
			        	}
		        	} else {
			        	DecimalFormat df;
			        	// With rounding on and mRoundKeta digits, the pattern fixes that many
			        	// decimals, so 2 gives '#,##0.00' and 1234.5 shows '1,234.50'; otherwise
			        	// grouping is applied with optional decimals and no trailing zeros.
			        	if (mRound > 0 && mRoundKeta > 0) {
				        	String strf = "";
				        	for (int ii=0;ii<mRoundKeta;ii++) {
				        		strf = strf + "0";
				        	}
				        	df = new DecimalFormat("#,##0." + strf);
			        	} else {
			        		df = new DecimalFormat("#,###.####################");
			        	}

			        	double dAns = Double.parseDouble(strAns); 

			        	
			        	// Adds 5e-12 and then truncates to nine decimals to hide binary
			        	// floating-point noise; 0.30000000000000004 becomes 0.3.
			        	dAns = Math.floor((dAns + 0.000000000005) * 1000000000) / 1000000000;
			        	
		        		ans = df.format(dAns);
		        	}
		        	textViewResult.setText(ans); 

	    		} catch (Exception e) {
	                 textViewResult.setText(""); 
	             }
	    	}
			return;
	    }
	}

	//計算実行の処理
	public void calcWebview() {

	    // In title mode the expression goes into the neval.html query string and onPageFinished
	    // reads the answer from the page title; otherwise eval.html is reloaded and works with the
	    // calc object registered through addJavascriptInterface in onCreate.
	    if (bolNewV) {
		     final String url = "file:///android_asset/neval.html" + "?calc=" + calc.getCalc(); 

	        webview.loadUrl(url);
	    }
	    else {
	    	webview.loadUrl("file:///android_asset/eval.html");
	    }

	}
    
	/**
	 * 戻るキーで呼び出し元に戻る
	 */
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = true;
		
		// On back-key down the caller gets backCalc with mIntRet and the dialog closes; key-up
		// events and every other key go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN) {
			// 入力項目に戻すには入力項目のメソッドを呼び出さなければならない
			if (mDialog == null) {
				((DialogCalcImple) mContext).backCalc(mIntRet);
			} else {
				((DialogCalcImple) mDialog).backCalc(mIntRet);
			}
			DialogCalc.this.dismiss();
			result = false;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		
		return result;
	}
	
	/**
	 * 金額入力がされていない
	 * 
	 * @return 金額入力のブランク判定
	 */
	public boolean isEmpty() {
		return mBolEmpty;
	}
	
	/**
	 * Must finish before any listener or calcWebview runs, since it creates the views,
	 * preferences, Handler, CalcObj and WebView setup they use; the Context must be an Activity
	 * for the display lookup cast.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogcalc);
		
		vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
		mDeviceId =  Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		
		Display disp = ((Activity)mContext).getWindowManager().getDefaultDisplay();
		// The dialog takes four fifths of the screen width and eight ninths of its height, so 480
		// by 800 gives 384 by 711; for one device model family, 52 px are taken off the height
		// first.
		mviewWidth  = disp.getWidth() * 4/5;
		mviewHeight = disp.getHeight() * 8/9;

		if (Build.MODEL.indexOf("Kindle") >= 0) {
			mviewHeight = (disp.getHeight() - 52) * 8/9;
		}

		mMainview = (LinearLayout)findViewById(R.id.main);
		mMainview.getLayoutParams().width = mviewWidth;
		mMainview.getLayoutParams().height = mviewHeight;
		
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);

		String olddata;
		// Screen 0 reads plain keys and other screens read keys suffixed with the screen number; a
		// negative count is reset to 0 first.
		if (gGamencount <= 0) {
			gGamencount = 0;
			olddata = sharedPreferences.getString("lastdata", "");
			mRound = sharedPreferences.getInt("round", 0);
			mChange = sharedPreferences.getString("change", "+0");
			mPercent = sharedPreferences.getInt("percent", 0);
			mRoundKeta = sharedPreferences.getInt("roundketa", 0);
		} else {
			olddata = sharedPreferences.getString("lastdata"+Integer.toString(gGamencount), "");
			mRound = sharedPreferences.getInt("round"+Integer.toString(gGamencount), 0);
			mChange = sharedPreferences.getString("change"+Integer.toString(gGamencount), "+0");
			mPercent = sharedPreferences.getInt("percent"+Integer.toString(gGamencount), 0);
			mRoundKeta = sharedPreferences.getInt("roundketa", 0);
		}
		
		//通貨
		mCurValueBase = new BigDecimal(sharedPreferences.getString("curvaluebase", "1.0"));
		mCurValue = new BigDecimal(sharedPreferences.getString("curvalue", "1.0"));
		mCurTarget = sharedPreferences.getString("curtarget", mContext.getText(R.string.currency).toString());
		mCurBase = sharedPreferences.getString("curbase", mContext.getText(R.string.currency).toString());
		
		mCurrencyUsed = sharedPreferences.getBoolean("currency_key", false);
		
		mExtension = sharedPreferences.getString("extension_key", "0");
		if (mExtension.equals(EXTENSION_EQUAL)) {
			mBolEqual = true;
		} else {
			mBolEqual = false;
		}
		
		mScrollView01 = (ScrollView)findViewById(R.id.ScrollView01);
		mScrollView02 = (ScrollView)findViewById(R.id.ScrollView02);
		mTablemain = (TableLayout)findViewById(R.id.tablemain);
		btn0 = (Button)findViewById(R.id.Btn0);
		btn0.setOnClickListener(calcClickListener);
		btn00 = (Button)findViewById(R.id.Btn00);
		btn00.setOnClickListener(calcClickListener);
		btn01 = (Button)findViewById(R.id.Btn01);
		btn01.setOnClickListener(calcClickListener);
		btn02 = (Button)findViewById(R.id.Btn02);
		btn02.setOnClickListener(calcClickListener);
		btn03 = (Button)findViewById(R.id.Btn03);
		btn03.setOnClickListener(calcClickListener);
		btn04 = (Button)findViewById(R.id.Btn04);
		btn04.setOnClickListener(calcClickListener);
		btn05 = (Button)findViewById(R.id.Btn05);
		btn05.setOnClickListener(calcClickListener);
		btn06 = (Button)findViewById(R.id.Btn06);
		btn06.setOnClickListener(calcClickListener);
		btn07 = (Button)findViewById(R.id.Btn07);
		btn07.setOnClickListener(calcClickListener);
		btn08 = (Button)findViewById(R.id.Btn08);
		btn08.setOnClickListener(calcClickListener);
		btn09 = (Button)findViewById(R.id.Btn09);
		btn09.setOnClickListener(calcClickListener);
		btnDot = (Button)findViewById(R.id.BtnDot);
		btnDot.setOnClickListener(calcClickListener);
		btnDot.setText(UtilEtc.mDECIMAL_POINT);
		btnPlus = (Button)findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(calcClickListener);
		btnMinas = (Button)findViewById(R.id.BtnMinas);
		btnMinas.setOnClickListener(calcClickListener);
		btnMultipy = (Button)findViewById(R.id.BtnMultipy);
		btnMultipy.setOnClickListener(calcClickListener);
		btnDivide = (Button)findViewById(R.id.BtnDivide);
		btnDivide.setOnClickListener(calcClickListener);
		btnRK = (Button)findViewById(R.id.BtnRK);
		btnRK.setOnClickListener(calcClickListener);
		btnLK = (Button)findViewById(R.id.BtnLK);
		btnLK.setOnClickListener(calcClickListener);
		btnBK = (Button)findViewById(R.id.BtnBK);
		btnBK.setOnClickListener(calcClickListener);
		btnAC = (Button)findViewById(R.id.BtnAC);
		btnAC.setOnClickListener(calcClickListener);
		btnBL = (Button)findViewById(R.id.BtnBL);
		btnBR = (Button)findViewById(R.id.BtnBR);
		btnBL.setOnClickListener(calcClickListener);
		btnBR.setOnClickListener(calcClickListener);

		// BK, BL and BR also repeat while the finger moves after a long press.
		btnBL.setOnLongClickListener(calcLongClickListener);
        btnBL.setOnTouchListener(calcTouchListener);
        btnBR.setOnLongClickListener(calcLongClickListener);
        btnBR.setOnTouchListener(calcTouchListener);
        btnBK.setOnLongClickListener(calcLongClickListener);
        btnBK.setOnTouchListener(calcTouchListener);
		
		btnExt = (Button)findViewById(R.id.BtnEXT);
		btnExt.setOnClickListener(calcClickListener);
		btnCALL = (Button)findViewById(R.id.BtnCALL);
		btnCALL.setOnClickListener(calcClickListener);
		
		textViewCalc  = (TextView)findViewById(R.id.TextviewCalc);
		textViewResult = (TextView)findViewById(R.id.TextviewResult);
		
		// The input font size in sp comes from a string preference; a value that is not an integer
		// throws NumberFormatException.
		textViewCalc.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.valueOf(sharedPreferences.getString("inputfontsize_key", "25")));

		//バイブレータ利用有無
		mIsVibrate = sharedPreferences.getBoolean("vibrate_key", true);
		
		// setBtnColor uses textViewCalc, textViewResult, the scroll views and mTablemain, so it
		// must run after they are looked up.
		setTitleExt();
		setBtnColor();
		
		// A saved lastdata expression takes priority over the caller's initial value.
		if (olddata.equals("")) {
			textViewCalc.setText(String.valueOf(mInitValue));
		} else {
			textViewCalc.setText(olddata);
		}
	
		// 入力リスナー設定
		textViewCalc.setOnClickListener(textViewCalcClickListener);
		textViewResult.setOnClickListener(textViewResultClickListener);
		
		// javascriptからの結果反映にHandlerが必要
		mHandler = new Handler();
		
		// カーソルを最後に持っていく
		mintcursol = textViewCalc.length();
		// The cursor starts after the last character, so new keys append to the restored
		// expression.
		createText(textViewCalc, "");

		// eval実行のためのオブジェクト
		calc= new CalcObj(textViewCalc.getText().toString());
		//計算を行うためのwebviewのオブジェクト
		webview = (WebView) findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(true);//javascript許可 
		// In title mode a WebViewClient feeds each loaded page's title to setResultCore and a
		// first calculation runs at once; otherwise CalcObj is exposed to JavaScript as calc and
		// eval.html is loaded.
		if (bolNewV) {
	        //Webview用設定（読み込み完了時にタイトルから結果を取得）
	        webview.setWebViewClient(new WebViewClient()
	        {
	            String loginCookie = "";
	            @Override
	            public void onLoadResource(WebView view, String url)
	            {
	            }

	            @Override
	            public void onPageFinished(WebView view, String url)
	            {
	                super.onPageFinished(view , url);
	                // onPageFinished already runs on the UI thread, so setResultCore is called
	                // directly rather than through setResult.
	                calc.setResultCore(webview.getTitle());
	            }

	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon)
	            {
	                super.onPageStarted(view, url, favicon);
	            }
	        });
			calcWebview();
		} else {
			String str = "file:///android_asset/eval.html";
			webview.addJavascriptInterface(calc, "calc"); //CalcObjを"calc"という名前でjavascriptに公開する
			webview.loadUrl(str); //計算用のhtmlをassetsからロードする
		}
	}
	
    /**
     * Decides whether a non-numeric result goes back to the caller as '' or '0'; it has to be set
     * before the user confirms.
     */
    public void setEmpty(boolean bolEmpty) {
    	mBolEmpty = bolEmpty;
    }
}
