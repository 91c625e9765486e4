/*
 * Screen for editing personal health data: height, weight, BMI, birthday, last and next checkup
 * dates, smoking, sex and blood type. The values live in static fields of FuncApp, which onCreate
 * loads from the default shared preferences before showing them on buttons, radio groups and a
 * spinner. Number buttons open a DialogCalc that reports back through execCalc with the same tag.
 * Date buttons open a DatePickerDialog that writes yyyy-MM-dd strings into FuncApp and reformats
 * the button. save() reads the button texts back, commits them to preferences and reloads FuncApp.
 * It runs on a back key press, on destroy and before mailing.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PdataActivity
extends Activity
implements DialogCalcImple
{
	
	/**
	 * Tags passed to DialogCalc and handed back to execCalc to pick the button to update.
	 */
	public static final int NUM_PWEIGHT = 1;
	public static final int NUM_HEIGHT = 2;
	public static final int NUM_BMI = 3;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private static Display mDisplay;
	
	private Button mBtnHeight;
	private Button mBtnWeight;
	private Button mBtnBmi;
	private Button mBtnBirthday;
	private Button mBtnBirthdayClear;
	private Button mBtnLastkensin;
	private Button mBtnLastkensinClear;
	private Button mBtnNextcheckup;
	private Button mBtnNextcheckupClear;
	
	private RadioGroup mRadioTabako;
	private RadioGroup mRadioSex;
	
	private Calendar mTmpcal = Calendar.getInstance();
	private Spinner mSpnBlood;
	private ArrayAdapter<String> mBloodAdapter;
	private SharedPreferences sharedPreferences;
	/**
	 * Stays false while onCreate sets the radio buttons in code, so those initial check() calls do
	 * not vibrate or rewrite FuncApp. It is set to true at the end of onCreate.
	 */
	private boolean mIsRadioUpdate;
	
	private RadioGroup.OnCheckedChangeListener checkChangedListener =
		new RadioGroup.OnCheckedChangeListener() {    
		
		// ラジオグループの選択状態が変更された際に呼び出されます
		public void onCheckedChanged(RadioGroup group,int checkedId) {  
			if (mIsRadioUpdate) {
				UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
				int viewId = group.getCheckedRadioButtonId();
				if (group == mRadioTabako) {
					// The first smoking button stores "N". Any other checked id, including -1 for
					// none, stores "Y".
					if (viewId == R.id.radioTabako1) {
						FuncApp.mPdataTabako = "N";
					} else {
						FuncApp.mPdataTabako = "Y";
					}
				}
				if (group == mRadioSex) {
					// The first sex button stores "0". Anything else stores "1".
					if (viewId == R.id.radioSex1) {
						FuncApp.mPdataSex = "0";
					} else {
						FuncApp.mPdataSex = "1";
					}
				}
			}
		}
	}; 
    	
	
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
			String vStrBtn;
			// The button text with its unit suffix removed becomes the starting value shown in the
			// calculator dialog.
			if (v == mBtnHeight) {
				vStrBtn = ((Button)v).getText().toString();
				vStrBtn = vStrBtn.replace(FuncApp.mUnitofheight_name, "");
				
				DialogCalc mDialogCalc = 
					new DialogCalc(PdataActivity.this, vStrBtn, NUM_HEIGHT);
				mDialogCalc.show();				
			}
			if (v == mBtnWeight) {
				vStrBtn = ((Button)v).getText().toString();
				vStrBtn = vStrBtn.replace(FuncApp.mUnitofweight_name, "");
				DialogCalc mDialogCalc = 
					new DialogCalc(PdataActivity.this, vStrBtn, NUM_PWEIGHT);
				mDialogCalc.show();				
			}
			if (v == mBtnBmi) {
				vStrBtn = ((Button)v).getText().toString();
				vStrBtn = vStrBtn.replace(FuncApp.mUnitofbmi_name, "");
				DialogCalc mDialogCalc = 
					new DialogCalc(PdataActivity.this, vStrBtn, NUM_BMI);
				mDialogCalc.show();				
			}
		}
	};
	
	private View.OnClickListener hidukeClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
			// Clearing both blanks the shown text and empties the stored string, which save() then
			// persists.
			if (v == mBtnBirthdayClear) {
				mBtnBirthday.setText("");
				FuncApp.mPdataBirthday = "";
			}
			if (v == mBtnLastkensinClear) {
				mBtnLastkensin.setText("");
				FuncApp.mPdataLastKensin = "";
			}
			if (v == mBtnNextcheckupClear) {
				mBtnNextcheckup.setText("");
				FuncApp.mPdataNextcheckup = "";
			}
		}
	};
	
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(PdataActivity.this, FuncApp.mIsVibrate);
			// If the stored date throws while parsing or yields null, the picker opens on today
			// instead.
			Calendar cal = Calendar.getInstance();
			try {
				if (seleView == mBtnBirthday) {
					cal = UtilString.toCalendar(FuncApp.mPdataBirthday, cal);
				}
				if (seleView == mBtnLastkensin) {
					cal = UtilString.toCalendar(FuncApp.mPdataLastKensin, cal);
				}
				if (seleView == mBtnNextcheckup) {
					cal = UtilString.toCalendar(FuncApp.mPdataNextcheckup, cal);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e); 
				cal = Calendar.getInstance();
			}
			if (cal == null) {
				cal = Calendar.getInstance();
			}
			
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener(){
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth){
					// Each part is zero-padded by prepending zeros and keeping the last digits.
					// Month index 0 becomes "01", day 5 becomes "05", and the year is kept to four
					// digits.
					String dateString = "0000" + String.valueOf(year);
					dateString = dateString.substring(dateString.length() - 4);
					String monthstr = "00" + String.valueOf(monthOfYear + 1);
					dateString += "-" + monthstr.substring(monthstr.length() - 2);
					String datestr = "00" + String.valueOf(dayOfMonth);
					dateString += "-" + datestr.substring(datestr.length() - 2);
					if (seleView == mBtnBirthday) {
						FuncApp.mPdataBirthday = dateString;
					}
					if (seleView == mBtnLastkensin) {
						FuncApp.mPdataLastKensin = dateString;
						if (!FuncApp.mPdataLastKensin.equals("")) {
							try {
								Calendar cal1 = Calendar.getInstance();
								Calendar cal2 = Calendar.getInstance();
								cal2 = UtilString.toCalendar(FuncApp.mPdataLastKensin, cal2);
								// This is the age of the last checkup in days: milliseconds
								// divided by 86,400,000. More than 365 days shows the checkup
								// reminder toast.
								double diff = cal1.getTimeInMillis() - cal2.getTimeInMillis();
								diff =  diff/(1000 * 60 * 60 * 24);
								if ( diff > 365) {
									Toast.makeText(PdataActivity.this, getText(R.string.msgcheckup), Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
							}
						}
					}
					if (seleView == mBtnNextcheckup) {
						FuncApp.mPdataNextcheckup = dateString;
					}
                    // Runs for all three date buttons after the FuncApp field is updated, so the
                    // text shown matches the stored value.
                    setHideuke(seleView, dateString);
				}
				
			};

			DatePickerDialog hiduke = new DatePickerDialog(PdataActivity.this,
				callback, year, month, day);
            hiduke.onCreatePanelView(year);
            hiduke.onCreatePanelView(month);
            hiduke.onCreatePanelView(day);
			hiduke.show();
		}
	};

    /**
     * Parses the yyyy-MM-dd string and shows it in the device's locale date format. Any exception,
     * for example on a value that does not parse, leaves the button blank instead of failing.
     */
    private void setHideuke(View seleView, String dateString) {
        Button viewbtn = ((Button)seleView);
        try {
            Calendar cal = UtilString.toCalendar(dateString, Calendar.getInstance());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            viewbtn.setText(DateFormat.getDateFormat(this).format(cal.getTime()));
        } catch (Exception e) {
            viewbtn.setText("");
            Log.e("error -- ", e.toString(), e);
        }
    }
	
	public void backCalc(int inttanka) {
		
	}
	
	/**
	 * Saves first so the memo text built by FuncApp.getPdataMemo reflects the values currently on
	 * screen.
	 */
	private void execMail() {
		save();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, FuncApp.getPdataMemo(this, false).toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
	    // Checking only ACTION_DOWN makes one back press save once, before the default back
	    // handling runs.
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	    	save();
	    }
	    return super.dispatchKeyEvent(event);
	}
	
    /**
     * The tag chooses the target button. The result is localized and the unit suffix added again,
     * which save() later strips.
     */
    public void execCalc(String calcdata, int tag) {
    	if (tag == NUM_HEIGHT) {
    		mBtnHeight.setText(UtilEtc.getCalcLocateString(calcdata) + FuncApp.mUnitofheight_name);
		}
    	if (tag == NUM_PWEIGHT) {
    		mBtnWeight.setText(UtilEtc.getCalcLocateString(calcdata) + FuncApp.mUnitofweight_name);
		}
    	if (tag == NUM_BMI) {
    		mBtnBmi.setText(UtilEtc.getCalcLocateString(calcdata) + FuncApp.mUnitofbmi_name);
		}
		
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    }
	
    public void onCreate(Bundle savedInstanceState) {
    	onCreatePdataActivity(savedInstanceState);
    }    
    
	public void onCreatePdataActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden, since every value is entered through dialogs.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pdata); 
        setTitle(getString(R.string.app_name));
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);		
        // Loads the stored preferences into FuncApp's static fields. The button texts below are
        // built from them, so this must come first.
        FuncApp.getSharedPreferences(sharedPreferences, this);
        UtilEtc.setLocalDecimal(this);

        mIsRadioUpdate = false;

		mBtnHeight = (Button)findViewById(R.id.BtnHeight);
        mBtnHeight.setOnClickListener(numberClickListener);
        mBtnHeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataHeight)) + 
        	FuncApp.mUnitofheight_name);
        
        mBtnWeight = (Button)findViewById(R.id.BtnWeight);
        mBtnWeight.setOnClickListener(numberClickListener);
        mBtnWeight.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataPweight)) + 
                FuncApp.mUnitofweight_name);

		mBtnBmi = (Button)findViewById(R.id.BtnBmi);
		mBtnBmi.setOnClickListener(numberClickListener);
		mBtnBmi.setText(UtilEtc.getCalcLocateString(String.valueOf(FuncApp.mPdataBmi)) +
			FuncApp.mUnitofbmi_name);

        mBtnBirthday = (Button)findViewById(R.id.BtnBirthday);
        mBtnBirthday.setOnClickListener(hidukeClickListener);
        mBtnBirthdayClear = (Button)findViewById(R.id.BtnBirthdayClear);
        mBtnBirthdayClear.setOnClickListener(hidukeClearClickListener);

        setHideuke(mBtnBirthday, FuncApp.mPdataBirthday);

        mBtnLastkensin = (Button)findViewById(R.id.BtnLastkensin);
        mBtnLastkensin.setOnClickListener(hidukeClickListener);
        mBtnLastkensinClear = (Button)findViewById(R.id.BtnLastkensinClear);
        mBtnLastkensinClear.setOnClickListener(hidukeClearClickListener);
        setHideuke(mBtnLastkensin, FuncApp.mPdataLastKensin);

        mBtnNextcheckup = (Button)findViewById(R.id.BtnNextcheckup);
        mBtnNextcheckup.setOnClickListener(hidukeClickListener);
        mBtnNextcheckupClear = (Button)findViewById(R.id.BtnNextcheckupClear);
        mBtnNextcheckupClear.setOnClickListener(hidukeClearClickListener);
        setHideuke(mBtnNextcheckup, FuncApp.mPdataNextcheckup);
        
        mRadioTabako = (RadioGroup)findViewById(R.id.radioTabako);
        mRadioTabako.setOnCheckedChangeListener(checkChangedListener);        
        // Any value other than "N", including an empty one, selects the second smoking button.
        if (FuncApp.mPdataTabako.equals("N")) {
        	mRadioTabako.check(R.id.radioTabako1);
		} else {
	        mRadioTabako.check(R.id.radioTabako2);
		}
        
        mRadioSex = (RadioGroup)findViewById(R.id.radioSex);
        mRadioSex.setOnCheckedChangeListener(checkChangedListener);        
        // Only "1" selects the second sex button; anything else selects the first.
        if (FuncApp.mPdataSex.equals("1")) {
        	mRadioSex.check(R.id.radioSex2);
		} else {
	        mRadioSex.check(R.id.radioSex1);
		}
        
        
        mSpnBlood = (Spinner)findViewById(R.id.spnBlood);
        
        mBloodAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        
        mBloodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The order of the entries defines the index stored in mPdataBlood. For example, "O+" is
        // saved as "2", so reordering them would remap saved data.
        mBloodAdapter.add("A+");
        mBloodAdapter.add("B+");
        mBloodAdapter.add("O+");
        mBloodAdapter.add("AB+");
        mBloodAdapter.add("A-");
        mBloodAdapter.add("B-");
        mBloodAdapter.add("O-");
        mBloodAdapter.add("AB-");
        mSpnBlood.setAdapter(mBloodAdapter);
        
        // An empty string means no blood type was saved yet, and the spinner keeps its first
        // entry.
        if (!FuncApp.mPdataBlood.equals("")) {
        	mSpnBlood.setSelection(Integer.valueOf(FuncApp.mPdataBlood));
		}

        //ScrollView01を0, 0にスクロールする
        ScrollView scroll1 = (ScrollView)findViewById(R.id.ScrollView01);
        scroll1.scrollTo(0, 0);

        // Radio changes from the user are handled only from here on.
        mIsRadioUpdate = true;
        
	}
	
	public void onDestroy() {
		onDestroyPdataActivity();
	}
	
    /**
     * Saves before the superclass tears the activity down, while the views are still readable.
     */
    protected void onDestroyPdataActivity() {
    	save();
		super.onDestroy();
    }
	
	public boolean onMenuItemSelected(int featureid, MenuItem item) {
		super.onMenuItemSelected(featureid, item);
		switch(item.getItemId()) {
		// Only item id 2 does anything; it shares the data by mail.
		case 2:
			execMail();
			break;
		}
		return true;
	}
	
	public void onPause() {
		super.onPause();
	}
	
    public void onResume() {
    	onResumePdataActivity();
    }
    
	public void onResumePdataActivity() {
		super.onResume();
	}
	
	public void onStart() {
		super.onStart();
	}
	
	public void onStop() {
		super.onStop();
	}

	/**
	 * Rebuilds the numeric values from the button texts. It strips the unit, converts the number
	 * with getCalcLocateString and then removes UtilEtc.SEPARATE_POINT. The result is written
	 * under preference keys along with the FuncApp strings.
	 */
	public void save() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		String weight = UtilEtc.getCalcLocateString(mBtnWeight.getText().toString().replace(FuncApp.mUnitofweight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");
		String height = UtilEtc.getCalcLocateString(mBtnHeight.getText().toString().replace(FuncApp.mUnitofheight_name, "")).replace(UtilEtc.SEPARATE_POINT, "");
		String bmi = UtilEtc.getCalcLocateString(mBtnBmi.getText().toString().replace(FuncApp.mUnitofbmi_name, "")).replace(UtilEtc.SEPARATE_POINT, "");
		// A position of -1, meaning nothing is selected, keeps the previous blood value.
		int intBlood = mSpnBlood.getSelectedItemPosition();
		if (intBlood >= 0) {
			FuncApp.mPdataBlood = String.valueOf(intBlood);
		}
		editor.putString("baseweight_key", weight);
		editor.putString("baseheight_key", height);
		editor.putString("mPdataBirthday", FuncApp.mPdataBirthday);
		editor.putString("mPdataBlood", FuncApp.mPdataBlood);
		editor.putString("mPdataLastKensin", FuncApp.mPdataLastKensin);
		editor.putString("mPdataNextcheckup", FuncApp.mPdataNextcheckup);
		editor.putString("mPdataTabako", FuncApp.mPdataTabako);
		editor.putString("mPdataSex", FuncApp.mPdataSex);
		editor.putString("mPdataBmi", bmi);
		editor.commit();
		// Reloads FuncApp from the values just committed, so its static fields match what is
		// stored.
		FuncApp.getSharedPreferences(sharedPreferences, this);
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		return true;
	}
	
	public Dialog onCreateDialog(int id) {
		if (false) {
			return null;
		} else {
			return super.onCreateDialog(id);
		}
	}
}
