/*
 * Lists Lifelog records from LifelogDao, optionally filtered by a search string and ordered by a
 * sort choice kept in the default SharedPreferences under "sort" and "ascdesc". With FREE false,
 * each lifecycle override hands off to its *CalenViewActivity method: creation loads the layout
 * and saved sort and clears the search, and every resume rebuilds the list through setList. The
 * options menu opens either a search dialog that sets mSerachTodo and reloads, or a sort dialog
 * whose radio groups write mSort and mAscdesc at once. OK in the sort dialog saves those fields
 * and reloads; Cancel reads the saved values back.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;

import java.util.List;

/**
 *  予定 detail View
 */
public class CalenViewActivity extends Activity {

	/**
	 * Compile-time switch read by the lifecycle overrides; with false, onCreate, onDestroy,
	 * onActivityResult and onResume run the *CalenViewActivity methods instead of only the base
	 * call.
	 */
	public final static boolean FREE = false;    // 無料版is_free_on true 有料版 false

	// request code
	private static final int REQUEST_ID = 0;
	private static final int REQUEST_TEXT = 0;

	/**
	 * Replaced with a new CalenViewAdapter on every setList call.
	 */
	private ArrayAdapter<Lifelog> adapter;     //リストビューへ表示するためのアダプター
	private ListView listView;                  //表示するリストビュー
	private LifelogDao calenDao;

	// create
	private Display mDisplay;

	// sort
	private Dialog mDialogsort;
	private RadioGroup mRadioGroupSort;
	private RadioGroup mRadioGroupAscdesc;
	private Button mBtnOk;
	private Button mBtnCancel;
	/**
	 * Sort column: 0 date, 1 title, any other value content; loaded from and saved to the "sort"
	 * preference.
	 */
	private int mSort;
	/**
	 * 0 ascending, any nonzero value descending; loaded from and saved to the "ascdesc"
	 * preference.
	 */
	private int mAscdesc;

	//
	private Lifelog mCalen;            //現在選択中のMapデータ
	/**
	 * Empty means no filter; it must be non-null before setList runs, which
	 * onCreateCalenViewActivity ensures before the first onResume.
	 */
	private String mSerachTodo;      // 検索文字列

	private SharedPreferences sharedPreferences;

	// Vibrator
	private Vibrator vibrator;

	/**
	 * リスト表示の更新をする
	 */
	private void setList(){

		//DBクラスのオブジェクトを作成
		calenDao = new LifelogDao(this);
    	
    	//検索作成
    	String where = null;
		String [] whereArgs = null;
		// A non-empty search matches a substring of title or content, and both placeholders get
		// the same pattern, e.g. "tea" binds "%tea%" twice; % or _ typed by the user act as LIKE
		// wildcards.
		if(!mSerachTodo.equals("")){
			where = "title like ?";
			where += " or ";
			where += "content like ?";
			whereArgs = new String[]{"%"+mSerachTodo+"%","%"+mSerachTodo+"%"};
		}

		// sort
		String orderby = "";
		String ascdesc = "";
		if(mAscdesc != 0){
			ascdesc = " DESC ";
		}
		// 0 orders by date, 1 by title and any other value by content. DESC applies to the chosen
		// column only, so mSort 0 with mAscdesc 1 gives "hiduke DESC ,title".
		switch(mSort){
			// 作成日
		case 0:
			orderby = "hiduke" + ascdesc + "," + "title";
			break;
			// タイトル
		case 1:
			orderby = "title" + ascdesc + "," + "hiduke";
			break;
		default:
			orderby = "content" + ascdesc + "," + "hiduke";
			break;
		}

		//DBからデータを取得しList型のデータとして保持
		List<Lifelog> calenList = calenDao.list(where, whereArgs, orderby);
		
		//CalenListをもとにArrayAdapterを作成する
		adapter = new CalenViewAdapter(CalenViewActivity.this, R.layout.calenview_row, calenList);

		//アダプターに表示させるレイアウトを指定する
		listView = (ListView) this.findViewById(R.id.ListView01);
		// The TextviewEmpty view shows in place of the list when the query returns no rows.
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(listOnItemClickListener);
	}

	/**
	 * preferences情報を読み込む
	 */
	private void setPreferences(){
		// SharedPreferencesの読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The defaults give date order, ascending, when nothing has been saved yet.
		mSort = sharedPreferences.getInt("sort", 0);        // sort
		mAscdesc = sharedPreferences.getInt("ascdesc", 0);  // ascdesc
		
	}

	//--------------------------------------------------------------------------------------------------
	/**
	 * リストビューがクリックされたときに呼び出されるメソッド
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener
	   = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
			}
	};



	//--------------------------------------------------------------------------------------------------
	/**
	 * ok ボタンがクリックされたときの処理
	 */
	private View.OnClickListener okClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// sort preferences
			SharedPreferences.Editor edit = sharedPreferences.edit();
			// Saving here means a later Cancel, which reloads from preferences, returns to this
			// choice rather than an older one.
			edit.putInt("sort", mSort);
			edit.putInt("ascdesc", mAscdesc);
			edit.commit();             // preference commit

			// setList reads the fields, not the preferences, so the new order applies at once.
			setList();
			mDialogsort.dismiss();
		}
	};

	//--------------------------------------------------------------------------------------------------
	/**
	 * cancel ボタンがクリックされたときの処理
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The radio listeners already changed mSort and mAscdesc; the saved choice comes back.
			setPreferences();
			mDialogsort.dismiss();
		}
	};
	
	
	//--------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// insert activity
		if(FREE){
			// With FREE true only the base call runs, leaving no layout loaded; with the current
			// false value the else branch below runs.
			super.onCreate(savedInstanceState);
		}else{
			onCreateCalenViewActivity(savedInstanceState);
			return;
		}
	}

	/**
	 * The layout must be set before setList looks up ListView01 and TextviewEmpty; the list itself
	 * is filled by onResume, which runs after creation.
	 */
	public void onCreateCalenViewActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calenview);

		// SharedPreferencesの読み込み
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

		// Vibrator
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

		//----------------------------------------------------------------------
		// create
		mDisplay = getWindowManager().getDefaultDisplay();

		setPreferences();
		// Starts with no filter, so the first setList shows every record.
		mSerachTodo = "";
	}
	
	//--------------------------------------------------------------------------------------------------
	/**
	 * オプションメニューが初めて呼び出されたときに呼び出される
	 *  オプションメニュー内の項目をここで定義する
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// メニューの項目を追加
		menu.add(Menu.FIRST, Menu.NONE, Menu.NONE, R.string.todosearch)
								 .setIcon(android.R.drawable.ic_menu_search);
		// Item ids: search uses Menu.NONE (0) and sort Menu.FIRST (1); onMenuItemSelected
		// dispatches on these ids.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.NONE, R.string.sort)
		.setIcon(android.R.drawable.ic_menu_sort_by_size);
		return true;
	}

	//--------------------------------------------------------------------------------------------------
	/**
	 *  オプションメニュー内の項目が選択された場合に呼び出される
	 *  本メソッド内で選択された項目が何であるかを判定して処理を行う
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch(item.getItemId()){

		// todo search
		case Menu.NONE:
			{
				// One-field input dialog with only an OK button; closing it any other way leaves
				// the previous search in place.
				final AlertDialog.Builder alert_serach = new AlertDialog.Builder(this);
				LinearLayout layout = new LinearLayout(this);
				final EditText editTextMap = new EditText(this);
				editTextMap.setLayoutParams(new LinearLayout.LayoutParams
						(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				layout.addView(editTextMap);
				alert_serach.setTitle(R.string.todosearch);
				alert_serach.setView(layout);
				alert_serach.setPositiveButton("OK",
						 new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Empty input clears the filter, since setList only builds a WHERE clause
						// for non-empty text.
						mSerachTodo= editTextMap.getText().toString();

						setList();
					}
				});
				alert_serach.show();
			}
			break;

			// todo sort
		case Menu.FIRST:
			// A new dialog is built on each selection and stored in mDialogsort, so the OK and
			// Cancel listeners dismiss this latest one.
			mDialogsort = new Dialog(this);
			mDialogsort.setContentView(R.layout.dialogsort);
			mDialogsort.setTitle(R.string.sort);

			mBtnOk = (Button)mDialogsort.findViewById(R.id.BtnOk);
			mBtnCancel = (Button)mDialogsort.findViewById(R.id.BtnCancel);
			mBtnOk.setOnClickListener(okClickListener);
			mBtnCancel.setOnClickListener(cancelClickListener);

			mRadioGroupSort = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupSort);
			// The listener is attached before check() below, so the preselection fires it and
			// writes the same value back, e.g. mSort 2 checks radiobuttonSort3, whose else branch
			// sets mSort to 2.
			mRadioGroupSort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.radiobuttonSort1){          // 作成日
						mSort = 0;
					}
					else if(checkedId == R.id.radiobuttonSort2){     // タイトル
						mSort = 1;
					}
					else{
						mSort = 2;
					}
				}
			});
			// Any mSort other than 0 or 1 preselects the third button, matching the default case
			// in setList.
			if(mSort == 0){
				mRadioGroupSort. check(R.id.radiobuttonSort1);
			}
			else if(mSort == 1){
				mRadioGroupSort.check(R.id.radiobuttonSort2);
			}
			else{
				mRadioGroupSort.check(R.id.radiobuttonSort3);
			}

			mRadioGroupAscdesc = (RadioGroup)mDialogsort.findViewById(R.id.radiogroupAscDesc);
			mRadioGroupAscdesc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.radiobuttonAsc){
						mAscdesc = 0;
					}
					else{
						mAscdesc = 1;
					}
				}
			});
			// Any nonzero mAscdesc preselects descending, as setList treats any nonzero value as
			// DESC.
			if(mAscdesc == 0){
				mRadioGroupAscdesc. check(R.id.radiobuttonAsc);
			}
			else{
				mRadioGroupAscdesc.check(R.id.radiobuttonDesc);
			}
			mDialogsort.show();

			break;
		}
		return true;
	}

	//--------------------------------------------------------------------------------------------------
	@Override
	public Dialog onCreateDialog(int id) {
		// insert activity
		if(FREE){
			return null;
		}
		else{
			return super.onCreateDialog(id);
		}
	}

	//--------------------------------------------------------------------------------------------------
	@Override
	public void onDestroy() {
		// insert activity
		if(FREE){
			super.onDestroy();
		}
		else{
			onDestroyCalenViewActivity();
			return;
		}
	}

	protected void onDestroyCalenViewActivity() {
		super.onDestroy();
	}

	//--------------------------------------------------------------------------------------------------
	@Override
	public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
		// overwrite activity
		if(FREE){
			super.onActivityResult(requestCode, resultCode, intent);
		}
		else{
			onActivityResultCalenViewActivity(requestCode, resultCode, intent);
			return;
		}
	}

	protected void onActivityResultCalenViewActivity(int requestCode, int resultCode,
                                                     Intent intent) {
		// REQUEST_TEXT shares the value 0 with REQUEST_ID, so results for either code land in this
		// case and reload the list on RESULT_OK.
		switch(requestCode) {
		case (REQUEST_ID) : {
			if (resultCode == RESULT_OK) {
				setList();
			}
			break;
		}
		}
	}

	//--------------------------------------------------------------------------------------------------
	@Override
	public void onResume() {
		// insert activity
		if(FREE){
			super.onResume();
		}
		else{
			onResumeCalenViewActivity();
			return;
		}
	}      

	public void onResumeCalenViewActivity() {
		super.onResume();
		// Reloading on every resume picks up changes made while the activity was in the background
		// and applies the current search and sort.
		setList();
	}
	
	//--------------------------------------------------------------------------------------------------
	@Override
	public void onStart() {
		// insert activity
		if(!FREE){
			// Here the base call runs when FREE is false, the reverse of the test in onCreate.
			super.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		// insert activity
		if(!FREE){
			// As in onStart, the base call runs only when FREE is false.
			super.onPause();
		}
	}

}
