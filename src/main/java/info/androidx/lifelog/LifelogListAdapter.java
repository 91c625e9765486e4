/*
 * Binds a list of header strings and a matching list of lists of Lifelog records to an expandable
 * list: each group row shows one header text, and each child row fills a detail layout with one
 * record's measurements, times, mood faces, up to three photos and up to 21 sports entries.
 * getChildView stores the record in the shared field mLifelog, then calls iniInfo to look up and
 * reset the row's views into fields, then outInfo to write the record's values into those fields.
 * That order is required, since both methods read mLifelog and outInfo writes through the fields
 * iniInfo fills. Mood and blood-pressure text go through changeHtml, which turns image tags into
 * drawables found by resource name. Sports entries come from one delimited string that outInfo
 * parses and setSports places into numbered slots.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.util.ArrayList;

/**
 * The view fields below point into whichever child row was bound last and are reassigned on every
 * getChildView call, so they are valid only while that row is being bound.
 */
public class LifelogListAdapter  extends BaseExpandableListAdapter {

    private Context context;

    /**
     * groups.get(i) is the header for the records in children.get(i); getGroupCount counts groups
     * while getChildrenCount indexes children, so children needs a list for every group. Both
     * lists are kept by reference, not copied.
     */
    private ArrayList<String> groups;
    private ArrayList<ArrayList<Lifelog>> children;
	
	private TextView mTxtTWeight;
	private TextView mTxtTWeight1;
	private TextView mTxtTWeight2;
	private TextView mTxtTWeight3;
	private TextView mTxtTWeight4;
	private TextView mTxtTBodyfatper1;
	private TextView mTxtTBodyfatper2;
	private TextView mTxtWeight1;
	private TextView mTxtWeight2;
	private TextView mTxtBmi1;
	private TextView mTxtBmi2;
	private TextView mTxtBodyfatper1;
	private TextView mTxtBodyfatper2;
	private TextView mTxtHeight;
	private TextView mTxtTHeight;
	private TextView mTxtTMyaku;
	private TextView mTxtTCondition;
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
	private TextView mTxtTaion;
	private TextView mTxtKetuatu;
	private TextView mTxtMyaku;
	private TextView mTxtBentusu;
	private TextView mTxtTabakoper;
	private TextView mTxtOsakeper;
	private TextView mTxtWaterper;
	private TextView mTxtBentu;
	private TextView mTxtCondition;
	private TextView mTxtWaketime;
	private TextView mTxtSleeptime;
	private TextView mTxtSleephour;
	private TextView mTxtPhoto1;
	private TextView mTxtPhoto2;
	private TextView mTxtPhoto3;
	private ImageView mImagePhoto1;
	private ImageView mImagePhoto2;
	private ImageView mImagePhoto3;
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
	
	private LifelogDao mLadyDao;
	/**
	 * Record being bound right now; getChildView sets it before iniInfo and outInfo read it.
	 */
	private Lifelog mLifelog;

    /**
     * Scratch values reused for each photo lookup and decode; they carry no meaning between calls.
     */
    private File file;
    private Bitmap mBitmap;

    /**
     * Display width taken in the constructor; each photo view is made a square with sides of 3/10
     * of it.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;

    /**
     * Only ever true here, so UtilString.getHour12 always receives the 24-hour flag.
     */
    private boolean mIs24Hours = true;

    private String strSmallPic; // 小画像の保存場所

    /**
     * Decode options shared by every photo load: inSampleSize 4 cuts width and height to a
     * quarter, so a 2048x1536 file decodes to 512x384, and RGB_565 stores 2 bytes per pixel,
     * keeping list thumbnails small in memory.
     */
    private BitmapFactory.Options mBmOp;
    
    /**
     * Slot i of each array holds sports entry i+1; iniInfo fills them from the row, and setSports
     * takes a 1-based index into them.
     */
    private ImageView[] mImgSportss = new ImageView[21];
    private TextView[] mTxtSportss = new TextView[21];
	
	/**
	 * HTML fragments, a non-breaking space entity and a line-break tag, for text that is later
	 * parsed by Html.fromHtml.
	 */
	public static final String SP = "&nbsp;";
	public static final String AIDA = "<br>";

    /**
     * The context must be an Activity, because it is cast to one to reach the window manager; any
     * other Context throws ClassCastException.
     */
    public LifelogListAdapter(Context context, ArrayList<String> groups, ArrayList<ArrayList<Lifelog>> children){
        this.context = context;
        this.groups = groups;
        this.children = children;
        mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 4;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;

        // Display size is read once here, so a later rotation does not change the photo size used
        // by existing rows.
        Display Disp = ((Activity) context).getWindowManager().getDefaultDisplay(); 
		UtilEtc.setLocalDecimal(context);		

		mviewWidth = Disp.getWidth();
		mviewHeight = Disp.getHeight();

		mLadyDao = new LifelogDao(context);
    }

    /**
     * Returns the stored record itself; ArrayList.get throws IndexOutOfBoundsException for a bad
     * group or child position.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);

    }

    /**
     * The id is only the position inside its group, so children in different groups share ids.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

	/**
	 * Parses HTML and resolves each img tag's src as the name of a drawable in this app's package,
	 * e.g. src face3_on loads the drawable named face3_on. Bounds are set to the drawable's
	 * intrinsic size, because Html.fromHtml draws nothing for a drawable with empty bounds. A name
	 * with no matching drawable gives id 0, which getDrawable rejects with
	 * Resources.NotFoundException.
	 */
	private CharSequence changeHtml(String strHtml) {
		return Html.fromHtml(strHtml, new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	            int id;
	            id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
	            Drawable d = context.getResources().getDrawable(id);
	            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	            return d;
	        }
	    }, null);
	}

	/**
	 * Rebinds every view field to the given row, collapses all 21 sports slots and loads the three
	 * photos of mLifelog, so mLifelog must already be set. Because it runs even for recycled rows,
	 * the fields never point at another row's views.
	 */
	private void iniInfo(View iView) {
		mTxtTWeight = (TextView)iView.findViewById(R.id.TxtTWeight);
		mTxtTWeight1 = (TextView)iView.findViewById(R.id.TxtTWeight1);
		mTxtTWeight2 = (TextView)iView.findViewById(R.id.TxtTWeight2);
		mTxtTWeight3 = (TextView)iView.findViewById(R.id.TxtTWeight3);
		mTxtTWeight4 = (TextView)iView.findViewById(R.id.TxtTWeight4);
		mTxtTBodyfatper1 = (TextView)iView.findViewById(R.id.TxtTBodyfatper1);
		mTxtTBodyfatper2 = (TextView)iView.findViewById(R.id.TxtTBodyfatper2);
		mTxtWeight1 = (TextView)iView.findViewById(R.id.TxtWeight1);
		mTxtWeight2 = (TextView)iView.findViewById(R.id.TxtWeight2);
		mTxtBmi1 = (TextView)iView.findViewById(R.id.TxtBmi1);
		mTxtBmi2 = (TextView)iView.findViewById(R.id.TxtBmi2);
		mTxtBodyfatper1 = (TextView)iView.findViewById(R.id.TxtBodyfatper1);
		mTxtBodyfatper2 = (TextView)iView.findViewById(R.id.TxtBodyfatper2);
		mTxtHeight = (TextView)iView.findViewById(R.id.TxtHeight);
		mTxtTHeight = (TextView)iView.findViewById(R.id.TxtTHeight);
		mTxtTMyaku = (TextView)iView.findViewById(R.id.TxtTMyaku);
		mTxtTCondition = (TextView)iView.findViewById(R.id.TxtTCondition);
		mTxtTCondition1 = (TextView)iView.findViewById(R.id.TxtTCondition1);
		mTxtTCondition2 = (TextView)iView.findViewById(R.id.TxtTCondition2);
		mTxtTCondition3 = (TextView)iView.findViewById(R.id.TxtTCondition3);
		mTxtTCondition4 = (TextView)iView.findViewById(R.id.TxtTCondition4);
		mTxtTCondition5 = (TextView)iView.findViewById(R.id.TxtTCondition5);
		mTxtTCondition6 = (TextView)iView.findViewById(R.id.TxtTCondition6);
		mTxtTCondition7 = (TextView)iView.findViewById(R.id.TxtTCondition7);
		mTxtTCondition8 = (TextView)iView.findViewById(R.id.TxtTCondition8);
		mTxtTCondition9 = (TextView)iView.findViewById(R.id.TxtTCondition9);
		mTxtTCondition10 = (TextView)iView.findViewById(R.id.TxtTCondition10);
		mTxtTCondition11 = (TextView)iView.findViewById(R.id.TxtTCondition11);
		mTxtTaion = (TextView)iView.findViewById(R.id.TxtTaion);
		mTxtKetuatu = (TextView)iView.findViewById(R.id.TxtKetuatu);
		mTxtMyaku = (TextView)iView.findViewById(R.id.TxtMyaku);
		mTxtBentusu = (TextView)iView.findViewById(R.id.TxtBentusu);
		mTxtTabakoper = (TextView)iView.findViewById(R.id.TxtTabakoper);
		mTxtOsakeper = (TextView)iView.findViewById(R.id.TxtOsakeper);
		mTxtWaterper = (TextView)iView.findViewById(R.id.TxtWaterper);
		mTxtBentu = (TextView)iView.findViewById(R.id.TxtBentu);
		mTxtCondition = (TextView)iView.findViewById(R.id.TxtCondition);

		mTxtWaketime = (TextView)iView.findViewById(R.id.TxtWaketime);
		mTxtSleeptime = (TextView)iView.findViewById(R.id.TxtSleeptime);
		mTxtSleephour = (TextView)iView.findViewById(R.id.TxtSleephour);
		
		mImagePhoto1 = (ImageView)iView.findViewById(R.id.imgPhoto1);
		mImagePhoto2 = (ImageView)iView.findViewById(R.id.imgPhoto2);
		mImagePhoto3 = (ImageView)iView.findViewById(R.id.imgPhoto3);
		mTxtPhoto1 = (TextView)iView.findViewById(R.id.txtPhoto1);
		mTxtPhoto2 = (TextView)iView.findViewById(R.id.txtPhoto2);
		mTxtPhoto3 = (TextView)iView.findViewById(R.id.txtPhoto3);
		mTxtContent = (TextView)iView.findViewById(R.id.TxtContent);
		
		mTxtTSports = (TextView)iView.findViewById(R.id.TxtTSports);

		mTxtSports1 = (TextView)iView.findViewById(R.id.TxtSports1);
		mImgSports1 = (ImageView)iView.findViewById(R.id.ImgSports1);
		mTxtSports2 = (TextView)iView.findViewById(R.id.TxtSports2);
		mImgSports2 = (ImageView)iView.findViewById(R.id.ImgSports2);
		mTxtSports3 = (TextView)iView.findViewById(R.id.TxtSports3);
		mImgSports3 = (ImageView)iView.findViewById(R.id.ImgSports3);
		mTxtSports4 = (TextView)iView.findViewById(R.id.TxtSports4);
		mImgSports4 = (ImageView)iView.findViewById(R.id.ImgSports4);
		mTxtSports5 = (TextView)iView.findViewById(R.id.TxtSports5);
		mImgSports5 = (ImageView)iView.findViewById(R.id.ImgSports5);
		mTxtSports6 = (TextView)iView.findViewById(R.id.TxtSports6);
		mImgSports6 = (ImageView)iView.findViewById(R.id.ImgSports6);
		mTxtSports7 = (TextView)iView.findViewById(R.id.TxtSports7);
		mImgSports7 = (ImageView)iView.findViewById(R.id.ImgSports7);
		mTxtSports8 = (TextView)iView.findViewById(R.id.TxtSports8);
		mImgSports8 = (ImageView)iView.findViewById(R.id.ImgSports8);
		mTxtSports9 = (TextView)iView.findViewById(R.id.TxtSports9);
		mImgSports9 = (ImageView)iView.findViewById(R.id.ImgSports9);
		mTxtSports10 = (TextView)iView.findViewById(R.id.TxtSports10);
		mImgSports10 = (ImageView)iView.findViewById(R.id.ImgSports10);
		mTxtSports11 = (TextView)iView.findViewById(R.id.TxtSports11);
		mImgSports11 = (ImageView)iView.findViewById(R.id.ImgSports11);
		mTxtSports12 = (TextView)iView.findViewById(R.id.TxtSports12);
		mImgSports12 = (ImageView)iView.findViewById(R.id.ImgSports12);
		mTxtSports13 = (TextView)iView.findViewById(R.id.TxtSports13);
		mImgSports13 = (ImageView)iView.findViewById(R.id.ImgSports13);
		mTxtSports14 = (TextView)iView.findViewById(R.id.TxtSports14);
		mImgSports14 = (ImageView)iView.findViewById(R.id.ImgSports14);
		mTxtSports15 = (TextView)iView.findViewById(R.id.TxtSports15);
		mImgSports15 = (ImageView)iView.findViewById(R.id.ImgSports15);
		mTxtSports16 = (TextView)iView.findViewById(R.id.TxtSports16);
		mImgSports16 = (ImageView)iView.findViewById(R.id.ImgSports16);
		mTxtSports17 = (TextView)iView.findViewById(R.id.TxtSports17);
		mImgSports17 = (ImageView)iView.findViewById(R.id.ImgSports17);
		mTxtSports18 = (TextView)iView.findViewById(R.id.TxtSports18);
		mImgSports18 = (ImageView)iView.findViewById(R.id.ImgSports18);
		mTxtSports19 = (TextView)iView.findViewById(R.id.TxtSports19);
		mImgSports19 = (ImageView)iView.findViewById(R.id.ImgSports19);
		mTxtSports20 = (TextView)iView.findViewById(R.id.TxtSports20);
		mImgSports20 = (ImageView)iView.findViewById(R.id.ImgSports20);
		mTxtSports21 = (TextView)iView.findViewById(R.id.TxtSports21);
		mImgSports21 = (ImageView)iView.findViewById(R.id.ImgSports21);

		// Copy the numbered fields into arrays so the clearing loop and setSports can reach a slot
		// by index.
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

		// Each slot is emptied, its height set to 0 so it takes no space, and its background
		// removed; a recycled row that showed more sports than this record therefore keeps no
		// stale slots, and setSports restores the height only for slots it fills.
		for (int i = 0;i <mTxtSportss.length;i++) {
			mTxtSportss[i].setText("");
			mTxtSportss[i].getLayoutParams().height = 0;
			mImgSportss[i].setBackgroundResource(0);
		}
		
        // Photo
        ImageView iPhotoView = (ImageView)iView.findViewById(R.id.imgPhoto1);
        // Photo n of a record is the file named by the record's getHiduke value followed by
        // a<n>.jpg inside MainActivity.APPDIR.
        strSmallPic = MainActivity.APPDIR + mLifelog.getHiduke() + "a1.jpg";
        file = new File(strSmallPic);
        // If the file is missing, the placeholder drawable is shown, so a recycled view never
        // keeps another record's photo.
        if(file.exists()){
            mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
            iPhotoView.setImageBitmap(mBitmap);
        } else {
        	iPhotoView.setImageResource(R.drawable.photo);
        }
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
        // 1080*3/10 = 324, while 3/10 alone would be 0 in integer math.
        iPhotoView.getLayoutParams().height = mviewWidth * 3/10;
        iPhotoView.getLayoutParams().width = mviewWidth * 3/10;

        ImageView iPhotoView2 = (ImageView)iView.findViewById(R.id.imgPhoto2);
        strSmallPic = MainActivity.APPDIR + mLifelog.getHiduke() + "a2.jpg";
        file = new File(strSmallPic);
        if(file.exists()){
            mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
            iPhotoView2.setImageBitmap(mBitmap);
        } else {
        	iPhotoView2.setImageResource(R.drawable.photo);
        }
        iPhotoView2.getLayoutParams().height = mviewWidth * 3/10;
        iPhotoView2.getLayoutParams().width = mviewWidth * 3/10;

        ImageView iPhotoView3 = (ImageView)iView.findViewById(R.id.imgPhoto3);
        strSmallPic = MainActivity.APPDIR + mLifelog.getHiduke() + "a3.jpg";
        file = new File(strSmallPic);
        if(file.exists()){
            mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
            iPhotoView3.setImageBitmap(mBitmap);
        } else {
        	iPhotoView3.setImageResource(R.drawable.photo);
        }
        iPhotoView3.getLayoutParams().height = mviewWidth * 3/10;
        iPhotoView3.getLayoutParams().width = mviewWidth * 3/10;
	}

    /**
     * Splits the condition on the pipe character, escaped because split takes a regex, and adds
     * one img tag for each part equal to 1 through 5, in order; other parts are skipped. For
     * example, "1|3|x" gives the face1_on tag and then the face3_on tag, and an empty condition
     * gives an empty string.
     */
    public static String outKibunString(Lifelog iLifelog) {
    	String vStr = "";
    	String vcnd[] = iLifelog.getCondition().split("\\|");
		for (int j = 0; j < vcnd.length; j++){
			if (vcnd[j].equals("1")) {
				vStr = vStr + "<img src=\"face1_on\">";
			}
			if (vcnd[j].equals("2")) {
				vStr = vStr + "<img src=\"face2_on\">";
			}
			if (vcnd[j].equals("3")) {
				vStr = vStr + "<img src=\"face3_on\">";
			}
			if (vcnd[j].equals("4")) {
				vStr = vStr + "<img src=\"face4_on\">";
			}
			if (vcnd[j].equals("5")) {
				vStr = vStr + "<img src=\"face5_on\">";
			}
		}
    	return vStr;
    }

    /**
     * Writes mLifelog into the views iniInfo captured, so iniInfo must run first on the same row.
     * Photos, content text and sports are filled whether or not the record has a row id.
     */
    public void outInfo(View iView) {
		TableRow TRTaboko = (TableRow)iView.findViewById(R.id.Rowtaboko);
		// The tobacco row is shown only when the setting equals exactly "Y"; GONE also removes its
		// space from the table.
		if (FuncApp.mPdataTabako.equals("Y")) {
			TRTaboko.setVisibility(View.VISIBLE);
		} else {
			TRTaboko.setVisibility(View.GONE);
		}
	    mImagePhoto1.setScaleType(ImageView.ScaleType.CENTER);
	    mImagePhoto2.setScaleType(ImageView.ScaleType.CENTER);
	    mImagePhoto3.setScaleType(ImageView.ScaleType.CENTER);
    	// A record without a row id gets every measurement and time field blanked instead of
    	// formatted, so a recycled row shows no leftover values.
    	if (mLifelog.getRowid() == null) {
    		// 初期化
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
			// Numbers go through UtilEtc.getCalcLocateString before the unit name from FuncApp is
			// appended.
			mTxtWeight1.setText(UtilEtc.getCalcLocateString(mLifelog.getWeight()) + FuncApp.mUnitofweight_name);
			mTxtWeight2.setText(UtilEtc.getCalcLocateString(mLifelog.getWeight2()) + FuncApp.mUnitofweight_name);
			mTxtBmi1.setText(UtilEtc.getCalcLocateString(mLifelog.getCalorie()) + FuncApp.mUnitofbmi_name);
			mTxtBmi2.setText(UtilEtc.getCalcLocateString(mLifelog.getCalorie2()) + FuncApp.mUnitofbmi_name);
			mTxtBodyfatper1.setText(UtilEtc.getCalcLocateString(mLifelog.getBodyfatper()) + FuncApp.mUnitofbodyfatper_name);
			mTxtBodyfatper2.setText(UtilEtc.getCalcLocateString(mLifelog.getBodyfatper2()) + FuncApp.mUnitofbodyfatper_name);
			mTxtHeight.setText(UtilEtc.getCalcLocateString(mLifelog.getHeight()) + FuncApp.mUnitofheight_name);
			mTxtTaion.setText(UtilEtc.getCalcLocateString(mLifelog.getTaion()));
			// Builds "systolic/diastolic unit" and, when a second reading exists, appends it after
			// two non-breaking spaces; for example 120, 80, 118, 78 give 120/80
			// unit&nbsp;&nbsp;118/78 unit. The unit text goes through
			// UtilString.getHtmlReplaceString because the whole string is then parsed as HTML.
			String vStr = mLifelog.getKetuatu1() + "/" + mLifelog.getKetuatu2() + " " + UtilString.getHtmlReplaceString(context.getText(R.string.ketuatutani).toString());
			if (!mLifelog.getKetuatu21().equals("")) {
				vStr += SP + SP + mLifelog.getKetuatu21() + "/" + mLifelog.getKetuatu22() + " " + UtilString.getHtmlReplaceString(context.getText(R.string.ketuatutani).toString());
			}
			mTxtKetuatu.setText(changeHtml(vStr));
			
			// Pulse follows the same pattern without a unit: the second value is added after two
			// non-breaking spaces only if it is not empty.
			vStr = mLifelog.getMyaku1();
			if (!mLifelog.getMyaku2().equals("")) {
				vStr += SP + SP + mLifelog.getMyaku2();
			}
			mTxtMyaku.setText(changeHtml(vStr));
			

			mTxtWaketime.setText(UtilString.getHour12(mLifelog.getKisyo(),mIs24Hours));
			mTxtSleeptime.setText(UtilString.getHour12(mLifelog.getSyusin(),mIs24Hours));
			mTxtSleephour.setText(UtilEtc.getCalcLocateString(mLifelog.getSleepingtime()) + context.getText(R.string.jikan).toString());
			mTxtBentusu.setText(UtilEtc.getCalcLocateString(mLifelog.getBentusu()) + context.getText(R.string.kai).toString());			
			mTxtTabakoper.setText(UtilEtc.getCalcLocateString(mLifelog.getTabako()) + context.getText(R.string.honperday).toString());
			mTxtOsakeper.setText(UtilEtc.getCalcLocateString(mLifelog.getOsake()) + context.getText(R.string.haiperday).toString());
			mTxtWaterper.setText(UtilEtc.getCalcLocateString(mLifelog.getWater()) + context.getText(R.string.ritoruperday).toString());
			// Only the codes "1", "2" and "3" map to text resources; any other value leaves the
			// field blank.
			if (mLifelog.getBentu().equals("1")) {
				mTxtBentu.setText(R.string.bentu1);
    		} else if (mLifelog.getBentu().equals("2")) {
				mTxtBentu.setText(R.string.bentu2);
	        } else if (mLifelog.getBentu().equals("3")) {
				mTxtBentu.setText(R.string.bentu3);	        	
	        } else {
				mTxtBentu.setText("");
	        }
    		mTxtCondition.setText(changeHtml(outKibunString(mLifelog)));    		
    	}
        // Photo1
        String strlPhoto = MainActivity.APPDIR + mLifelog.getHiduke() + "a1.jpg";
        File lFile = new File(strlPhoto);
        if(lFile.exists()){
            mBitmap = BitmapFactory.decodeFile(lFile.getPath(), mBmOp);
            mImagePhoto1.setImageBitmap(mBitmap);
        } else {
        	mImagePhoto1.setImageResource(R.drawable.photo);
        }
        strlPhoto = MainActivity.APPDIR + mLifelog.getHiduke() + "a2.jpg";
        lFile = new File(strlPhoto);
        if(lFile.exists()){
            mBitmap = BitmapFactory.decodeFile(lFile.getPath(), mBmOp);
            mImagePhoto2.setImageBitmap(mBitmap);
        } else {
        	mImagePhoto2.setImageResource(R.drawable.photo);
        }
        strlPhoto = MainActivity.APPDIR + mLifelog.getHiduke() + "a3.jpg";
        lFile = new File(strlPhoto);
        if(lFile.exists()){
            mBitmap = BitmapFactory.decodeFile(lFile.getPath(), mBmOp);
            mImagePhoto3.setImageBitmap(mBitmap);
        } else {
        	mImagePhoto3.setImageResource(R.drawable.photo);
        }
        mImagePhoto1.getLayoutParams().height = mviewWidth * 3/10;
        mImagePhoto1.getLayoutParams().width = mviewWidth * 3/10;
        mImagePhoto2.getLayoutParams().height = mviewWidth * 3/10;
        mImagePhoto2.getLayoutParams().width = mviewWidth * 3/10;
        mImagePhoto3.getLayoutParams().height = mviewWidth * 3/10;
        mImagePhoto3.getLayoutParams().width = mviewWidth * 3/10;
        mTxtContent.setText(mLifelog.getContent());

		// Collapse every slot again so that only the entries parsed below become visible.
		for (int i = 0;i <mTxtSportss.length;i++) {
			mTxtSportss[i].setText("");
			mTxtSportss[i].getLayoutParams().height = 0;
			mImgSportss[i].setBackgroundResource(0);
		}
        
		int scount = 0;
        String vspotsj[] = mLifelog.getSportsj().split("\\|");
        for (int j = 0; j < vspotsj.length; j++){
        	if (!vspotsj[j].equals("")) {
        		String vsport[] = vspotsj[j].split("@");
        		scount++;
	        	if (vsport.length > 3){
	        		setSports(scount,vsport[0],vsport[1],vsport[2],vsport[3]);
	        	} else if (vsport.length > 2) {
	        		setSports(scount,vsport[0],vsport[1],vsport[2],null);
	        	} else if (vsport.length > 1) {
	        		setSports(scount,vsport[0],vsport[1],null,null);
	        	}
        	}
        }
    }

    /**
     * Builds the same face-tag string as the static overload, but from the current record
     * mLifelog.
     */
    public String outKibunString(View iView) {
    	String vStr = "";
    	String vcnd[] = mLifelog.getCondition().split("\\|");
		for (int j = 0; j < vcnd.length; j++){
			if (vcnd[j].equals("1")) {
				vStr = vStr + "<img src=\"face1_on\">";
			}
			if (vcnd[j].equals("2")) {
				vStr = vStr + "<img src=\"face2_on\">";
			}
			if (vcnd[j].equals("3")) {
				vStr = vStr + "<img src=\"face3_on\">";
			}
			if (vcnd[j].equals("4")) {
				vStr = vStr + "<img src=\"face4_on\">";
			}
			if (vcnd[j].equals("5")) {
				vStr = vStr + "<img src=\"face5_on\">";
			}
		}
    	return vStr;
    }
    
	/**
	 * Maps type strings "1" to "21" onto the matching sports drawable; any other string leaves
	 * vReid at -1. iIdx is 1-based, and null distance or calories shorten the text, which joins
	 * hour, distance and calories with newlines.
	 */
	public void setSports(int iIdx,String iType,String iHour,String iDistance,String iCal) {
		int vReid = -1;
		if (iType.equals("1")) {
			vReid = R.drawable.sports1;
		} else if (iType.equals("2")) {
			vReid = R.drawable.sports2;
		} else if (iType.equals("3")) {
			vReid = R.drawable.sports3;
		} else if (iType.equals("4")) {
			vReid = R.drawable.sports4;
		} else if (iType.equals("5")) {
			vReid = R.drawable.sports5;
		} else if (iType.equals("6")) {
			vReid = R.drawable.sports6;
		} else if (iType.equals("7")) {
			vReid = R.drawable.sports7;
		} else if (iType.equals("8")) {
			vReid = R.drawable.sports8;
		} else if (iType.equals("9")) {
			vReid = R.drawable.sports9;
		} else if (iType.equals("10")) {
			vReid = R.drawable.sports10;
		} else if (iType.equals("11")) {
			vReid = R.drawable.sports11;
		} else if (iType.equals("12")) {
			vReid = R.drawable.sports12;
		} else if (iType.equals("13")) {
			vReid = R.drawable.sports13;
		} else if (iType.equals("14")) {
			vReid = R.drawable.sports14;
		} else if (iType.equals("15")) {
			vReid = R.drawable.sports15;
		} else if (iType.equals("16")) {
			vReid = R.drawable.sports16;
		} else if (iType.equals("17")) {
			vReid = R.drawable.sports17;
		} else if (iType.equals("18")) {
			vReid = R.drawable.sports18;
		} else if (iType.equals("19")) {
			vReid = R.drawable.sports19;
		} else if (iType.equals("20")) {
			vReid = R.drawable.sports20;
		} else if (iType.equals("21")) {
			vReid = R.drawable.sports21;
		}
		
		// Indexes outside 1 to 21 are ignored, so sports entries beyond the 21st are not shown.
		if (iIdx >= 1 && iIdx <= 21) {
			mImgSportss[iIdx - 1].setBackgroundResource(vReid);
			// Copying the height from the TxtTSports view undoes the zero height set during
			// clearing and makes a filled slot match that view.
			mTxtSportss[iIdx - 1].getLayoutParams().height = mTxtTSports.getLayoutParams().height;
			if (iCal != null) {
				mTxtSportss[iIdx - 1].setText(iHour + "\n" + iDistance + "\n" + iCal);
			} else if (iDistance != null) {
				mTxtSportss[iIdx - 1].setText(iHour + "\n" + iDistance);
			} else {
				mTxtSportss[iIdx - 1].setText(iHour);				
			}
		}
    }
    
    /**
     * Group row data is the header string at that position.
     */
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * The id is simply the group position.
     */
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * A recycled convertView is reused as is, but iniInfo and outInfo still run in full, because
     * the shared view fields must be pointed at this row and reset before new values are written.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Set before iniInfo, which already reads the record's getHiduke value to load photos.
        mLifelog = (Lifelog) getChild(groupPosition, childPosition);

        if (convertView == null) {
            // Inflated without a parent, so layout parameters from the XML root are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.outinfo, null);
        }
        iniInfo(convertView);
        outInfo(convertView);
        return convertView;
    }

    /**
     * Reuses convertView when given and only replaces the header text, since group rows hold
     * nothing else.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String headertitle = (String) getGroup(groupPosition);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.expandrow1, null);
        }

        TextView headerName = (TextView) convertView.findViewById(R.id.textHiduke);
        headerName.setText(headertitle);

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row reports itself selectable, so the list delivers child clicks for any record.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    private View.OnClickListener seleClickListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
        }
    };

}
