/*
 * Binds Lifelog entries to rows inflated from mainlist_row, keeping its own reference to the given
 * list so count, item lookup, position search and removal all act on that list. The constructor
 * reads the screen size and the time24_key preference, and sets up decode options and two DAOs.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetailDao;

import java.io.File;
import java.util.List;

public class MainListAdapter  extends ArrayAdapter<Lifelog> {

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_CATEGORI = "KEY_CATEGORI";

	private LifelogDao mBuyDao;
	private LifelogDetailDao mHandDetailDao;
	private Lifelog item;
	
	public static final int ACTIVITY_EDIT = 0;
	
	private Bitmap mBitmap;

	private List<Lifelog> items;

	private Context mcontext; // View アクティビティを生成するのに必要なコンテキスト 
    
	private ImageView imageviewEdit;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private String mMode;

	private File file;

	private String strSmallPic;

	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	private BitmapFactory.Options mBmOp;
    private Configuration mConfig;
    private boolean mIs24Hours;

    private SharedPreferences sharedPreferences;

    private LayoutInflater inflater;

    public MainListAdapter(Context context, int textViewResourceId,
            List<Lifelog> objects) {
        super(context, textViewResourceId, objects);

        mcontext = context;

        // ディスプレイの幅/高さを取得
        Display mDisplay = ((Activity) mcontext).getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

		mConfig = this.mcontext.getResources().getConfiguration();

		// ユーザ定義取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to 24-hour display when the preference has never been set.
        mIs24Hours = sharedPreferences.getBoolean("time24_key",true);

		mBmOp = new BitmapFactory.Options();
		// RGB_565 stores 2 bytes per pixel; combined with half-size decoding, a 1000x800 file
		// becomes 500x400, or about 400,000 bytes.
		mBmOp.inSampleSize = 2; 				// 画像サイズを 1/2 にする
		mBmOp.inPreferredConfig = Bitmap.Config.RGB_565 ;

		mBuyDao = new LifelogDao(this.mcontext);

		mHandDetailDao = new LifelogDetailDao(this.mcontext);

        items = objects;

        inflater = (LayoutInflater) this.mcontext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Lifelog getItem(int position) {
    	return items.get(position);
    }

    @Override
    public int getPosition(Lifelog item) {
    	int pos = -1;

		// Returns the first index whose rowid equals the given one, or -1; every entry's rowid
		// must be non-null, since equals is called on it.
		for (int i=0; i<items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				pos = i;
				break;
			}
		}
		return pos;
	}

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        View row;

        // Reuses a recycled row or inflates a new one, and records the entry at this position in
        // item.
        row = (v == null) ? v = inflater.inflate(R.layout.mainlist_row, null)
                : v;

		item = items.get(position);

		return row;
    }

	@Override
	public void remove (Lifelog object) {
		for (int i=0; i<items.size(); i++) {
			// Removes the first entry with an equal rowid directly from the backing list rather
			// than through ArrayAdapter's own remove.
			if (items.get(i).getRowid().equals(object.getRowid())) {
				items.remove(i);
				break;
			}
		}
	}
}
