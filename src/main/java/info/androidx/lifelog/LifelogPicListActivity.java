/*
 * Lists every lifelog entry of the opened month and manages the opened day's record through the
 * options menu. onCreate takes the month prefix from the date extra, loads that day's Lifelog into
 * mPremama, and builds the list. setList rebuilds the adapter on every resume and after edit,
 * camera and gallery results. Camera and gallery results become JPEG files named from
 * mPicPremama's date plus a suffix chosen by mImageType; both are public fields that this class
 * reads but never sets. The menu offers three actions: edit and save the record's tag text, join
 * the entries' PNG pictures into one image for ACTION_SEND, or delete the record with its details
 * and their pictures.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableRow;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilEtc;
import info.androidx.lifelog.util.UtilFile;
import info.androidx.lifelog.util.UtilImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class LifelogPicListActivity extends Activity implements DialogCalcImple {
    public static final String KEY_HIDUKE = "KEY_HIDUKE";
    public static final String KEY_ROWID = "KEY_ROWID";
		
    public static final int NUM_SUMPRICE = 0;

    /**
     * A result for this request code reloads the list when it reports RESULT_OK.
     */
    public static final int REQUEST_EDIT = 0;
    
    private static Display mDisplay;

    /**
     * Scratch path reused by both passes of execMail.
     */
    private String strSmallPic;

    // Flag Data
    private String mNengetu;
    private String mHiduke;
    private Long mrowid;

    /**
     * The opened day's record; the tag dialog, the mail title and the delete action all work on
     * it.
     */
    private Lifelog mPremama;
    /**
     * Its date names the picture files written for camera and gallery results, so it has to be set
     * before those results arrive.
     */
    public Lifelog mPicPremama;
    private LifelogDetail mPremamaDetail;
    private LifelogDao mPremamaDao;
    private LifelogDetailDao mPremamaDetailDao;

    public ListView listView;
    private ArrayAdapter<Lifelog> mAdapter;

    private Dialog mDialog;
    private EditText mEditTextTag;
    private SharedPreferences sharedPreferences;

    private Bitmap mBitmap;
    /**
     * Values 1, 2 and 3 pick the a1, a2 or a3 file suffix. The camera branch writes nothing for
     * any other value, while the gallery branch falls back to a3.
     */
    public String mImageType;

    private Calendar mTmpcal = Calendar.getInstance();
    /**
     * Display size taken once in onCreate.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    /**
     * Shared by the camera and gallery decodes; the gallery branch sets inSampleSize 2 on it, and
     * that setting stays for later uses.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    private BitmapFactory.Options mBmOp;
    
    /**
     * setList restores the list scroll to these values only when the position is above zero; no
     * code in this class assigns them.
     */
    public int mListviewlastPos = 0;
    public int mListviewlastTop = 0;
    
    private File file;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        onCreateLifelogPicListActivity(icicle);
    }

    public void onCreateLifelogPicListActivity(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.handlist);

        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight(); 

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        mrowid = null;

        mPremamaDao = new LifelogDao(this);
        mPremamaDetailDao = new LifelogDetailDao(this);
            
        mHiduke = "";
        Bundle extras = getIntent().getExtras();
        if ((extras != null) &&
            (extras.get(KEY_HIDUKE) != null)) {
               	mHiduke = extras.getString(KEY_HIDUKE);
                mNengetu = mHiduke.substring(0, 7);
            }
        // The entry of the tag, mail and delete menu: the opened day's record, or a new one of
        // that day when it has none yet.
        mPremama = mPremamaDao.load("hiduke = ?", new String[] { mHiduke });
        // Setting the date here means that a save from the tag dialog stores the record under the
        // opened day.
        mPremama.setHiduke(mHiduke);

        setTitleEx();
        setList();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
		onResumeLifelogPicListActivity();    	
    }

    public void onResumeLifelogPicListActivity() {
    	// Runs on every resume, including right after onCreate, so changes made on other screens
    	// show when the user returns.
    	setList();
    	super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
    	onDestroyLifelogPicListActivity();
    }

    protected void onDestroyLifelogPicListActivity() {  	
    	super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResultLifelogPicListActivity(requestCode, resultCode, data);
    }

    protected void onActivityResultLifelogPicListActivity(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each of the three checks below is independent, so one result can only match the branch
        // whose request code it carries.
        if (requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                setList();
            }
        }
        
        //カメラ
        if (resultCode == Activity.RESULT_OK &&
            requestCode == LifelogPicListAdapter.PHOTO_ID) {
            try {
               	Bitmap bmp = null;

               	// A returned content URI is resolved to a file path and decoded. Without one, the
               	// fixed file ini.jpg in APPDIR is decoded instead.
               	if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    
                    bmp = UtilImage.sampleSizeOpenBitmap(UtilImage.getMediaPath(uri, this), 4, mOpts);
                } else {
                    bmp = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini" + ".jpg", 4, mOpts);                    
                }
               	
                if(mImageType.equals("1")) {
                    UtilImage.savePicture(bmp, MainActivity.APPDIR + mPicPremama.getHiduke() + "a1" + ".jpg", 80);
                } else if(mImageType.equals("2")) {
                    UtilImage.savePicture(bmp, MainActivity.APPDIR + mPicPremama.getHiduke() + "a2" + ".jpg", 80);
                } else if(mImageType.equals("3")) {
                    UtilImage.savePicture(bmp, MainActivity.APPDIR + mPicPremama.getHiduke() + "a3" + ".jpg", 80);
                }
            } catch (Exception e) {
                Log.e("error -- ",e.toString(), e);
            }
            
            setList();
        }
        
        //ライブラリ
        if (resultCode == Activity.RESULT_OK &&
            requestCode == LifelogPicListAdapter.GALLERY_ID) {
            try {
                ///外部ストレージから
                InputStream in = getContentResolver().openInputStream(data.getData());
                            
                // Halves each side during decoding; for example, a 2000x1500 picture decodes to
                // 1000x750.
                mOpts.inSampleSize = 2;
                try {
                    mBitmap = BitmapFactory.decodeStream(in, null, mOpts);
                } finally {
                    in.close();
                }
                in = null;

                String fileName = "";
                if (mImageType.equals("1")) {
                    fileName = MainActivity.APPDIR + mPicPremama.getHiduke() + "a1" + ".jpg";
                } else if(mImageType.equals("2")) {
                    fileName = MainActivity.APPDIR + mPicPremama.getHiduke() + "a2" + ".jpg";
                } else {
                    fileName = MainActivity.APPDIR + mPicPremama.getHiduke() + "a3" + ".jpg";
                }
     			
                // Deleting first means the append-mode stream below starts with an empty file
                // rather than adding to an old picture.
                UtilFile.deleteFile(fileName);
                                
                FileOutputStream fileOut = new FileOutputStream(fileName, true);
                try {
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOut);
                } finally {
                    fileOut.close();
                }
                fileOut = null;
            } catch (Exception e) {
                Log.e("error -- ",e.toString(), e);
            }
            
            setList();
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return super.onCreateDialog(id);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items; onMenuItemSelected handles ids 0 to 2.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

    	switch(item.getItemId()) {
	        case 0:	// tag
                mDialog = new Dialog(this);

                mDialog.setContentView(R.layout.dialogtag);
                mDialog.setTitle(R.string.tagtitle);

                TableRow tr_title = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
                tr_title.setBackgroundColor(FuncApp.mBuyMainBackColor);
                
                mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);
				// The dialog opens with the record's current tag text.
				mEditTextTag.setText(mPremama.getContent());

                Button button_new = (Button)mDialog.findViewById(R.id.BtnRegist);
                Button button_cancel = (Button)mDialog.findViewById(R.id.BtnCancel);

                button_new.setOnClickListener(registDialogClickListener);
                button_cancel.setOnClickListener(cancelDialogClickListener);

                mDialog.show();

	            break;
	        
	        case 1:	// mail
	        	
	    		execMail();
	        	
	            break; 
	            
	        case 2:	///配下も全部削除

	            AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
	            alertDlg.setTitle(mPremama.getTitle());
	            alertDlg.setMessage(R.string.deleteMsg);
	            alertDlg.setPositiveButton(
	                    "OK",
	                    new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int which) {
		                    	String strSmallPic;
	                        
		                    	// Details are linked through shopid equal to the record's rowid.
		                    	// Each detail's picture, APPDIR plus its rowid plus .png, is
		                    	// removed before the rows are deleted, because the rowids can no
		                    	// longer be listed afterwards.
		                    	String[] selectionArgs = new String[] { String.valueOf(mPremama.getRowid()) };
		                    	List<LifelogDetail> mStudyDetailList = mPremamaDetailDao.list("shopid= ?", selectionArgs);
		                    	for (int idx = 0; idx < mStudyDetailList.size(); idx++) {
		            				strSmallPic = MainActivity.APPDIR + String.valueOf(mStudyDetailList.get(idx).getRowid()) + ".png";
		            				File fi = new File(strSmallPic);
		            			    if(fi.exists()){
		            			    	fi.delete();
		            			    }
		                    	}
		                    	
		                    	// Detail rows go first, then the record itself, and the screen
		                    	// closes because its day record no longer exists.
		                    	mPremamaDetailDao.delete(mPremama);
                        
		                    	///削除
		                    	mPremamaDao.delete(mPremama);
                            
		                    	finish();
	                    	}
	                    });
	            
	            alertDlg.setNegativeButton(
	                    "No",
	                    new DialogInterface.OnClickListener() {
	                    	public void onClick(DialogInterface dialog, int which) {                     
                    	}
	                    });
	            
	            alertDlg.create().show();

	            break;          
        }

    	return true;
    }

    /**
     * These DialogCalcImple callbacks do nothing in this screen.
     */
    @Override
    public void backCalc(int requestCode) {
    }

    @Override
    public void execCalc(String value, int requestCode) {
    }
	           
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	int action = event.getAction(); 
        }
        	
    	return super.dispatchKeyEvent(event);
    }

    public void setList() {
        // The prefix is bound as a parameter; for example, the prefix P becomes the pattern P% and
        // matches every date that starts with it.
        String sWhere = "hiduke like ?";
        String[] selectionArgs = new String[] { mNengetu + "%" };

        List<Lifelog> mStudyList = mPremamaDao.list(sWhere, selectionArgs, "hiduke");
        
        // A new adapter is built on each call, which drops the previous list state apart from the
        // scroll restore below.
        mAdapter = new LifelogPicListAdapter(this, R.layout.handlist_row, mStudyList);
        
        listView = (ListView)this.findViewById(R.id.ListView01);
        listView.setEmptyView(this.findViewById(R.id.TextviewEmpty));
        
        listView.setAdapter(mAdapter);

        if (mListviewlastPos > 0)
	    	listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
    }

    private void setTitleEx() {
    }
    
    // Click Event
    private View.OnClickListener newClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            UtilEtc.exeVibrator(LifelogPicListActivity.this, FuncApp.mIsVibrate);
        }
    };

    private View.OnClickListener registDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
        	mPremama.setContent(mEditTextTag.getText().toString());
        	
        	// The record returned by save replaces mPremama, so later saves and the delete action
        	// use the stored version.
        	mPremama = mPremamaDao.save(mPremama);
        	
            mDialog.dismiss();
        }
    };

    private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            mDialog.dismiss();
        }
    };
 
    /**
     * Joins the .png of each listed entry (APPDIR + rowid) into one vertical image, writes it and
     * hands it to ACTION_SEND. Returns without doing anything when the list is empty or none of
     * its entries has a picture.
     */
    private void execMail(){

    	// Nothing is sent when the list is empty.
    	if (mAdapter.getCount() <= 0)
			   return;

   	String gamenTitle = mPremama.getTitle();
		String mailText = "";

		mailText = gamenTitle + System.getProperty("line.separator");

    	Bitmap resultBitmap = null;
        
        // Each picture is decoded at half size in RGB_565 for both passes.
        mBmOp = new BitmapFactory.Options();
        mBmOp.inSampleSize = 2;
        mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
        
    	int baseheight = mviewHeight;

        int widthSize = 0;
        int heightSize = 0;

        // The first pass only measures. The width is the widest picture, and the height is the sum
        // of the picture heights plus one pixel each; for example, 300x200 and 250x100 give 300 by
        // 302.
        for (int idx = 0; idx < mAdapter.getCount(); idx++)
    	{
        	strSmallPic = MainActivity.APPDIR + String.valueOf(mAdapter.getItem(idx).getRowid()) + ".png";        	
        	file = new File(strSmallPic);

            if(file.exists())
            {
            	mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);

            	if (widthSize < mBitmap.getWidth())
        			widthSize = mBitmap.getWidth();
            	
            	heightSize = heightSize + (mBitmap.getHeight() + 1);
            }
        }
        // Nothing is sent when none of the listed entries has a .png file.
        if (heightSize <= 0)
        	return;

        resultBitmap = Bitmap.createBitmap(widthSize, heightSize, Bitmap.Config.RGB_565);
        
        Canvas mCanvas = new Canvas(resultBitmap);
        Paint mPaint = new Paint();
        
        // clear
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // The white fill covers the area that a narrower picture leaves uncovered on its right.
        mCanvas.drawRect(0, 0, widthSize, heightSize, mPaint);

        ////line
        Paint mLinePaint = new Paint();
        mLinePaint.setColor(Color.BLACK);
        
        int lastHeight = 0;

        // The second pass stacks the pictures top-down; with the example above, the first is drawn
        // at y 0 with a line at 200, and the second at 201 with a line at 301.
        for (int idx = 0; idx < mAdapter.getCount(); idx++)
    	{
        	strSmallPic = MainActivity.APPDIR + String.valueOf(mAdapter.getItem(idx).getRowid()) + ".png";        	
        	file = new File(strSmallPic);

            if(file.exists())
            {
            	mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
            	
            	// 画像ファイル縮小しない
            	mCanvas.drawBitmap(mBitmap, 0, lastHeight, null);
            	
            	// The separator fills the one-pixel gap below the image.
            	mCanvas.drawLine(0, lastHeight + mBitmap.getHeight(), widthSize, lastHeight + mBitmap.getHeight(), mLinePaint);

        		lastHeight = lastHeight + (mBitmap.getHeight() + 1);
            }
        }
        
        String path = "";

        // mMailpic "0" selects PNG, and any other value selects JPEG; the extension here, the MIME
        // type below and the format outputPicture writes all follow the same test.
        if (FuncApp.mMailpic.equals("0"))
        	path = MainActivity.APPDIR +  "mail.png";
        else
        	path = MainActivity.APPDIR +  "mail.jpg";
        
        outputPicture(resultBitmap, path);
        
        Intent i = new Intent(Intent.ACTION_SEND);
        
        i.setType(FuncApp.mMailpic.equals("0") ? "image/png" : "image/jpeg");
        
        // The stream is passed as a file URI to the written path, and the new-task flag lets the
        // chooser start its own task.
        i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(i);
    }
    
    /**
     * Deletes any earlier file so the append-mode stream writes a fresh image: PNG at quality 100
     * or JPEG at 70. An IOException is only printed, and execMail still sends its intent.
     */
    private void outputPicture(Bitmap bm, String fileName) {
        // ファイルに画像を出力するためのメソッド
        FileOutputStream ost;

        try {
        	File f = new File(fileName);
        	
        	if (f.exists()) { f.delete(); }
        	
        	ost = new FileOutputStream(fileName, true);
        	
        	if (FuncApp.mMailpic.equals("0"))
        		bm.compress(Bitmap.CompressFormat.PNG, 100, ost);
        	else
        		bm.compress(Bitmap.CompressFormat.JPEG, 70, ost);
        	ost.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
