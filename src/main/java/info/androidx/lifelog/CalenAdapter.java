/*
 * Backs a calendar list view with a list of Lifelog entries, each row showing the entry's title.
 * The adapter keeps its own reference to the list and overrides count, lookup, position and
 * removal to act on it directly. Position and removal identify entries by rowid, not by object
 * identity. Row views are inflated from calen_row, or a recycled view is reused.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;

import java.util.List;

/**
 * カレンダーのリスト使用時の、リストビューの内容の管理を行う
 */
public class CalenAdapter extends ArrayAdapter<Lifelog> {

	public static final int ACTIVITY_EDIT = 0;

	public static final String KEY_CATEGORI = "KEY_CATEGORI";
	public static final String KEY_HIDUKEFROM = "KEY_HIDUKEFROM";
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Shared across getView calls and holds only the entry bound most recently.
	 */
	private Lifelog item;
	private LifelogDao buyDao;
	private LayoutInflater inflater;
	private Context mcontext;
	private List<Lifelog> items;
	private String mMode;
	private SharedPreferences sharedPreferences;
	private ImageView imageviewEdit;

	/**
	 * コンストラクタ
	 * @param mcontext コンテキスト
	 * @param textViewResourceId 
	 * @param items リストの中身のデータ
	 */
	public CalenAdapter(final Context mcontext, final int textViewResourceId,
			final List<Lifelog> items) {
		// The same list is passed to the base adapter and kept in this.items, and the overrides
		// below read this.items.
		super(mcontext, textViewResourceId, items);

		this.mcontext = mcontext;

		((Activity) this.mcontext).getWindowManager()
				.getDefaultDisplay();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mcontext);

		// Opens a data-access object on the given context.
		buyDao = new LifelogDao(mcontext);

		this.items = items;

		inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Lifelog getItem(final int position) {
		return this.items.get(position);
	}

	@Override
	public int getPosition(final Lifelog item) {
		for (int i = 0; i < this.items.size(); i++) {
			// Matches on rowid equality, so a different Lifelog object with the same rowid counts
			// as found. The result is -1 when nothing matches.
			if (this.items.get(i).getRowid().equals(item.getRowid())) { return i; }
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final View view;

		if (convertView == null) {
			// Inflates a new row only when no recycled view is offered.
			view = inflater.inflate(R.layout.calen_row, null);
		} else {
			view = convertView;
		}

		item = items.get(position);

		// A null list element still returns the row view, but its title is left as it was.
		if (item != null) {

			item.setTostringLong(false);

			// タイトル表示
			final TextView TextviewCalen = (TextView) view
					.findViewById(R.id.TextviewCalen);
			TextviewCalen.setText(item.getTitle());
			
		}

		return view;
	}

	@Override
	public void remove(final Lifelog object) {
		for (int i = 0; i < this.items.size(); i++) {
			if (this.items.get(i).getRowid().equals(object.getRowid())) {
				// Removes only the first entry with a matching rowid. The loop then stops, so
				// later duplicates remain.
				this.items.remove(i);
				break;
			}
		}
	}
}
