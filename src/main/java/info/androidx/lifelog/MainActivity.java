/*
 * Shows a month calendar of daily records: two calendar pages in a flipper alternate, each day
 * cell gets corner icons when that day's Lifelog holds weight, condition or sports data, and a
 * panel below shows the selected day's values, photos and sports rows. Swipes and the day buttons
 * go through setData, which relabels the header, rebuilds the grid in calcFields and reloads the
 * selected record via selectedTask and outInfo. The fields year, month and day hold the selected
 * date these methods share, and mViewNow names the page being filled.
 */
package info.androidx.lifelog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.lifelog.db.DayMemo;
import info.androidx.lifelog.db.DayMemoDao;
import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.AbstractBaseActivity;
import info.androidx.lifelog.util.AdsStatusTask;
import info.androidx.lifelog.util.AdsView;
import info.androidx.lifelog.util.Kubun;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilFile;
import info.androidx.lifelog.util.UtilImage;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractBaseActivity implements DialogCalcImple  {
	/**
	 * Base name of the camera output image: APPDIR + INIFILE + ".jpg" is handed to the camera as
	 * EXTRA_OUTPUT through mImageUri, and it is the fallback file decoded when a camera result
	 * carries no usable URI.
	 */
	public static final String INIFILE = "ini";
	/**
	 * Folder for the photo files this screen reads and writes; the path is read from external
	 * storage when the class loads, and onCreateMainActivity creates the folder if missing. Day
	 * photos are stored here as the day's hiduke string followed by a1.jpg, a2.jpg or a3.jpg.
	 */
	public static final String APPDIR = Environment.getExternalStorageDirectory().getPath()
			+ "/lifelog" + "/";

	public static final String SCREENFILE = APPDIR + "map" + ".jpg";
	public static final String NEW1FILE = APPDIR + "new1" + "pic" + ".jpg";
	public static final String NEW2FILE = APPDIR + "new2" + "pic" + ".jpg";
	/**
	 * Built from the same external-storage path and folder name as APPDIR, so both resolve to one
	 * directory; MAPFILE and PICFILE are placed under it.
	 */
	public static final String LOCALDIR = Environment.getExternalStorageDirectory()
			.getPath() + "/lifelog" + "/";
	public static final String LOADFILELADY = APPDIR + "lifelog" + ".txt";
	public static final String BACKFILELADY = APPDIR + "lifelogback" + ".txt";
	public static final String LOADFILELADYDETAIL = APPDIR + "lifelogdetail"
			+ ".txt";
	public static final String BACKFILELADYDETAIL = APPDIR
			+ "lifelogdetailback" + ".txt";
	public static final String LOADFILEHOLIDAY = APPDIR + "holiday" + ".txt";
	public static final String BACKFILEHOLIDAY = APPDIR + "holidayback"
			+ ".txt";
	public static final String LOADFILEDAYMEMO = APPDIR + "daymemo" + ".txt";
	public static final String BACKFILEDAYMEMO = APPDIR + "daymemoback"
			+ ".txt";
	public static final String LOADFILEITEM = APPDIR + "item" + ".txt";
	public static final String BACKFILEITEM = APPDIR + "itemback" + ".txt";
	public static final String MAPFILE = LOCALDIR + "map" + ".png";
	public static final String PICFILE = LOCALDIR + "pic" + ".png";

	public static final String MAPFILES = APPDIR + "maps"
			+ ".png";
	public static final String PICFILES = APPDIR + "pics" + ".png";

	/**
	 * HTML non-breaking space; outInfo puts two of them between a first and second reading on the
	 * same line, and changeHtml renders them as spacing.
	 */
	public static final String SP = "&nbsp;";
	public static final String AIDA = "<br>";

	/**
	 * setData code that redraws the current month in place: unlike NEXTCALNUM (0, next year),
	 * PREVCALNUM (1, previous year), NEXTCAL (2, next month) and PREVCAL (4, previous month), it
	 * neither shifts the date nor swaps the page being filled.
	 */
	public static final int INICAL = 9;
	/**
	 * Intent extra keys. KEY_HIDUKE carries the selected date from UtilString.dateformat to child
	 * screens, and a date handed back under it is cut by fixed positions (year 0-3, month 5-6, day
	 * 8-9). KEY_ROWID comes back as a string and is parsed to a Long row id.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final boolean FREE = false;

	/**
	 * Passed as the compression argument of UtilImage.savePicture when a camera shot is stored
	 * under the day's photo name; gallery picks are written separately at JPEG quality 100.
	 */
	public static final int mCompresssize = 80;
	/**
	 * Extra key read in init: when the launching intent carries true under it, the selected date
	 * is reset to the current date before the calendar is drawn.
	 */
	public static final String ALARM_KEY = "0";
	/**
	 * Request codes for DialogCalc: the pad reports back through execCalc or backCalc with the
	 * same code, and those methods route NUM_PASS and NUM_REPASS to the two password buttons and
	 * NUM_PASSINPUT to the login check.
	 */
	public static final int NUM_PASS = 5;
	public static final int NUM_REPASS = 6;
	public static final int NUM_PASSINPUT = 7;
	public static final int NUM_PERIOD = 8;
	public static final int NUM_NUMBEROFDAYS = 9;
	public static final int NUM_TEMP = 10;
	public static final int NUM_HAIRAN = 11;
	/**
	 * Request codes matched in onActivityResultMainActivity; this class starts its own screens
	 * with PREFERENCE_ID, LIST_ID, GRAPH_ID, PHOTO_ID, GALLERY_ID and INPUT_ID.
	 */
	private static final int TODO_ID = 1;
	private static final int PREFERENCE_ID = 2;
	private static final int CALENVIEW_ID = 3;
	private static final int TASKVIEW_ID = 4;
	/**
	 * setData step codes: NEXTCAL and PREVCAL move one month, NEXTCALNUM and PREVCALNUM one year;
	 * flipperTouchListener maps horizontal swipes to the first pair and vertical swipes to the
	 * second.
	 */
	private static final int NEXTCAL = 2;
	private static final int NEXTCALNUM = 0;
	private static final int PREVCAL = 4;
	private static final int PREVCALNUM = 1;
	/**
	 * LIST_ID is the request code of both list screens and of PdataActivity. LIST_IMPORT and
	 * LIST_EXPORT double as item indexes of the import/export choice, and LIST_IMPORT is also
	 * compared as a request code together with RESULT_OK.
	 */
	private static final int LIST_ID = 5;
	private static final int LIST_EXPORT = 1;
	private static final int LIST_IMPORT = 0;
	private static final int PDATA_ID = 7;

	/**
	 * PHOTO_ID is used for the camera, GALLERY_ID for the image picker and INPUT_ID for the
	 * weight, sports and condition editors; an INPUT_ID return has no branch of its own and is
	 * redrawn by the init call in onResume.
	 */
	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	public static final int INPUT_ID = 10;
	private static final int GRAPH_ID = 6;

	/**
	 * Equal to the 21 slots of mTxtSportss and mImgSportss and to the highest entry number
	 * setSports will place.
	 */
	public static final int MAXSPROTS  =21;

	private Bitmap mBitmap;
	/**
	 * Decode options shared by several paths, each of which sets inSampleSize before decoding: 1
	 * for the full-size preview in the image dialogs, 2 for gallery picks and 4 for thumbnails in
	 * outInfo; camera results pass it to UtilImage. onCreateMainActivity also turns on
	 * inPurgeable.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Passed to UtilString.getHour12 when the wake-up and bedtime values are formatted in outInfo.
	 */
	private boolean mIs24Hours = true;
	private FuncApp mFuncApp = new FuncApp();
	/**
	 * Index chosen in the import/export list; reset to LIST_EXPORT each time the dialog opens so
	 * it matches the preselected item until the user taps another.
	 */
	private int selectitem = 0;
	/**
	 * Set by onUserLeaveHint and cleared after each resume and at each activity result; when it is
	 * still true in onResumeMainActivity, the password pad is requested.
	 */
	private boolean mIsHomeBtn = false;
	/**
	 * Mark chosen for mark-editing mode: mMarkId is the drawable from SelectMarkAdapter.mThumbIds,
	 * mMarkPos its grid position, and mMarkMode picks which of the day's two mark slots setToday
	 * toggles (1 or 2).
	 */
	private int mMarkId = SelectMarkAdapter.mThumbIds[0];
	private int mMarkPos = -1;
	private int mMarkMode = 1;
	public static final int YOTEICOLOR = Color.parseColor("#AEEF9A");
	public static final int JISSAICOLOR = Color.parseColor("#ff99ff");
	private File file;
	private String strSmallPic;
	/**
	 * File URI of the APPDIR camera output file, set in onCreateMainActivity and passed to the
	 * camera as its output target.
	 */
	private Uri mImageUri;

	/**
	 * Photo slot "1", "2" or "3", set by the tapped tile in iniInfo before the picker or camera
	 * starts; onActivityResultMainActivity uses it to choose the target file and tile, and it is
	 * kept across instance-state save and restore.
	 */
	private String mImageType;
	private BitmapFactory.Options mBmOp;

	/**
	 * Scratch calendar reused by many methods through UtilString.toCalendar; each caller sets the
	 * date it needs, so no caller may rely on a value left by another.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Selected date with a 1-based month (Calendar.MONTH + 1); most methods read these three
	 * fields instead of taking parameters, so changing them moves what the next redraw shows.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Column (0-6) of day 1 after shifting by the week-start preference, and the number of days in
	 * the month; calcFields sets both and the grid code reads them.
	 */
	private int startDay;
	private int lastDate;

	/**
	 * Current date captured in onCreateMainActivity; setToday compares each cell against it to
	 * underline today.
	 */
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	/**
	 * Record for the selected day. A Lifelog with a null row id stands for a day without saved
	 * data: outInfo blanks the panel for it and newData saves it before a photo is attached.
	 */
	private Lifelog mSeleLifelog;
	private RelativeLayout mLinearTodotitle;
	private LifelogDao mLifelogDao;
	private LifelogDetailDao mLifelogDetailDao;
	private DayMemoDao mDayMemoDao;
	private List<Lifelog> mNextlist;
	/**
	 * Day memos and holidays for the displayed month, loaded in calcFields and scanned per cell by
	 * setToday; setToday reloads the memo list after changing a mark.
	 */
	private List<DayMemo> mDayMemolist;
	private List<Holiday> mHolidayList;
	/**
	 * Long-press stepping state: mBolTouch turns on when a day button is long-pressed and off on
	 * finger release, and while it is on each move event steps a day. mBolcalenLong is set by the
	 * long-press handlers and cleared when onClickText selects a cell.
	 */
	private boolean mBolTouch;
	private boolean mBolcalenLong;
	private Button mButtonAdd;
	private Button mButtonToday;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;

	private Button mBtnList;
	private Button mBtnList1;
	private Button mBtnList2;
	private Button mButtonMark;
	private Button mButtonMark2;
	private Button mButtonNew;
	private Button mBtnPass;
	private Button mBtnRepass;
	private Button mBtnPhoto;
	private Button mBtnPicture;
	private Button mBtnImgClear;
	private Button mBtnInput1;
	private Button mBtnInput2;
	private Button mBtnInput3;

	private Button mBtnGraph1;
	private Button mBtnGraph2;
	private Button mBtnGraph3;
	private Button mBtnGraph4;
	private Button mBtnGraph5;
	private Button mBtnGraph6;
	private Button mBtnGraph7;
	private Button mBtnGraph8;
	private Button mBtnGraph9;
	private Button mBtnGraph10;
	private Button mBtnGraph11;
	private Button mBtnGraph12;
	private Button mBtnGraph13;
	private Button mBtnGraph14;
	private Button mBtnGraph15;
	private TextView mTxttodotitle;

	private ImageView mMarkSample;

	/**
	 * The two calendar pages inside mFlipper. mViewNow is the page setData and calcFields fill;
	 * setData swaps it before a move so the new month is drawn on the hidden page, then the
	 * flipper animates to it.
	 */
	private View mViewcal1;
	private View mViewcal2;
	private View mViewNow;

	/**
	 * Import and export tasks; onPauseMainActivity cancels any that have not been cancelled.
	 */
	private FileReqTask mTask;// ファイルチェック&読み込み用
	private FileWriteReqTask mTaskw;// ファイル書き込み用
	/**
	 * Mark-editing mode: while true, a day selected with disp set in setToday toggles its mark.
	 * setData parks the value in mModeTmp and clears it so repainting the grid cannot change
	 * marks, then restores it.
	 */
	private boolean mMode;
	private boolean mModeTmp;
	private SharedPreferences sharedPreferences;
	private ViewFlipperExt mFlipper;
	private String mScreen;
	/**
	 * The custom dialog currently open; each opener replaces it and the dialog's buttons dismiss
	 * whatever it then holds.
	 */
	private Dialog mDialog;
	/**
	 * Full-size photo file shown in the image dialog and deleted by its clear button; when it is
	 * empty, the clear button's OK does nothing.
	 */
	private String mDetailfile = "";
	private ScrollView mScrollViewText;
	/**
	 * Cell TextView of the selected day, set by onClickText and by setToday; the day-step methods
	 * find their starting cell by comparing against its text.
	 */
	private TextView mSeleCalone;

	/**
	 * True while getListSelecedAllTask filters records; calcFields resets it for each cell.
	 */
	private boolean mBolOneDayDone;
	private TextView mTxtTWeight;
	private TextView mTxtWeight1;
	private TextView mTxtWeight2;
	private TextView mTxtBmi1;
	private TextView mTxtBmi2;
	private TextView mTxtBodyfatper1;
	private TextView mTxtBodyfatper2;
	private TextView mTxtTHeight;
	private TextView mTxtTCondition;
	private TextView mTxtCondition;
	private TextView mTxtTTemperature;
	private TextView mTxtTaion;
	private TextView mTxtTMyaku;
	private TextView mTxtKetuatu;
	private TextView mTxtMyaku;
	private TextView mTxtBentusu;
	private TextView mTxtTabakoper;
	private TextView mTxtOsakeper;
	private TextView mTxtWaterper;
	private TextView mTxtBentu;
	private TextView mTxtHeight;
	private TextView mTxtTWeight1;
	private TextView mTxtTWeight2;
	private TextView mTxtTWeight3;
	private TextView mTxtTWeight4;
	private TextView mTxtTCondition1;
	private TextView mTxtTCondition2;
	private TextView mTxtTCondition3;
	private TextView mTxtTCondition4;
	private TextView mTxtTCondition5;
	private TextView mTxtTCondition6;
	private TextView mTxtTCondition7;
	private TextView mTxtTCondition8;
	private TextView mTxtTCondition9;
	private TextView mTxtTCondition10;
	private TextView mTxtTCondition11;
	private TextView mTxtTBodyfatper1;
	private TextView mTxtTBodyfatper2;

	private TextView mTxtWaketime;
	private TextView mTxtSleeptime;
	private TextView mTxtSleephour;
	private ImageView mImageImage;
	private ImageView mImagePhoto1;
	private ImageView mImagePhoto2;
	private ImageView mImagePhoto3;
	private TextView mTxtPhoto1;
	private TextView mTxtPhoto2;
	private TextView mTxtPhoto3;

	private TextView mTxtContent;

	private TextView mTxtTSports;
	private TextView mTxtSports1;
	private ImageView mImgSports1;
	private TextView mTxtSports2;
	private ImageView mImgSports2;
	private TextView mTxtSports3;
	private ImageView mImgSports3;
	private TextView mTxtSports4;
	private ImageView mImgSports4;
	private TextView mTxtSports5;
	private ImageView mImgSports5;
	private TextView mTxtSports6;
	private ImageView mImgSports6;
	private TextView mTxtSports7;
	private ImageView mImgSports7;
	private TextView mTxtSports8;
	private ImageView mImgSports8;
	private TextView mTxtSports9;
	private ImageView mImgSports9;
	private TextView mTxtSports10;
	private ImageView mImgSports10;

	private TextView mTxtSports11;
	private ImageView mImgSports11;
	private TextView mTxtSports12;
	private ImageView mImgSports12;
	private TextView mTxtSports13;
	private ImageView mImgSports13;
	private TextView mTxtSports14;
	private ImageView mImgSports14;
	private TextView mTxtSports15;
	private ImageView mImgSports15;
	private TextView mTxtSports16;
	private ImageView mImgSports16;
	private TextView mTxtSports17;
	private ImageView mImgSports17;
	private TextView mTxtSports18;
	private ImageView mImgSports18;
	private TextView mTxtSports19;
	private ImageView mImgSports19;
	private TextView mTxtSports20;
	private ImageView mImgSports20;

	private TextView mTxtSports21;
	private ImageView mImgSports21;

	/**
	 * Static, so a correct password entry holds for later instances in the same process; cleared
	 * when the back key goes down.
	 */
	private static boolean bolLogin = false;
	/**
	 * Resource ids of six rows of seven day cells. A cell's row-major position iRow * 7 + iCol,
	 * minus startDay, plus one, gives its day number.
	 */
	public static final Integer[][] mCellsId = {
			{ R.id.cell01, R.id.cell02, R.id.cell03, R.id.cell04, R.id.cell05,
					R.id.cell06, R.id.cell07 },
			{ R.id.cell11, R.id.cell12, R.id.cell13, R.id.cell14, R.id.cell15,
					R.id.cell16, R.id.cell17},
			{ R.id.cell21, R.id.cell22, R.id.cell23, R.id.cell24, R.id.cell25,
					R.id.cell26, R.id.cell27 },
			{ R.id.cell31, R.id.cell32, R.id.cell33, R.id.cell34, R.id.cell35,
					R.id.cell36, R.id.cell37 },
			{ R.id.cell41, R.id.cell42, R.id.cell43, R.id.cell44, R.id.cell45,
					R.id.cell46, R.id.cell47 },
			{ R.id.cell51, R.id.cell52, R.id.cell53, R.id.cell54, R.id.cell55,
					R.id.cell56, R.id.cell57 } };

	/**
	 * Cached cell views: first index 0 belongs to mViewcal1 and 1 to mViewcal2. Rows are sized
	 * seven, while onCreateMainActivity fills the six rows of mCellsId.
	 */
	private View[][][] calviews = new View[2][7][7];
	private TextView[][][] cells = new TextView[2][7][7];

	/**
	 * Sports rows gathered in iniInfo; setSports shows the n-th entry in slot n - 1, and a slot is
	 * hidden by giving its text view zero height.
	 */
	private TextView[] mTxtSportss = new TextView[21];
	private ImageView[] mImgSportss = new ImageView[21];

	/**
	 * Asks for confirmation before deleting the photo file named by mDetailfile.
	 */
	private View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(
					MainActivity.this);
			alertDlg.setTitle(getText(R.string.delete));
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// With an empty mDetailfile nothing happens and the image dialog stays
							// open. After a deletion init redraws the screen, so outInfo finds no
							// file and the tile falls back to the placeholder drawable, then the
							// dialog closes.
							if (!mDetailfile.equals("")) {
								File mFile = new File(mDetailfile);
								if (mFile.exists()) {
									try {
										mFile.delete();
									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
									MainActivity.this.mImageImage
											.setImageResource(0);
								}
								init();
								MainActivity.this.mDialog.dismiss();
							}
						}
					});

			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

						}
					});
			alertDlg.create().show();

		}
	};
	/**
	 * Opens the list chooser; both buttons start their list screen with LIST_ID, so a date
	 * returned under KEY_HIDUKE moves the calendar to that day.
	 */
	private View.OnClickListener listClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			MainActivity.this.mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mDialog.setContentView(R.layout.dialoglist); // レイアウトファイルの指定

			MainActivity.this.mBtnList1 = (Button) mDialog
					.findViewById(R.id.BtnList1);
			mBtnList1.setOnClickListener(list1ClickListener);

			MainActivity.this.mBtnList2 = (Button) mDialog
					.findViewById(R.id.BtnList2);
			mBtnList2.setOnClickListener(list2ClickListener);

			mDialog.show();
		}
	};
	/**
	 * Image dialog with no photo slot attached: mDetailfile is reset, so its clear button's OK
	 * does nothing.
	 */
	private View.OnClickListener imageClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			MainActivity.this.mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mDialog.setContentView(R.layout.dialogimagesele); // レイアウトファイルの指定

			MainActivity.this.mBtnPicture = (Button) mDialog
					.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);

			MainActivity.this.mBtnPhoto = (Button) mDialog
					.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);

			MainActivity.this.mBtnImgClear = (Button) mDialog
					.findViewById(R.id.BtnImgClear);

			mBtnImgClear.setOnClickListener(imgClearClickListener);

			MainActivity.this.mImageImage = (ImageView) mDialog
					.findViewById(R.id.imageImage);
			mDetailfile = "";

			File mFile = new File(mDetailfile);
			if (mFile.exists()) {
				try {
					mOpts.inSampleSize = 1;
					FileInputStream stream = new FileInputStream(mFile);

					mBitmap = BitmapFactory.decodeStream(stream, null, mOpts);
					stream.close();
					setImageViewFromFile(MainActivity.this.mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}
			} else {
				MainActivity.this.mImageImage.setImageResource(0);
			}
			mDialog.show();
		}
	};
	/**
	 * Starts the system image picker; the pick returns under GALLERY_ID and is stored into the
	 * slot held in mImageType.
	 */
	private View.OnClickListener pictureClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Intent intent2 = new Intent();
			intent2.setType("image/*");
			intent2.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent2, GALLERY_ID);
		}
	};
	/**
	 * Starts the camera writing to mImageUri; the result under PHOTO_ID is stored into the slot
	 * held in mImageType. Any launch failure, such as no camera app, only shows a short toast.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

			try {
				startActivityForResult(intent, PHOTO_ID);
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), "Not Support Camera",
						Toast.LENGTH_SHORT).show();
			}
		}
	};
	/**
	 * Repeats next-day steps after a long press: once nextdayLongClickListener sets mBolTouch,
	 * each ACTION_MOVE calls the click handler, and ACTION_UP stops it. Returning false leaves the
	 * event to the button's own click and long-click handling.
	 */
	private View.OnTouchListener nextdayTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent m) {
			if (mBolTouch) {
				if (m.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong = true;
					nextdayClickListener.onClick(v);
				} else if (m.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				}

			}
			return false;
		}
	};
	/**
	 * Mirror of nextdayTouchListener that repeats previous-day steps.
	 */
	private View.OnTouchListener prevdayTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent m) {
			if (mBolTouch) {
				if (m.getAction() == MotionEvent.ACTION_MOVE) {
					mBolcalenLong = true;
					prevdayClickListener.onClick(v);
				} else if (m.getAction() == MotionEvent.ACTION_UP) {
					mBolTouch = false;
				}
			}
			return false;
		}
	};
	/**
	 * Arms repeated stepping for the matching touch listener; returning false leaves the long
	 * press unconsumed.
	 */
	private View.OnLongClickListener prevdayLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};
	private View.OnLongClickListener nextdayLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};
	/**
	 * Vibrates and flags a long press on a day cell; onClickText clears the flag when it selects a
	 * cell.
	 */
	private View.OnLongClickListener calenLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mBolcalenLong = true;
			return false;
		}
	};
	private View.OnClickListener prevdayClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			prevdayClick(v);
		}
	};
	private View.OnClickListener nextdayClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			nextdayClick(v);
		}
	};
	/**
	 * Opens the graph chooser. The fifteen button fields are reassigned each time, so
	 * graphSeleClickListener's identity checks compare against the buttons of the dialog just
	 * opened.
	 */
	private View.OnClickListener graphClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			MainActivity.this.mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.dialoggraph);

			MainActivity.this.mBtnGraph1 = (Button) mDialog
					.findViewById(R.id.BtnGraph1);
			MainActivity.this.mBtnGraph1.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph2 = (Button) mDialog
					.findViewById(R.id.BtnGraph2);
			MainActivity.this.mBtnGraph2.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph3 = (Button) mDialog
					.findViewById(R.id.BtnGraph3);
			MainActivity.this.mBtnGraph3.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph4 = (Button) mDialog
					.findViewById(R.id.BtnGraph4);
			MainActivity.this.mBtnGraph4.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph5 = (Button) mDialog
					.findViewById(R.id.BtnGraph5);
			MainActivity.this.mBtnGraph5.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph6 = (Button) mDialog
					.findViewById(R.id.BtnGraph6);
			MainActivity.this.mBtnGraph6.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph7 = (Button) mDialog
					.findViewById(R.id.BtnGraph7);
			MainActivity.this.mBtnGraph7.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph8 = (Button) mDialog
					.findViewById(R.id.BtnGraph8);
			MainActivity.this.mBtnGraph8.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph9 = (Button) mDialog
					.findViewById(R.id.BtnGraph9);
			MainActivity.this.mBtnGraph9.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph10 = (Button) mDialog
					.findViewById(R.id.BtnGraph10);
			MainActivity.this.mBtnGraph10.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph11 = (Button) mDialog
					.findViewById(R.id.BtnGraph11);
			MainActivity.this.mBtnGraph11.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph12 = (Button) mDialog
					.findViewById(R.id.BtnGraph12);
			MainActivity.this.mBtnGraph12.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph13 = (Button) mDialog
					.findViewById(R.id.BtnGraph13);
			MainActivity.this.mBtnGraph13.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph14 = (Button) mDialog
					.findViewById(R.id.BtnGraph14);
			MainActivity.this.mBtnGraph14.setOnClickListener(graphSeleClickListener);

			MainActivity.this.mBtnGraph15 = (Button) mDialog
					.findViewById(R.id.BtnGraph15);
			MainActivity.this.mBtnGraph15.setOnClickListener(graphSeleClickListener);

			mDialog.show();
		}
	};
	private View.OnClickListener graphSeleClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			// The visible frame's top edge gives the status bar height, passed on under
			// KEY_STATUS.
			Rect rect = new Rect();
			Window win = getWindow();
			win.getDecorView().getWindowVisibleDisplayFrame(rect);

			int statusBarHeight = rect.top;

			Intent intent = new Intent(MainActivity.this, GraphActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			intent.putExtra("KEY_STATUS", statusBarHeight);

			// KEY_SYUBETU is the tapped button's number, 1 to 15; a view matching none of them
			// starts the graph without that extra.
			if (v == mBtnGraph1) {
				intent.putExtra("KEY_SYUBETU", 1);
			} else if (v == mBtnGraph2) {
				intent.putExtra("KEY_SYUBETU", 2);
			} else if (v == mBtnGraph3) {
				intent.putExtra("KEY_SYUBETU", 3);
			} else if (v == mBtnGraph4) {
				intent.putExtra("KEY_SYUBETU", 4);
			} else if (v == mBtnGraph5) {
				intent.putExtra("KEY_SYUBETU", 5);
			} else if (v == mBtnGraph6) {
				intent.putExtra("KEY_SYUBETU", 6);
			} else if (v == mBtnGraph7) {
				intent.putExtra("KEY_SYUBETU", 7);
			} else if (v == mBtnGraph8) {
				intent.putExtra("KEY_SYUBETU", 8);
			} else if (v == mBtnGraph9) {
				intent.putExtra("KEY_SYUBETU", 9);
			} else if (v == mBtnGraph10) {
				intent.putExtra("KEY_SYUBETU", 10);
			} else if (v == mBtnGraph11) {
				intent.putExtra("KEY_SYUBETU", 11);
			} else if (v == mBtnGraph12) {
				intent.putExtra("KEY_SYUBETU", 12);
			} else if (v == mBtnGraph13) {
				intent.putExtra("KEY_SYUBETU", 13);
			} else if (v == mBtnGraph14) {
				intent.putExtra("KEY_SYUBETU", 14);
			} else if (v == mBtnGraph15) {
				intent.putExtra("KEY_SYUBETU", 15);
			}
			startActivityForResult(intent, GRAPH_ID);

		}
	};
	/**
	 * Starts the editor for the tapped input button with the selected date; any view other than
	 * the weight and sports buttons falls through to the condition editor. The chooser is
	 * dismissed after the start request.
	 */
	private View.OnClickListener inputClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			Intent intent;
			if (v == mBtnInput1) {
				intent = new Intent(MainActivity.this, WeightEditActivity.class);
			} else if (v == mBtnInput2) {
				intent = new Intent(MainActivity.this, SportsEditActivity.class);
			} else {
				intent = new Intent(MainActivity.this, ConditionEditActivity.class);
			}

			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, INPUT_ID);
			mDialog.dismiss();
		}
	};
	private View.OnClickListener list1ClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			Intent intent = new Intent(MainActivity.this,
					LifelogPicListActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};
	private View.OnClickListener list2ClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			Intent intent = new Intent(MainActivity.this, LifelogListActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, LIST_ID);
			mDialog.dismiss();
		}
	};
	/**
	 * Opens the input chooser whose three buttons go to inputClickListener.
	 */
	private View.OnClickListener newClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			MainActivity.this.mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			mDialog.setContentView(R.layout.dialoginput); // レイアウトファイルの指定

			MainActivity.this.mBtnInput1 = (Button) mDialog
					.findViewById(R.id.BtnWeight);
			mBtnInput1.setOnClickListener(inputClickListener);

			MainActivity.this.mBtnInput2 = (Button) mDialog
					.findViewById(R.id.BtnSports);
			mBtnInput2.setOnClickListener(inputClickListener);

			MainActivity.this.mBtnInput3 = (Button) mDialog
					.findViewById(R.id.BtnCondition);
			mBtnInput3.setOnClickListener(inputClickListener);

			mDialog.show();

		}
	};
	private View.OnClickListener baseClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			baseClick();
		}

	};
	/**
	 * Jumps to today. The ScaleAnimation runs one CycleInterpolator period over 1000 ms around the
	 * flipper centre, so the scale dips to 0.5, swings out to 1.5 and returns to 1;
	 * setData(INICAL) then redraws without swapping pages.
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			day = Calendar.getInstance().get(Calendar.DATE);

			ScaleAnimation as = new ScaleAnimation(1f, 0.5f, // X軸の開始倍率と終了倍率
					1f, 0.5f, // Y軸の開始倍率と終了倍率
					mFlipper.getWidth() / 2,
					mFlipper.getHeight() / 2);

			as.setDuration(1000);
			as.setInterpolator(new CycleInterpolator(1f));
			mFlipper.setAnimation(as);

			setData(INICAL);
		}

	};
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Turns a press and release into a tap or a swipe. The sensitivity preference 1 to 5 maps to a
	 * pixel threshold of 10, 15, 25, 30 or 40, with 25 for any other value.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {
			int mSensitivity;
			switch (FuncApp.mTouchsensitivity) {
			case 1:
				mSensitivity = 10;
				break;
			case 2:
				mSensitivity = 15;
				break;
			case 3:
				mSensitivity = 25;
				break;
			case 4:
				mSensitivity = 30;
				break;
			case 5:
				mSensitivity = 40;
				break;
			default:
				mSensitivity = 25;
				break;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:

				float currentX = event.getX();
				float currentY = event.getY();

				// Vertical movement past the threshold is checked first (1 up, 2 down); horizontal
				// movement past it (3 right, 4 left) wins when there was no vertical result or it
				// is larger. Example at threshold 25: press at (100, 100), release at (60, 80): dy
				// 20 gives nothing, dx 40 leftwards gives 4, the next month.
				int direction = 0;

				if (lastTouchY > currentY) {
					if (lastTouchY - currentY > mSensitivity) {
						direction = 1;
					}
				}

				if (lastTouchY < currentY) {
					if (currentY - lastTouchY > mSensitivity) {
						direction = 2;
					}
				}

				if (lastTouchX < currentX) {
					if (currentX - lastTouchX > mSensitivity) {
						if (direction == 0) {
							direction = 3;
						} else {
							if (Math.abs(currentX - lastTouchX) > Math
									.abs(currentY - lastTouchY)) {
								direction = 3;
							}

						}
					}
				}

				if (lastTouchX > currentX) {
					if (lastTouchX - currentX > mSensitivity) {
						if (direction == 0) {
							direction = 4;
						} else {
							if (Math.abs(currentX - lastTouchX) > Math
									.abs(currentY - lastTouchY)) {
								direction = 4;
							}

						}
					}
				}

				// Direction 0 on a day cell is a tap and selects it. Up and down swipes change the
				// year, right and left the month. setData runs before showNext or showPrevious so
				// the hidden page is filled first; with two pages both calls reach that page and
				// only the animations differ.
				switch (direction) {
				case 0:
					if (v instanceof TextView) {
						onClickText(v, true);
					}
					break;
				case 1:
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData(NEXTCALNUM);
					mFlipper.showNext();
					break;
				case 2:
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData(PREVCALNUM);
					mFlipper.showNext();
					break;
				case 3:
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case 4:
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			// Returning false does not consume the events, so the views' own click and long-click
			// handling still runs.
			return false;
		}

	};
	/**
	 * The day-panel rows open their editor directly with the selected date under INPUT_ID, without
	 * the chooser; the sports and condition listeners below work the same way.
	 */
	private View.OnClickListener weightClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this, WeightEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, INPUT_ID);
		}

	};
	private View.OnClickListener sportsClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this, SportsEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, INPUT_ID);
		}

	};
	private View.OnClickListener conditionClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Intent intent = new Intent(MainActivity.this,
					ConditionEditActivity.class);
			intent.putExtra(KEY_HIDUKE, UtilString.dateformat(MainActivity.this.year,
					MainActivity.this.month, MainActivity.this.day));
			startActivityForResult(intent, INPUT_ID);
		}

	};
	/**
	 * Chooses which mark slot to edit (the first button sets 1, any other 2), updates the ●
	 * indicator and opens the mark grid.
	 */
	private View.OnClickListener markClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			if (v == mButtonMark) {
				mMarkMode = 1;
			} else
				mMarkMode = 2;

			setMarkButtonText();

			mDialog = new Dialog(MainActivity.this);
			mDialog.setContentView(R.layout.selectgallary);
			mDialog.setTitle(getText(R.string.mark));
			GridView gridView = (GridView) mDialog.findViewById(R.id.gridview);
			gridView.setOnItemClickListener(markSelectDialogClickListener);
			gridView.setAdapter(new SelectMarkAdapter(MainActivity.this));
			mDialog.show();

		}
	};
	/**
	 * Stores the tapped mark's drawable and grid position; setToday writes them into the day's
	 * memo as mark and mark id.
	 */
	private AdapterView.OnItemClickListener markSelectDialogClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> parent, final View v,
				final int position, final long id) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			mMarkSample.setImageResource(SelectMarkAdapter.mThumbIds[position]);
			mMarkId = SelectMarkAdapter.mThumbIds[position];
			mMarkPos = position;
			mDialog.dismiss();
		}
	};
	/**
	 * Leaves mark-editing mode and removes the mark panel added by menu item 0.
	 */
	private View.OnClickListener removeMarkClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			mMode = false;
			LinearLayout temp = (LinearLayout) findViewById(R.id.marklayout);
			temp.removeAllViews();
		}
	};
	/**
	 * The buttons keep the entered values in their tags; when both agree the value is saved under
	 * password_key, even when empty, and FuncApp reloads the settings. On a mismatch a notice is
	 * shown and the setting dialog stays open.
	 */
	private View.OnClickListener okPassSettingDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (MainActivity.this.mBtnPass.getTag().toString()
					.equals(MainActivity.this.mBtnRepass.getTag().toString())) {
				SharedPreferences.Editor editor = MainActivity.this.sharedPreferences.edit();
				editor.putString("password_key", MainActivity.this.mBtnPass
						.getTag().toString());
				editor.commit();
				FuncApp.getSharedPreferences(sharedPreferences,
						MainActivity.this);
				mDialog.dismiss();

			} else {

				AlertDialog.Builder alertDlg = new AlertDialog.Builder(
						MainActivity.this);
				alertDlg.setTitle(getText(R.string.passwordsettingtitle));
				alertDlg.setMessage(R.string.passwordconfirm);
				alertDlg.create().show();
			}
		}
	};
	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			init();
			mDialog.dismiss();
		}
	};
	/**
	 * Commits an edit with no changes, then reloads the settings and redraws before closing.
	 */
	private View.OnClickListener okFirstDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

			sharedPreferences.edit().commit();
			FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
			init();

			mDialog.dismiss();
		}
	};
	/**
	 * Opens an empty number pad for the first or repeated password; its value arrives in execCalc
	 * with NUM_PASS or NUM_REPASS.
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == MainActivity.this.mBtnPass) {
				DialogCalc dialog = new DialogCalc(MainActivity.this, "",
						NUM_PASS);
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == MainActivity.this.mBtnRepass) {
				DialogCalc dialog = new DialogCalc(MainActivity.this, "",
						NUM_REPASS);
				dialog.setEmpty(true);

				dialog.show();
			}
		}
	};
	/**
	 * Date picker opened on the current date; the picked date is written to the tapped button by
	 * setHideuke.
	 */
	private View.OnClickListener hidukeClickListener = new View.OnClickListener() {

		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			Calendar cal = Calendar.getInstance();

			if (cal == null) {
				cal = Calendar.getInstance();
			}

			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker datePicker, int y, int m, int d) {
					// Zero-pads by prefixing zeros and keeping the last digits, after raising the
					// 0-based picker month by one: month index 2 becomes "003", cut to "03". The
					// parts are joined with hyphens.
					String tmp = "0000" + String.valueOf(y);
					String sYear = tmp.substring(tmp.length() - 4);
					tmp = "00" + String.valueOf(m + 1);
					String sMonth = tmp.substring(tmp.length() - 2);
					tmp = "00" + String.valueOf(d);
					String sDay = tmp.substring(tmp.length() - 2);
					String mHidukeTmp = sYear + "-" + sMonth + "-" + sDay;
					setHideuke(seleView, mHidukeTmp);
				}
			};
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			Dialog dialog = new DatePickerDialog(MainActivity.this, listener, year,
					month, day);
			dialog.onCreatePanelView(year);
			dialog.onCreatePanelView(month);
			dialog.onCreatePanelView(day);
			dialog.show();
		}
	};

	/**
	 * 画面を初期化します。
	 */
	public void init() {

		LinearLayout mLayout = (LinearLayout) findViewById(R.id.rootview);
		LinearLayout mLinearListView = (LinearLayout) findViewById(R.id.LayoutListView);

		mTxttodotitle.setTextColor(FuncApp.mTodayTitle_FontColor);
		setTextSize(mTxttodotitle);

		// Guarantees a non-null record before setData runs selectedTask.
		if (mSeleLifelog == null) {
			mSeleLifelog = new Lifelog();
		}

		// Only an intent flagged under ALARM_KEY resets the selected date; otherwise the date kept
		// in the fields is redrawn.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getBoolean(ALARM_KEY)) {
				year = Calendar.getInstance().get(Calendar.YEAR);
				month = Calendar.getInstance().get(Calendar.MONTH) + 1;
				day = Calendar.getInstance().get(Calendar.DATE);
			}
		}

		// init runs from onResumeMainActivity, so each return to this screen redraws the current
		// month and reloads the selected day.
		setData(INICAL);
		AdsView.setAds(MainActivity.this, getText(R.string.FREE).toString());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent in) {
		onActivityResultMainActivity(requestCode, resultCode, in);
	}

	/**
	 * 別Activity呼び出し結果を受信します。
	 *
	 * @param requestCode
	 *            要求コード
	 * @param resultCode
	 *            結果コード
	 * @param in
	 *            インテント
	 */
	protected void onActivityResultMainActivity(int requestCode, int resultCode, Intent in) {
		super.onActivityResult(requestCode, resultCode, in);
		// onActivityResult runs before onResume, so clearing the flag here keeps a return from a
		// started screen from requesting the password.
		mIsHomeBtn = false;

		// Camera result. newData first makes sure the selected day has a saved record, so its
		// hiduke can name the file. The image comes from the result URI when it decodes, otherwise
		// from the camera output file, both at sample size 4.
		if (resultCode == RESULT_OK && requestCode == PHOTO_ID) {
			newData();
			try {
				Bitmap bitmap = null;
				if (in != null && in.getData() != null) {
					String mediaPath = UtilImage.getMediaPath(in.getData(), this);

					bitmap = UtilImage
							.sampleSizeOpenBitmap(mediaPath, 4, mOpts);
					if (bitmap == null)
						bitmap = UtilImage.sampleSizeOpenBitmap(APPDIR + INIFILE
								+ ".jpg", 4, mOpts);
				} else {
					bitmap = UtilImage.sampleSizeOpenBitmap(APPDIR + INIFILE
							+ ".jpg", 4, mOpts);
				}
				// The slot picked before the camera started decides the file suffix (a1, a2 or a3)
				// and the tile that shows the shot.
				if (mImageType.equals("1")) {
					UtilImage.savePicture(bitmap, APPDIR
							+ mSeleLifelog.getHiduke() + "a1.jpg",
							mCompresssize);
					mImagePhoto1.setImageBitmap(bitmap);
				} else if (mImageType.equals("2")) {
					UtilImage.savePicture(bitmap, APPDIR
							+ mSeleLifelog.getHiduke() + "a2.jpg",
							mCompresssize);
					mImagePhoto2.setImageBitmap(bitmap);
				} else if (mImageType.equals("3")) {
					UtilImage.savePicture(bitmap, APPDIR
							+ mSeleLifelog.getHiduke() + "a3.jpg",
							mCompresssize);
					mImagePhoto3.setImageBitmap(bitmap);
				}

				// Also refreshes the preview inside the image dialog that started the capture.
				setImageViewFromFile(MainActivity.this.mImageImage, bitmap);
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}

		}
		// Gallery result: decoded at sample size 2, shown on the slot tile and the dialog preview,
		// then written as JPEG at quality 100.
		if (resultCode == RESULT_OK && requestCode == GALLERY_ID) {
			try {
				newData();

				InputStream stream = getContentResolver().openInputStream(
						in.getData());

				mOpts.inSampleSize = 2;
				mBitmap = BitmapFactory.decodeStream(stream, null, mOpts);
				stream.close();

				String wFile = "";
				if (mImageType.equals("1")) {
					wFile = APPDIR + mSeleLifelog.getHiduke() + "a1.jpg";
					this.setImageViewFromFile(mImagePhoto1, mBitmap);
				} else if (mImageType.equals("2")) {
					wFile = APPDIR + mSeleLifelog.getHiduke() + "a2.jpg";
					this.setImageViewFromFile(mImagePhoto2, mBitmap);
				} else if (mImageType.equals("3")) {
					wFile = APPDIR + mSeleLifelog.getHiduke() + "a3.jpg";
					this.setImageViewFromFile(mImagePhoto3, mBitmap);
				}

				setImageViewFromFile(MainActivity.this.mImageImage, mBitmap);

				// The old file is deleted first because the stream opens in append mode; without
				// it the new JPEG would be added after the previous bytes.
				UtilFile.deleteFile(wFile);
				FileOutputStream output = new FileOutputStream(wFile, true);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
				output.close();
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
		}
		if (requestCode == CALENVIEW_ID) {
			setData(INICAL);
		}
		if (requestCode == TASKVIEW_ID) {
			setData(INICAL);
		}
		// A LIST_ID return that carries a date moves the calendar there whatever the result code.
		// For text shaped yyyy-MM-dd, characters 0-3 give the year, 5-6 the month and 8-9 the day.
		if (requestCode == LIST_ID && in != null) {
			Bundle extras = in.getExtras();
			if (extras != null) {
				String mHiduke = extras.getString(KEY_HIDUKE);
				if (mHiduke != null && !mHiduke.equals("")) {
					year = Integer.parseInt(mHiduke.substring(0, 4));
					month = Integer.parseInt(mHiduke.substring(5, 7));
					day = Integer.parseInt(mHiduke.substring(8, 10));
					editPreference();
					setData(INICAL);
				}
			}
		}
		if (requestCode == TODO_ID && resultCode == RESULT_OK
				|| requestCode == LIST_IMPORT && resultCode == RESULT_OK) {

			Bundle extras = in.getExtras();

			if (extras != null) {
				Long id = Long.valueOf(extras.getString(KEY_ROWID));
				mSeleLifelog = mLifelogDao.load(id);

				if (mSeleLifelog != null) {
					SharedPreferences.Editor edit = this.sharedPreferences.edit();
					edit.putLong("calenid_key", mSeleLifelog.getRowid());
					edit.commit();
				}
				setData(INICAL);
			}
		}
		// After preferences: FuncApp reloads, the standby setting is applied and the grid is
		// recomputed; onResume then redraws the whole screen.
		if (requestCode == PREFERENCE_ID) {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(this);
			mScreen = sharedPref.getString("screen_key", "2");

			FuncApp.getSharedPreferences(sharedPref, this);
			UtilEtc.doStandby(this,FuncApp.mStandbyoff_key);
			calcFields();
		}
	}

	/**
	 * 日付セルを選択します。
	 *
	 * @param v テキスト
	 */
	public void onClickText(View v, boolean mBolMove) {
		TextView celltext = (TextView) v;

		// Blank cells lie outside the month and are ignored.
		if (!celltext.getText().toString().equals("")) {
			// First repaints the previously selected cell as unselected: day is taken from its
			// text and setToday runs with disp false and a weekday counted from 0 for Sunday.
			if (mSeleCalone != null) {
				try {
					day = Integer.parseInt(mSeleCalone.getText().toString());

					String strYYYYMMDD;
					int mWeek;
					strYYYYMMDD = UtilString.dateformat(year, month, day);
					mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
					mWeek = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;
					setToday(mSeleCalone, strYYYYMMDD, year, month, day, mWeek,
							false);

				} catch (Exception e) {
					Log.v("aaa", e.toString());
				}
			}
			// Then the tapped cell becomes the selection: day comes from its text, selectedTask
			// loads that day's record into the panel, and setToday with disp true paints the
			// selection and sets the title.
			mSeleCalone = (TextView) v;
			int mWeek = 0;
			String strYYYYMMDD;
			day = Integer.parseInt(mSeleCalone.getText().toString());

			strYYYYMMDD = UtilString.dateformat(year, month, day);
			mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
			try {
				mWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}

			selectedTask();
			setToday(mSeleCalone, strYYYYMMDD, year, month, day, mWeek, true);
			mBolcalenLong = false;
		}

	}

	/**
	 * 日付日が先頭の曜日と末尾の日を計算します。
	 */
	private void calcFields() {

		// Example: a month whose day 1 is a Tuesday gives DAY_OF_WEEK 3; adding a month and
		// subtracting a day lands on the month's last day, for instance 31.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		startDay = cal.get(Calendar.DAY_OF_WEEK);

		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DATE, -1);
		lastDate = cal.get(Calendar.DATE);

		// Shifts day 1's weekday so column 0 is the week-start day in FuncApp.mStartweek_key,
		// where 0 is Sunday as the header switch shows. Example: Tuesday (3) with start 0 gives (2
		// + 7) % 7 = 2; with start 1 it gives (2 + 6) % 7 = 1.
		startDay = startDay - 1 + (7 - FuncApp.mStartweek_key);
		startDay = startDay % 7;

		// If reading the calendar built from the kept day throws, day is set to the month's last
		// date.
		mTmpcal = UtilString.toCalendar(year, month, day, mTmpcal);
		try {
			mTmpcal.get(Calendar.DAY_OF_MONTH);
		} catch (Exception e) {

			day = lastDate;
		}

		// Holidays and day memos are loaded for the whole month with an inclusive string range on
		// hiduke, then matched per cell in setToday.
		String strFrom = UtilString.dateformat(year, month, 1);
		cal.set(year, month - 1, 1);
		int numberOfDays = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		String strTo = UtilString.dateformat(year, month, numberOfDays);

		mHolidayList = mFuncApp.getHoliday(this, strFrom, strTo);

		String strWhere = "(hiduke >= ?";
		strWhere += " and hiduke <= ?)";
		String[] strArray = { strFrom, strTo };
		mDayMemolist = mDayMemoDao.list(strWhere, strArray, "hiduke");


		int yeartmp = year;
		int monthtmp = month + 1;

		if (monthtmp + 1 >= 13) {
			yeartmp++;
			monthtmp = 0;
		}
		String strFromNext = UtilString.dateformat(yeartmp, monthtmp + 1, 1);

		String strWhereNext = "(hiduke >= ?";
		strWhereNext += " and hiduke <= ?)";
		// The Lifelog query uses the same month range, strFrom to strTo, and is loaded once so
		// each cell filters it in memory instead of querying.
		String[] strArrayNext = { strFrom, strTo };
		List<Lifelog> listall = mLifelogDao.list(strWhereNext, strArrayNext,
				"hiduke,_id");

		int mDay[] = new int[7];
		int mDayWidth = 0;
		int mDayZami = 0;
		// Landscape gives the calendar half the view width. Example: width 725 in portrait gives
		// 725 / 7 = 103 per column with a remainder of 4 px, spread by the loop below.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			mDayWidth = 1 * 1 * mviewWidth / 2 / 7;
			mDayZami = 1 * 1 * mviewWidth / 2 - mDayWidth * 7;
		} else {
			mDayWidth = 1 * 1 * mviewWidth / 7;
			mDayZami = 1 * 1 * mviewWidth - mDayWidth * 7;
		}

		// 余りの幅を先頭の列から1ずつ配分
		for (int i = mDayZami - 1; i >= 0; i--) {
			// Columns 0 through mDayZami - 1 get one extra pixel. mDayZami is at most 6, so the
			// index stays inside the seven-slot array. With a remainder of 2, columns 0 and 1 are
			// widened.
			mDay[i] = 1;
		}

		LinearLayout mLinearAds = (LinearLayout) findViewById(R.id.ads);

		// Cell height is 40 % of the view height left after the ad strip, split over six rows.
		// Example: 1000 px with a 100 px ad strip gives 900 * 0.4 / 6 = 60.
		int mDayHight = 0;
		if (mScaledDensity <= 720) {
			mDayHight = (int) (((mviewHeight
					- mLinearAds.getLayoutParams().height) * 0.4)/ 6);
		} else {
			mDayHight = (int) (((mviewHeight
					- mLinearAds.getLayoutParams().height) * 0.4 )/ 6) ;
		}

		// The week button strip is collapsed to zero size.
		LinearLayout mLinearlayoutweekbutton = (LinearLayout) mViewNow
				.findViewById(R.id.linearlayoutweekbutton);
		mLinearlayoutweekbutton.getLayoutParams().width = 0;
		mLinearlayoutweekbutton.getLayoutParams().height = 0;

		int mSeleWeek = 0;

		int mDayofweek = 0;

		UtilString.toCalendar(mSeleLifelog.getHiduke(), mTmpcal);

		for (int iRow = 0; iRow < mCellsId.length; iRow++) {
			for (int iCol = 0; iCol < mCellsId[iRow].length; iCol++) {
				mBolOneDayDone = false;
				// Weekday index of this column, 0 being Sunday, used for the header label and
				// colours.
				int w = (FuncApp.mStartweek_key + iCol) % 7;
				TextView cell;

				if (mViewNow == mViewcal1) {
					cell = cells[0][iRow][iCol];
				} else {
					cell = cells[1][iRow][iCol];
				}
				// The first row also labels and colours the seven header cells.
				if (iRow == 0) {
					TextView elem = new TextView(this);
					switch (iCol) {
					case 0:

						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle01);
						break;
					case 1:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle02);
						break;
					case 2:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle03);
						break;
					case 3:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle04);
						break;
					case 4:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle05);
						break;
					case 5:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle06);
						break;
					case 6:
						elem = (TextView) mViewNow
								.findViewById(R.id.caltitle07);
						break;
					default:
						break;
					}

					elem.setText(getText(ConstApp.WEEKNANME[w]));
					switch (w) {
					case 0:
						elem.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
						elem.setTextColor(FuncApp.mFont_WeekTitleSunColor);
						break;
					case 6:
						elem.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
						elem.setTextColor(FuncApp.mFont_WeekTitleSatColor);
						break;
					default:
						elem.setBackgroundColor(FuncApp.mCalendertitlecolor);

						elem.setTextColor(FuncApp.mFont_WeekTitleColor);
						break;
					}
					elem.setWidth(mDayWidth + mDay[iCol]);
					setTextSize(elem);
				}
				// The cell's parent layout gets the column width including its extra remainder
				// pixel.
				RelativeLayout linearMain = (RelativeLayout) cell.getParent();
				linearMain.getLayoutParams().width = mDayWidth + mDay[iCol];

				TextView calday = (TextView) ((View) cell.getParent())
						.findViewById(R.id.calday);
				TextView tv1 = (TextView) ((View) cell.getParent())
						.findViewById(R.id.calcell);
				linearMain.setBackgroundResource(R.drawable.oneback);

				setTextSize(tv1);
				// calcell text is transparent: it holds the day number used for matching and
				// parsing, while calday shows the visible number.
				tv1.setTextColor(Color.parseColor("#00000000"));
				tv1.getLayoutParams().height = mDayHight;

				ImageView cellempty1 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimgrt);
				ImageView cellempty2 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimgrm);
				ImageView cellempty3 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimgrb);
				ImageView cellempty4 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimglt);
				ImageView cellempty5 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimglm);
				ImageView cellempty6 = (ImageView) ((View) cell.getParent())
						.findViewById(R.id.calcellimglb);
				// 1
				cellempty1.getLayoutParams().height = mDayHight * 1 / 2;
				cellempty1.getLayoutParams().width = mDayHight * 1 / 2;
				cellempty2.getLayoutParams().height = mDayHight * 0;
				cellempty2.getLayoutParams().width = mDayHight * 0;
				cellempty3.getLayoutParams().height = mDayHight * 1 / 2;
				cellempty3.getLayoutParams().width = mDayHight * 1 / 2;
				// 2
				cellempty4.getLayoutParams().height = mDayHight * 1 / 2;
				cellempty5.getLayoutParams().height = mDayHight * 0;
				cellempty6.getLayoutParams().height = mDayHight * 1 / 2;
				cellempty4.getLayoutParams().width = mDayHight * 1 / 2;
				cellempty5.getLayoutParams().width = mDayHight * 0;
				cellempty6.getLayoutParams().width = mDayHight * 1 / 2;

				// Example with startDay 2 and 31 days: row 0 column 2 has index 2 and day 2 - 2 +
				// 1 = 1; row 4 column 6 has index 34, and 31 + 2 - 34 = -1 fails the test, so it
				// stays blank.
				int d = mCellsId[iRow].length * iRow + iCol - startDay + 1;
				if ((mCellsId[iRow].length * iRow + iCol) - startDay >= 0
						&& ((lastDate + startDay) - (mCellsId[iRow].length
								* iRow + iCol)) > 0) {

					String strYYYYMMDD = UtilString.dateformat(year, month, d);
					// Weekday and week counters start from day 1 (cal was last set to day 1) and
					// advance once per in-month cell, wrapping after 7.
					if (mDayofweek == 0) {
						mDayofweek = cal.get(Calendar.DAY_OF_WEEK);
					} else {
						mDayofweek++;
						if (mDayofweek > 7) {
							mDayofweek = 1;
							mSeleWeek++;
						}
					}

					if (mSeleWeek == 0) {
						mSeleWeek = cal.get(Calendar.WEEK_OF_MONTH);
					}

					cell.setText(String.valueOf(d));
					calday.setText(String.valueOf(d));
					calday.setTag(R.string.keyday, String.valueOf(d));
					// First paints the cell as a day without a record, then, if the month list
					// holds a matching record, repaints it with that record's icons.
					setCalenColor(cell, strYYYYMMDD, null, year,
							month, d, 0, 0, 0, w);

					List<Lifelog> listalltmp = getListSelecedAllTask(d, false,
							listall);
					if (listalltmp.size() > 0) {
						setCalenColor(cell, strYYYYMMDD,
								listalltmp.get(0), year, month, d,
								mDayofweek, mSeleWeek, numberOfDays, w);
					}

				} else {
					setCalenColor(cell, null, null, 0, 0, 0, 0, 0, 0,
							0);

					cell.setText("");
					calday.setText("");
					calday.setTag(R.string.keyday, "");
				}
			}
		}
	}

	public void editPreference() {

	}

	/**
	 * 別画面を開きます。
	 */
	private void baseClick() {
		UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
		startActivityForResult(new Intent(MainActivity.this, PdataActivity.class),
				LIST_ID);
	}

	private void firstClick() {
		UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);
	}

	/**
	 * オプションメニューを作成します。
	 *
	 * @param menu メニュー
	 * @return 作成されたらtrue
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		menu.add(0, 1, 0, R.string.setbase).setIcon(
				android.R.drawable.ic_menu_agenda);
		menu.add(0, 2, 0, R.string.mail).setIcon(
				android.R.drawable.ic_menu_send);
		menu.add(0, 3, 0, R.string.itemdisp).setIcon(
				android.R.drawable.ic_menu_view);
		menu.add(0, 4, 0, R.string.setting).setIcon(
				android.R.drawable.ic_menu_preferences);
		menu.add(0, 5, 0, R.string.password).setIcon(R.drawable.password);
		menu.add(0, 6, 0, R.string.impexp).setIcon(
				android.R.drawable.ic_menu_upload);
		menu.add(0, 7, 0, R.string.help).setIcon(
				android.R.drawable.ic_menu_help);
		return true;

	}

	/**
	 * オプションメニューの項目選択時の処理を行います。
	 * 
	 * @param featureId
	 * @param item メニュー項目
	 * @return 成功したらtrue
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onMenuItemSelected(featureId, item);
		int id = item.getItemId();
		switch (id) {
		case 0:
			mMode = true;
			mMarkMode = 1;
			mMarkId = SelectMarkAdapter.mThumbIds[0];
			mMarkPos = 0;
			LinearLayout temp2 = (LinearLayout) findViewById(R.id.marklayout);
			LinearLayout mdaymarkLayout = (LinearLayout) LayoutInflater.from(
					this).inflate(R.layout.daymark, null);
			mMarkSample = (ImageView) mdaymarkLayout
					.findViewById(R.id.marksample);
			mMarkSample.setImageResource(mMarkId);

			mButtonMark = (Button) mdaymarkLayout.findViewById(R.id.BtnMark);
			mButtonMark.setOnClickListener(markClickListener);
			mButtonMark2 = (Button) mdaymarkLayout.findViewById(R.id.BtnMark2);
			mButtonMark2.setOnClickListener(markClickListener);
			setMarkButtonText();

			Button mButtonMarkClose = (Button) mdaymarkLayout
					.findViewById(R.id.BtnMarkClose);
			mButtonMarkClose.setOnClickListener(removeMarkClickListener);

			temp2.addView(mdaymarkLayout);
			break;
		case 1:
			baseClick();
			break;
		case 2:
			execMail();
			break;
		case 3:
			UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
			startActivityForResult(new Intent(MainActivity.this, SportsUseActivity.class),
					INPUT_ID);
			break;
		case 4:
			startActivityForResult(new Intent(MainActivity.this,
					PreferenceAppActivity.class), PREFERENCE_ID);
			break;
		case 5:
			passwordSettingClick();
			break;
		case 6:
			selectitem = MainActivity.LIST_EXPORT;
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			alertDlg.setTitle(R.string.impexp);
			alertDlg.setSingleChoiceItems(R.array.impexp_entries,
					MainActivity.LIST_EXPORT,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							selectitem = whichButton;
						}
					});
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							switch (selectitem) {
							case MainActivity.LIST_IMPORT:
								AlertDialog.Builder alertDlg = new AlertDialog.Builder(
										MainActivity.this);
								alertDlg.setTitle(R.string.imp);
								alertDlg.setMessage(MainActivity.APPDIR
										+ MainActivity.this
												.getText(R.string.importmsg));

								alertDlg.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												MainActivity.this.mTask = new FileReqTask(
														MainActivity.this);
												MainActivity.this.mTask.execute();
											}
										});

								alertDlg.create().show();
								break;
							case MainActivity.LIST_EXPORT:
								AlertDialog.Builder alertDlg2 = new AlertDialog.Builder(
										MainActivity.this);
								alertDlg2.setTitle(R.string.exp);
								alertDlg2.setMessage(MainActivity.APPDIR
										+ MainActivity.this
												.getText(R.string.exportmsg));

								alertDlg2.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog,
													int whichButton) {
												MainActivity.this.mTaskw = new FileWriteReqTask(
														MainActivity.this);
												MainActivity.this.mTaskw.execute();
											}
										});

								alertDlg2.create().show();
								break;

							default:
								break;
							}
						}
					});

			alertDlg.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							/* User clicked Cancel */
						}
					});
			alertDlg.create().show();
			break;
		case 7:
			Intent intent = new Intent(MainActivity.this, HelpActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 選択日のデータを表示します。
	 */
	public void selectedTask() {
		// The first matching record wins; without one, an empty Lifelog stands for the day.
		List<Lifelog> listalltmp = getListSelecedAllTask(day, true, null);
		if (listalltmp.size() > 0) {
			mSeleLifelog = listalltmp.get(0);
		} else {
			mSeleLifelog = new Lifelog();
		}
		outInfo(mSeleLifelog);
	}

	/**
	 * Returns the records that CalenUtil.chkCalen accepts for day d of the selected month. With a
	 * null list it queries that exact date; otherwise it filters the month list passed in by
	 * calcFields.
	 */
	private List<Lifelog> getListSelecedAllTask(int d, boolean androidday,
			List<Lifelog> infoalllist) {

		List<Lifelog> List = new ArrayList<Lifelog>();// 選択した日のToDoリスト

		String strYYYYMMDD = UtilString.dateformat(year, month, d);
		int selectWeek = 0;
		int selectDayOfWeek = 0;

		mTmpcal = UtilString.toCalendar(year, month, d, mTmpcal);
		try {

			selectDayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			selectWeek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		} catch (Exception e) {

			// Fallback when d is not valid for the month: d and the shared day field become the
			// month's last day, and weekday and week are taken from that date.
			mTmpcal.set(year, month - 1, 1);
			day = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);
			d = day;
			strYYYYMMDD = UtilString.dateformat(year, month, d);

			mTmpcal.set(year, month - 1, day);
			selectDayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
			selectWeek = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		}

		mTmpcal = UtilString.toCalendar(year, month, d,
				mTmpcal);

		int mtodaymonth = month;
		int mtodayyear = year;
		int mtodaydaynum = mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH);

		Lifelog item = null;

		List<Lifelog> listall;

		if (infoalllist == null) {
			String strWhere2 = "hiduke = ?";
			String[] strArray2 = { strYYYYMMDD };

			listall = mLifelogDao.list(strWhere2, strArray2, "hiduke,_id");

		} else {
			listall = infoalllist;
		}

		// Raised for the duration of the filtering loop and lowered afterwards.
		mBolOneDayDone = true;
		for (int i = 0; i < listall.size(); i++) {

			item = listall.get(i);
			if (CalenUtil.chkCalen(item, mtodayyear, mtodaymonth, d,
					selectDayOfWeek, selectWeek, mtodaydaynum)) {
				List.add(item);
			}
		}

		mBolOneDayDone = false;

		return List;
	}

	/**
	 * セルの見栄えをカラータグなどを用いて変換します。
	 */
	public void setCalenColor(TextView celltext, String strYYYYMMDD,
			Lifelog lifelog, int mTodaYear, int mTodaMonth, int mTodaDay,
			int dayOfWeek, int weekOfMonth, int mtodaydaynum, int mWeek) {

		TagBean mTag = new TagBean();
		View cell = (View) celltext.getParent();
		RelativeLayout linearMain = (RelativeLayout) cell;

		// Corner slots: right-top for weight, right-bottom for sports, left-top for the two
		// FuncApp dates and left-bottom for condition. All are cleared first because cells are
		// reused across months.
		ImageView cellempty1 = (ImageView) cell.findViewById(R.id.calcellimgrt);
		cellempty1.setImageResource(0);
		ImageView cellempty2 = (ImageView) cell.findViewById(R.id.calcellimgrb);
		cellempty2.setImageResource(0);
		ImageView cellempty3 = (ImageView) cell.findViewById(R.id.calcellimglt);
		cellempty3.setImageResource(0);
		ImageView cellempty4 = (ImageView) cell.findViewById(R.id.calcellimglb);
		cellempty4.setImageResource(0);

		celltext.setBackgroundResource(0);
		celltext.setTag(mTag);

		// A null date marks a cell outside the month.
		if (strYYYYMMDD == null) {
			celltext.setBackgroundColor(FuncApp.mNoColor);
		} else {
			// A match with either FuncApp date puts help_hospitalcheck or help_hospital in the
			// left-top corner; when both match, the second is set last and stays.
			if (strYYYYMMDD.equals(FuncApp.mPdataLastKensin)) {
				cellempty3.setImageResource(R.drawable.help_hospitalcheck);
			}
			if (strYYYYMMDD.equals(FuncApp.mPdataNextcheckup)) {
				cellempty3.setImageResource(R.drawable.help_hospital);
			}
			celltext.setBackgroundColor(FuncApp.mNoTodoColor);

			if (lifelog != null) {
				// The weight icon appears when any getter from getWeight through getHeight is
				// non-empty, tested by concatenating them and comparing with an empty string.
				String weight1;
				weight1 = lifelog.getWeight();
				weight1 += lifelog.getWeight2();
				weight1 += lifelog.getCalorie();
				weight1 += lifelog.getCalorie2();
				weight1 += lifelog.getBodyfatper();
				weight1 += lifelog.getBodyfatper2();
				weight1 += lifelog.getHeight();
				if (!weight1.equals("")) {
					cellempty1.setImageResource(R.drawable.triangle_weight);
				}

				// Same test over the getters from getKetuatu1 through getCondition for the
				// condition icon.
				weight1 = "";
				weight1 += lifelog.getKetuatu1();
				weight1 += lifelog.getKetuatu2();
				weight1 += lifelog.getKetuatu21();
				weight1 += lifelog.getKetuatu22();
				weight1 += lifelog.getMyaku1();
				weight1 += lifelog.getMyaku2();
				weight1 += lifelog.getTaion();
				weight1 += lifelog.getKisyo();
				weight1 += lifelog.getSyusin();
				weight1 += lifelog.getSleepingtime();
				weight1 += lifelog.getBentu();
				weight1 += lifelog.getBentusu();
				weight1 += lifelog.getTabako();
				weight1 += lifelog.getOsake();
				weight1 += lifelog.getWater();
				weight1 += lifelog.getCondition();

				if (!weight1.equals("")) {
					cellempty4.setImageResource(R.drawable.triangle_condition);
				}
				// Any non-empty sports string sets the sports icon.
				if (!lifelog.getSportsj().equals("")) {
					cellempty2.setImageResource(R.drawable.triangle_sports);
				}

				switch (FuncApp.mYoteiIcon) {
				case 0:
					break;

				default:
					break;
				}
			}
			mTag.setCalen(false);
			celltext.setTag(mTag);

			// setToday then applies weekday, holiday, today and selection styling.
			setToday(celltext, strYYYYMMDD, mTodaYear, mTodaMonth, mTodaDay,
					mWeek, true);
		}
		return;
	}

	/**
	 * リスト情報をセットします。
	 */

	public void setData(int mIni) {
		// Mark mode is suspended while redrawing so setToday does not toggle marks on cells it
		// repaints.
		mModeTmp = mMode;

		mMode = false;
		// This first call loads the record for the date before any move; the call after calcFields
		// loads it for the new date.
		selectedTask();

		// Every code but INICAL swaps the page to fill, leaving the visible page intact for the
		// flipper animation.
		if (mIni != INICAL) {
			if (mViewNow == mViewcal1) {
				mViewNow = mViewcal2;

			} else {
				mViewNow = mViewcal1;

			}
		}
		if (mIni == 0)

			year++;
		if (mIni == 1)
			year--;
		// Month steps carry into the year: month 12 plus one becomes 13, so the year rises and
		// month restarts at 1; month 1 minus one wraps to 12 of the previous year.
		if (mIni == 2) {
			month++;
			if (month >= 13) {
				year++;
				month = 1;
			}
		}
		if (mIni == 4) {

			month--;
			if (month <= 0) {
				year--;
				month = 12;
			}
		}
		mTmpcal = UtilString.toCalendar(year, month, 1, mTmpcal);

		String locale = this.getResources().getConfiguration().locale
				.getCountry();

		TextView tvyear = (TextView) findViewById(R.id.txtyear);
		TextView tvmonth = (TextView) findViewById(R.id.txtmonth);
		TextView tvmonth1 = (TextView) findViewById(R.id.txtmonth1);
		TextView tvmonth2 = (TextView) findViewById(R.id.txtmonth2);
		// A JP locale shows the year with 年 and the month number with 月; other locales show the
		// year and the full month name. tvmonth1 copies the month text.
		if (locale.equals("JP")) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			tvyear.setText(sdf.format(mTmpcal.getTime()) + "年");
			sdf = new SimpleDateFormat("M");

			tvmonth.setText(sdf.format(mTmpcal.getTime()));
			tvmonth2.setText("月");
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
			tvyear.setText(sdf.format(mTmpcal.getTime()));
			sdf = new SimpleDateFormat("MMMM");
			tvmonth.setText(sdf.format(mTmpcal.getTime()));
			tvmonth2.setText("");
		}
		tvmonth1.setText(tvmonth.getText());

		tvmonth.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		tvmonth2.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		tvyear.setTextColor(FuncApp.mCalendertitle_Fontcolor);
		setTextSize(tvyear);
		setTextSize(tvmonth);
		setTextSize(tvmonth1);
		setTextSize(tvmonth2);

		calcFields();

		selectedTask();
		mMode = mModeTmp;

	}

	/**
	 * Scales a bitmap to fit three quarters of the view width, keeping its aspect ratio, shows it
	 * and returns the resized copy. Example: view width 800 gives 600; a 1200 x 900 bitmap scales
	 * by 0.5 to 600 x 450, while a 400 x 300 bitmap keeps its size.
	 */
	public Bitmap setImageViewFromFile(ImageView mImageImage2, Bitmap mBitmap2) {
		int maxsize = (int) ((this.mviewWidth * 3) / 4.0);
		int maxHight = maxsize;

		if (maxsize < mBitmap2.getWidth()) {
			maxsize = (int) ((this.mviewWidth * 3) / 4.0);
			double tmp = (this.mviewWidth * 3.0) / 4.0 / mBitmap2.getWidth();
			maxHight = (int) (tmp * mBitmap2.getHeight());
		} else {
			maxsize = mBitmap2.getWidth();
			maxHight = mBitmap2.getHeight();

		}

		BitmapResizable bmpResize = new BitmapResizable(mBitmap2);
		bmpResize.resize(maxsize, maxHight);

		mImageImage2.setImageBitmap(bmpResize.getBitmapResize());
		return bmpResize.getBitmapResize();
	}

	/**
	 * Moves the selection one day back. The selected cell is found by its text, which is unique
	 * because in-month cells hold distinct numbers and outside cells are blank.
	 */
	private void prevdayClick(View v) {
		UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);

		TextView cell = null, c = null;
		boolean b = false;

		for (int iRow = 0; iRow < mCellsId.length; iRow++) {
			for (int iCol = 0; iCol < mCellsId[iRow].length; iCol++) {
				if (mViewNow == mViewcal1) {
					c = cells[0][iRow][iCol];
				} else {
					c = cells[1][iRow][iCol];
				}

				if (mSeleCalone.getText().toString()
						.equals(c.getText().toString())) {

					// Stepping left wraps to the last column of the row above, and from the first
					// row to the last row.
					int nextRow = iRow;
					int nextCol = iCol - 1;
					if (nextCol < 0) {
						nextRow--;
						if (nextRow < 0) {
							nextRow = mCellsId.length - 1;
						}
						nextCol = mCellsId[iRow].length - 1;
					}

					if (mViewNow == mViewcal1) {
						cell = cells[0][nextRow][nextCol];
					} else {
						cell = cells[1][nextRow][nextCol];
					}

					// A blank target lies before day 1, so the calendar turns to the previous
					// month and the backward scan picks its last filled cell, the month's last
					// day. From row 0 column 0 the wrap target has index 41, beyond the highest
					// possible day index 6 + 31 - 1 = 36, so it is blank too.
					if (cell.getText().equals("")) {
						day = 1;

						mFlipper.setInAnimation(Kubun.inFromLeft);
						mFlipper.setOutAnimation(Kubun.outToRight);
						setData(PREVCAL);
						mFlipper.showPrevious();

						for (int jRow = mCellsId.length - 1; jRow >= 0; jRow--) {
							for (int jCol = mCellsId[jRow].length - 1; jCol >= 0; jCol--) {
								if (mViewNow == mViewcal1) {
									c = cells[0][jRow][jCol];
								} else {
									c = cells[1][jRow][jCol];
								}
								if (!c.getText().toString().equals("")) {
									day = Integer.valueOf(c.getText()
											.toString());
									cell = c;
									b = true;
									break;
								}
							}
							if (b) {
								break;
							}
						}
						break;
					} else {
						b = true;
						break;
					}
				}

			}
			if (b) {
				break;
			}
		}

		// onClickText with the found cell repaints the old selection and selects the new one.
		if (cell != null) {
			onClickText(cell, false);
		}

	}

	/**
	 * Mirror of prevdayClick moving forward: step right, wrapping to the next row's first column,
	 * and when the target is blank turn to the next month and select its first filled cell, day 1.
	 */
	private void nextdayClick(View v) {
		UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		TextView cell = null, c = null;
		boolean b = false;

		for (int iRow = 0; iRow < mCellsId.length; iRow++) {
			for (int iCol = 0; iCol < mCellsId[iRow].length; iCol++) {
				if (mViewNow == mViewcal1) {
					c = cells[0][iRow][iCol];
				} else {
					c = cells[1][iRow][iCol];
				}

				if (mSeleCalone.getText().toString()
						.equals(c.getText().toString())) {

					int nextRow = iRow;
					int nextCol = iCol + 1;
					if (nextCol >= mCellsId[iRow].length) {
						nextRow++;
						if (nextRow >= mCellsId.length) {
							nextRow = 0;
						}
						nextCol = 0;
					}

					if (mViewNow == mViewcal1) {
						cell = cells[0][nextRow][nextCol];
					} else {
						cell = cells[1][nextRow][nextCol];
					}

					if (cell.getText().equals("")) {
						day = 1;
						mFlipper.setInAnimation(Kubun.inFromRight);
						mFlipper.setOutAnimation(Kubun.outToLeft);
						setData(NEXTCAL);
						mFlipper.showNext();
						for (int jRow = 0; jRow < mCellsId.length; jRow++) {
							for (int jCol = 0; jCol < mCellsId[jRow].length; jCol++) {

								if (mViewNow == mViewcal1) {
									c = cells[0][jRow][jCol];
								} else {
									c = cells[1][jRow][jCol];
								}
								if (!c.getText().toString().equals("")) {
									cell = c;
									b = true;
									break;
								}
							}
							if (b) {
								break;
							}
						}
						break;
					} else {
						b = true;
						break;
					}
				}

			}
			if (b) {
				break;
			}
		}

		if (cell != null) {

			onClickText(cell, false);
		}
	}

	/**
	 * Builds HTML image tags for the codes in the condition string, separated by |. Codes 1 to 5
	 * map to face1_on through face5_on, which changeHtml resolves as drawable names; other tokens
	 * add nothing. Example: "2|5" gives face2_on then face5_on.
	 */
	public static String outKibunString(Lifelog lifelog) {
		String condition = lifelog.getCondition();
		String[] cs = condition.split("\\|");
		String msg = "";
		for (int i = 0; i < cs.length; i++) {
			if (cs[i].equals("1")) {
				msg += "<img src=\"face1_on\">";
			}
			if (cs[i].equals("2")) {
				msg += "<img src=\"face2_on\">";
			}
			if (cs[i].equals("3")) {
				msg += "<img src=\"face3_on\">";
			}
			if (cs[i].equals("4")) {
				msg += "<img src=\"face4_on\">";
			}
			if (cs[i].equals("5")) {
				msg += "<img src=\"face5_on\">";
			}
		}

		return msg;
	}

	/**
	 * Shares the selected day's text from FuncApp.outInfoText through ACTION_SEND when the record
	 * has a row id; otherwise shows a No Data toast.
	 */
	private void execMail() {
		if (mSeleLifelog != null && mSeleLifelog.getRowid() != null) {
			String mBuf = FuncApp.outInfoText(getApplicationContext(),
					mSeleLifelog);

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, mBuf);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Toast.makeText(getApplicationContext(), "No Data",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds the day panel: weight, condition and content rows open their editors, the sports rows
	 * are gathered into the slot arrays, and the three photo tiles open the image dialog for their
	 * slot.
	 */
	private void iniInfo() {
		if (mSeleLifelog == null) {
			String strYYYYMMDD = UtilString.dateformat(year, month, day);
			mSeleLifelog = new Lifelog();
			mSeleLifelog.setHiduke(strYYYYMMDD);
		}

		mTxtTWeight = (TextView) findViewById(R.id.TxtTWeight);
		mTxtTWeight.setOnClickListener(weightClickListener);
		mTxtTWeight1 = (TextView) findViewById(R.id.TxtTWeight1);
		mTxtTWeight1.setOnClickListener(weightClickListener);
		mTxtTWeight2 = (TextView) findViewById(R.id.TxtTWeight2);
		mTxtTWeight2.setOnClickListener(weightClickListener);
		mTxtTWeight3 = (TextView) findViewById(R.id.TxtTWeight3);
		mTxtTWeight3.setOnClickListener(weightClickListener);
		mTxtTWeight4 = (TextView) findViewById(R.id.TxtTWeight4);
		mTxtTWeight4.setOnClickListener(weightClickListener);
		mTxtTBodyfatper1 = (TextView) findViewById(R.id.TxtTBodyfatper1);
		mTxtTBodyfatper1.setOnClickListener(weightClickListener);
		mTxtTBodyfatper2 = (TextView) findViewById(R.id.TxtTBodyfatper2);
		mTxtTBodyfatper2.setOnClickListener(weightClickListener);
		mTxtWeight1 = (TextView) findViewById(R.id.TxtWeight1);
		mTxtWeight1.setOnClickListener(weightClickListener);
		mTxtWeight2 = (TextView) findViewById(R.id.TxtWeight2);
		mTxtWeight2.setOnClickListener(weightClickListener);
		mTxtBmi1 = (TextView) findViewById(R.id.TxtBmi1);
		mTxtBmi1.setOnClickListener(weightClickListener);
		mTxtBmi2 = (TextView) findViewById(R.id.TxtBmi2);
		mTxtBmi2.setOnClickListener(weightClickListener);
		mTxtBodyfatper1 = (TextView) findViewById(R.id.TxtBodyfatper1);
		mTxtBodyfatper1.setOnClickListener(weightClickListener);
		mTxtBodyfatper2 = (TextView) findViewById(R.id.TxtBodyfatper2);
		mTxtBodyfatper2.setOnClickListener(weightClickListener);
		mTxtTHeight = (TextView) findViewById(R.id.TxtTHeight);
		mTxtTHeight.setOnClickListener(weightClickListener);
		mTxtHeight = (TextView) findViewById(R.id.TxtHeight);
		mTxtHeight.setOnClickListener(weightClickListener);

		mTxtTTemperature = (TextView) findViewById(R.id.TxtTTemperature);
		mTxtTTemperature.setOnClickListener(conditionClickListener);
		mTxtTMyaku = (TextView) findViewById(R.id.TxtTMyaku);
		mTxtTMyaku.setOnClickListener(conditionClickListener);
		mTxtTCondition = (TextView) findViewById(R.id.TxtTCondition);
		mTxtTCondition.setOnClickListener(conditionClickListener);
		mTxtTCondition1 = (TextView) findViewById(R.id.TxtTCondition1);
		mTxtTCondition1.setOnClickListener(conditionClickListener);
		mTxtTCondition2 = (TextView) findViewById(R.id.TxtTCondition2);
		mTxtTCondition2.setOnClickListener(conditionClickListener);
		mTxtTCondition3 = (TextView) findViewById(R.id.TxtTCondition3);
		mTxtTCondition3.setOnClickListener(conditionClickListener);
		mTxtTCondition4 = (TextView) findViewById(R.id.TxtTCondition4);
		mTxtTCondition4.setOnClickListener(conditionClickListener);
		mTxtTCondition5 = (TextView) findViewById(R.id.TxtTCondition5);
		mTxtTCondition5.setOnClickListener(conditionClickListener);
		mTxtTCondition6 = (TextView) findViewById(R.id.TxtTCondition6);
		mTxtTCondition6.setOnClickListener(conditionClickListener);
		mTxtTCondition7 = (TextView) findViewById(R.id.TxtTCondition7);
		mTxtTCondition7.setOnClickListener(conditionClickListener);
		mTxtTCondition8 = (TextView) findViewById(R.id.TxtTCondition8);
		mTxtTCondition8.setOnClickListener(conditionClickListener);
		mTxtTCondition9 = (TextView) findViewById(R.id.TxtTCondition9);
		mTxtTCondition9.setOnClickListener(conditionClickListener);
		mTxtTCondition10 = (TextView) findViewById(R.id.TxtTCondition10);
		mTxtTCondition10.setOnClickListener(conditionClickListener);
		mTxtTCondition11 = (TextView) findViewById(R.id.TxtTCondition11);
		mTxtTCondition11.setOnClickListener(conditionClickListener);
		mTxtTaion = (TextView) findViewById(R.id.TxtTaion);
		mTxtTaion.setOnClickListener(conditionClickListener);
		mTxtKetuatu = (TextView) findViewById(R.id.TxtKetuatu);
		mTxtKetuatu.setOnClickListener(conditionClickListener);
		mTxtMyaku = (TextView) findViewById(R.id.TxtMyaku);
		mTxtMyaku.setOnClickListener(conditionClickListener);
		mTxtBentusu = (TextView) findViewById(R.id.TxtBentusu);
		mTxtBentusu.setOnClickListener(conditionClickListener);
		mTxtTabakoper = (TextView) findViewById(R.id.TxtTabakoper);
		mTxtTabakoper.setOnClickListener(conditionClickListener);
		mTxtOsakeper = (TextView) findViewById(R.id.TxtOsakeper);
		mTxtOsakeper.setOnClickListener(conditionClickListener);
		mTxtWaterper = (TextView) findViewById(R.id.TxtWaterper);
		mTxtWaterper.setOnClickListener(conditionClickListener);
		mTxtBentu = (TextView) findViewById(R.id.TxtBentu);
		mTxtBentu.setOnClickListener(conditionClickListener);
		mTxtCondition = (TextView) findViewById(R.id.TxtCondition);
		mTxtCondition.setOnClickListener(conditionClickListener);
		mTxtWaketime = (TextView) findViewById(R.id.TxtWaketime);
		mTxtWaketime.setOnClickListener(conditionClickListener);
		mTxtSleeptime = (TextView) findViewById(R.id.TxtSleeptime);
		mTxtSleeptime.setOnClickListener(conditionClickListener);
		mTxtSleephour = (TextView) findViewById(R.id.TxtSleephour);
		mTxtSleephour.setOnClickListener(conditionClickListener);

		mImagePhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
		// The listeners on the three image tiles are replaced further down, because a view holds
		// one click listener: the tiles end up opening the image dialog, while the photo text
		// labels keep the input chooser.
		mImagePhoto1.setOnClickListener(newClickListener);
		mImagePhoto2 = (ImageView) findViewById(R.id.imgPhoto2);
		mImagePhoto2.setOnClickListener(newClickListener);
		mImagePhoto3 = (ImageView) findViewById(R.id.imgPhoto3);
		mImagePhoto3.setOnClickListener(newClickListener);
		mTxtPhoto1 = (TextView) findViewById(R.id.txtPhoto1);
		mTxtPhoto1.setOnClickListener(newClickListener);
		mTxtPhoto2 = (TextView) findViewById(R.id.txtPhoto2);
		mTxtPhoto2.setOnClickListener(newClickListener);
		mTxtPhoto3 = (TextView) findViewById(R.id.txtPhoto3);
		mTxtPhoto3.setOnClickListener(newClickListener);

		mTxtContent = (TextView) findViewById(R.id.TxtContent);
		mTxtContent.setOnClickListener(conditionClickListener);

		mTxtTSports = (TextView) findViewById(R.id.TxtTSports);
		mTxtSports1 = (TextView) findViewById(R.id.TxtSports1);
		mImgSports1 = (ImageView) findViewById(R.id.ImgSports1);
		mTxtSports2 = (TextView) findViewById(R.id.TxtSports2);
		mImgSports2 = (ImageView) findViewById(R.id.ImgSports2);
		mTxtSports3 = (TextView) findViewById(R.id.TxtSports3);
		mImgSports3 = (ImageView) findViewById(R.id.ImgSports3);
		mTxtSports4 = (TextView) findViewById(R.id.TxtSports4);
		mImgSports4 = (ImageView) findViewById(R.id.ImgSports4);
		mTxtSports5 = (TextView) findViewById(R.id.TxtSports5);
		mImgSports5 = (ImageView) findViewById(R.id.ImgSports5);
		mTxtSports6 = (TextView) findViewById(R.id.TxtSports6);
		mImgSports6 = (ImageView) findViewById(R.id.ImgSports6);
		mTxtSports7 = (TextView) findViewById(R.id.TxtSports7);
		mImgSports7 = (ImageView) findViewById(R.id.ImgSports7);
		mTxtSports8 = (TextView) findViewById(R.id.TxtSports8);
		mImgSports8 = (ImageView) findViewById(R.id.ImgSports8);
		mTxtSports9 = (TextView) findViewById(R.id.TxtSports9);
		mImgSports9 = (ImageView) findViewById(R.id.ImgSports9);
		mTxtSports10 = (TextView) findViewById(R.id.TxtSports10);
		mImgSports10 = (ImageView) findViewById(R.id.ImgSports10);
		mTxtSports11 = (TextView) findViewById(R.id.TxtSports11);
		mImgSports11 = (ImageView) findViewById(R.id.ImgSports11);
		mTxtSports12 = (TextView) findViewById(R.id.TxtSports12);
		mImgSports12 = (ImageView) findViewById(R.id.ImgSports12);
		mTxtSports13 = (TextView) findViewById(R.id.TxtSports13);
		mImgSports13 = (ImageView) findViewById(R.id.ImgSports13);
		mTxtSports14 = (TextView) findViewById(R.id.TxtSports14);
		mImgSports14 = (ImageView) findViewById(R.id.ImgSports14);
		mTxtSports15 = (TextView) findViewById(R.id.TxtSports15);
		mImgSports15 = (ImageView) findViewById(R.id.ImgSports15);
		mTxtSports16 = (TextView) findViewById(R.id.TxtSports16);
		mImgSports16 = (ImageView) findViewById(R.id.ImgSports16);
		mTxtSports17 = (TextView) findViewById(R.id.TxtSports17);
		mImgSports17 = (ImageView) findViewById(R.id.ImgSports17);
		mTxtSports18 = (TextView) findViewById(R.id.TxtSports18);
		mImgSports18 = (ImageView) findViewById(R.id.ImgSports18);
		mTxtSports19 = (TextView) findViewById(R.id.TxtSports19);
		mImgSports19 = (ImageView) findViewById(R.id.ImgSports19);
		mTxtSports20 = (TextView) findViewById(R.id.TxtSports20);
		mImgSports20 = (ImageView) findViewById(R.id.ImgSports20);
		mTxtSports21 = (TextView) findViewById(R.id.TxtSports21);
		mImgSports21 = (ImageView) findViewById(R.id.ImgSports21);

		mTxtSportss[0] = mTxtSports1;
		mImgSportss[0] = mImgSports1;
		mTxtSportss[1] = mTxtSports2;
		mImgSportss[1] = mImgSports2;
		mTxtSportss[2] = mTxtSports3;
		mImgSportss[2] = mImgSports3;
		mTxtSportss[3] = mTxtSports4;
		mImgSportss[3] = mImgSports4;
		mTxtSportss[4] = mTxtSports5;
		mImgSportss[4] = mImgSports5;
		mTxtSportss[5] = mTxtSports6;
		mImgSportss[5] = mImgSports6;
		mTxtSportss[6] = mTxtSports7;
		mImgSportss[6] = mImgSports7;
		mTxtSportss[7] = mTxtSports8;
		mImgSportss[7] = mImgSports8;
		mTxtSportss[8] = mTxtSports9;
		mImgSportss[8] = mImgSports9;
		mTxtSportss[9] = mTxtSports10;
		mImgSportss[9] = mImgSports10;
		mTxtSportss[10] = mTxtSports11;
		mImgSportss[10] = mImgSports11;
		mTxtSportss[11] = mTxtSports12;
		mImgSportss[11] = mImgSports12;
		mTxtSportss[12] = mTxtSports13;
		mImgSportss[12] = mImgSports13;
		mTxtSportss[13] = mTxtSports14;
		mImgSportss[13] = mImgSports14;
		mTxtSportss[14] = mTxtSports15;
		mImgSportss[14] = mImgSports15;
		mTxtSportss[15] = mTxtSports16;
		mImgSportss[15] = mImgSports16;
		mTxtSportss[16] = mTxtSports17;
		mImgSportss[16] = mImgSports17;
		mTxtSportss[17] = mTxtSports18;
		mImgSportss[17] = mImgSports18;
		mTxtSportss[18] = mTxtSports19;
		mImgSportss[18] = mImgSports19;
		mTxtSportss[19] = mTxtSports20;
		mImgSportss[19] = mImgSports20;
		mTxtSportss[20] = mTxtSports21;
		mImgSportss[20] = mImgSports21;

		// All sports slots start hidden with zero height and no icon until outInfo fills them.
		for (int i = 0; i < mTxtSportss.length; i++) {
			mTxtSportss[i].setText("");
			mTxtSportss[i].getLayoutParams().height = 0;
			mImgSportss[i].setBackgroundResource(0);
			mTxtSportss[i].setOnClickListener(sportsClickListener);
			mImgSportss[i].setOnClickListener(sportsClickListener);
		}
		mTxtTSports.setOnClickListener(sportsClickListener);

		ImageView mImgPhoto1 = (ImageView) findViewById(R.id.imgPhoto1);
		mImgPhoto1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				// The slot number tells onActivityResultMainActivity where a later camera or
				// gallery image goes.
				mImageType = "1";
				MainActivity.this.mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogimagesele);
				mDialog.setTitle(getText(R.string.imageupload));

				MainActivity.this.mBtnPicture = (Button) mDialog
						.findViewById(R.id.BtnPicture);
				mBtnPicture.setOnClickListener(pictureClickListener);
				MainActivity.this.mBtnPhoto = (Button) mDialog
						.findViewById(R.id.BtnPhoto);
				mBtnPhoto.setOnClickListener(photoClickListener);
				MainActivity.this.mBtnImgClear = (Button) mDialog
						.findViewById(R.id.BtnImgClear);
				mBtnImgClear.setOnClickListener(imgClearClickListener);
				MainActivity.this.mImageImage = (ImageView) mDialog
						.findViewById(R.id.imageImage);

				mDetailfile = "";
				// The dialog previews this slot's full-size file at sample size 1; the clear
				// button is enabled only when the file exists.
				mDetailfile = APPDIR + mSeleLifelog.getHiduke() + "a1.jpg";
				File mFile = new File(mDetailfile);
				if (mFile.exists()) {
					try {
						mBtnImgClear.setEnabled(true);
						mOpts.inSampleSize = 1;
						FileInputStream stream = new FileInputStream(mFile);
						mBitmap = BitmapFactory.decodeStream(stream, null, mOpts);
						stream.close();
						setImageViewFromFile(MainActivity.this.mImageImage, mBitmap);
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
				} else {
					mBtnImgClear.setEnabled(false);
					MainActivity.this.mImageImage.setImageResource(0);
				}
				mDialog.show();
			}
		});
		// The tile shows the saved photo or the placeholder drawable, sized to a square of 3/10 of
		// the view width.
		strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a1.jpg";
		file = new File(strSmallPic);
		if (file.exists()) {
			mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
			mImgPhoto1.setImageBitmap(mBitmap);
		} else {
			mImgPhoto1.setImageResource(R.drawable.photo);
		}
		mImgPhoto1.getLayoutParams().height = this.mviewWidth * 3 / 10;
		mImgPhoto1.getLayoutParams().width = this.mviewWidth * 3 / 10;

		ImageView mImgPhoto2 = (ImageView) findViewById(R.id.imgPhoto2);
		mImgPhoto2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				// Same dialog for slot 2 and its a2.jpg file.
				mImageType = "2";
				MainActivity.this.mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogimagesele);
				mDialog.setTitle(getText(R.string.imageupload));

				MainActivity.this.mBtnPicture = (Button) mDialog
						.findViewById(R.id.BtnPicture);
				mBtnPicture.setOnClickListener(pictureClickListener);
				MainActivity.this.mBtnPhoto = (Button) mDialog
						.findViewById(R.id.BtnPhoto);
				mBtnPhoto.setOnClickListener(photoClickListener);
				MainActivity.this.mBtnImgClear = (Button) mDialog
						.findViewById(R.id.BtnImgClear);
				mBtnImgClear.setOnClickListener(imgClearClickListener);
				MainActivity.this.mImageImage = (ImageView) mDialog
						.findViewById(R.id.imageImage);

				mDetailfile = "";
				mDetailfile = APPDIR + mSeleLifelog.getHiduke() + "a2.jpg";
				File mFile = new File(mDetailfile);
				if (mFile.exists()) {
					try {
						mBtnImgClear.setEnabled(true);
						mOpts.inSampleSize = 1;
						FileInputStream stream = new FileInputStream(mFile);
						mBitmap = BitmapFactory.decodeStream(stream, null, mOpts);
						stream.close();
						setImageViewFromFile(MainActivity.this.mImageImage, mBitmap);
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
				} else {
					mBtnImgClear.setEnabled(false);
					MainActivity.this.mImageImage.setImageResource(0);
				}
				mDialog.show();
			}
		});
		strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a2.jpg";
		file = new File(strSmallPic);
		if (file.exists()) {
			mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
			mImgPhoto2.setImageBitmap(mBitmap);
		} else {
			mImgPhoto2.setImageResource(R.drawable.photo);
		}
		mImgPhoto2.getLayoutParams().height = this.mviewWidth * 3 / 10;
		mImgPhoto2.getLayoutParams().width = this.mviewWidth * 3 / 10;

		ImageView mImgPhoto3 = (ImageView) findViewById(R.id.imgPhoto3);
		mImgPhoto3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				// Same dialog for slot 3 and its a3.jpg file.
				mImageType = "3";
				MainActivity.this.mDialog = new Dialog(MainActivity.this);
				mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				mDialog.setContentView(R.layout.dialogimagesele);
				mDialog.setTitle(getText(R.string.imageupload));

				MainActivity.this.mBtnPicture = (Button) mDialog
						.findViewById(R.id.BtnPicture);
				mBtnPicture.setOnClickListener(pictureClickListener);
				MainActivity.this.mBtnPhoto = (Button) mDialog
						.findViewById(R.id.BtnPhoto);
				mBtnPhoto.setOnClickListener(photoClickListener);
				MainActivity.this.mBtnImgClear = (Button) mDialog
						.findViewById(R.id.BtnImgClear);
				mBtnImgClear.setOnClickListener(imgClearClickListener);
				MainActivity.this.mImageImage = (ImageView) mDialog
						.findViewById(R.id.imageImage);

				mDetailfile = "";
				mDetailfile = APPDIR + mSeleLifelog.getHiduke() + "a3.jpg";
				File mFile = new File(mDetailfile);
				if (mFile.exists()) {
					try {
						mBtnImgClear.setEnabled(true);
						mOpts.inSampleSize = 1;
						FileInputStream stream = new FileInputStream(mFile);
						mBitmap = BitmapFactory.decodeStream(stream, null, mOpts);
						stream.close();
						setImageViewFromFile(MainActivity.this.mImageImage, mBitmap);
					} catch (Exception e) {
						Log.e("error -- ", e.toString(), e);
					}
				} else {
					mBtnImgClear.setEnabled(false);
					MainActivity.this.mImageImage.setImageResource(0);
				}
				mDialog.show();
			}
		});
		strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a3.jpg";
		file = new File(strSmallPic);
		if (file.exists()) {
			mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
			mImgPhoto3.setImageBitmap(mBitmap);
		} else {
			mImgPhoto3.setImageResource(R.drawable.photo);
		}
		mImgPhoto3.getLayoutParams().height = this.mviewWidth * 3 / 10;
		mImgPhoto3.getLayoutParams().width = this.mviewWidth * 3 / 10;
	}

	/**
	 * Fills the day panel from the field mSeleLifelog, which callers set first. Any exception is
	 * logged and ends the fill part-way.
	 */
	public void outInfo(Lifelog lifelog) {
		try {

			TableRow mRowtaboko = (TableRow) findViewById(R.id.Rowtaboko);
			// The Rowtaboko row is visible only when FuncApp.mPdataTabako equals Y.
			if (FuncApp.mPdataTabako.equals("Y")) {
				mRowtaboko.setVisibility(View.VISIBLE);
			} else {
				mRowtaboko.setVisibility(View.GONE);

			}

			mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
			mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
			mImagePhoto3.setScaleType(ImageView.ScaleType.CENTER);

			mScrollViewText = (ScrollView) findViewById(R.id.ScrollViewText);
			mScrollViewText.scrollTo(0, 0);

			// A null row id means no saved data for the day, so every value field is blanked.
			if (mSeleLifelog.getRowid() == null) {
				mTxtWeight1.setText("");
				mTxtWeight2.setText("");
				mTxtBmi1.setText("");
				mTxtBmi2.setText("");
				mTxtBodyfatper1.setText("");
				mTxtBodyfatper2.setText("");
				mTxtHeight.setText("");
				mTxtTaion.setText("");
				mTxtKetuatu.setText("");
				mTxtMyaku.setText("");
				mTxtBentusu.setText("");
				mTxtTabakoper.setText("");
				mTxtOsakeper.setText("");
				mTxtWaterper.setText("");
				mTxtBentu.setText("");
				mTxtCondition.setText("");
				mTxtWaketime.setText("");
				mTxtSleeptime.setText("");
				mTxtSleephour.setText("");
			} else {

				// Values go through UtilEtc.getCalcLocateString, then the unit names from the
				// settings are appended.
				mTxtWeight1
						.setText(UtilEtc.getCalcLocateString(mSeleLifelog
								.getWeight()) + FuncApp.mUnitofweight_name);
				mTxtWeight2
						.setText(UtilEtc.getCalcLocateString(mSeleLifelog
								.getWeight2()) + FuncApp.mUnitofweight_name);
				mTxtBmi1.setText(UtilEtc.getCalcLocateString(mSeleLifelog
						.getCalorie())+ FuncApp.mUnitofbmi_name);
				mTxtBmi2.setText(UtilEtc.getCalcLocateString(mSeleLifelog
						.getCalorie2())+ FuncApp.mUnitofbmi_name);
				mTxtBodyfatper1.setText(UtilEtc.getCalcLocateString(mSeleLifelog
						.getBodyfatper())+ FuncApp.mUnitofbodyfatper_name);
				mTxtBodyfatper2.setText(UtilEtc.getCalcLocateString(mSeleLifelog
						.getBodyfatper2())+ FuncApp.mUnitofbodyfatper_name);
				mTxtHeight
						.setText(UtilEtc.getCalcLocateString(mSeleLifelog
								.getHeight())+ FuncApp.mUnitofheight_name);
				mTxtTaion.setText(UtilEtc.getCalcLocateString(mSeleLifelog
						.getTaion()));
				// The second pair is appended after two non-breaking spaces only when getKetuatu21
				// is non-empty; the unit text passes through UtilString.getHtmlReplaceString
				// first, since changeHtml parses the whole line as HTML.
				String ketuatu = mSeleLifelog.getKetuatu1() + "/"
						+ mSeleLifelog.getKetuatu2() + " "
						+ UtilString.getHtmlReplaceString(getText(R.string.ketuatutani).toString());
				if (!mSeleLifelog.getKetuatu21().equals(""))
					ketuatu += MainActivity.SP + MainActivity.SP
							+ mSeleLifelog.getKetuatu21() + "/"
							+ mSeleLifelog.getKetuatu22() + " "+ UtilString.getHtmlReplaceString(getText(R.string.ketuatutani).toString());
				mTxtKetuatu.setText(changeHtml(ketuatu));

				String myaku = mSeleLifelog.getMyaku1();
				// Pulse's second value is appended only when it is non-empty.
				if (!mSeleLifelog.getMyaku2().equals(""))
					myaku += MainActivity.SP + MainActivity.SP
							+ mSeleLifelog.getMyaku2();
				mTxtMyaku.setText(changeHtml(myaku));

				mTxtWaketime.setText(UtilString.getHour12(mSeleLifelog.getKisyo(),
						mIs24Hours));
				mTxtSleeptime.setText(UtilString.getHour12(
						mSeleLifelog.getSyusin(), mIs24Hours));
				mTxtSleephour
						.setText(String.valueOf(UtilEtc.getCalcLocateString(mSeleLifelog
								.getSleepingtime())) + getText(R.string.jikan).toString());
				mTxtBentusu
						.setText(String.valueOf(UtilEtc.getCalcLocateString(mSeleLifelog
								.getBentusu())) + getText(R.string.kai).toString());
				mTxtTabakoper.setText(String.valueOf(UtilEtc.getCalcLocateString(mSeleLifelog
								.getTabako())) + getText(R.string.honperday).toString());
				mTxtOsakeper.setText(String.valueOf(UtilEtc.getCalcLocateString(mSeleLifelog
								.getOsake())) + getText(R.string.haiperday).toString());
				mTxtWaterper.setText(String.valueOf(UtilEtc.getCalcLocateString(mSeleLifelog
								.getWater())) + getText(R.string.ritoruperday).toString());
				// Codes 1 to 3 map to fixed strings; any other value shows nothing.
				if (mSeleLifelog.getBentu().equals("1")) {
					mTxtBentu.setText(R.string.bentu1);
				} else if (mSeleLifelog.getBentu().equals("2")) {
					mTxtBentu.setText(R.string.bentu2);
				} else if (mSeleLifelog.getBentu().equals("3")) {
					mTxtBentu.setText(R.string.bentu3);
				} else {
					mTxtBentu.setText("");
				}

				mTxtCondition.setText(changeHtml(outKibunString(mSeleLifelog)));

			}



			// Thumbnails decode at sample size 4; a missing file shows the placeholder drawable.
			mOpts.inSampleSize = 4;
			String strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a1.jpg";

			File file = new File(strSmallPic);
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mOpts);

				mImagePhoto1.setImageBitmap(mBitmap);
			} else {
				mImagePhoto1.setImageResource(R.drawable.photo);

			}
			strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a2.jpg";

			file = new File(strSmallPic);
			if (file.exists()) {

				mBitmap = BitmapFactory.decodeFile(file.getPath(), mOpts);

				mImagePhoto2.setImageBitmap(mBitmap);
			} else {
				mImagePhoto2.setImageResource(R.drawable.photo);

			}
			strSmallPic = APPDIR + mSeleLifelog.getHiduke() + "a3.jpg";

			file = new File(strSmallPic);
			if (file.exists()) {

				mBitmap = BitmapFactory.decodeFile(file.getPath(), mOpts);

				mImagePhoto3.setImageBitmap(mBitmap);
			} else {
				mImagePhoto3.setImageResource(R.drawable.photo);

			}

			mImagePhoto1.getLayoutParams().height = this.mviewWidth * 3 / 10;
			mImagePhoto1.getLayoutParams().width = this.mviewWidth * 3 / 10;
			mImagePhoto2.getLayoutParams().height = this.mviewWidth * 3 / 10;
			mImagePhoto2.getLayoutParams().width = this.mviewWidth * 3 / 10;
			mImagePhoto3.getLayoutParams().height = this.mviewWidth * 3 / 10;
			mImagePhoto3.getLayoutParams().width = this.mviewWidth * 3 / 10;


			mTxtContent.setText(mSeleLifelog.getContent());

			// Slots are hidden again before refilling, so a day with fewer entries leaves no rows
			// from the previous day.
			for (int i = 0; i < mTxtSportss.length; i++) {
				mTxtSportss[i].setText("");
				mTxtSportss[i].getLayoutParams().height = 0;
				mImgSportss[i].setBackgroundResource(0);
			}
			// Entries are separated by | and fields by @: icon code, then up to three text lines.
			// Example: "3@Run@30 min" fills the next slot with icon sports3 and Run and 30 min on
			// two lines. cnt counts every non-empty entry, so one without a second field takes a
			// slot number that stays hidden.
			int cnt = 0;
			String[] sportsEntries = mSeleLifelog.getSportsj().split("\\|");
			for (int i = 0; i < sportsEntries.length; i++) {
				if (!sportsEntries[i].equals("")) {
					String entry = sportsEntries[i];
					String[] fields = entry.split("@");
					cnt++;
					if (fields.length > 3) {
						setSports(cnt, fields[0], fields[1], fields[2],
								fields[3]);
					} else if (fields.length > 2) {
						setSports(cnt, fields[0], fields[1], fields[2], null);
					} else if (fields.length > 1) {
						setSports(cnt, fields[0], fields[1], null, null);
					}

				}
			}

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		}

	}

	/**
	 * Parses HTML and resolves each img src as a drawable resource name in this package, sized to
	 * its intrinsic bounds; the faces from outKibunString are shown this way.
	 */
	private CharSequence changeHtml(String html) {

		final String packageName = this.getPackageName();
		CharSequence cs = Html.fromHtml(html, new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int id = getResources().getIdentifier(source, "drawable",
						packageName);

				Drawable d = getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

				return d;
			}
		}, null);
		return cs;
	}

	/**
	 * Shows entry i (1 to 21) in slot i - 1: atai "1" to "21" picks the sports drawable, the slot
	 * gets the title row's height to become visible, and the given lines are joined with newlines.
	 * Numbers outside 1 to 21 are ignored.
	 */
	public void setSports(int i, String atai, String sports2, String line2,
			String line3) {

		int mTmpInt = -1;
		if (atai.equals("1")) {
			mTmpInt = R.drawable.sports1;
		}
		if (atai.equals("2")) {
			mTmpInt = R.drawable.sports2;
		}
		if (atai.equals("3")) {
			mTmpInt = R.drawable.sports3;
		}
		if (atai.equals("4")) {
			mTmpInt = R.drawable.sports4;
		}
		if (atai.equals("5")) {
			mTmpInt = R.drawable.sports5;
		}
		if (atai.equals("6")) {
			mTmpInt = R.drawable.sports6;
		}
		if (atai.equals("7")) {
			mTmpInt = R.drawable.sports7;
		}
		if (atai.equals("8")) {
			mTmpInt = R.drawable.sports8;
		}
		if (atai.equals("9")) {
			mTmpInt = R.drawable.sports9;
		}
		if (atai.equals("10")) {
			mTmpInt = R.drawable.sports10;
		}
		if (atai.equals("11")) {
			mTmpInt = R.drawable.sports11;
		}
		if (atai.equals("12")) {
			mTmpInt = R.drawable.sports12;
		}
		if (atai.equals("13")) {
			mTmpInt = R.drawable.sports13;
		}
		if (atai.equals("14")) {
			mTmpInt = R.drawable.sports14;
		}
		if (atai.equals("15")) {
			mTmpInt = R.drawable.sports15;
		}
		if (atai.equals("16")) {
			mTmpInt = R.drawable.sports16;
		}
		if (atai.equals("17")) {
			mTmpInt = R.drawable.sports17;
		}
		if (atai.equals("18")) {
			mTmpInt = R.drawable.sports18;
		}
		if (atai.equals("19")) {
			mTmpInt = R.drawable.sports19;
		}
		if (atai.equals("20")) {
			mTmpInt = R.drawable.sports20;
		}
		if (atai.equals("21")) {
			mTmpInt = R.drawable.sports21;
		}
		if (i >= 1 && i <= 21) {

			mImgSportss[i - 1].setBackgroundResource(mTmpInt);
			mTxtSportss[i - 1].getLayoutParams().height = this.mTxtTSports
					.getLayoutParams().height;
			if (line3 != null) {
				mTxtSportss[i - 1].setText(sports2 + "\n" + line2 + "\n"
						+ line3);
			} else if (line2 != null) {
				mTxtSportss[i - 1]
						.setText(sports2 + "\n" + line2);
			} else {
				mTxtSportss[i - 1]
						.setText(sports2 + "");
			}
		}
	}

	/**
	 * Styles one day cell and, for the selected day, updates the title and records the selection,
	 * returning true only then. The date parameters shadow the today fields, so this.mTodaYear and
	 * its siblings mean today and the parameters the cell's date.
	 */
	public boolean setToday(TextView celltext, String strYYYYMMDD,
			int mTodaYear, int mTodaMonth, int mTodaDay, int weekno,
			boolean disp) {
		boolean ret = false;
		RelativeLayout linearMain = (RelativeLayout) celltext.getParent();
		TextView calday = (TextView) ((View) celltext.getParent())
				.findViewById(R.id.calday);

		calday.setTypeface(Typeface.DEFAULT);

		if (strYYYYMMDD == null || strYYYYMMDD.equals("")) {
			calday.setTextColor(FuncApp.mFontNoColor);
		} else {
			try {
				// weekno 0 uses the Sunday colour and 6 the Saturday colour; a holiday found below
				// switches to the Sunday colour.
				switch (weekno) {
				case 0:
					calday.setTextColor(FuncApp.mFontSunColor);
					break;
				case 6:
					calday.setTextColor(FuncApp.mFontSatColor);
					break;
				default:
					calday.setTextColor(FuncApp.mFontNoColor);

					break;
				}

				if (mDayMemolist != null) {
					for (DayMemo info : mDayMemolist) {
						if (info.getHiduke().equals(strYYYYMMDD)) {
							// memo
							setMark(celltext, info);
							break;
						}
					}
				}

				if (mHolidayList != null) {
					for (Holiday info : mHolidayList) {
						if (info.getHiduke().equals(strYYYYMMDD)) {
							// holiday
							calday.setTextColor(FuncApp.mFontSunColor);
							break;
						}
					}
				}

				boolean mBolToday = false;
				// Today's number is rebuilt from the calday tag in bold and underlined.
				if (this.mTodaYear == mTodaYear && this.mTodaMonth == mTodaMonth
						&& this.mTodaDay == mTodaDay) {
					calday.setText(Html.fromHtml("<B><U>"
							+ calday.getTag(R.string.keyday)
							+ "</U></B>"));
					mBolToday = true;
				}

				// mTodaDay here is the cell's day, so this branch runs for the selected day; its
				// colour depends on whether it is also today.
				if (disp && mTodaDay == day) {
					RecodeDateTime.setFormat(this);
					Calendar calendar = UtilString.toCalendar(mTodaYear, mTodaMonth,
							mTodaDay, mTmpcal);
					mTxttodotitle.setText(RecodeDateTime
							.toStaticStringNotime(calendar.getTimeInMillis()));
					calday.setTypeface(Typeface.DEFAULT_BOLD);
					if (mBolToday) {
						calday.setTextColor(FuncApp.mFontTodayNowSeleColor);
					} else {
						calday.setTextColor(FuncApp.mFontTodayNowColor);
					}
					mSeleCalone = celltext;

					ret = true;

					// In mark mode the selection toggles the day's mark in the DayMemo table.
					if (mMode) {

						DayMemo mDaymark = new DayMemo();
						String strWhere = "hiduke = ?";
						String[] strArray = { strYYYYMMDD };

						List<DayMemo> listall = mDayMemoDao.list(strWhere,
								strArray, "hiduke");

						if (listall.size() > 0) {
							mDaymark = listall.get(0);
							// Slot 1: an empty mark is set; a mark with no id is cleared if it is
							// the same drawable, else replaced; a mark with an id is cleared when
							// the id equals mMarkPos, else replaced. Example: two taps with the
							// mark at position 3 set mark id 3, then clear it.
							if (mMarkMode == 1) {
								if (mDaymark.getMark().equals("")) {
									mDaymark.setMark(String.valueOf(mMarkId));
									mDaymark.setMarkid(String.valueOf(mMarkPos));
								} else if (mDaymark.getMarkid().equals("")) {
									if (mDaymark.getMark().equals(
											String.valueOf(mMarkId))) {
										mDaymark.setMark("");
										mDaymark.setMarkid("");
									} else {
										mDaymark.setMark(String.valueOf(mMarkId));
										mDaymark.setMarkid(String
												.valueOf(mMarkPos));
									}

								} else if (mDaymark.getMarkid().equals(
										String.valueOf(mMarkPos))) {
									mDaymark.setMark("");
									mDaymark.setMarkid("");
								} else {
									mDaymark.setMark(String.valueOf(mMarkId));
									mDaymark.setMarkid(String.valueOf(mMarkPos));
								}

							} else {

								// Slot 2 toggles mark2id alone: empty gets the position, the same
								// position clears it, another one replaces it.
								if (mDaymark.getMark2id().equals("")) {
									mDaymark.setMark2id(String.valueOf(mMarkPos));
								} else if (mDaymark.getMark2id().equals(
										String.valueOf(mMarkPos))) {
									mDaymark.setMark2id("");
								} else {
									mDaymark.setMark2id(String.valueOf(mMarkPos));
								}
							}
							// A memo left with no mark and no mark2 id is deleted rather than kept
							// empty.
							if (mDaymark.getMark().equals("")
									&& mDaymark.getMark2id().equals("")) {
								mDayMemoDao.delete(mDaymark);
								mDaymark = null;
							} else {
								mDaymark = mDayMemoDao.save(mDaymark);
							}
						} else {

							// No memo yet for this date: a new one is saved with the chosen slot
							// filled.
							mDaymark.setHiduke(strYYYYMMDD);
							if (mMarkMode == 1) {
								mDaymark.setMark(String.valueOf(mMarkId));
								mDaymark.setMarkid(String.valueOf(mMarkPos));
							} else {
								mDaymark.setMark2(String.valueOf(mMarkId));
								mDaymark.setMark2id(String.valueOf(mMarkPos));

							}
							mDaymark = mDayMemoDao.save(mDaymark);
						}

						// The month's memo list is reloaded so later cell paints see the change.
						String strFromNext = UtilString.dateformat(
								year, month, 1);
						mTmpcal.set(year, month - 1, 1);
						int numberOfDays = mTmpcal
								.getActualMaximum(Calendar.DAY_OF_MONTH);
						String strToNext = UtilString.dateformat(year,
								month, numberOfDays);

						String strWhereNext = "(hiduke >= ?";
						strWhereNext += " and hiduke <= ?)";
						String[] strArrayNext = { strFromNext, strToNext };
						mDayMemolist = mDayMemoDao.list(strWhereNext,
								strArrayNext, "hiduke");

						setMark(celltext, mDaymark);

					}
				}

			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}
		}

		return ret;
	}

	private void setMark(TextView celltext, DayMemo memo) {
	}

	/**
	 * Makes sure the selected date has a saved Lifelog before a photo is attached. When several
	 * rows share the date, the first by hiduke and _id is kept and the rest deleted; save returns
	 * the stored record with its row id.
	 */
	private void newData() {
		String strYYYYMMDD;

		if (mSeleLifelog == null || mSeleLifelog.getRowid() == null) {
			strYYYYMMDD = UtilString.dateformat(year, month, day);
			String strWhere2 = "hiduke = ?";
			String[] strArray2 = { strYYYYMMDD };

			List<Lifelog> listall = mLifelogDao
					.list(strWhere2, strArray2, "hiduke,_id");

			if (listall.size() > 0) {
				mSeleLifelog = listall.get(0);
				if (listall.size() > 1) {
					for (int i = 1; i < listall.size(); i++) {
						mLifelogDao.delete(listall.get(i));
					}
				}
			} else {
				mSeleLifelog = new Lifelog();
			}

			mSeleLifelog.setHiduke(strYYYYMMDD);
			mSeleLifelog = mLifelogDao.save(mSeleLifelog);
		}

	}

	/**
	 * Number-pad callback. For the two password buttons the raw value goes into the tag, which the
	 * OK handler compares, and is shown as text. For NUM_PASSINPUT a match with FuncApp.mPassword
	 * logs in, and anything else closes the activity.
	 */
	@Override
	public void execCalc(String editText, int mBtnCalc) {
		if (mBtnCalc == MainActivity.NUM_PASS) {
			if (editText.equals("")) {
				editText = "";
			}
			this.mBtnPass.setTag(editText);

			if (editText.equals("")) {

				mBtnPass.setText("");
			} else {
				mBtnPass.setText(editText);
			}
		}
		if (mBtnCalc == MainActivity.NUM_REPASS) {
			if (editText.equals("")) {
				editText = "";
			}

			this.mBtnRepass.setTag(editText);
			if (editText.equals("")) {
				mBtnRepass.setText("");
			} else {
				mBtnRepass.setText(editText);
			}
		}
		if (mBtnCalc == MainActivity.NUM_PASSINPUT) {
			if (FuncApp.mPassword.equals(editText)) {
				bolLogin = true;
			} else {
				this.finish();
			}

		}

	}

	/**
	 * Opens the password setting dialog. A stored password is shown as *** while both tags keep
	 * the real value, so pressing OK without new input saves it unchanged.
	 */
	private void passwordSettingClick() {
		UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
		FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

		mDialog = new Dialog(MainActivity.this);

		mDialog.setContentView(R.layout.passset);
		mDialog.setTitle(getText(R.string.passwordsettingtitle));
		TableRow mTableRowTitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

		mBtnPass = (Button) mDialog.findViewById(R.id.BtnPass);
		mBtnPass.setOnClickListener(numberClickListener);

		mBtnRepass = (Button) mDialog.findViewById(R.id.BtnRepass);
		mBtnRepass.setOnClickListener(numberClickListener);

		if (FuncApp.mPassword.equals("")) {
			mBtnPass.setTag("");
			mBtnRepass.setTag("");
			mBtnPass.setText("");
			mBtnRepass.setText("");
		} else {
			mBtnPass.setTag(FuncApp.mPassword);
			mBtnRepass.setTag(FuncApp.mPassword);
			mBtnPass.setText("***");
			mBtnRepass.setText("***");
		}

		Button mCompl = (Button) mDialog.findViewById(R.id.BtnOk);
		Button mCancel = (Button) mDialog.findViewById(R.id.BtnCancel);

		mCompl.setOnClickListener(okPassSettingDialogClickListener);
		mCancel.setOnClickListener(cancelDialogClickListener);

		mDialog.show();
	}

	/**
	 * 戻るキーでログイン状態を解除します。
	 *
	 * @param event キーイベント
	 * @return 成功したらtrue
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {

				bolLogin = false;
			}
		}
		// The event still goes to the superclass, so back keeps its usual effect.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 一時停止します。
	 */
	@Override
	public void onPause() {
		onPauseMainActivity();
	}

	/**
	 * Cancels import or export tasks before the superclass pause.
	 */
	public void onPauseMainActivity() {
		if (mTask != null && !mTask.isCancelled()) {
			mTask.cancel(true);
		}
		if (mTaskw != null && !mTaskw.isCancelled()) {
			mTaskw.cancel(true);
		}
		super.onPause();
		editPreference();
	}

	/**
	 * 状態を復元します。
	 *
	 * @param savedInstanceState 状態
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		year = savedInstanceState.getInt("year");
		month = savedInstanceState.getInt("month");
		day = savedInstanceState.getInt("day");
		mImageType = savedInstanceState.getString("mImageType");

		// -1 is the marker written by onSaveInstanceState for a day without a saved record.
		// onResume, which follows, redraws for the restored date.
		long rowid = savedInstanceState.getLong("rowid");
		if (rowid >= 0) {
			mSeleLifelog = mLifelogDao.load(rowid);
		} else {
			mSeleLifelog = new Lifelog();
		}

	}

	@Override
	public void onResume() {
		onResumeMainActivity();
	}

	/**
	 * Redraws through init on each resume; the password pad is requested only when the user left
	 * through onUserLeaveHint, and the flag is then cleared.
	 */
	public void onResumeMainActivity() {
		super.onResume();
		init();
		if (mIsHomeBtn) {
			passwordInputClick();
		}
		mIsHomeBtn = false;

	}

	/**
	 * Shows the password pad when not logged in, or after leaving through home, provided a
	 * password is set; an entry reaches execCalc and backing out reaches backCalc, which finishes.
	 */
	private void passwordInputClick() {
		if (!bolLogin || mIsHomeBtn) {

			if (!FuncApp.mPassword.equals("")) {
				UtilEtc.exeVibrator(MainActivity.this,FuncApp.mIsVibrate);
				FuncApp.getSharedPreferences(sharedPreferences, MainActivity.this);

				DialogCalc dialog = new DialogCalc(this, "",
						MainActivity.NUM_PASSINPUT);
				dialog.setEmpty(true);
				// A touch outside must not dismiss the pad and leave the calendar open.
				dialog.setCancelable(false);
				dialog.show();
			}
		}

	}

	/**
	 * インスタンスの状態を保存します。<br>
	 * 一時停止、中止で呼ばれます。
	 *
	 * @param outState バンドル
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores -1 when the day has no saved row, for onRestoreInstanceState to read.
		if (mSeleLifelog != null && mSeleLifelog.getRowid() != null) {
			outState.putLong("rowid", mSeleLifelog.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putString("mImageType", mImageType);
		outState.putInt("year", year);
		outState.putInt("month", month);
		outState.putInt("day", day);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 情報を初期化します。アクティビティの生成時に呼び出されます。
	 *
	 * @param savedInstanceState 状態
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateMainActivity(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	/**
	 * Order matters here: preferences are read into FuncApp before views use its colours, the DAOs
	 * exist before iniInfo and the first draw, and the cell arrays are filled before onResume
	 * draws the grid.
	 */
	public void onCreateMainActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The app folder is created if missing so later photo writes find it.
		UtilFile.isMountedExSD();
		File mDir = new File(APPDIR);
		if (!mDir.exists()) {
			mDir.mkdirs();
		}
		UtilEtc.setLocalDecimal(this);

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		new AdsStatusTask(this, getText(R.string.FREE).toString()).execute();

		// Thumbnail decoding defaults to sample size 4.
		mOpts.inPurgeable = true;
		mOpts.inSampleSize = 4;
		mImageUri = Uri.fromFile(new File(APPDIR + INIFILE + ".jpg"));

		mLifelogDao = new LifelogDao(this);
		mLifelogDetailDao = new LifelogDetailDao(this);
		mDayMemoDao = new DayMemoDao(this);
		mHolidayList = new ArrayList<Holiday>();

		mViewcal1 = findViewById(R.id.calender1);
		mViewcal2 = findViewById(R.id.celender2);
		// mViewcal1 is filled first.
		mViewNow = mViewcal1;

		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);

		Button btnWeek1 = (Button) mViewcal1.findViewById(R.id.BtnWeek);
		Button btnWeek2 = (Button) mViewcal2.findViewById(R.id.BtnWeek);

		mButtonAdd = (Button) findViewById(R.id.BtnAdd);
		mButtonAdd.setOnClickListener(newClickListener);
		mButtonToday = (Button) findViewById(R.id.BtnToday);
		mButtonToday.setOnClickListener(moveClickListener);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevdayClickListener);
		mBtnPrevDay.setOnLongClickListener(prevdayLongClickListener);
		mBtnPrevDay.setOnTouchListener(prevdayTouchListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextdayClickListener);
		mBtnNextDay.setOnLongClickListener(nextdayLongClickListener);
		mBtnNextDay.setOnTouchListener(nextdayTouchListener);

		Button mBtnGraph = (Button) findViewById(R.id.BtnGraph);
		mBtnGraph.setOnClickListener(graphClickListener);
		mBtnList = (Button) findViewById(R.id.BtnList);
		mBtnList.setOnClickListener(listClickListener);

		mTxttodotitle = (TextView) findViewById(R.id.txttodotitle);
		mLinearTodotitle = (RelativeLayout) findViewById(R.id.linearTodotitle);

		// 情報欄の文字サイズを設定
		LinearLayout mLayoutoneinfo = (LinearLayout) findViewById(R.id.layoutoneinfo);
		// Walks the info panel's linear layouts and table rows, including linear layouts nested
		// inside rows, and applies setTextSize to each leaf it reaches.
		for (int i = 0; i < mLayoutoneinfo.getChildCount(); i++) {
			if (mLayoutoneinfo.getChildAt(i) instanceof LinearLayout) {
				LinearLayout child = (LinearLayout) mLayoutoneinfo.getChildAt(i);
				for (int j = 0; j < child.getChildCount(); j++) {
					setTextSize(child.getChildAt(j));
				}
			}
			if (mLayoutoneinfo.getChildAt(i) instanceof TableLayout) {
				TableLayout table = (TableLayout) mLayoutoneinfo.getChildAt(i);
				for (int j = 0; j < table.getChildCount(); j++) {
					if (table.getChildAt(j) instanceof TableRow) {
						TableRow row = (TableRow) table.getChildAt(j);
						for (int k = 0; k < row.getChildCount(); k++) {
							if (row.getChildAt(k) instanceof LinearLayout) {
								LinearLayout rowChild = (LinearLayout) row.getChildAt(k);
								for (int l = 0; l < rowChild.getChildCount(); l++) {
									setTextSize(rowChild.getChildAt(l));
								}
							} else {
								setTextSize(row.getChildAt(k));
							}
						}
					}
				}
			}
		}

		iniInfo();

		// Both the selected date and today start from the current date.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		day = Calendar.getInstance().get(Calendar.DATE);
		mTodaYear = year;
		mTodaMonth = month;
		mTodaDay = day;

		editPreference();

		// For both pages, caches each cell's container and its calcell text view and attaches
		// flipperTouchListener, so taps and swipes on cells act as on the flipper. In portrait,
		// top and bottom padding is set for two intTotal values.
		for (int iCal = 0; iCal < 2; iCal++) {
			for (int iRow = 0; iRow < mCellsId.length; iRow++) {
				for (int iCol = 0; iCol < mCellsId[iRow].length; iCol++) {
					View view;
					if (iCal == 0) {
						view = mViewcal1.findViewById(mCellsId[iRow][iCol]);
					} else {
						view = mViewcal2.findViewById(mCellsId[iRow][iCol]);
					}
					TextView tv = (TextView) view.findViewById(R.id.calcell);
					calviews[iCal][iRow][iCol] = view;
					cells[iCal][iRow][iCol] = tv;
					cells[iCal][iRow][iCol].setOnTouchListener(flipperTouchListener);
					cells[iCal][iRow][iCol].setOnLongClickListener(calenLongClickListener);
					cells[iCal][iRow][iCol].setText("");
					if (mConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
						if (intTotal == 560) {
							cells[iCal][iRow][iCol].setPadding(
									cells[iCal][iRow][iCol].getPaddingLeft(), 0,
									cells[iCal][iRow][iCol].getPaddingRight(), 0);
						} else if (intTotal == 800) {
							cells[iCal][iRow][iCol].setPadding(
									cells[iCal][iRow][iCol].getPaddingLeft(), 3,
									cells[iCal][iRow][iCol].getPaddingRight(), 3);
						}
					}
				}
			}
		}

		UtilEtc.doStandby(this, FuncApp.mStandbyoff_key);

		// The first-run flag is cleared and persisted under firsttime_key.
		if (FuncApp.mIsFirstTime) {
			FuncApp.mIsFirstTime = false;
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);
			editor.commit();
		}

		// A set password is asked for before the calendar can be used.
		passwordInputClick();
	}

	/**
	 * 破棄します。
	 */
	@Override
	public void onDestroy() {
		onDestroyMainActivity();
	}

	/**
	 * Calls UtilEtc.doStandby with false on the way out; onCreateMainActivity and the preference
	 * return apply the user's setting instead.
	 */
	public void onDestroyMainActivity() {
		super.onDestroy();
		UtilEtc.doStandby(this, false);
	}

	/**
	 * 開始します。
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 停止します。
	 */
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * ホームボタンなどで画面を離れたことを記録します。
	 */
	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
		mIsHomeBtn = true;
	}

	/**
	 * Backing out of the password pad closes the activity; other codes are ignored.
	 */
	@Override
	public void backCalc(int datetimeCalc) {
		if (datetimeCalc == NUM_PASSINPUT) {
			this.finish();
		}
	}

	/**
	 * Prefixes ● to the button of the active mark slot.
	 */
	private void setMarkButtonText() {
		if (mMarkMode == 1) {
			mButtonMark.setText("●" + getText(R.string.mark));
			mButtonMark2.setText("" + getText(R.string.mark2));
		} else {
			mButtonMark.setText("" + getText(R.string.mark));
			mButtonMark2.setText("●" + getText(R.string.mark2));
		}
	}

	/**
	 * Parses the picked date string with UtilString.toCalendar and shows it on the button in the
	 * device's date format; on failure the button is blanked and the error logged.
	 */
	private void setHideuke(View seleView, String mHiduke) {
		Button mbtnHiduke = (Button) seleView;
		try {
			Calendar mmTmpcal = Calendar.getInstance();
			mmTmpcal = UtilString.toCalendar(mHiduke, mmTmpcal);

			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

			java.text.DateFormat dateFormat;
			dateFormat = DateFormat.getDateFormat(this);
			mbtnHiduke.setText(dateFormat.format(mmTmpcal.getTime()));

		} catch (Exception e) {
			mbtnHiduke.setText("");
			Log.e("error -- ", e.toString(), e);
		}
	}

}
