/*
 * A settings screen with 21 yes/no radio groups that mirror the static flags FuncApp.mSportUse1 to
 * FuncApp.mSportUse21. On creation it has FuncApp read the default SharedPreferences, finds each
 * group in the layout, and outDisp checks the Yes or No button that matches each flag. Pressing
 * back calls save, which turns the checked buttons into the flags, writes them under the keys
 * "mSportUse1" to "mSportUse21" and hands the preferences back to FuncApp. The FuncApp flags and
 * the default preferences are the state this screen shares with the rest of the app, and user
 * changes to a group vibrate through UtilEtc.
 */
package info.androidx.lifelog;

import android.app.Activity;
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
import android.widget.DatePicker;
import android.widget.RadioGroup;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilEtc;

import java.util.Calendar;

/**
 * Implements DialogCalcImple with empty callbacks, and most lifecycle overrides only pass through
 * to Activity.
 */
public class SportsUseActivity extends Activity implements DialogCalcImple{
	/*** MEMBER ***/
	private LifelogDao mLifelogDao;		//LifelogDao
	private LifelogDetailDao mLifelogDetailDao;		//LifelogDetailDao
		
	/**
	 * Set from the resources in onCreate.
	 */
	private Configuration mConfig;
	/**
	 * Static, so one Display reference is shared by every instance of this activity and replaced
	 * each time onCreate runs.
	 */
	private static Display mDisplay;
	
	/**
	 * Default preferences taken in onCreate; save writes through this field, so save depends on
	 * onCreate having run first.
	 */
	private SharedPreferences sharedPreferences;

	/** DatePicker */
	private DatePicker mDatePicker;
	/** Dialog */
	private Dialog mDialog;
	/** RadioGroup */
	private RadioGroup mRdoSportUse1;
	/**
	 * Groups 1 to 21 each hold a pair of buttons with ids radioUseYesN and radioUseNoN, where N
	 * matches the group number.
	 */
	private RadioGroup mRdoSportUse2;
	private RadioGroup mRdoSportUse3;
	private RadioGroup mRdoSportUse4;
	private RadioGroup mRdoSportUse5;
	private RadioGroup mRdoSportUse6;
	private RadioGroup mRdoSportUse7;
	private RadioGroup mRdoSportUse8;
	private RadioGroup mRdoSportUse9;
	private RadioGroup mRdoSportUse10;
	private RadioGroup mRdoSportUse11;
	private RadioGroup mRdoSportUse12;
	private RadioGroup mRdoSportUse13;
	private RadioGroup mRdoSportUse14;
	private RadioGroup mRdoSportUse15;
	private RadioGroup mRdoSportUse16;
	private RadioGroup mRdoSportUse17;
	private RadioGroup mRdoSportUse18;
	private RadioGroup mRdoSportUse19;
	private RadioGroup mRdoSportUse20;
	private RadioGroup mRdoSportUse21;
	
	
	private Lifelog mLifelog;
	private LifelogDetail mLifelogDetail;
	
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	
	private Calendar mTmpcal = Calendar.getInstance();
	public static final int REQUEST_EDIT = 0;
	
	private Long mrowid;
	private String mHiduke;
	
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	
	private int mLine = 0;
	/**
	 * Gates vibration in checkChangedListener: false while outDisp sets the buttons from code,
	 * true afterwards, so only user taps vibrate.
	 */
	private boolean mIsRadioUpdate = false;
	
	/**
	 * ラジオグループ　変更イベント
	 */
	private RadioGroup.OnCheckedChangeListener checkChangedListener =
	new RadioGroup.OnCheckedChangeListener() {
		// RadioGroup.check also fires this listener, which is why the mIsRadioUpdate test is
		// needed to keep the screen quiet during setup.
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(SportsUseActivity.this, FuncApp.mIsVibrate);
			}
		}
	};
	
	/** 
	 * Number Button クリック
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		// Only vibrates; FuncApp.mIsVibrate is passed along to UtilEtc with the request.
		public void onClick(View v) {
			UtilEtc.exeVibrator(SportsUseActivity.this, FuncApp.mIsVibrate);
		}
	};
	
	/** 
	 * 表示処理
	 */
	private void outDisp() {
		// Each group follows the same rule: a true flag checks the Yes button and a false flag
		// checks the No button, so every group leaves here with one button selected. For example,
		// FuncApp.mSportUse3 false checks radioUseNo3.
		if (FuncApp.mSportUse1){
			mRdoSportUse1.check(R.id.radioUseYes1);
		}else {
			mRdoSportUse1.check(R.id.radioUseNo1);
		}
		if (FuncApp.mSportUse2){
			mRdoSportUse2.check(R.id.radioUseYes2);
		}else {
			mRdoSportUse2.check(R.id.radioUseNo2);
		}
		if (FuncApp.mSportUse3){
			mRdoSportUse3.check(R.id.radioUseYes3);
		}else {
			mRdoSportUse3.check(R.id.radioUseNo3);
		}
		if (FuncApp.mSportUse4){
			mRdoSportUse4.check(R.id.radioUseYes4);
		}else {
			mRdoSportUse4.check(R.id.radioUseNo4);
		}
		if (FuncApp.mSportUse5){
			mRdoSportUse5.check(R.id.radioUseYes5);
		}else {
			mRdoSportUse5.check(R.id.radioUseNo5);
		}
		if (FuncApp.mSportUse6){
			mRdoSportUse6.check(R.id.radioUseYes6);
		}else {
			mRdoSportUse6.check(R.id.radioUseNo6);
		}
		if (FuncApp.mSportUse7){
			mRdoSportUse7.check(R.id.radioUseYes7);
		}else {
			mRdoSportUse7.check(R.id.radioUseNo7);
		}
		if (FuncApp.mSportUse8){
			mRdoSportUse8.check(R.id.radioUseYes8);
		}else {
			mRdoSportUse8.check(R.id.radioUseNo8);
		}
		if (FuncApp.mSportUse9){
			mRdoSportUse9.check(R.id.radioUseYes9);
		}else {
			mRdoSportUse9.check(R.id.radioUseNo9);
		}
		if (FuncApp.mSportUse10){
			mRdoSportUse10.check(R.id.radioUseYes10);
		}else {
			mRdoSportUse10.check(R.id.radioUseNo10);
		}
		if (FuncApp.mSportUse11){
			mRdoSportUse11.check(R.id.radioUseYes11);
		}else {
			mRdoSportUse11.check(R.id.radioUseNo11);
		}
		if (FuncApp.mSportUse12){
			mRdoSportUse12.check(R.id.radioUseYes12);
		}else {
			mRdoSportUse12.check(R.id.radioUseNo12);
		}
		if (FuncApp.mSportUse13){
			mRdoSportUse13.check(R.id.radioUseYes13);
		}else {
			mRdoSportUse13.check(R.id.radioUseNo13);
		}
		if (FuncApp.mSportUse14){
			mRdoSportUse14.check(R.id.radioUseYes14);
		}else {
			mRdoSportUse14.check(R.id.radioUseNo14);
		}
		if (FuncApp.mSportUse15){
			mRdoSportUse15.check(R.id.radioUseYes15);
		}else {
			mRdoSportUse15.check(R.id.radioUseNo15);
		}
		if (FuncApp.mSportUse16){
			mRdoSportUse16.check(R.id.radioUseYes16);
		}else {
			mRdoSportUse16.check(R.id.radioUseNo16);
		}
		if (FuncApp.mSportUse17){
			mRdoSportUse17.check(R.id.radioUseYes17);
		}else {
			mRdoSportUse17.check(R.id.radioUseNo17);
		}
		if (FuncApp.mSportUse18){
			mRdoSportUse18.check(R.id.radioUseYes18);
		}else {
			mRdoSportUse18.check(R.id.radioUseNo18);
		}
		if (FuncApp.mSportUse19){
			mRdoSportUse19.check(R.id.radioUseYes19);
		}else {
			mRdoSportUse19.check(R.id.radioUseNo19);
		}
		if (FuncApp.mSportUse20){
			mRdoSportUse20.check(R.id.radioUseYes20);
		}else {
			mRdoSportUse20.check(R.id.radioUseNo20);
		}
		if (FuncApp.mSportUse21){
			mRdoSportUse21.check(R.id.radioUseYes21);
		}else {
			mRdoSportUse21.check(R.id.radioUseNo21);
		}
	}
	
	/**
	 *  バックキー押下処理
	 */
	/* (非 Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key triggers a save; every other key goes straight to the default
		// handling.
		if (event.getKeyCode()==KeyEvent.KEYCODE_BACK){
			// Saving on ACTION_DOWN alone keeps the matching ACTION_UP from saving a second time,
			// though each repeated down event from a held key saves again.
			if (event.getAction()==KeyEvent.ACTION_DOWN){
				save();
			}
		}
		// The event still goes to Activity after saving, so the default back behaviour runs with
		// the new values already stored.
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 計算コールバック
	 */
	public void execCalc(String val,int inputFlg){}
	/**
	 * Both DialogCalcImple callbacks, execCalc above and this one, have empty bodies, so
	 * calculator input reaching this screen has no effect.
	 */
	public void backCalc(int inputFlg){}
	
    /* (非 Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    public void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
    	// impflg is false here, so every result goes to onActivityResultSportsUseActivity.
    	boolean impflg = false;
    	if ( !impflg ) {
    		//*** Activity共通 ****************************************************************************/
    		onActivityResultSportsUseActivity( requestCode, resultCode, data );
    	}
    }
    protected void onActivityResultSportsUseActivity( final int requestCode, final int resultCode, final Intent data ) {
    	// Passes the result to the default Activity handling unchanged.
    	super.onActivityResult(requestCode, resultCode, data );
    }

	/**
	 * @see Activity#onCreate(Bundle)
	 */
	public void onCreate(Bundle savedInstanceState) {
		// All setup happens in onCreateSportsUseActivity.
		onCreateSportsUseActivity( savedInstanceState );		//*** Activity共通 ****************************************************************************/
	}

	/**
	 * 起動時に呼び出されるイベント
	 * @param Bundle
	 */
    public void onCreateSportsUseActivity( final Bundle savedInstanceState ) {
    	// Activity requires super.onCreate before the content view is set.
    	super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below, or they find no views.
		setContentView(R.layout.sportsuse);
		
		mConfig = getResources().getConfiguration();
		
        mDisplay = getWindowManager().getDefaultDisplay();                //現在のディスプレイの情報を取得.
        // Width and height of the default display, stored in mviewWidth and mviewHeight.
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
        
        /* SharedPreferences  */
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Loads the stored values into FuncApp before outDisp reads the mSportUse flags.
        FuncApp.getSharedPreferences( sharedPreferences, this );
        
        /* INSTANCE  */
        mrowid = null;
        
        // A fresh detail record and two DAOs bound to this activity as their context.
        mLifelogDetail = new LifelogDetail();
        
		mLifelogDao = new LifelogDao(this);
        
		mLifelogDetailDao = new LifelogDetailDao(this);
        
        /* RadioGroup */
		mRdoSportUse1 = (RadioGroup) findViewById(R.id.radioUse1);
		// One listener instance serves all 21 groups.
		mRdoSportUse1.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse2 = (RadioGroup) findViewById(R.id.radioUse2);
		mRdoSportUse2.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse3 = (RadioGroup) findViewById(R.id.radioUse3);
		mRdoSportUse3.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse4 = (RadioGroup) findViewById(R.id.radioUse4);
		mRdoSportUse4.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse5 = (RadioGroup) findViewById(R.id.radioUse5);
		mRdoSportUse5.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse6 = (RadioGroup) findViewById(R.id.radioUse6);
		mRdoSportUse6.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse7 = (RadioGroup) findViewById(R.id.radioUse7);
		mRdoSportUse7.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse8 = (RadioGroup) findViewById(R.id.radioUse8);
		mRdoSportUse8.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse9 = (RadioGroup) findViewById(R.id.radioUse9);
		mRdoSportUse9.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse10 = (RadioGroup) findViewById(R.id.radioUse10);
		mRdoSportUse10.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse11 = (RadioGroup) findViewById(R.id.radioUse11);
		mRdoSportUse11.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse12 = (RadioGroup) findViewById(R.id.radioUse12);
		mRdoSportUse12.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse13 = (RadioGroup) findViewById(R.id.radioUse13);
		mRdoSportUse13.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse14 = (RadioGroup) findViewById(R.id.radioUse14);
		mRdoSportUse14.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse15 = (RadioGroup) findViewById(R.id.radioUse15);
		mRdoSportUse15.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse16 = (RadioGroup) findViewById(R.id.radioUse16);
		mRdoSportUse16.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse17 = (RadioGroup) findViewById(R.id.radioUse17);
		mRdoSportUse17.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse18 = (RadioGroup) findViewById(R.id.radioUse18);
		mRdoSportUse18.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse19 = (RadioGroup) findViewById(R.id.radioUse19);
		mRdoSportUse19.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse20 = (RadioGroup) findViewById(R.id.radioUse20);
		mRdoSportUse20.setOnCheckedChangeListener(checkChangedListener);

		mRdoSportUse21 = (RadioGroup) findViewById(R.id.radioUse21);
		mRdoSportUse21.setOnCheckedChangeListener(checkChangedListener);
		
		// The order matters: vibration is switched off, outDisp checks the buttons (which fires
		// the listener 21 times or more), and only then is vibration switched on for user input.
		mIsRadioUpdate = false;
		outDisp();
		// setTitleEx has an empty body, so the title stays as the system sets it.
		setTitleEx();
		mIsRadioUpdate = true;
    }
    
	/**
	 * Activity編集画面  タイトル
	 */
	private void setTitleEx() {

	}
	
    /* (非 Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    public Dialog onCreateDialog(int id) {
    	// The condition is the constant false, so every dialog id is handed to the default
    	// implementation.
    	if ( false ) {
    		return null;
    	} else {
    		return super.onCreateDialog(id);
    	}
    }

	/**
	 * @see Activity#onDestroy()
	 */
	public void onDestroy() {
		// Teardown is done in onDestroySportsUseActivity.
		onDestroySportsUseActivity( );		//*** Activity共通 ****************************************************************************/
	}
	
	/**
	 * 終了時に呼び出されるイベント
	 * @see Activity#onDestroy()
	 */
	protected void onDestroySportsUseActivity( ) {
		// Android requires super.onDestroy to be called, or it throws SuperNotCalledException.
		super.onDestroy(); 

	}

    /* (非 Javadoc)
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		// Returning true lets the options menu be shown, although nothing is added to it here.
		return true;
    }

	/* (非 Javadoc)
	 * @see android.app.Activity#onMenuItemSelected(int, android.view.MenuItem)
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// After the default handling, true is returned for any item, so every selection is
    	// reported as consumed.
    	super.onMenuItemSelected(featureId, item);			// 特に何もしない

    	item.getItemId();
        
        return true;
	}

	/**
	 * @see Activity#onPause()
	 */
	public void onPause() {
		super.onPause();       // 特に何もしない
	}
	
	/**
	 * @see Activity#onResume()
	 */
	public void onResume() {
		super.onResume();      // 特に何もしない
	}
	
	/** 
	 * @see Activity#onStart()
	 */
	public void onStart() {
		super.onStart();
	}
	
	/** 
	 * @see Activity#onStop()
	 */
	public void onStop() {
		super.onStop();
	}
	
	/**
	 * データ保存
	 */
	public void save() {
		// Vibrates once at the start of each save, gated by FuncApp.mIsVibrate.
		UtilEtc.exeVibrator(SportsUseActivity.this, FuncApp.mIsVibrate);
		// The editor collects all 21 writes and applies them together at commit.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Any id other than the Yes button counts as false, including -1 when no button in the
		// group is checked. For example, if radioUseNo1 is checked, mSportUse1 becomes false.
		if (mRdoSportUse1.getCheckedRadioButtonId() == R.id.radioUseYes1) {
			FuncApp.mSportUse1 = true;
		} else {
			FuncApp.mSportUse1 = false;
		}
		// The preference key is the flag's field name as a string; the read side must use the same
		// names.
		editor.putBoolean("mSportUse1", FuncApp.mSportUse1);
		if (mRdoSportUse2.getCheckedRadioButtonId() == R.id.radioUseYes2) {
			FuncApp.mSportUse2 = true;
		} else {
			FuncApp.mSportUse2 = false;
		}
		editor.putBoolean("mSportUse2", FuncApp.mSportUse2);
		if (mRdoSportUse3.getCheckedRadioButtonId() == R.id.radioUseYes3) {
			FuncApp.mSportUse3 = true;
		} else {
			FuncApp.mSportUse3 = false;
		}
		editor.putBoolean("mSportUse3", FuncApp.mSportUse3);
		if (mRdoSportUse4.getCheckedRadioButtonId() == R.id.radioUseYes4) {
			FuncApp.mSportUse4 = true;
		} else {
			FuncApp.mSportUse4 = false;
		}
		editor.putBoolean("mSportUse4", FuncApp.mSportUse4);
		if (mRdoSportUse5.getCheckedRadioButtonId() == R.id.radioUseYes5) {
			FuncApp.mSportUse5 = true;
		} else {
			FuncApp.mSportUse5 = false;
		}
		editor.putBoolean("mSportUse5", FuncApp.mSportUse5);
		if (mRdoSportUse6.getCheckedRadioButtonId() == R.id.radioUseYes6) {
			FuncApp.mSportUse6 = true;
		} else {
			FuncApp.mSportUse6 = false;
		}
		editor.putBoolean("mSportUse6", FuncApp.mSportUse6);
		if (mRdoSportUse7.getCheckedRadioButtonId() == R.id.radioUseYes7) {
			FuncApp.mSportUse7 = true;
		} else {
			FuncApp.mSportUse7 = false;
		}
		editor.putBoolean("mSportUse7", FuncApp.mSportUse7);
		if (mRdoSportUse8.getCheckedRadioButtonId() == R.id.radioUseYes8) {
			FuncApp.mSportUse8 = true;
		} else {
			FuncApp.mSportUse8 = false;
		}
		editor.putBoolean("mSportUse8", FuncApp.mSportUse8);
		if (mRdoSportUse9.getCheckedRadioButtonId() == R.id.radioUseYes9) {
			FuncApp.mSportUse9 = true;
		} else {
			FuncApp.mSportUse9 = false;
		}
		editor.putBoolean("mSportUse9", FuncApp.mSportUse9);
		if (mRdoSportUse10.getCheckedRadioButtonId() == R.id.radioUseYes10) {
			FuncApp.mSportUse10 = true;
		} else {
			FuncApp.mSportUse10 = false;
		}
		editor.putBoolean("mSportUse10", FuncApp.mSportUse10);
		if (mRdoSportUse11.getCheckedRadioButtonId() == R.id.radioUseYes11) {
			FuncApp.mSportUse11 = true;
		} else {
			FuncApp.mSportUse11 = false;
		}
		editor.putBoolean("mSportUse11", FuncApp.mSportUse11);
		if (mRdoSportUse12.getCheckedRadioButtonId() == R.id.radioUseYes12) {
			FuncApp.mSportUse12 = true;
		} else {
			FuncApp.mSportUse12 = false;
		}
		editor.putBoolean("mSportUse12", FuncApp.mSportUse12);
		if (mRdoSportUse13.getCheckedRadioButtonId() == R.id.radioUseYes13) {
			FuncApp.mSportUse13 = true;
		} else {
			FuncApp.mSportUse13 = false;
		}
		editor.putBoolean("mSportUse13", FuncApp.mSportUse13);
		if (mRdoSportUse14.getCheckedRadioButtonId() == R.id.radioUseYes14) {
			FuncApp.mSportUse14 = true;
		} else {
			FuncApp.mSportUse14 = false;
		}
		editor.putBoolean("mSportUse14", FuncApp.mSportUse14);
		if (mRdoSportUse15.getCheckedRadioButtonId() == R.id.radioUseYes15) {
			FuncApp.mSportUse15 = true;
		} else {
			FuncApp.mSportUse15 = false;
		}
		editor.putBoolean("mSportUse15", FuncApp.mSportUse15);
		if (mRdoSportUse16.getCheckedRadioButtonId() == R.id.radioUseYes16) {
			FuncApp.mSportUse16 = true;
		} else {
			FuncApp.mSportUse16 = false;
		}
		editor.putBoolean("mSportUse16", FuncApp.mSportUse16);
		if (mRdoSportUse17.getCheckedRadioButtonId() == R.id.radioUseYes17) {
			FuncApp.mSportUse17 = true;
		} else {
			FuncApp.mSportUse17 = false;
		}
		editor.putBoolean("mSportUse17", FuncApp.mSportUse17);
		if (mRdoSportUse18.getCheckedRadioButtonId() == R.id.radioUseYes18) {
			FuncApp.mSportUse18 = true;
		} else {
			FuncApp.mSportUse18 = false;
		}
		editor.putBoolean("mSportUse18", FuncApp.mSportUse18);
		if (mRdoSportUse19.getCheckedRadioButtonId() == R.id.radioUseYes19) {
			FuncApp.mSportUse19 = true;
		} else {
			FuncApp.mSportUse19 = false;
		}
		editor.putBoolean("mSportUse19", FuncApp.mSportUse19);
		if (mRdoSportUse20.getCheckedRadioButtonId() == R.id.radioUseYes20) {
			FuncApp.mSportUse20 = true;
		} else {
			FuncApp.mSportUse20 = false;
		}
		editor.putBoolean("mSportUse20", FuncApp.mSportUse20);
		if (mRdoSportUse21.getCheckedRadioButtonId() == R.id.radioUseYes21) {
			FuncApp.mSportUse21 = true;
		} else {
			FuncApp.mSportUse21 = false;
		}
		editor.putBoolean("mSportUse21", FuncApp.mSportUse21);
		// commit writes synchronously, so the values are stored before FuncApp is asked to read
		// them again.
		editor.commit();

		// Runs after commit so FuncApp sees the values just stored.
		FuncApp.getSharedPreferences( sharedPreferences, this );
	}

}
