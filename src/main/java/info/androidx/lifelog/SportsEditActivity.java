/*
 * Lets the user view and edit one day's sports entries. The entries are stored as a single
 * delimited string in the sportsj field of a Lifelog record. onCreate finds the record for the
 * date passed in the intent, or makes a new one. It parses the string into three parallel arrays
 * and the button labels, hides the sports the FuncApp flags turn off, and resizes the text of the
 * views. Tapping a value button opens a DialogCalc whose id encodes the array and index. execCalc,
 * the DialogCalcImple callback, decodes the same ids, updates the array and button, and saves the
 * whole record at once. It also creates the linked LifelogDetail row when needed.
 */
package info.androidx.lifelog;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
 * Edits the sports entries (time, distance, etc.) of one day.
 */
public class SportsEditActivity extends AbstractBaseActivity implements DialogCalcImple {
	private Configuration mConfig;
	public static final int REQUEST_EDIT = 0;
	private Dialog mDialog;
	private DatePicker mDatePicker;
	/**
	 * The day record being edited; its sportsj string is the stored form of the three arrays
	 * below, and it is replaced by the result of each save so its row id stays current.
	 */
	private Lifelog mLifelog;
	private LifelogDao mLifelogDao;
	private Long mrowid;
	/**
	 * Scratch calendar handed to UtilString.toCalendar when the title is built from the date
	 * string.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Back key presses are routed through here, but both action branches are empty, so every key
	 * event still reaches the default handling in super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
				break;
			}
			break;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Intent extra key for the date string; onCreate matches it against the hiduke column to find
	 * the day's record.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	public static final String KEY_ROWID = "KEY_ROWID";
	private String mHiduke;
	/**
	 * Formats a numeric value before it is shown in the input dialog, with grouping and at most
	 * two decimals; in a locale with comma grouping, "1234.5" becomes "1,234.5".
	 */
	private DecimalFormat df  = new DecimalFormat("##,###.##");

	private SharedPreferences sharedPreferences;
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private static Display mDisplay;

	/**
	 * Detail row tied to the day record through shopid; it starts as an unsaved new instance, so
	 * its row id is null until one of the save paths stores it.
	 */
	private LifelogDetail mLifelogDetail;
	private LifelogDetailDao mLifelogDetailDao;

	/**
	 * Time values, one per sport.
	 */
	private String[] mAryJikan = new String[21];
	/**
	 * Distance values, one per sport.
	 */
	private String[] mAryKyori = new String[21];
	/**
	 * Other values, one per sport.
	 */
	private String[] mAryEtc = new String[21];
	private int mLine = 0;

	/**
	 * Time buttons 1 to 21 match array index 0 to 20 and dialog ids 1 to 21.
	 */
	private Button mBtnJikan1;
	private Button mBtnJikan2;
	private Button mBtnJikan3;
	private Button mBtnJikan4;
	private Button mBtnJikan5;
	private Button mBtnJikan6;
	private Button mBtnJikan7;
	private Button mBtnJikan8;
	private Button mBtnJikan9;
	private Button mBtnJikan10;
	private Button mBtnJikan11;
	private Button mBtnJikan12;
	private Button mBtnJikan13;
	private Button mBtnJikan14;
	private Button mBtnJikan15;
	private Button mBtnJikan16;
	private Button mBtnJikan17;
	private Button mBtnJikan18;
	private Button mBtnJikan19;
	private Button mBtnJikan20;
	private Button mBtnJikan21;
	/**
	 * Table row for each sport; onCreate shows or hides it from the matching FuncApp.mSportUse
	 * flag.
	 */
	private TableRow mRowSports1;
	private TableRow mRowSports2;
	private TableRow mRowSports3;
	private TableRow mRowSports4;
	private TableRow mRowSports5;
	private TableRow mRowSports6;
	private TableRow mRowSports7;
	private TableRow mRowSports8;
	private TableRow mRowSports9;
	private TableRow mRowSports10;
	private TableRow mRowSports11;
	private TableRow mRowSports12;
	private TableRow mRowSports13;
	private TableRow mRowSports14;
	private TableRow mRowSports15;
	private TableRow mRowSports16;
	private TableRow mRowSports17;
	private TableRow mRowSports18;
	private TableRow mRowSports19;
	private TableRow mRowSports20;
	private TableRow mRowSports21;
	/**
	 * Layouts shown and hidden together with the sports row of the same number.
	 */
	private LinearLayout mlinearline1;
	private LinearLayout mlinearline2;

	private LinearLayout mlinearline3;

	private LinearLayout mlinearline4;

	private LinearLayout mlinearline5;

	private LinearLayout mlinearline6;

	private LinearLayout mlinearline7;

	private LinearLayout mlinearline8;

	private LinearLayout mlinearline9;

	private LinearLayout mlinearline10;

	private LinearLayout mlinearline11;

	private LinearLayout mlinearline12;

	private LinearLayout mlinearline13;

	private LinearLayout mlinearline14;

	private LinearLayout mlinearline15;

	private LinearLayout mlinearline16;

	private LinearLayout mlinearline17;

	private LinearLayout mlinearline18;

	private LinearLayout mlinearline19;

	private LinearLayout mlinearline20;

	private LinearLayout mlinearline21;

	/**
	 * Distance has buttons only for sports 1, 2, 11 and 20 (dialog ids 101, 102, 111, 120), and
	 * the other field only for sport 1 (id 201).
	 */
	private Button mBtnKyori1;
	private Button mBtnKyori2;
	private Button mBtnKyori11;
	private Button mBtnKyori20;
	private Button mBtnEtc1;




	/**
	 * Resets all three arrays to empty, then parses sportsj. Records are split on "|" and fields
	 * on "@" in the order sport number, time, distance, other. For example, "1@30@5@|" gives the
	 * single record ["1","30","5"], because String.split drops trailing empty strings. Labels are
	 * only set, never cleared, so a button with no entry keeps the text the layout gives it.
	 */
	private void outDisp(){
		int i;
		for ( i=0; i<mAryJikan.length;i++ ){
			mAryJikan[i] = "";
		}
		for ( i=0; i<mAryKyori.length;i++ ){
			mAryKyori[i] = "";
		}
		for ( i=0; i<mAryEtc.length;i++ ){
			mAryEtc[i] = "";
		}
		String[] str;
		// The pipe is escaped because split takes a regular expression.
		str = mLifelog.getSportsj().split("\\|");
		for ( i=0;i<str.length;i++ ){
			String[] str2;
			str2 = str[i].split("@");

			// Only the fields that have a button are read back into the arrays. Any other field in
			// a record stays empty here, so the next save in execCalc writes it empty.
			if ( str2[0].equals("1") ){
				mAryJikan[0] = str2[1];
				mBtnJikan1.setText(mAryJikan[0]);
				if ( str2.length > 2 ){
					mAryKyori[0] = str2[2];
					mBtnKyori1.setText(mAryKyori[0]);
				}
				if ( str2.length > 3 ){
					mAryEtc[0] = str2[3];
					mBtnEtc1.setText(mAryEtc[0]);
				}
			}
			if ( str2[0].equals("2") ){
				if ( str2.length > 1 ){
					mAryJikan[1] = str2[1];
					mBtnJikan2.setText(mAryJikan[1]);
				}
				if ( str2.length > 2 ){
					mAryKyori[1] = str2[2];
					mBtnKyori2.setText(mAryKyori[1]);
				}
			}
			if ( str2[0].equals("3") ){
				if ( str2.length > 1 ){
					mAryJikan[2] = str2[1];
					mBtnJikan3.setText(mAryJikan[2]);
				}
			}
			if ( str2[0].equals("4") ){
				if ( str2.length > 1 ){
					mAryJikan[3] = str2[1];
					mBtnJikan4.setText(mAryJikan[3]);
				}
			}
			if ( str2[0].equals("5") ){
				if ( str2.length > 1 ){
					mAryJikan[4] = str2[1];
					mBtnJikan5.setText(mAryJikan[4]);
				}
			}
			if ( str2[0].equals("6") ){
				if ( str2.length > 1 ){
					mAryJikan[5] = str2[1];
					mBtnJikan6.setText(mAryJikan[5]);
				}
			}
			if ( str2[0].equals("7") ){
				if ( str2.length > 1 ){
					mAryJikan[6] = str2[1];
					mBtnJikan7.setText(mAryJikan[6]);
				}
			}
			if ( str2[0].equals("8") ){
				if ( str2.length > 1 ){
					mAryJikan[7] = str2[1];
					mBtnJikan8.setText(mAryJikan[7]);
				}
			}
			if ( str2[0].equals("9") ){
				if ( str2.length > 1 ){
					mAryJikan[8] = str2[1];
					mBtnJikan9.setText(mAryJikan[8]);
				}
			}

			if ( str2[0].equals("10") ){

				if ( str2.length > 1 ){
					mAryJikan[9] = str2[1];
					mBtnJikan10.setText(mAryJikan[9]);
				}
			}
			if ( str2[0].equals("11") ){
				if ( str2.length > 1 ){
					mAryJikan[10] = str2[1];
					mBtnJikan11.setText(mAryJikan[10]);
				}
				if ( str2.length > 2 ){
					mAryKyori[10] = str2[2];
					mBtnKyori11.setText(mAryKyori[10]);
				}
			}
			if ( str2[0].equals("12") ){
				if ( str2.length > 1 ){
					mAryJikan[11] = str2[1];
					mBtnJikan12.setText(mAryJikan[11]);
				}
			}
			if ( str2[0].equals("13") ){
				if ( str2.length > 1 ){
					mAryJikan[12] = str2[1];
					mBtnJikan13.setText(mAryJikan[12]);
				}
			}
			if ( str2[0].equals("14") ){
				if ( str2.length > 1 ){
					mAryJikan[13] = str2[1];
					mBtnJikan14.setText(mAryJikan[13]);
				}
			}
			if ( str2[0].equals("15") ){
				if ( str2.length > 1 ){
					mAryJikan[14] = str2[1];
					mBtnJikan15.setText(mAryJikan[14]);
				}
			}
			if ( str2[0].equals("16") ){
				if ( str2.length > 1 ){
					mAryJikan[15] = str2[1];
					mBtnJikan16.setText(mAryJikan[15]);
				}
			}
			if ( str2[0].equals("17") ){
				if ( str2.length > 1 ){
					mAryJikan[16] = str2[1];
					mBtnJikan17.setText(mAryJikan[16]);
				}
			}
			if ( str2[0].equals("18") ){
				if ( str2.length > 1 ){
					mAryJikan[17] = str2[1];
					mBtnJikan18.setText(mAryJikan[17]);
				}
			}
			if ( str2[0].equals("19") ){
				if ( str2.length > 1 ){
					mAryJikan[18] = str2[1];
					mBtnJikan19.setText(mAryJikan[18]);
				}
			}
			if ( str2[0].equals("20") ){
				if ( str2.length > 1 ){
					mAryJikan[19] = str2[1];
					mBtnJikan20.setText(mAryJikan[19]);
				}
				if ( str2.length > 2 ){
					mAryKyori[19] = str2[2];
					mBtnKyori20.setText(mAryKyori[19]);
				}
			}
			if ( str2[0].equals("21") ){
				if ( str2.length > 1 ){
					mAryJikan[20] = str2[1];
					mBtnJikan21.setText(mAryJikan[20]);
				}
			}
		}
	}
	/**
	 * Cleared when setup in onCreate begins and set once setup has finished.
	 */
	private boolean mIsRadioUpdate = false;


	/**
	 * Titles the screen with the record's date, converted to a calendar and formatted without a
	 * time; an empty date leaves the title unchanged.
	 */
	private void setTitleEx(){
		String strhiduke = mLifelog.getHiduke();

		if ( !strhiduke.equals("") ){
			setTitle(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLifelog.getHiduke(), mTmpcal).getTimeInMillis()));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The flag is a constant false, so the call always goes to the overridable wrapper below,
		// which in turn calls super.
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			onActivityResultSportsEditActivity(requestCode, resultCode, data);
		}
	}

	protected void onActivityResultSportsEditActivity(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Activity is first created. (Lifecycle Android Method)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Same pattern as onActivityResult: setup always runs in onCreateSportsEditActivity.
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			onCreateSportsEditActivity(savedInstanceState);
		}
	}

	/**
	 * Required by DialogCalcImple; nothing is done when the dialog reports a back action.
	 */
	@Override
	public void backCalc(int mode) {
	}

	/**
	 * Decodes the dialog id. Ids 1 to 21 go to the time array at id-1, up to 200 to the distance
	 * array at id-101, and up to 300 to the other array at id-201. For example, id 111 with "5.2"
	 * sets mAryKyori[10] and mBtnKyori11. An id below 1 is ignored completely.
	 */
	@Override
	public void execCalc(String Suuji, int id) {
		if ( id >= 1 ){
			// A value of "0" is stored as empty, so entering zero clears the field and lets the
			// sport drop out of the saved string.
			if ( Suuji.equals("0") ){
				Suuji = "";
			}
			if ( id <= 21 ){
				mAryJikan[id-1] = Suuji;
			} else if ( id <= 200){
				mAryKyori[id-101] = Suuji;
			} else if ( id <= 300){
				mAryEtc[id-201] = Suuji;
			}

			// Only ids with a matching button update a label; any other id in range changes just
			// the array.
			if ( id == 1 ) mBtnJikan1.setText(Suuji);
			if ( id == 2 ) mBtnJikan2.setText(Suuji);
			if ( id == 3 ) mBtnJikan3.setText(Suuji);
			if ( id == 4 ) mBtnJikan4.setText(Suuji);
			if ( id == 5 ) mBtnJikan5.setText(Suuji);
			if ( id == 6 ) mBtnJikan6.setText(Suuji);
			if ( id == 7 ) mBtnJikan7.setText(Suuji);
			if ( id == 8 ) mBtnJikan8.setText(Suuji);
			if ( id == 9 ) mBtnJikan9.setText(Suuji);
			if ( id == 10 ) mBtnJikan10.setText(Suuji);
			if ( id == 11 ) mBtnJikan11.setText(Suuji);
			if ( id == 12 ) mBtnJikan12.setText(Suuji);
			if ( id == 13 ) mBtnJikan13.setText(Suuji);
			if ( id == 14 ) mBtnJikan14.setText(Suuji);
			if ( id == 15 ) mBtnJikan15.setText(Suuji);
			if ( id == 16 ) mBtnJikan16.setText(Suuji);
			if ( id == 17 ) mBtnJikan17.setText(Suuji);
			if ( id == 18 ) mBtnJikan18.setText(Suuji);
			if ( id == 19 ) mBtnJikan19.setText(Suuji);
			if ( id == 20 ) mBtnJikan20.setText(Suuji);
			if ( id == 21 ) mBtnJikan21.setText(Suuji);
			if ( id == 101 ) mBtnKyori1.setText(Suuji);
			if ( id == 102 ) mBtnKyori2.setText(Suuji);
			if ( id == 111 ) mBtnKyori11.setText(Suuji);
			if ( id == 120 ) mBtnKyori20.setText(Suuji);
			if ( id == 201 ) mBtnEtc1.setText(Suuji);

			// Serialize non-empty entries as "no@time@distance@etc|"
			int i;
			String work = "";
			// A sport is written unless all three of its values are empty. For example, time "30"
			// and distance "5" for index 0 give "1@30@5@|", which outDisp reads back as the same
			// values.
			for ( i=0; i<mAryJikan.length;i++ ){
				if ( !( mAryJikan[i] + mAryKyori[i] + mAryEtc[i]).equals("") ){
					work = work
							+ String.valueOf( (i+1) )
							+ "@" + mAryJikan[i]
									+ "@" + mAryKyori[i]
											+ "@" + mAryEtc[i]
													+ "|";
				}
			}
			mLifelog.setSportsj(work);
			// Every entered value is saved straight away, so there is no separate save step when
			// the screen closes. Reassigning the saved record gives the detail link below a row
			// id.
			mLifelog = mLifelogDao.save(mLifelog);
			// A detail row still unsaved is linked now that the record has its row id.
			if (mLifelogDetail.getRowid() == null) {
				mLifelogDetail.setShopid(mLifelog.getRowid());
				mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
			}
		}
	}

	public void onCreateSportsEditActivity(Bundle savedInstanceState) {
		// super.onCreate and setContentView must run before any findViewById call below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sportsedit);

		mConfig = getResources().getConfiguration();

		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SportsEditActivity.this);
		// Called before the FuncApp.mSportUse flags are read further down.
		FuncApp.getSharedPreferences(sharedPreferences, this);

		mrowid = null;

		// A fresh detail object exists even when no stored one is found, so execCalc can always
		// check its row id.
		mLifelogDetail = new LifelogDetail();
		mLifelogDao = new LifelogDao(this);
		mLifelogDetailDao = new LifelogDetailDao(this);

		// Every value button shares one listener, which tells the buttons apart by reference.
		mBtnKyori1 = (Button) findViewById(R.id.BtnKyori1);
		mBtnKyori1.setOnClickListener(numberClickListener);
		mBtnKyori2 = (Button) findViewById(R.id.BtnKyori2);
		mBtnKyori2.setOnClickListener(numberClickListener);
		mBtnKyori11 = (Button) findViewById(R.id.BtnKyori11);
		mBtnKyori11.setOnClickListener(numberClickListener);
		mBtnKyori20 = (Button) findViewById(R.id.BtnKyori20);
		mBtnKyori20.setOnClickListener(numberClickListener);
		mBtnEtc1 = (Button) findViewById(R.id.BtnEtc1);
		mBtnEtc1.setOnClickListener(numberClickListener);

		mBtnJikan1 = (Button) findViewById(R.id.BtnJikan1);
		mBtnJikan1.setOnClickListener(numberClickListener);
		mBtnJikan2 = (Button) findViewById(R.id.BtnJikan2);
		mBtnJikan2.setOnClickListener(numberClickListener);
		mBtnJikan3 = (Button) findViewById(R.id.BtnJikan3);
		mBtnJikan3.setOnClickListener(numberClickListener);
		mBtnJikan4 = (Button) findViewById(R.id.BtnJikan4);
		mBtnJikan4.setOnClickListener(numberClickListener);
		mBtnJikan5 = (Button) findViewById(R.id.BtnJikan5);
		mBtnJikan5.setOnClickListener(numberClickListener);
		mBtnJikan6 = (Button) findViewById(R.id.BtnJikan6);
		mBtnJikan6.setOnClickListener(numberClickListener);
		mBtnJikan7 = (Button) findViewById(R.id.BtnJikan7);
		mBtnJikan7.setOnClickListener(numberClickListener);
		mBtnJikan8 = (Button) findViewById(R.id.BtnJikan8);
		mBtnJikan8.setOnClickListener(numberClickListener);
		mBtnJikan9 = (Button) findViewById(R.id.BtnJikan9);
		mBtnJikan9.setOnClickListener(numberClickListener);
		mBtnJikan10 = (Button) findViewById(R.id.BtnJikan10);
		mBtnJikan10.setOnClickListener(numberClickListener);
		mBtnJikan11 = (Button) findViewById(R.id.BtnJikan11);
		mBtnJikan11.setOnClickListener(numberClickListener);
		mBtnJikan12 = (Button) findViewById(R.id.BtnJikan12);
		mBtnJikan12.setOnClickListener(numberClickListener);
		mBtnJikan13 = (Button) findViewById(R.id.BtnJikan13);
		mBtnJikan13.setOnClickListener(numberClickListener);
		mBtnJikan14 = (Button) findViewById(R.id.BtnJikan14);
		mBtnJikan14.setOnClickListener(numberClickListener);
		mBtnJikan15 = (Button) findViewById(R.id.BtnJikan15);
		mBtnJikan15.setOnClickListener(numberClickListener);
		mBtnJikan16 = (Button) findViewById(R.id.BtnJikan16);
		mBtnJikan16.setOnClickListener(numberClickListener);
		mBtnJikan17 = (Button) findViewById(R.id.BtnJikan17);
		mBtnJikan17.setOnClickListener(numberClickListener);
		mBtnJikan18 = (Button) findViewById(R.id.BtnJikan18);
		mBtnJikan18.setOnClickListener(numberClickListener);
		mBtnJikan19 = (Button) findViewById(R.id.BtnJikan19);
		mBtnJikan19.setOnClickListener(numberClickListener);
		mBtnJikan20 = (Button) findViewById(R.id.BtnJikan20);
		mBtnJikan20.setOnClickListener(numberClickListener);
		mBtnJikan21 = (Button) findViewById(R.id.BtnJikan21);
		mBtnJikan21.setOnClickListener(numberClickListener);
		mRowSports1 = (TableRow) findViewById(R.id.RowSports1);
		mRowSports2 = (TableRow) findViewById(R.id.RowSports2);
		mRowSports3 = (TableRow) findViewById(R.id.RowSports3);
		mRowSports4 = (TableRow) findViewById(R.id.RowSports4);
		mRowSports5 = (TableRow) findViewById(R.id.RowSports5);
		mRowSports6 = (TableRow) findViewById(R.id.RowSports6);
		mRowSports7 = (TableRow) findViewById(R.id.RowSports7);
		mRowSports8 = (TableRow) findViewById(R.id.RowSports8);
		mRowSports9 = (TableRow) findViewById(R.id.RowSports9);
		mRowSports10 = (TableRow) findViewById(R.id.RowSports10);
		mRowSports11 = (TableRow) findViewById(R.id.RowSports11);
		mRowSports12 = (TableRow) findViewById(R.id.RowSports12);
		mRowSports13 = (TableRow) findViewById(R.id.RowSports13);
		mRowSports14 = (TableRow) findViewById(R.id.RowSports14);
		mRowSports15 = (TableRow) findViewById(R.id.RowSports15);
		mRowSports16 = (TableRow) findViewById(R.id.RowSports16);
		mRowSports17 = (TableRow) findViewById(R.id.RowSports17);
		mRowSports18 = (TableRow) findViewById(R.id.RowSports18);
		mRowSports19 = (TableRow) findViewById(R.id.RowSports19);
		mRowSports20 = (TableRow) findViewById(R.id.RowSports20);
		mRowSports21 = (TableRow) findViewById(R.id.RowSports21);
		mlinearline1 = (LinearLayout) findViewById(R.id.linearline1);
		mlinearline2 = (LinearLayout) findViewById(R.id.linearline2);
		mlinearline3 = (LinearLayout) findViewById(R.id.linearline3);
		mlinearline4 = (LinearLayout) findViewById(R.id.linearline4);
		mlinearline5 = (LinearLayout) findViewById(R.id.linearline5);
		mlinearline6 = (LinearLayout) findViewById(R.id.linearline6);
		mlinearline7 = (LinearLayout) findViewById(R.id.linearline7);
		mlinearline8 = (LinearLayout) findViewById(R.id.linearline8);
		mlinearline9 = (LinearLayout) findViewById(R.id.linearline9);
		mlinearline10 = (LinearLayout) findViewById(R.id.linearline10);
		mlinearline11 = (LinearLayout) findViewById(R.id.linearline11);
		mlinearline12 = (LinearLayout) findViewById(R.id.linearline12);
		mlinearline13 = (LinearLayout) findViewById(R.id.linearline13);
		mlinearline14 = (LinearLayout) findViewById(R.id.linearline14);
		mlinearline15 = (LinearLayout) findViewById(R.id.linearline15);
		mlinearline16 = (LinearLayout) findViewById(R.id.linearline16);
		mlinearline17 = (LinearLayout) findViewById(R.id.linearline17);
		mlinearline18 = (LinearLayout) findViewById(R.id.linearline18);
		mlinearline19 = (LinearLayout) findViewById(R.id.linearline19);
		mlinearline20 = (LinearLayout) findViewById(R.id.linearline20);

		// Each sport's row and its paired layout are shown or hidden together, based on its flag.
		if ( FuncApp.mSportUse1 ){
			mRowSports1.setVisibility(View.VISIBLE);
			mlinearline1.setVisibility(View.VISIBLE);
		} else {
			mRowSports1.setVisibility(View.GONE);
			mlinearline1.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse2 ){
			mRowSports2.setVisibility(View.VISIBLE);
			mlinearline2.setVisibility(View.VISIBLE);
		} else {
			mRowSports2.setVisibility(View.GONE);
			mlinearline2.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse3 ){
			mRowSports3.setVisibility(View.VISIBLE);
			mlinearline3.setVisibility(View.VISIBLE);
		} else {
			mRowSports3.setVisibility(View.GONE);
			mlinearline3.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse4 ){
			mRowSports4.setVisibility(View.VISIBLE);
			mlinearline4.setVisibility(View.VISIBLE);
		} else {
			mRowSports4.setVisibility(View.GONE);
			mlinearline4.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse5 ){
			mRowSports5.setVisibility(View.VISIBLE);
			mlinearline5.setVisibility(View.VISIBLE);
		} else {
			mRowSports5.setVisibility(View.GONE);
			mlinearline5.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse6 ){
			mRowSports6.setVisibility(View.VISIBLE);
			mlinearline6.setVisibility(View.VISIBLE);
		} else {
			mRowSports6.setVisibility(View.GONE);
			mlinearline6.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse7 ){
			mRowSports7.setVisibility(View.VISIBLE);
			mlinearline7.setVisibility(View.VISIBLE);
		} else {
			mRowSports7.setVisibility(View.GONE);
			mlinearline7.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse8 ){
			mRowSports8.setVisibility(View.VISIBLE);
			mlinearline8.setVisibility(View.VISIBLE);
		} else {
			mRowSports8.setVisibility(View.GONE);
			mlinearline8.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse9 ){
			mRowSports9.setVisibility(View.VISIBLE);
			mlinearline9.setVisibility(View.VISIBLE);
		} else {
			mRowSports9.setVisibility(View.GONE);
			mlinearline9.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse10 ){
			mRowSports10.setVisibility(View.VISIBLE);
			mlinearline10.setVisibility(View.VISIBLE);
		} else {
			mRowSports10.setVisibility(View.GONE);
			mlinearline10.setVisibility(View.GONE);
		}

		if ( FuncApp.mSportUse11 ){
			mRowSports11.setVisibility(View.VISIBLE);
			mlinearline11.setVisibility(View.VISIBLE);
		} else {
			mRowSports11.setVisibility(View.GONE);
			mlinearline11.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse12 ){
			mRowSports12.setVisibility(View.VISIBLE);
			mlinearline12.setVisibility(View.VISIBLE);
		} else {
			mRowSports12.setVisibility(View.GONE);
			mlinearline12.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse13 ){
			mRowSports13.setVisibility(View.VISIBLE);
			mlinearline13.setVisibility(View.VISIBLE);
		} else {
			mRowSports13.setVisibility(View.GONE);
			mlinearline13.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse14 ){
			mRowSports14.setVisibility(View.VISIBLE);
			mlinearline14.setVisibility(View.VISIBLE);
		} else {
			mRowSports14.setVisibility(View.GONE);
			mlinearline14.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse15 ){
			mRowSports15.setVisibility(View.VISIBLE);
			mlinearline15.setVisibility(View.VISIBLE);
		} else {
			mRowSports15.setVisibility(View.GONE);
			mlinearline15.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse16 ){
			mRowSports16.setVisibility(View.VISIBLE);
			mlinearline16.setVisibility(View.VISIBLE);
		} else {
			mRowSports16.setVisibility(View.GONE);
			mlinearline16.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse17 ){
			mRowSports17.setVisibility(View.VISIBLE);
			mlinearline17.setVisibility(View.VISIBLE);
		} else {
			mRowSports17.setVisibility(View.GONE);
			mlinearline17.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse18 ){
			mRowSports18.setVisibility(View.VISIBLE);
			mlinearline18.setVisibility(View.VISIBLE);
		} else {
			mRowSports18.setVisibility(View.GONE);
			mlinearline18.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse19 ){
			mRowSports19.setVisibility(View.VISIBLE);
			mlinearline19.setVisibility(View.VISIBLE);
		} else {
			mRowSports19.setVisibility(View.GONE);
			mlinearline19.setVisibility(View.GONE);
		}
		if ( FuncApp.mSportUse20 ){
			mRowSports20.setVisibility(View.VISIBLE);
			mlinearline20.setVisibility(View.VISIBLE);
		} else {
			mRowSports20.setVisibility(View.GONE);
			mlinearline20.setVisibility(View.GONE);
		}


		// Row 21 is switched alone; no layout is paired with it here.
		if ( FuncApp.mSportUse21 ){
			mRowSports21.setVisibility(View.VISIBLE);
		} else {
			mRowSports21.setVisibility(View.GONE);
		}

		// With a date extra, the day's record is loaded or made in memory. With no extras at all,
		// a blank record is created and saved at once.
		Bundle bundle = getIntent().getExtras();
		mIsRadioUpdate = false;
		if (bundle != null) {
			if (bundle.get(KEY_HIDUKE) != null) {
				mHiduke = bundle.getString(KEY_HIDUKE);

				String[] args = new String[1];
				args[0] = mHiduke;
				// If several records share the date, the first one returned is edited.
				java.util.List<Lifelog> items = mLifelogDao.list("hiduke = ?", args, "hiduke");
				if (items.size() > 0) {
					mLifelog = items.get(0);
				} else {
					mLifelog = new Lifelog();
					mLifelog.setHiduke(mHiduke);
				}

				outDisp();

				// The detail record is matched to the day by shopid equal to the Lifelog rowid.
				// One is created and saved when none exists and the record is stored; for a new
				// record, execCalc does it with the first save.
				String[] Args = new String[1];
				Args[0] = String.valueOf(mLifelog.getRowid());
				java.util.List<LifelogDetail> Items;
				Items = mLifelogDetailDao.list("shopid= ?", Args);
				if (Items.size() > 0) {
					mLifelogDetail = Items.get(0);
				} else if (mLifelog.getRowid() != null) {
					mLifelogDetail.setShopid(mLifelog.getRowid());
					mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
				}
			}
		} else {
			mLifelog = new Lifelog();
			// Saving right away gives the blank record a row id before anything is entered.
			mLifelog = mLifelogDao.save(mLifelog);
			outDisp();
		}
		setTitleEx();

		// Starts the view at the top, then walks the layout tree two table levels deep and applies
		// setTextSize to each child it reaches.
		ScrollView scrollview = (ScrollView) findViewById(R.id.ScrollView01);
		scrollview.scrollTo(0, 0);

		for (int i = 0; i < scrollview.getChildCount(); i++) {
			if (scrollview.getChildAt(i) instanceof LinearLayout) {
				LinearLayout parent = (LinearLayout) scrollview.getChildAt(i);
				for (int j = 0; j < parent.getChildCount(); j++) {
					setTextSize(parent.getChildAt(j));
				}
			}
			if (scrollview.getChildAt(i) instanceof TableLayout) {
				TableLayout parent = (TableLayout) scrollview.getChildAt(i);
				for (int j = 0; j < parent.getChildCount(); j++) {
					if (parent.getChildAt(j) instanceof TableRow) {
						TableRow trow = (TableRow) parent.getChildAt(j);
						for (int k = 0; k < trow.getChildCount(); k++) {
							if (trow.getChildAt(k) instanceof LinearLayout) {
								LinearLayout tlinear = (LinearLayout) trow.getChildAt(k);
								for (int l = 0; l < tlinear.getChildCount(); l++) {
									setTextSize(tlinear.getChildAt(l));
								}
							}
							if (trow.getChildAt(k) instanceof TableLayout) {
								TableLayout ttab = (TableLayout) trow.getChildAt(k);
								for (int l = 0; l < ttab.getChildCount(); l++) {
									if (ttab.getChildAt(l) instanceof TableRow) {
										TableRow trow2 = (TableRow) ttab.getChildAt(l);
										for (int m = 0; m < trow2.getChildCount(); m++) {
											if (trow2.getChildAt(m) instanceof LinearLayout) {
												LinearLayout tlinear2 = (LinearLayout) trow2.getChildAt(m);
												for (int n = 0; n < tlinear2.getChildCount(); n++) {
													setTextSize(tlinear2
															.getChildAt(n));
												}
											} else {
												setTextSize(trow2.getChildAt(m));
											}
										}
									}
								}
							}
							// Applied to every child of an outer table row, including the
							// containers whose own children were just handled above.
							setTextSize(trow.getChildAt(k));
						}
					}
				}
			}
		}
		mIsRadioUpdate = true ;

	}

	@Override
	public Dialog onCreateDialog(int id) {
		boolean isSuperCall = false;
		if ( isSuperCall ){
			return null;
		} else {
			// The local flag is always false, so dialog creation is always left to super.
			return super.onCreateDialog(id);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the menu built by super be shown.
		return true;
	}

	/**
	 * Activity is destroyed. (Lifecycle Android Method)
	 */
	@Override
	public void onDestroy() {
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			onDestroySportsEditActivity();
		}
	}


	public void onDestroySportsEditActivity() {
		super.onDestroy();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// No item is handled here; true is returned for every selection after super has seen it.
		switch (item.getItemId()) {
		}
		return true;
	}

	@Override
	public void onPause() {
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			// Lifecycle callbacks below pass straight through to super, because the local flag is
			// always false.
			super.onPause();
		}
	}

	@Override
	public void onResume() {
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			super.onResume();
		}
	}

	@Override
	public void onStart() {
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			super.onStart();
		}
	}

	@Override
	public void onStop() {
		boolean isSuperCall = false;
		if ( isSuperCall == false ){
			super.onStop();
		}
	}


	/*
	 * Opens the number input dialog for the tapped button.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v){
			UtilEtc.exeVibrator(SportsEditActivity.this, FuncApp.mIsVibrate);
			int DialogNo = -1;
			// Maps the tapped button to a dialog id using the same ranges that execCalc decodes.
			if ( v == mBtnJikan1 ){ DialogNo = 1; }
			if ( v == mBtnJikan2 ){ DialogNo = 2; }
			if ( v == mBtnJikan3 ){ DialogNo = 3; }
			if ( v == mBtnJikan4 ){ DialogNo = 4; }
			if ( v == mBtnJikan5 ){ DialogNo = 5; }
			if ( v == mBtnJikan6 ){ DialogNo = 6; }
			if ( v == mBtnJikan7 ){ DialogNo = 7; }
			if ( v == mBtnJikan8 ){ DialogNo = 8; }
			if ( v == mBtnJikan9 ){ DialogNo = 9; }
			if ( v == mBtnJikan10 ){ DialogNo = 10; }
			if ( v == mBtnJikan11 ){ DialogNo = 11; }
			if ( v == mBtnJikan12 ){ DialogNo = 12; }
			if ( v == mBtnJikan13 ){ DialogNo = 13; }
			if ( v == mBtnJikan14 ){ DialogNo = 14; }
			if ( v == mBtnJikan15 ){ DialogNo = 15; }
			if ( v == mBtnJikan16 ){ DialogNo = 16; }
			if ( v == mBtnJikan17 ){ DialogNo = 17; }
			if ( v == mBtnJikan18 ){ DialogNo = 18; }
			if ( v == mBtnJikan19 ){ DialogNo = 19; }
			if ( v == mBtnJikan20 ){ DialogNo = 20; }
			if ( v == mBtnJikan21 ){ DialogNo = 21; }

			if ( v == mBtnKyori1 ){ DialogNo = 101; }
			if ( v == mBtnKyori2 ){ DialogNo = 102; }
			if ( v == mBtnKyori11 ){ DialogNo = 111; }
			if ( v == mBtnKyori20 ){ DialogNo = 120; }

			if ( v == mBtnEtc1 ){ DialogNo = 201; }
			// DialogNo stays -1 for a view that is not one of the value buttons, and then no
			// dialog opens.
			if ( DialogNo >= 0 ){
				int idx;
				String Suuji = "";
				if ( DialogNo <= 21 ){
					idx = DialogNo-1;
					Suuji = mAryJikan[idx];
				} else if ( DialogNo <= 200 ){
					idx = DialogNo-101;
					Suuji = mAryKyori[idx];
				} else if ( DialogNo <= 300 ){
					idx = DialogNo-201;
					Suuji = mAryEtc[idx];
				}
				// A numeric current value is reformatted with df before the dialog shows it; an
				// empty or non-numeric value is shown as empty.
				if ( UtilString.checkNum(Suuji) ){
					Suuji = df.format(Float.valueOf(Suuji));
				} else {
					Suuji = "";
				}
				// The id goes with the dialog so the entered value can be routed back to the same
				// array slot and button.
				DialogCalc Dlg = new DialogCalc(SportsEditActivity.this, Suuji, DialogNo);
				Dlg.show();
			}
		}
	};
}
