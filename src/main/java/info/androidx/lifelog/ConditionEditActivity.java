/*
 * Edits one day's Lifelog record, keyed by its hiduke date string, through buttons, checkboxes, a
 * radio group, a text box and three photo slots. onCreate loads or creates the record for the
 * KEY_HIDUKE extra, then outCondition copies it into the widgets. Numeric buttons open a
 * DialogCalc tagged with a NUM_ code, and execCalc writes the returned value into both the button
 * and mLifelog. Checkbox taps save at once. Every other field stays in memory until save() runs on
 * the back key or the mail menu item. Photo taps set the shared mImageType and mDetailfile, which
 * the image dialog's buttons and onActivityResult later read to pick the file and thumbnail to
 * change.
 */
package info.androidx.lifelog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TimePicker;
import android.widget.Toast;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.AbstractBaseActivity;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilFile;
import info.androidx.lifelog.util.UtilImage;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so this activity can take results through execCalc(value, code) and
 * backCalc(code), where the code is one of the NUM_ constants passed when a DialogCalc is built.
 */
public class ConditionEditActivity extends AbstractBaseActivity implements
		DialogCalcImple {
	public static final int REQUEST_EDIT = 0;
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Intent extra holding the date string to open. When the intent has no extras at all, a blank
	 * Lifelog is saved at once instead.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/**
	 * Field codes handed to DialogCalc and matched in execCalc to pick which button and which
	 * Lifelog setter receive the value.
	 */
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_SLEEP = 2;
	public static final int NUM_BENTUSU = 3;
	public static final int NUM_TABAKOPER = 4;
	public static final int NUM_OOSAKEPER = 5;
	public static final int NUM_WATERPER = 6;
	public static final int NUM_KETUATU1 = 7;
	public static final int NUM_KETUATU2 = 8;
	public static final int NUM_TAION = 9;
	public static final int NUM_KETUATU21 = 10;
	public static final int NUM_KETUATU22 = 11;
	public static final int NUM_MYAKU1 = 12;
	public static final int NUM_MYAKU2 = 13;
	private static final String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/handcalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";
	/**
	 * JPEG quality passed to UtilImage.savePicture for camera shots. Gallery images are written at
	 * quality 100 instead.
	 */
	public static final int mCompresssize = 80;

	private Long mrowid;
	private EditText mEditContent;
	private CheckBox mChkCondition1;
	private CheckBox mChkCondition2;
	private CheckBox mChkCondition3;
	private CheckBox mChkCondition4;
	private CheckBox mChkCondition5;
	private Button mBtnTaion;
	private Button mBtnKetuatu1;
	private Button mBtnKetuatu2;
	private Button mBtnKetuatu21;
	private Button mBtnKetuatu22;
	private Button mBtnMyaku1;
	private Button mBtnMyaku2;
	private Button mBtnWaketime;
	private Button mBtnWaketimeClear;
	private Button mBtnSleeptime;
	private Button mBtnSleeptimeClear;
	private Button mBtnSleephour;
	private Button mBtnBentusu;
	private Button mBtnTabakoper;
	private Button mBtnOsakeper;
	private Button mBtnWaterper;
	private ImageView mImagePhoto1;
	private ImageView mImagePhoto2;
	private ImageView mImagePhoto3;
	/**
	 * Last decoded bitmap, overwritten by every thumbnail, preview and import decode.
	 */
	private Bitmap mBitmap;
	/**
	 * Decode options shared by all decodes in this class. inSampleSize is set to 4 for thumbnails
	 * and 1 for previews and gallery imports, and each path sets it before decoding because the
	 * object keeps whatever value was set last.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private Button mBtnImgClear;
	private ImageView mImageImage;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Dialog mDialog;
	private Uri mImageUri;
	private RadioGroup mRadioBentu;
	/**
	 * Photo slot "1", "2" or "3" chosen by the last thumbnail tap. It picks the "a" + slot file
	 * suffix and the thumbnail to update, and it survives instance-state saves.
	 */
	private String mImageType;
	private Calendar mTmpcal = Calendar.getInstance();
	private int mPosition = -1;
	private int mLine = 0;
	/**
	 * Date taken from the intent. onRestoreInstanceState also uses it to rebuild a record that had
	 * no row id.
	 */
	private String mHiduke;
	/**
	 * Path of the slot file shown in the open image dialog. While it is empty, the dialog's delete
	 * confirmation does nothing.
	 */
	private String mDetailfile = "";
	private Lifelog mLifelog;
	/**
	 * Detail row linked to mLifelog by shopid. Its row id stays null until it is first saved, and
	 * save() checks for that.
	 */
	private LifelogDetail mLifelogDetail;
	private LifelogDao mLifelogDao;
	private LifelogDetailDao mLifelogDetailDao;
	private boolean mBolPhoto = false;
	/**
	 * Formats stored numbers as dialog prefill: grouping, at most two decimals, trailing zeros
	 * dropped. For example, "36.50" gives "36.5" and 1234.5 gives "1,234.5" under a locale that
	 * groups with commas.
	 */
	private DecimalFormat df = new DecimalFormat("##,###.##");
	private SharedPreferences sharedPreferences;
	/**
	 * Stays false while onCreate fills the widgets, so the programmatic radio check in
	 * outCondition does not vibrate. It is set true at the end of onCreate.
	 */
	private boolean mIsRadioUpdate;

	/**
	 * Always true here. It is passed both to the time picker and to UtilString.getHour12 for
	 * button labels.
	 */
	private boolean mIs24Hours = true;

	/**
	 * Rebuilds the condition string from all five boxes on every tap. For example, boxes 1 and 4
	 * checked gives "1|4|", and none checked gives "". The record is saved immediately, and the
	 * returned object replaces mLifelog so a new record keeps its row id.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			String buf;
			buf = "";
			if (mChkCondition1.isChecked() == true) {
				buf += "1|";
			}
			if (mChkCondition2.isChecked() == true) {
				buf += "2|";
			}
			if (mChkCondition3.isChecked() == true) {
				buf += "3|";
			}
			if (mChkCondition4.isChecked() == true) {
				buf += "4|";
			}
			if (mChkCondition5.isChecked() == true) {
				buf += "5|";
			}
			mLifelog.setCondition(buf);

			mLifelog = mLifelogDao.save(mLifelog);
		}
	};
	/**
	 * Only gives feedback after setup. The selected button is read later, in save().
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (mIsRadioUpdate == true) {
				UtilEtc.exeVibrator(ConditionEditActivity.this,
						FuncApp.mIsVibrate);
			}
		}
	};
	/**
	 * Picks the slot by view identity, so any view other than the first two counts as slot 3. A
	 * new dialog is built on every tap and its three buttons are rebound to the shared listeners.
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			if (v == mImagePhoto1) {
				mImageType = "1";
			}
			else if (v == mImagePhoto2) {
				mImageType = "2";
			}
			else {
				mImageType = "3";
			}
			mDialog = new Dialog(ConditionEditActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialogimagesele);
			mDialog.setTitle(getText(R.string.imageupload));
			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnImgClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);
			mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);
			mDetailfile = "";
			// Slot file name is MainActivity.APPDIR + hiduke + "a" + slot + ".jpg". The same
			// pattern is used by outCondition, the clear button and both import paths.
			mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke() + "a"
					+ mImageType + ".jpg";
			File sourceFile = new File(mDetailfile);
			if (sourceFile.exists()) {
				try {
					// Decodes at full size for the preview. setImageViewFromFile then scales it to
					// the view width.
					mOpts.inSampleSize = 1;
					FileInputStream filein = new FileInputStream(sourceFile);
					mBitmap = BitmapFactory.decodeStream(filein, null, mOpts);
					filein.close();
					setImageViewFromFile(mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			} else {
				// Resource id 0 empties the preview when the slot has no file.
				mImageImage.setImageResource(0);
			}
			mDialog.show();
		}
	};
	/**
	 * Asks for confirmation, then deletes the slot file, empties the preview, resets the slot
	 * thumbnail to the photo placeholder and closes the image dialog. The thumbnail is reset even
	 * when no file existed.
	 */
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			AlertDialog.Builder dlg = new AlertDialog.Builder(
					ConditionEditActivity.this);
			dlg.setTitle(getText(R.string.delete));
			dlg.setMessage(R.string.deleteMsg);
			dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (mDetailfile.equals("") == false) {
						File deletefile = new File(mDetailfile);
						if (deletefile.exists()) {
							try {
								deletefile.delete();
							} catch (Exception e) {
								Log.e("error -- ", e.toString(), e);
							}
							mImageImage.setImageResource(0);
						}
						if (mImageType.equals("1")) {
							mImagePhoto1.setImageResource(R.drawable.photo);
						} else if (mImageType.equals("2")) {
							mImagePhoto2.setImageResource(R.drawable.photo);
						} else {
							mImagePhoto3.setImageResource(R.drawable.photo);
						}
						mDialog.dismiss();
					}
				}
			});
			dlg.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Do nothing.
				}
			});

			dlg.create().show();

		}
	};
	/**
	 * Opens a content picker for any image type. The pick comes back to onActivityResult under
	 * GALLERY_ID.
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			Intent i = new Intent();
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(i, MainActivity.GALLERY_ID);
		}
	};
	/**
	 * Asks the camera to write to mImageUri, the ini.jpg file set in onCreate. When no app handles
	 * the action, startActivityForResult throws ActivityNotFoundException, which is caught here
	 * and shown as a toast.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			mBolPhoto = true;
			final Intent intent = new Intent();
			intent.setAction("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			try {
				startActivityForResult(intent, MainActivity.PHOTO_ID);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Not Support Camera",
						Toast.LENGTH_SHORT).show();
			}

		}
	};
	private View.OnClickListener jikanClickListener = new View.OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);

			// Defaults to the current time. A stored "HH:mm" value replaces it below: for example,
			// "07:30" gives 7 and 30.
			Calendar dt = Calendar.getInstance();
			int sel_hourOfDay = dt.get(Calendar.HOUR_OF_DAY);
			int sel_minute = dt.get(Calendar.MINUTE);

			String hour = "";
			if (seleView == mBtnWaketime) {
				hour = mLifelog.getKisyo();
			}
			if (seleView == mBtnSleeptime) {
				hour = mLifelog.getSyusin();
			}
			if (hour.equals("") == false) {
				String[] jikans = hour.split(":");
				// Values that do not split into exactly two parts keep the current-time default.
				if (jikans.length == 2) {
					sel_hourOfDay = Integer.valueOf(jikans[0]);
					sel_minute = Integer.valueOf(jikans[1]);
				}
			}
			// Stores the picked time as the two padded parts joined by ":". Only a new wake time
			// recomputes sleep hours through setSleephour; a new sleep time leaves them as they
			// are.
			TimePickerDialog.OnTimeSetListener onTimeSet = new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					String buf = UtilString.pad(hourOfDay) + ":"
							+ UtilString.pad(minute);
					if (seleView == mBtnWaketime) {
						mLifelog.setKisyo(buf);
						mBtnWaketime.setText(UtilString.getHour12(
								mLifelog.getKisyo(), mIs24Hours));
						setSleephour();
					}
					if (seleView == mBtnSleeptime) {
						mLifelog.setSyusin(buf);
						mBtnSleeptime.setText(UtilString.getHour12(
								mLifelog.getSyusin(), mIs24Hours));
					}
				}
			};

			new TimePickerDialog(ConditionEditActivity.this, onTimeSet,
					sel_hourOfDay, sel_minute, mIs24Hours).show();
		}
	};

	/**
	 * Clearing the wake time also clears the sleeping hours and leaves only the unit text on the
	 * sleep-hours button, since those hours are derived from it. Clearing the sleep time keeps any
	 * hours already computed.
	 */
	private View.OnClickListener clearJikanClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == mBtnWaketimeClear) {
				mBtnWaketime.setText("");
				mLifelog.setKisyo("");
				mBtnSleephour.setText(getText(R.string.jikan).toString());
				mLifelog.setSleepingtime("");
			}
			if (v == mBtnSleeptimeClear) {
				mBtnSleeptime.setText("");
				mLifelog.setSyusin("");
			}

		}
	};
	/**
	 * Opens DialogCalc prefilled with the current value. Measurement buttons read the number from
	 * mLifelog through df and use "" when checkNum rejects it. Count buttons instead take their
	 * own label and strip the unit text.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);
			if (v == mBtnTaion) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getTaion()) == true) {
					prevalue = df.format(Float.valueOf(mLifelog.getTaion()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_TAION);
				dc.show();
			}
			if (v == mBtnKetuatu1) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getKetuatu1()) == true) {
					prevalue = df.format(Float.valueOf(mLifelog.getKetuatu1()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_KETUATU1);
				dc.show();
			}
			if (v == mBtnKetuatu2) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getKetuatu2()) == true) {
					prevalue = df.format(Float.valueOf(mLifelog.getKetuatu2()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_KETUATU2);
				dc.show();
			}
			if (v == mBtnKetuatu21) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getKetuatu21()) == true) {
					prevalue = df
							.format(Float.valueOf(mLifelog.getKetuatu21()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_KETUATU21);
				dc.show();
			}
			if (v == mBtnKetuatu22) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getKetuatu22()) == true) {
					prevalue = df
							.format(Float.valueOf(mLifelog.getKetuatu22()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_KETUATU22);
				dc.show();
			}

			if (v == mBtnMyaku1) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getMyaku1()) == true) {
					prevalue = df.format(Float.valueOf(mLifelog.getMyaku1()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_MYAKU1);
				dc.show();
			}
			if (v == mBtnMyaku2) {
				String prevalue = "";
				if (UtilString.checkNum(mLifelog.getMyaku2()) == true) {
					prevalue = df.format(Float.valueOf(mLifelog.getMyaku2()));
				}
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_MYAKU2);
				dc.show();
			}

			if (v == mBtnSleephour) {
				// The label was built by outCondition or execCalc as the display value plus the
				// unit string, so removing the unit leaves the value. For example, "7.5" plus the
				// unit gives back "7.5".
				String prevalue = ((Button) v).getText().toString();
				prevalue = prevalue.replace(getText(R.string.jikan).toString(),
						"");
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_SLEEP);
				dc.show();
			}
			if (v == mBtnBentusu) {
				String prevalue = ((Button) v).getText().toString();
				prevalue = prevalue.replace(getText(R.string.kai).toString(),
						"");
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_BENTUSU);
				dc.show();
			}
			if (v == mBtnTabakoper) {
				String prevalue = ((Button) v).getText().toString();
				prevalue = prevalue.replace(
						getText(R.string.honperday).toString(), "");
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_TABAKOPER);
				dc.show();
			}
			if (v == mBtnOsakeper) {
				String prevalue = ((Button) v).getText().toString();
				prevalue = prevalue.replace(
						getText(R.string.haiperday).toString(), "");
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_OOSAKEPER);
				dc.show();
			}
			if (v == mBtnWaterper) {
				String prevalue = ((Button) v).getText().toString();
				prevalue = prevalue.replace(getText(R.string.ritoruperday)
						.toString(), "");
				DialogCalc dc = new DialogCalc(ConditionEditActivity.this,
						prevalue, NUM_WATERPER);
				dc.show();
			}
		}
	};

	/**
	 * A back press on key-down saves the record before the default handling closes the activity.
	 * This is the only exit path shown that calls save(), since onPause and onStop only call
	 * super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			save();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Saves first so the shared text built by FuncApp.outInfoText matches the stored record.
	 */
	private void execMail() {
		save();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				FuncApp.outInfoText(getApplicationContext(), mLifelog));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Fits an image to three quarters of mviewWidth while keeping its aspect ratio, and leaves
	 * narrower images at their own size. For example, with mviewWidth 800 the target width is 600,
	 * so a 1200x900 bitmap becomes 600 x (600/1200*900) = 600x450, while a 400x300 bitmap stays
	 * 400x300. Returns the resized bitmap it also puts in the view.
	 */
	public Bitmap setImageViewFromFile(ImageView imgView, Bitmap bitmap) {
		int setwidth = (int) (((float) mviewWidth) * 3.0 / 4.0);
		int setheight;
		if (setwidth < bitmap.getWidth()) {
			setheight = (int) (((float) mviewWidth) * 3.0 / 4.0
					/ bitmap.getWidth() * bitmap.getHeight());
		} else {
			setheight = bitmap.getHeight();
			setwidth = bitmap.getWidth();
		}

		BitmapResizable resBackImage = new BitmapResizable(bitmap);
		resBackImage.resize(setwidth, setheight);
		imgView.setImageBitmap(resBackImage.getBitmapResize());
		return resBackImage.getBitmapResize();
	}

	/**
	 * Copies every field of mLifelog into the widgets and loads the three thumbnails. It must run
	 * after mLifelog is set and before the radio listener is allowed to vibrate.
	 */
	private void outCondition() {
		mImagePhoto1.setImageResource(R.drawable.camera);
		mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
		mImagePhoto2.setImageResource(R.drawable.camera);
		mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
		mImagePhoto3.setImageResource(R.drawable.camera);
		mImagePhoto3.setScaleType(ImageView.ScaleType.CENTER);

		mBtnTaion.setText(mLifelog.getTaion());
		mBtnKetuatu1.setText(mLifelog.getKetuatu1());
		mBtnKetuatu2.setText(mLifelog.getKetuatu2());
		mBtnKetuatu21.setText(mLifelog.getKetuatu21());
		mBtnKetuatu22.setText(mLifelog.getKetuatu22());
		mBtnMyaku1.setText(mLifelog.getMyaku1());
		mBtnMyaku2.setText(mLifelog.getMyaku2());
		mBtnWaketime.setText(UtilString.getHour12(mLifelog.getKisyo(),
				mIs24Hours));
		mBtnSleeptime.setText(UtilString.getHour12(mLifelog.getSyusin(),
				mIs24Hours));
		mBtnSleephour.setText(UtilEtc.getCalcLocateString(
				mLifelog.getSleepingtime())
				+ getText(R.string.jikan).toString());
		// Only "1", "2" or "3" checks a radio button. Any other stored value leaves the group as
		// the layout set it.
		if (mLifelog.getBentu().equals("1") == true) {
			mRadioBentu.check(R.id.radioBentu1);
		} else if (mLifelog.getBentu().equals("2") == true) {
			mRadioBentu.check(R.id.radioBentu2);
		} else if (mLifelog.getBentu().equals("3") == true) {
			mRadioBentu.check(R.id.radioBentu3);
		}

		mChkCondition1.setChecked(false);
		mChkCondition2.setChecked(false);
		mChkCondition3.setChecked(false);
		mChkCondition4.setChecked(false);
		mChkCondition5.setChecked(false);
		// Splitting "1|4|" on "|" gives ["1", "4"] because Java drops trailing empty strings, so
		// boxes 1 and 4 end checked. An empty condition string gives [""] and checks nothing.
		String split[] = mLifelog.getCondition().split("\\|");
		for (int i = 0; i < split.length; i++) {
			if (split[i].equals("1") == true) {
				mChkCondition1.setChecked(true);
			}
			if (split[i].equals("2") == true) {
				mChkCondition2.setChecked(true);
			}
			if (split[i].equals("3") == true) {
				mChkCondition3.setChecked(true);
			}
			if (split[i].equals("4") == true) {
				mChkCondition4.setChecked(true);
			}
			if (split[i].equals("5") == true) {
				mChkCondition5.setChecked(true);
			}
		}
		mBtnBentusu.setText(UtilEtc.getCalcLocateString(mLifelog.getBentusu())
				+ getText(R.string.kai).toString());
		mBtnTabakoper.setText(UtilEtc.getCalcLocateString(mLifelog.getTabako())
				+ getText(R.string.honperday).toString());
		mBtnOsakeper.setText(UtilEtc.getCalcLocateString(mLifelog.getOsake())
				+ getText(R.string.haiperday).toString());
		mBtnWaterper.setText(UtilEtc.getCalcLocateString(mLifelog.getWater())
				+ getText(R.string.ritoruperday).toString());
		mEditContent.setText(mLifelog.getContent());

		// Thumbnails are decoded at a quarter of each side.
		mOpts.inSampleSize = 4;

		// This local shadows the field, so the path of the open image dialog is not changed here.
		String mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke() + "a1"
				+ ".jpg";
		File sourceFile = new File(mDetailfile);
		if (sourceFile.exists()) {
			mBitmap = BitmapFactory.decodeFile(sourceFile.getPath(), mOpts);
			mImagePhoto1.setImageBitmap(mBitmap);
		} else {
			mImagePhoto1.setImageResource(R.drawable.photo);
		}
		mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke() + "a2"
				+ ".jpg";
		sourceFile = new File(mDetailfile);
		if (sourceFile.exists()) {
			mBitmap = BitmapFactory.decodeFile(sourceFile.getPath(), mOpts);
			mImagePhoto2.setImageBitmap(mBitmap);
		} else {
			mImagePhoto2.setImageResource(R.drawable.photo);
		}
		mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke() + "a3"
				+ ".jpg";
		sourceFile = new File(mDetailfile);
		if (sourceFile.exists()) {
			mBitmap = BitmapFactory.decodeFile(sourceFile.getPath(), mOpts);
			mImagePhoto3.setImageBitmap(mBitmap);
		} else {
			mImagePhoto3.setImageResource(R.drawable.photo);
		}

		// Sizes each thumbnail as a square 30% of mviewWidth wide. For example, 800 gives 240x240.
		mImagePhoto1.getLayoutParams().height = mviewWidth * 3 / 10;
		mImagePhoto1.getLayoutParams().width = mviewWidth * 3 / 10;
		mImagePhoto2.getLayoutParams().height = mviewWidth * 3 / 10;
		mImagePhoto2.getLayoutParams().width = mviewWidth * 3 / 10;
		mImagePhoto3.getLayoutParams().height = mviewWidth * 3 / 10;
		mImagePhoto3.getLayoutParams().width = mviewWidth * 3 / 10;

	}

	/**
	 * Copies the radio choice and the text box into mLifelog, which the other handlers do not keep
	 * in sync, then saves it. With no radio button checked the stored value is kept. The returned
	 * object replaces mLifelog so a newly inserted record gains its row id.
	 */
	private void save() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		int checkedId = mRadioBentu.getCheckedRadioButtonId();
		if (checkedId == R.id.radioBentu1) {
			mLifelog.setBentu("1");
		} else if (checkedId == R.id.radioBentu2) {
			mLifelog.setBentu("2");
		} else if (checkedId == R.id.radioBentu3) {
			mLifelog.setBentu("3");
		}

		mLifelog.setContent(mEditContent.getText().toString());

		mLifelog = mLifelogDao.save(mLifelog);
		// A detail row still unsaved is linked now that the record has its row id.
		if (mLifelogDetail.getRowid() == null) {
			mLifelogDetail.setShopid(mLifelog.getRowid());
			mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
		}
	}

	/**
	 * Computes sleeping hours from the previous day's syusin to this record's kisyo and always
	 * refreshes the sleep-hours button label. When hiduke or kisyo is empty, or no record exists
	 * for the previous day, the stored value is left unchanged.
	 */
	private void setSleephour() {

		if (mLifelog.getHiduke().equals("") == false
				&& mLifelog.getKisyo().equals("") == false) {
			try {
				Calendar cal = Calendar.getInstance();
				// clear() drops the current time so only the parsed year, month and day are set.
				// The month is reduced by 1 because Calendar months start at 0.
				cal.clear();
				cal.set(Integer.parseInt(mLifelog.getHiduke().substring(0, 4)),
						Integer.parseInt(mLifelog.getHiduke().substring(5, 7)) - 1,
						Integer.parseInt(mLifelog.getHiduke().substring(8, 10)));
				cal.add(Calendar.DATE, -1);
				String mSelect = "hiduke = ?";
				String mSelectval[] = { UtilString.dateformat(
						cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1,
						cal.get(Calendar.DATE)) };
				// Looks up the previous day's record by its formatted date string. When several
				// records match, the first in hiduke, _id order is used.
				List<Lifelog> mList = mLifelogDao.list(mSelect, mSelectval,
						"hiduke,_id");
				if (mList.size() > 0) {
					Lifelog predata = mList.get(0);
					Calendar calstart = Calendar.getInstance();
					Calendar calend = Calendar.getInstance();
					// When the previous syusin hour is earlier than this kisyo hour, bedtime is
					// taken as being on this same date. For example, syusin "01:30" and kisyo
					// "07:00" gives 1 < 7, so 5.5 hours. Syusin "23:00" and kisyo "07:00" keeps
					// the previous date and gives 8.0 hours.
					if (Integer.parseInt(predata.getSyusin().substring(0, 2)) < Integer
							.parseInt(mLifelog.getKisyo().substring(0, 2))) {
						predata.setHiduke(mLifelog.getHiduke());
					}
					calstart = UtilString.toCalendar(predata.getHiduke() + " "
							+ predata.getSyusin() + ":00", calstart);
					calend = UtilString.toCalendar(mLifelog.getHiduke() + " "
							+ mLifelog.getKisyo() + ":00", calend);
					// Converts the millisecond difference to hours, and "#0.0" keeps one decimal
					// place. For example, 19,800,000 ms gives 5.5.
					double mSleepingtime = ((double) (calend.getTimeInMillis() - calstart
							.getTimeInMillis())) / (60.0 * 60.0 * 1000.0);
					DecimalFormat df = new DecimalFormat("#0.0");
					mLifelog.setSleepingtime(df.format(mSleepingtime)); // 睡眠時間
				}
			} catch (Exception ex) {
				// Any parse failure, such as an empty or malformed previous syusin, clears the
				// sleeping hours.
				mLifelog.setSleepingtime("");
			}
		}
		mBtnSleephour.setText(UtilEtc.getCalcLocateString(
				mLifelog.getSleepingtime())
				+ getText(R.string.jikan).toString());
	}

	/**
	 * Receives a DialogCalc value, treats "0" as empty so zero clears the field, and routes it by
	 * code. Measurement buttons show the raw string, while count buttons show getCalcLocateString
	 * of the value followed by the unit. Only mLifelog changes here; the database is written later
	 * by save().
	 */
	public void execCalc(String buf, int num) {
		if (buf.equals("0") == true) {
			buf = "";
		}
		if (num == NUM_TAION) {
			mBtnTaion.setText(buf);
			mLifelog.setTaion(buf);
		}
		if (num == NUM_KETUATU1) {
			mBtnKetuatu1.setText(buf);
			mLifelog.setKetuatu1(buf);
		}
		if (num == NUM_KETUATU2) {
			mBtnKetuatu2.setText(buf);
			mLifelog.setKetuatu2(buf);
		}
		if (num == NUM_KETUATU21) {
			mBtnKetuatu21.setText(buf);
			mLifelog.setKetuatu21(buf);
		}
		if (num == NUM_KETUATU22) {
			mBtnKetuatu22.setText(buf);
			mLifelog.setKetuatu22(buf);
		}
		if (num == NUM_MYAKU1) {
			mBtnMyaku1.setText(buf);
			mLifelog.setMyaku1(buf);
		}
		if (num == NUM_MYAKU2) {
			mBtnMyaku2.setText(buf);
			mLifelog.setMyaku2(buf);
		}
		if (num == NUM_SLEEP) {
			mLifelog.setSleepingtime(buf);
			mBtnSleephour.setText(UtilEtc.getCalcLocateString(buf)
					+ getText(R.string.jikan).toString());
		}
		if (num == NUM_BENTUSU) {
			mLifelog.setBentusu(buf);
			mBtnBentusu.setText(UtilEtc.getCalcLocateString(buf)
					+ getText(R.string.kai).toString());
		}
		if (num == NUM_TABAKOPER) {
			mLifelog.setTabako(buf);
			mBtnTabakoper.setText(UtilEtc.getCalcLocateString(buf)
					+ getText(R.string.honperday).toString());
		}
		if (num == NUM_OOSAKEPER) {
			mLifelog.setOsake(buf);
			mBtnOsakeper.setText(UtilEtc.getCalcLocateString(buf)
					+ getText(R.string.haiperday).toString());
		}
		if (num == NUM_WATERPER) {
			mLifelog.setWater(buf);
			mBtnWaterper.setText(UtilEtc.getCalcLocateString(buf)
					+ getText(R.string.ritoruperday).toString());
		}
	}

	/**
	 * Intentionally empty. A result with no value changes nothing.
	 */
	public void backCalc(int num) {
	}

	/**
	 * Sets the title to the record's date. A blank record, with an empty hiduke, keeps the default
	 * title.
	 */
	private void setTitleEx() {
		if (mLifelog.getHiduke().equals("") == false) {
			Calendar cal = UtilString.toCalendar(mLifelog.getHiduke(), mTmpcal);
			setTitle(RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis()));
		}
	}

	/**
	 * Delegates to a named method so the handling can be called or overridden apart from the
	 * framework callback.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		onActivityResultConditionEditActivity(requestCode, resultCode, data);
	}

	protected void onActivityResultConditionEditActivity(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For a camera result, decodes at a quarter size either from ini.jpg, the EXTRA_OUTPUT
		// target, when no URI came back, or from the returned URI's media path. It falls back to
		// ini.jpg when that decode gives null. The result is saved to the slot file at
		// mCompresssize, then reloaded into the slot thumbnail and the dialog preview.
		if ((resultCode == RESULT_OK) && (requestCode == MainActivity.PHOTO_ID)) {
			try {
				Bitmap mBmTemp;
				if (data == null || data.getData() == null) {
					mBmTemp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR
							+ "ini" + ".jpg", 4, mOpts);
				} else {
					mBmTemp = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(
							data.getData(), ConditionEditActivity.this), 4,
							mOpts);
					if (mBmTemp == null) {
						mBmTemp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR
								+ "ini" + ".jpg", 4, mOpts);
					}
				}

				// mImageType is read here, after the camera activity returns.
				// onRestoreInstanceState restores it so the right slot is still chosen.
				ImageView mImageObj = mImagePhoto1;
				if (mImageType.equals("1") == true) {
					mImageObj = mImagePhoto1;
				} else if (mImageType.equals("2") == true) {
					mImageObj = mImagePhoto2;
				} else {
					mImageObj = mImagePhoto3;
				}

				UtilImage.savePicture(mBmTemp, MainActivity.APPDIR
						+ mLifelog.getHiduke() + "a" + mImageType + ".jpg",mCompresssize);

				String mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke()
						+ "a" + mImageType + ".jpg";
				File sourceFile = new File(mDetailfile);
				if (sourceFile.exists()) {
					mBitmap = BitmapFactory.decodeFile(sourceFile.getPath(),
							mOpts);
					mImageObj.setImageBitmap(mBitmap);
					// mImageImage still refers to the image dialog that started the request, so
					// the preview updates in place.
					setImageViewFromFile(mImageImage, mBmTemp);
				} else {
					mImageObj.setImageResource(R.drawable.photo);
					mImageImage.setImageResource(0);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

		}
		// For a gallery pick, decodes the stream at full size in RGB_565 and replaces the slot
		// file with a quality-100 JPEG. It then reloads the thumbnail and preview. Any failure is
		// only logged, and the views keep their earlier images.
		if ((resultCode == RESULT_OK) && (requestCode == MainActivity.GALLERY_ID)) {
			try {
				InputStream in = getContentResolver().openInputStream(
						data.getData());
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				mOpts.inSampleSize = 1;
				try {
					mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
				} finally {
					in.close();
				}

				ImageView mImageObj;
				if (mImageType.equals("1") == true) {
					mImageObj = mImagePhoto1;
				} else if (mImageType.equals("2") == true) {
					mImageObj = mImagePhoto2;
				} else {
					mImageObj = mImagePhoto3;
				}

				String mDetailfile = MainActivity.APPDIR + mLifelog.getHiduke()
						+ "a" + mImageType + ".jpg";
				// The old file is deleted first because the stream below opens in append mode and
				// would otherwise add to the existing bytes.
				UtilFile.deleteFile(mDetailfile);
				FileOutputStream output = new FileOutputStream(mDetailfile,
						true);
				try {
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				} finally {
					output.close();
				}

				File sourceFile = new File(mDetailfile);
				if (sourceFile.exists()) {
					mBitmap = BitmapFactory.decodeFile(sourceFile.getPath(),
							mOpts);
					mImageObj.setImageBitmap(mBitmap);
					setImageViewFromFile(mImageImage, mBitmap);
				} else {
					mImageObj.setImageResource(R.drawable.photo);
					mImageImage.setImageResource(0);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateConditionEditActivity(savedInstanceState);
	}

	/**
	 * Sets up the activity in a fixed order: layout, decode options, camera target, preferences,
	 * DAOs, then widgets and listeners, then the record load. FuncApp.getSharedPreferences must
	 * run before FuncApp.mPdataTabako is read below.
	 */
	public void onCreateConditionEditActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setContentView(R.layout.condition);

		// Fresh options object for thumbnails: quarter-size sampling and purgeable pixel memory.
		mOpts = new BitmapFactory.Options();
		mOpts.inPurgeable = true;
		mOpts.inSampleSize = 4;

		// Fixed file that the camera writes to and that the photo-result path reads back.
		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini" + ".jpg"));

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		UtilEtc.setLocalDecimal(this);

		mrowid = null;
		mIsRadioUpdate = false;

		mLifelogDetail = new LifelogDetail();

		mLifelogDao = new LifelogDao(this);
		mLifelogDetailDao = new LifelogDetailDao(this);

		mChkCondition1 = (CheckBox) findViewById(R.id.ChkCondition1);
		mChkCondition1.setOnClickListener(checkClickListener);
		mChkCondition2 = (CheckBox) findViewById(R.id.ChkCondition2);
		mChkCondition2.setOnClickListener(checkClickListener);
		mChkCondition3 = (CheckBox) findViewById(R.id.ChkCondition3);
		mChkCondition3.setOnClickListener(checkClickListener);
		mChkCondition4 = (CheckBox) findViewById(R.id.ChkCondition4);
		mChkCondition4.setOnClickListener(checkClickListener);
		mChkCondition5 = (CheckBox) findViewById(R.id.ChkCondition5);
		mChkCondition5.setOnClickListener(checkClickListener);

		mBtnTaion = (Button) findViewById(R.id.BtnTaion);
		mBtnTaion.setOnClickListener(numberClickListener);
		mBtnKetuatu1 = (Button) findViewById(R.id.BtnKetuatu1);
		mBtnKetuatu1.setOnClickListener(numberClickListener);
		mBtnKetuatu2 = (Button) findViewById(R.id.BtnKetuatu2);
		mBtnKetuatu2.setOnClickListener(numberClickListener);
		mBtnKetuatu21 = (Button) findViewById(R.id.BtnKetuatu21);
		mBtnKetuatu21.setOnClickListener(numberClickListener);
		mBtnKetuatu22 = (Button) findViewById(R.id.BtnKetuatu22);
		mBtnKetuatu22.setOnClickListener(numberClickListener);
		mBtnMyaku1 = (Button) findViewById(R.id.BtnMyaku1);
		mBtnMyaku1.setOnClickListener(numberClickListener);
		mBtnMyaku2 = (Button) findViewById(R.id.BtnMyaku2);
		mBtnMyaku2.setOnClickListener(numberClickListener);

		mRadioBentu = (RadioGroup) findViewById(R.id.radioBentu);
		mRadioBentu.setOnCheckedChangeListener(checkChangeedListener);

		mBtnWaketime = (Button) findViewById(R.id.BtnWaketime);
		mBtnWaketime.setOnClickListener(jikanClickListener);
		mBtnWaketimeClear = (Button) findViewById(R.id.BtnWaketimeClear);
		mBtnWaketimeClear.setOnClickListener(clearJikanClickListener);
		mBtnSleeptime = (Button) findViewById(R.id.BtnSleeptime);
		mBtnSleeptime.setOnClickListener(jikanClickListener);
		mBtnSleeptimeClear = (Button) findViewById(R.id.BtnSleeptimeClear);
		mBtnSleeptimeClear.setOnClickListener(clearJikanClickListener);
		mBtnSleephour = (Button) findViewById(R.id.BtnSleephour);
		mBtnSleephour.setOnClickListener(numberClickListener);
		mBtnBentusu = (Button) findViewById(R.id.BtnBentusu);
		mBtnBentusu.setOnClickListener(numberClickListener);
		mBtnTabakoper = (Button) findViewById(R.id.BtnTabakoper);
		mBtnTabakoper.setOnClickListener(numberClickListener);
		mBtnOsakeper = (Button) findViewById(R.id.BtnOsakeper);
		mBtnOsakeper.setOnClickListener(numberClickListener);
		mBtnWaterper = (Button) findViewById(R.id.BtnWaterper);
		mBtnWaterper.setOnClickListener(numberClickListener);

		mEditContent = (EditText) findViewById(R.id.EditContent);

		mImagePhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
		mImagePhoto1.setOnClickListener(imageClickListener);
		mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
		mImagePhoto2 = (ImageView) findViewById(R.id.imgPhoto2);
		mImagePhoto2.setOnClickListener(imageClickListener);
		mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
		mImagePhoto3 = (ImageView) findViewById(R.id.imgPhoto3);
		mImagePhoto3.setOnClickListener(imageClickListener);
		mImagePhoto3.setScaleType(ImageView.ScaleType.CENTER);

		TableRow Rowtaboko = (TableRow) findViewById(R.id.Rowtaboko);
		// The row is shown only when the preference value is exactly "Y".
		if (FuncApp.mPdataTabako.equals("Y")) {
			Rowtaboko.setVisibility(View.VISIBLE);
		} else {
			Rowtaboko.setVisibility(View.GONE);
		}

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.get(KEY_HIDUKE) != null) {
				mHiduke = extras.getString(KEY_HIDUKE);
				String mSelect = "hiduke = ?";
				String mSelectval[] = { mHiduke };
				List<Lifelog> mList = mLifelogDao.list(mSelect, mSelectval,
						"hiduke");
				if (mList.size() > 0) {
					// The first record with that hiduke is used. When none exists, an unsaved
					// record carrying the date is built, and it gets a row id only when save() or
					// a checkbox tap saves it.
					mLifelog = mList.get(0);
				} else {
					mLifelog = new Lifelog();
					mLifelog.setHiduke(mHiduke);
				}

				outCondition();

				// The detail row is linked by shopid = the Lifelog row id. It is created and saved
				// when missing, so each opened date gets one: at once for a stored record, and in
				// save() for a new one.
				mSelect = "shopid= ?";
				mSelectval = new String[1];
				mSelectval[0] = String.valueOf(mLifelog.getRowid());
				List<LifelogDetail> mListitem = mLifelogDetailDao.list(mSelect,
						mSelectval);
				if (mListitem.size() > 0) {
					mLifelogDetail = mListitem.get(0);
				} else if (mLifelog.getRowid() != null) {
					mLifelogDetail.setShopid(mLifelog.getRowid());
					mLifelogDetail = mLifelogDetailDao.save(mLifelogDetail);
				}

			}
		} else {
			// With no extras at all, an empty record is inserted at once, so it has a row id but
			// no date.
			mLifelog = new Lifelog();
			mLifelog = mLifelogDao.save(mLifelog);
		}

		setTitleEx();

		// Starts the form at the top whatever the layout's initial scroll position.
		ScrollView lin = (ScrollView) findViewById(R.id.ScrollView01);
		lin.scrollTo(0, 0);

		// Walks up to five levels of nested LinearLayout and TableLayout/TableRow containers under
		// linearbody and applies the base class setTextSize to each child found. Views nested
		// deeper than these levels are not visited.
		LinearLayout linbase = (LinearLayout) findViewById(R.id.linearbody);

		for (int i = 0; i < linbase.getChildCount(); i++) {
			if (linbase.getChildAt(i) instanceof LinearLayout) {
				LinearLayout linChild1 = (LinearLayout) linbase.getChildAt(i);
				for (int i1 = 0; i1 < linChild1.getChildCount(); i1++) {
					setTextSize(linChild1.getChildAt(i1));
				}
			}
			if (linbase.getChildAt(i) instanceof TableLayout) {
				TableLayout linChild1 = (TableLayout) linbase.getChildAt(i);
				for (int i1 = 0; i1 < linChild1.getChildCount(); i1++) {
					if (linChild1.getChildAt(i1) instanceof TableRow) {
						TableRow linChild2 = (TableRow) linChild1.getChildAt(i1);
						for (int i2 = 0; i2 < linChild2.getChildCount(); i2++) {
							if (linChild2.getChildAt(i2) instanceof LinearLayout) {
								LinearLayout linChild3 = (LinearLayout) linChild2
										.getChildAt(i2);
								for (int i3 = 0; i3 < linChild3.getChildCount(); i3++) {
									setTextSize(linChild3.getChildAt(i3));
								}
							}
							if (linChild2.getChildAt(i2) instanceof TableLayout) {
								TableLayout linChild3 = (TableLayout) linChild2
										.getChildAt(i2);
								for (int i3 = 0; i3 < linChild3.getChildCount(); i3++) {
									if (linChild3.getChildAt(i3) instanceof TableRow) {
										TableRow linChild4 = (TableRow) linChild3
												.getChildAt(i3);
										for (int i4 = 0; i4 < linChild4
												.getChildCount(); i4++) {
											if (linChild4.getChildAt(i4) instanceof LinearLayout) {
												LinearLayout linChild5 = (LinearLayout) linChild4
														.getChildAt(i4);
												for (int i5 = 0; i5 < linChild5
														.getChildCount(); i5++) {
													setTextSize(linChild5
															.getChildAt(i5));
												}
											} else {
												setTextSize(linChild4
														.getChildAt(i4));
											}
										}
									}
								}
							}
							// Also applied to every direct child of the row, including containers
							// already descended into above.
							setTextSize(linChild2.getChildAt(i2));
						}

					}
				}
			}
		}

		// From here on, user radio changes vibrate.
		mIsRadioUpdate = true;
		
	}
    @Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * Returning true keeps the menu built by the base class visible.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public void onDestroy() {
		onDestroyConditionEditActivity();
	}

	public void onDestroyConditionEditActivity() {
		super.onDestroy();
	}

	/**
	 * Item id 2 saves and shares the record as text. Every other id is handled only by the base
	 * class, and true is always returned.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case 2:
			execMail();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Does not save. Leaving by any path other than back or mail keeps edits in memory only.
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * A rowid of -1 marks a record that had no id, and it restores as a fresh Lifelog of the
	 * opened date. mImageType is restored so that a pending camera or gallery result still knows
	 * its slot.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mImageType = savedInstanceState.getString("mImageType");
		long rowid = savedInstanceState.getLong("rowid");
		// onCreate has already run, so mLifelogDao and mHiduke are set. The record loaded here
		// replaces the one from onCreate without outCondition being called again.
		if (rowid >= 0L) {
			mLifelog = mLifelogDao.load(Long.valueOf(rowid));
		} else {
			mLifelog = new Lifelog();
			mLifelog.setHiduke(mHiduke);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stores the row id, with -1 when there is none, and the photo slot. onRestoreInstanceState
	 * reads both back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (mLifelog != null && mLifelog.getRowid() != null) {
			outState.putLong("rowid", mLifelog.getRowid());
		} else {
			outState.putLong("rowid", -1L);
		}
		outState.putString("mImageType", mImageType);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
