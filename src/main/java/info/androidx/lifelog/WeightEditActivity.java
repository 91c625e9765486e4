/*
 * Edits one day's body-measurement record: two weights, two BMI values, a height and two body-fat
 * percentages, each shown as a button whose label is the value followed by a unit name. onCreate
 * loads or creates the Lifelog for the date passed under KEY_HIDUKE, fills the buttons through
 * outLayout, and finds or prepares the linked LifelogDetail. A tap opens DialogCalc with the
 * button's bare number and a NUM_* code. execCalc takes a value and the same kind of code, updates
 * that button, copies every button back into mLifelog and recomputes BMI after weight or height
 * edits. The back key and the mail menu item both call save(), which stores the log before the
 * detail row because the detail's shopid is the log's row id.
 */
package info.androidx.lifelog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.AbstractBaseActivity;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilString;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 体重編集画面
 */
public class WeightEditActivity extends AbstractBaseActivity implements DialogCalcImple {
	/**
	 * Target codes 1 to 7, one per button; numberClickListener passes one to DialogCalc, and
	 * execCalc compares its target against the same codes to pick the button to update.
	 */
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_WEIGHT2 = 2;
	public static final int NUM_BMI = 3;
	public static final int NUM_BMI2 = 4;
	public static final int NUM_HEIGHT = 5;
	public static final int NUM_BODYFATPER = 6;
	public static final int NUM_BODYFATPER2 = 7;

	/**
	 * Resolved once, when the class is loaded, from the external storage root; SCREENFILE is a
	 * file inside this directory.
	 */
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/lifelog/";
	public static final String SCREENFILE = APPDIR + "pic.png";

	private LifelogDao mLifelogDao; 			/*	ログ		*/
	private LifelogDetailDao mLifelogDetailDao;	/*	アイテム	*/
	/**
	 * The record being edited; execCalc writes every button value into it, and save() replaces it
	 * with the object the DAO returns.
	 */
	private Lifelog mLifelog;
	/**
	 * Detail row tied to mLifelog through shopid; a null row id means it has not been stored yet,
	 * which is the case save() checks.
	 */
	private LifelogDetail mLifelogDetail;

	private Button mBtnWeight1;
	private Button mBtnWeight2;
	private Button mBtnBmi1;
	private Button mBtnBmi2;
	private Button mBtnHeight;
	private Button mBtnBodyfatper1;
	private Button mBtnBodyfatper2;
	private String mHiduke;
	private Dialog mDialog;

	private Calendar mTmpcal = Calendar.getInstance();

	public static final int REQUEST_EDIT = 0;

	private int mPosition = -1;
	private int mLine = 0;
	private SharedPreferences sharedPreferences;
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private Long mrowid;
	private static Display mDisplay;

	private DatePicker mDatePicker;
	private boolean mIs24Hours = true;

	/**
	 * 戻るキーを押されたら保存して終了
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Saving happens only on the down event, not on the up event that follows; the event still
		// goes to super, so normal back handling runs after the save.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				save();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 設定メニュー表示	　
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * 設定メニュー押下時の処理
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);
		// Item 1 returns with no action; item 2 saves the record and opens a send intent with its
		// text.
		switch (item.getItemId()) {
			case 1 : {
				return true;
			}
			case 2 : {
				execMail();
				break;
			}
		}
		return true;
	}


	/**
	 *　メールを送信
	 */
	private void execMail() {
		// 保存
		save();

        // インテントのインスタンス生成
        Intent intent = new Intent(Intent.ACTION_SEND);
        // MIMEタイプの設定
        intent.setType("text/plain");
        // 本文の設定
        intent.putExtra(android.content.Intent.EXTRA_TEXT,  FuncApp.outInfoText(getApplicationContext() ,mLifelog));

        // save() has already run, so the text is built from the record as stored.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // メール送信
        startActivity(intent);
	}

	public void onCreate(Bundle savedInstanceState) {
		onCreateWeightEditActivity(savedInstanceState);
	}

	public void onCreateWeightEditActivity(Bundle savedInstanceState) {
		// The base onCreate must run before setContentView and the findViewById calls below.
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.weightedit);
		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		UtilEtc.setLocalDecimal(this);	// 小数点のロケール設定

		mrowid = null;
		mLifelogDetail = new LifelogDetail();
		mLifelogDao = new LifelogDao(this);
		mLifelogDetailDao = new LifelogDetailDao(this);
		mBtnWeight1 = (Button) findViewById(R.id.BtnWeight1);
		mBtnWeight1.setOnClickListener(numberClickListener);
		mBtnWeight2 = (Button) findViewById(R.id.BtnWeight2);
		mBtnWeight2.setOnClickListener(numberClickListener);
		mBtnBmi1 = (Button) findViewById(R.id.BtnBmi1);
		mBtnBmi1.setOnClickListener(numberClickListener);
		mBtnBmi2 = (Button) findViewById(R.id.BtnBmi2);
		mBtnBmi2.setOnClickListener(numberClickListener);
		mBtnHeight = (Button) findViewById(R.id.BtnHeight);
		mBtnHeight.setOnClickListener(numberClickListener);
		mBtnBodyfatper1 = (Button) findViewById(R.id.BtnBodyfatper1);
		mBtnBodyfatper1.setOnClickListener(numberClickListener);
		mBtnBodyfatper2 = (Button) findViewById(R.id.BtnBodyfatper2);
		mBtnBodyfatper2.setOnClickListener(numberClickListener);


		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// With a date given, the first row matching that hiduke is used; if none exists, a new
			// unsaved Lifelog for the date is made, with a null row id until save().
			if (bundle.get(KEY_HIDUKE) != null) {
				mHiduke = bundle.getString(KEY_HIDUKE);
				String[] arg1 = { mHiduke };
				List<Lifelog> data = mLifelogDao.list("hiduke = ?", arg1, "hiduke");
				if(data.size() > 0) {
					mLifelog = data.get(0);
				} else {
					mLifelog = new Lifelog();
					mLifelog.setHiduke(mHiduke);
				}
				// false means stored BMI values are kept and only empty ones are filled from
				// weight and height.
				outLayout(false);

				// 記録詳細DBの更新
				String[] arg2 = { String.valueOf(mLifelog.getRowid()) };
				// Looks up the detail row linked to this log row. If none exists, one is created
				// and saved at once when the log row is stored; for a new log, save() does it.
				List<LifelogDetail> data2 = mLifelogDetailDao.list("shopid= ?", arg2);
				if (data2.size() > 0) {
					mLifelogDetail = data2.get(0);
				} else if (mLifelog.getRowid() != null) {
					mLifelogDetail.setShopid(mLifelog.getRowid());
					mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
				}
			}
        }
		else  {
			// Without extras an empty Lifelog is stored at once so it has a row id; outLayout is
			// not called on this path, and mLifelogDetail stays unsaved until save() links it.
			mLifelog = new Lifelog();
			mLifelog = mLifelogDao.save(mLifelog);
		}

		setTitleEx();

        // Starts the form at the top.
        ScrollView view = (ScrollView)findViewById( R.id.ScrollView01 );
        view.scrollTo(0, 0);

		// Applies setTextSize to views two layout levels down: children of a top LinearLayout, and
		// table cells, or the children of a LinearLayout placed in a cell; views nested deeper are
		// not reached.
		for (int k1 = 0; k1 < view.getChildCount(); k1++) {
			if (view.getChildAt(k1) instanceof LinearLayout) {
				LinearLayout linearLayout = (LinearLayout) view.getChildAt(k1);
				for(int k2 = 0; k2 < linearLayout.getChildCount(); k2++) {
					setTextSize(linearLayout.getChildAt(k2));
				}
			}

			if (view.getChildAt(k1) instanceof TableLayout) {
				TableLayout tableLayout = (TableLayout) view.getChildAt(k1);
				for (int k2 = 0; k2 < tableLayout.getChildCount(); k2++) {
					if (tableLayout.getChildAt(k2) instanceof TableRow) {
						TableRow tableRow = (TableRow) tableLayout.getChildAt(k2);
						for (int k3 = 0; k3 < tableRow.getChildCount(); k3++) {
							if (tableRow.getChildAt(k3) instanceof LinearLayout) {
								LinearLayout linearLayout = (LinearLayout) tableRow.getChildAt(k3);
								for(int k4 = 0; k4 < linearLayout.getChildCount(); k4++) {
									setTextSize(linearLayout.getChildAt(k4));
								}
							} else {
								setTextSize(tableRow.getChildAt(k3));
							}
						}
					}

				}
			}
    	}

   }


	/**
	 * タイトル表示
	 */
	private void setTitleEx() {
		// The title is set only for a non-empty date, which is parsed with mTmpcal and shown
		// without a time part.
		if (!mLifelog.getHiduke().equals("")) {
			Calendar calendar = UtilString.toCalendar(mLifelog.getHiduke(), mTmpcal);
			setTitle(RecodeDateTime.toStaticStringNotime(calendar.getTimeInMillis()));
		}
	}


	/**
	 * 画面終了時の処理
	 */
	public void onDestroy() {
		onDestroyWeightEditActivity();
	}
	public void onDestroyWeightEditActivity() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


	/**
	 * Activityから戻ってきた時の処理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if( 0 == 0 ) {
			onActivityResultWeightEditActivity(requestCode, resultCode, data);
		}
	}

	protected void onActivityResultWeightEditActivity(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * 数値ボタン押下時の処理
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener()	{
		// Vibrates on each tap when FuncApp.mIsVibrate allows.
		public void onClick(View v) {
			UtilEtc.exeVibrator(WeightEditActivity.this, FuncApp.mIsVibrate);

			if(v == mBtnWeight1) {
				// The unit suffix is stripped so the dialog gets only the number; with a unit name
				// of "kg", a label "65.5kg" becomes "65.5".
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofweight_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_WEIGHT).show();
			}

			if(v == mBtnWeight2) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofweight_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_WEIGHT2).show();
			}

			if(v == mBtnBmi1) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofbmi_name , "");
				new DialogCalc(WeightEditActivity.this, num, NUM_BMI).show();
			}

			if(v == mBtnBmi2) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofbmi_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_BMI2).show();
			}

			if(v == mBtnHeight) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofheight_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_HEIGHT).show();
			}

			if(v == mBtnBodyfatper1) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofbodyfatper_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_BODYFATPER).show();
			}

			if(v == mBtnBodyfatper2) {
				String num = ((Button) v).getText().toString().replace(FuncApp.mUnitofbodyfatper_name, "");
				new DialogCalc(WeightEditActivity.this, num, NUM_BODYFATPER2).show();
			}
		}
	};


	/**
	 * 計算結果の設定処理
	 */
	public void execCalc(String value, int target) {
		// A result of "0" clears the field: the button then shows only the unit, and the stored
		// value becomes "".
		if (value.equals("0")) {
			value = "";
		}

		if (target == NUM_WEIGHT) {
			mBtnWeight1.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofweight_name);
		}
		if (target == NUM_WEIGHT2) {
			mBtnWeight2.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofweight_name);
		}

		if (target == NUM_BMI) {
			mBtnBmi1.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbmi_name );
		}
		if (target == NUM_BMI2) {
			mBtnBmi2.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbmi_name );
		}

		if (target == NUM_HEIGHT) {
			mBtnHeight.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofheight_name);
		}

		if (target == NUM_BODYFATPER) {
			mBtnBodyfatper1.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbodyfatper_name);
		}
		if (target == NUM_BODYFATPER2) {
			mBtnBodyfatper2.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbodyfatper_name);
		}


		// All seven buttons, not just the edited one, are read back: each drops its unit suffix,
		// passes through getCalcLocateString and loses every UtilEtc.SEPARATE_POINT before
		// storing. The two BMI buttons are stored in the calorie and calorie2 fields.
		String text = "";

		text = UtilEtc.getCalcLocateString(
				mBtnWeight1.getText().toString().replace(FuncApp.mUnitofweight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setWeight(text);

		text = UtilEtc.getCalcLocateString(
				mBtnWeight2.getText().toString().replace(FuncApp.mUnitofweight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setWeight2(text);

		text = UtilEtc.getCalcLocateString(mBtnBmi1.getText().toString().replace(FuncApp.mUnitofbmi_name, ""))
			.replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setCalorie(text);

		text = UtilEtc.getCalcLocateString(mBtnBmi2.getText().toString().replace(FuncApp.mUnitofbmi_name, ""))
			.replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setCalorie2(text);

		text = UtilEtc.getCalcLocateString(mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, ""))
			.replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setHeight(text);

		text = UtilEtc.getCalcLocateString(mBtnBodyfatper1.getText().toString().replace(FuncApp.mUnitofbodyfatper_name, ""))
		.replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setBodyfatper(text);

		text = UtilEtc.getCalcLocateString(mBtnBodyfatper2.getText().toString().replace(FuncApp.mUnitofbodyfatper_name, ""))
			.replace(UtilEtc.SEPARATE_POINT, "");
		mLifelog.setBodyfatper2(text);

		// Only weight or height edits call outLayout(true), which overwrites both BMI values; a
		// BMI typed by hand stays until the next weight or height change.
		if (target == NUM_WEIGHT || target == NUM_WEIGHT2 || target == NUM_HEIGHT) {
			outLayout(true);
		}

	}

	/**
	 * 計算クラスから戻ってきた時の処理
	 */
	public void backCalc(int cate) {

	}

	/**
	 * ダイアログ表示時の処理
	 */
	public Dialog onCreateDialog(int id) {
		if( 0 != 0 ) {
			return null;
		} else {
			return super.onCreateDialog(id);
		}
	}

	/**
	 * 画面の各項目のデフォルト値表示処理
	 */
	private void outLayout(boolean flag) {
		// Rounds to at most two decimals with thousands grouping: 22.857 gives "22.86", 1234.5
		// gives "1,234.5".
		DecimalFormat df = new DecimalFormat("##,###.##");
		String bmi = "";
		double weight = 0.0;
		double height = 0.0;

		// この日より前で身長が登録されている直近の記録
		String selection = "hiduke < ?";
		selection = selection + " AND height <> ''";
		String[] prevargs = { mLifelog.getHiduke() };

		List<Lifelog> prevdata = mLifelogDao.list(
					selection , prevargs, "hiduke DESC");

		String prevheight = "";
		if (prevdata.size() > 0) {
			prevheight = prevdata.get(0).getHeight();
		} else {
			prevheight = String.valueOf(FuncApp.mPdataHeight);
		}

		// A height is inherited only when this record has none of its own.
		if (mLifelog.getHeight().equals("")) {
			mLifelog.setHeight(prevheight);
		}

		// BMI is kilograms divided by the square of height in metres (centimetres / 100); weight
		// 70 and height 175 give 70 / (1.75 * 1.75) = 22.857, shown as "22.86". The height check
		// avoids dividing by zero; an empty weight then yields "0".
		weight = FuncApp.getKg(mLifelog.getWeight());
		height = FuncApp.getCm(mLifelog.getHeight());
		if (height > 0 && height > 0) {
			bmi = df.format((weight / ((height / 100) * (height / 100))));
			// true comes from execCalc and replaces BMI; false comes from onCreate and fills BMI
			// only when it is empty.
			if (flag == true) {
				mLifelog.setCalorie(bmi);
			} else {
				if (mLifelog.getCalorie().equals("")) {
					mLifelog.setCalorie(bmi);
				}
			}
		}

		// The second weight gets its own BMI with the same height.
		weight = FuncApp.getKg(mLifelog.getWeight2());
		height = FuncApp.getCm(mLifelog.getHeight());
		if (height > 0 && height > 0) {
			bmi = df.format((weight / ((height / 100) * (height / 100))));
			if (flag == true) {
				mLifelog.setCalorie2(bmi);
			} else {
				if (mLifelog.getCalorie2().equals("")) {
					mLifelog.setCalorie2(bmi);
				}
			}
		}


		// Labels are rebuilt from mLifelog, so an inherited height and any computed BMI appear
		// here.
		mBtnWeight1.setText(UtilEtc.getCalcLocateString(mLifelog.getWeight()) + FuncApp.mUnitofweight_name );
		mBtnWeight2.setText(UtilEtc.getCalcLocateString(mLifelog.getWeight2()) + FuncApp.mUnitofweight_name );
		mBtnBmi1.setText(UtilEtc.getCalcLocateString(mLifelog.getCalorie()) + FuncApp.mUnitofbmi_name);
		mBtnBmi2.setText(UtilEtc.getCalcLocateString(mLifelog.getCalorie2()) + FuncApp.mUnitofbmi_name );
		mBtnHeight.setText(UtilEtc.getCalcLocateString(mLifelog.getHeight()) + FuncApp.mUnitofheight_name );

		mBtnBodyfatper1.setText(UtilEtc.getCalcLocateString(mLifelog.getBodyfatper()) + FuncApp.mUnitofbodyfatper_name );
		mBtnBodyfatper2.setText(UtilEtc.getCalcLocateString(mLifelog.getBodyfatper2()) + FuncApp.mUnitofbodyfatper_name );

		mBtnHeight.setText(UtilEtc.getCalcLocateString(mLifelog.getHeight()) + FuncApp.mUnitofheight_name );

	}

	/**
	 * 保存処理
	 */
	private void save() {
		// ﾊﾞｲﾌﾞ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// The saved object replaces mLifelog, so it carries the row id the detail link below
		// needs. Once the detail has a row id, later saves store only the log.
		mLifelog = mLifelogDao.save(mLifelog);
		// A detail row still unsaved is linked now that the log has its row id.
		if (mLifelogDetail.getRowid() == null) {
			mLifelogDetail.setShopid(mLifelog.getRowid());
			mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
		}
    }



}
