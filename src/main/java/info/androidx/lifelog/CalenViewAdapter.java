/*
 * Binds a list of Lifelog records to rows built from R.layout.calen_row, each showing the title
 * and a date-only form of hiduke in black. The list passed to the constructor is kept as items and
 * backs getCount, getItem, getPosition and remove, so removal edits that list in place and then
 * notifies the view. getPosition and remove match entries by rowid, not by object identity.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *  Todo list view のadapter
 */
public class CalenViewAdapter extends ArrayAdapter<Lifelog> {
	public final static String KEY_ROWID = "KEY_ROWID";
	public final static String KEY_CATEGORI = "KEY_CATEGORI";
	public final static int ACTIVITY_EDIT = 0;
	
	private LifelogDao calenDao;
	private LayoutInflater inflater;
	private List<Lifelog> items;
    /**
     * Holds the record bound by the most recent getView call.
     */
    private Lifelog item;

	private String mNowdate;
	private Context mcontext;              // context

	private SharedPreferences sharedPreferences;          //プリファレンスの宣言

	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();

	private ImageView imageviewEdit;
	private String mMode;
	
	/**
	 * アダプターのコンストラクタ
	 *
	 * @param context 表示させるActivity
	 * @param textViewResourceId 現時点では未使用
	 * @param objects 表示させるデータがあるリスト
	 */
	public CalenViewAdapter(Context context, int textViewResourceId, List<Lifelog> objects) {
		// The resource id goes only to the base adapter; getView inflates R.layout.calen_row
		// itself.
		super(context, textViewResourceId, objects);
		this.mcontext = context;

		// get display info
		((Activity) this.mcontext).getWindowManager().getDefaultDisplay();
		
		// SharedPreferencesの読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

		calenDao = new LifelogDao(context);       // DB

		items = objects;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Today's date with the time fixed at 00:00:00, formatted once when the adapter is built.
		mNowdate = new SimpleDateFormat("yyyy-MM-dd 00:00:00").format(new Date());
	}

// sub  --------------------------------
	/**
	 *  hiduke stringのフォーマット変換処理
	 */
	private String getDateFormat(Lifelog item){
		Calendar cal1 = Calendar.getInstance();
		String str = "";

		// no date
		if(item.getHiduke().equals("")){
			return"";
		}
		
		// Parsed into cal1 and then formatted without the time part.
		cal1 = UtilString.toCalendar(item.getHiduke(), cal1);

		// todo date
		str = RecodeDateTime.toStaticStringNotime(cal1.getTimeInMillis());

		return str;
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
	public int getPosition(Lifelog item){
		// Linear scan comparing rowids with equals, so every rowid must be non-null; returns -1
		// when none match.
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).getRowid().equals(item.getRowid())){
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//ListView1個分に表示させる内容のViewを返す
		View view = convertView;
		// A recycled row is reused as is; for any non-null item both text views are overwritten
		// below, so no earlier content stays.
		if (view == null) {
			// no view is created, create a new view
			view = inflater.inflate(R.layout.calen_row, null);
		}
		
		item = items.get(position);
		
		if (item != null) {
			//保持しているMapデータをセットする
			item.setTostringLong(false);

			TextView textviewCalen = (TextView) view.findViewById(R.id.TextviewCalen);
			TextView textviewDate = (TextView) view.findViewById(R.id.TextviewDate);

			textviewCalen.setText(item.getTitle());
			textviewDate.setText(getDateFormat(item));

			int itemColor = Color.BLACK;
			textviewCalen.setTextColor(itemColor);
			textviewDate.setTextColor(itemColor);
		}
		return view;
	}

	@Override
	public void remove(Lifelog item) {
		// Only the first entry with a matching rowid is removed, and listeners are notified only
		// when one is found.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid().equals(item.getRowid())) {
				items.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

}
