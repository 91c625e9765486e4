/*
 * Shows one month's lifelog entries, or the entries whose content matches a search word, as an
 * expandable list grouped by date, and hands the tapped entry's date back to the caller. onCreate
 * takes the month prefix from the incoming date extra, then builds the list through outList and
 * setList. setList first asks listHidukeGroup for the date groups, then loads each date's entries,
 * which gives the parallel groupData and childData lists that LifelogListAdapter receives. Menu
 * item 0 opens a search dialog; its button stores the word in mSeekWord and rebuilds the list. A
 * child tap sets RESULT_OK with that entry's date and finishes.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilEtc;

import java.util.ArrayList;
import java.util.List;

public class LifelogListActivity extends Activity {
    /**
     * Names both the incoming date extra and the date put in the result intent.
     */
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

    // Flag Data
    private int mListNum = 0;
    /**
     * First seven characters of the incoming date; stays null when no date extra is present.
     */
    private String mNengetu;
    private String mHiduke;
    /**
     * Empty means month mode; any other value makes setList filter on content across every date
     * instead.
     */
    private String mSeekWord;

    private Dialog mDialog;
    private EditText mEditTextTag;
    private static Display mDisplay;

    // Expandablelist data
    private ExpandableListView mExapandlistView;
    private ExpandableListAdapter mExpAdapter;
    /**
     * Entry i holds the date whose entries sit at index i of childData; setList keeps the two
     * lists in step.
     */
    private ArrayList<String> groupData ;
    private ArrayList<ArrayList<Lifelog>> childData ;
    private static final String KEY1 = "GROUP" ;
    private static final String KEY2 = "CHILD" ;

    // Table data
    private LifelogDao   mPremamaDao;
    private LifelogDetailDao mLadyDetailDao;
    private Lifelog mLady;
    private LifelogDetail mLadyDetail;

    private SharedPreferences sharedPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle icicle) {
        onCreateLifelogListActivity(icicle);
    }

    public void onCreateLifelogListActivity(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.handmonthlist);

        mDisplay = getWindowManager().getDefaultDisplay();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Runs before the list and the menu handlers are built, since they read FuncApp fields
        // such as mBuyMainBackColor and mIsVibrate.
        FuncApp.getSharedPreferences(sharedPreferences, this);

        // Get title
        TextView txt_title = (TextView)findViewById(R.id.gamentitle);
        // Zero is the only value outList turns into a list build.
        mListNum = 0;

        mPremamaDao = new LifelogDao(this);
        mLadyDetailDao = new LifelogDetailDao(this);
        mSeekWord = "";

		LinearLayout ll = (LinearLayout)findViewById(R.id.main);

        // Create expandableListView
        mExapandlistView = (ExpandableListView)findViewById(R.id.ExpandableListView);
        mExapandlistView.setEmptyView(findViewById(R.id.TextviewEmpty));
		
		mHiduke = "";
		
		Bundle extras = getIntent().getExtras();
		if ((extras != null) &&
			(extras.get(KEY_HIDUKE) != null)) {
				mHiduke = extras.getString(KEY_HIDUKE);
				// substring throws StringIndexOutOfBoundsException when the extra has fewer than
				// seven characters.
				mNengetu = mHiduke.substring(0, 7);
        }

        outList();
    }

    @Override
	public void onStart() {
		super.onStart();
	}

    @Override
	public void onResume() {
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
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

 	@Override
	public Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}	

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);

    	return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	super.onMenuItemSelected(featureId, item);

    	// Only id 0 is handled; any other item falls through and still returns true.
    	switch(item.getItemId()) {
    		case 0:	// search
    			// A new dialog is built on each selection, and mEditTextTag points at the newest
    			// one, which seekDialogClickListener reads.
    			mDialog = new Dialog(this);
    			mDialog.setContentView(R.layout.dialogtag);
    			mDialog.setTitle(R.string.tagtitle);

    			TableRow tr_title = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
    			tr_title.setBackgroundColor(FuncApp.mBuyMainBackColor);
    			
    			mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);

    			Button button_new = (Button)mDialog.findViewById(R.id.BtnRegist);
    			// The tag-entry layout is reused as a search box by relabelling its register
    			// button.
    			button_new.setText(R.string.todosearch);
    			Button button_cancel = (Button)mDialog.findViewById(R.id.BtnCancel);

    			button_new.setOnClickListener(seekDialogClickListener);
    			button_cancel.setOnClickListener(cancelDialogClickListener);

        		mDialog.show();
    			break;
    	}

    	return true;
	}

	/** switch flag */
	public void outList() {
    	// mListNum is only ever set to 0 here, so case 1 does nothing.
    	switch (mListNum) {
    		case 0:
				setList();		
    			break;
    		case 1:
    			break;
    	}
	}

	public void setList() {
		// Fresh lists on each call make a new search replace the old groups instead of appending
		// to them.
		groupData = new ArrayList<String>();
		childData = new ArrayList<ArrayList<Lifelog>>();

		// Quotes in the search word are doubled so they stay inside the SQL literal
		String seekWord = mSeekWord.replace("'", "''");
		String nengetu = String.valueOf(mNengetu).replace("'", "''");

		/// Make Header's data
		String sWhere;

		// Example: a search word of it's becomes the clause content like '%it''s%' across all
		// dates; with no word, the clause matches dates that start with the month prefix.
		if (!mSeekWord.equals(""))
			sWhere = "content like '%" + seekWord + "%'";
		else
			sWhere = "hiduke like '" + nengetu + "%'";

		List<Lifelog> mHidukeList = mPremamaDao.listHidukeGroup(sWhere,"hiduke");
		for (int i = 0; i < mHidukeList.size(); i++) {
			groupData.add(mHidukeList.get(i).getHiduke());

			// The date is bound as a parameter, and in search mode the same content filter is
			// added so each group lists only its matching entries.
			sWhere = "hiduke = ?";

			if (!mSeekWord.equals(""))
				sWhere = sWhere + " AND content like '%" + seekWord + "%'";
			String[] selectionArgs = new String[]{mHidukeList.get(i).getHiduke()};
			/// Make Child's data
			List<Lifelog> list = mPremamaDao.list(sWhere, selectionArgs, "title");

			ArrayList<Lifelog> tmpChild = new ArrayList<Lifelog>();

			for (int l = 0; l < list.size(); l++)
			{
				tmpChild.add(list.get(l));
			}

			childData.add(tmpChild);
		}

		// The adapter and the child listener are set again on every rebuild, so a search result
		// replaces the shown list.
		mExpAdapter = new LifelogListAdapter(this, groupData, childData);
    	mExapandlistView.setAdapter(mExpAdapter);
    	mExapandlistView.setOnChildClickListener(childClickListener);
	}

	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(
				ExpandableListView parent,
				View v,
				int groupPosition,
				int childPosition,
				long id) {

			UtilEtc.exeVibrator(LifelogListActivity.this, FuncApp.mIsVibrate);

			Lifelog selectItem = (Lifelog)mExpAdapter.getChild(groupPosition, childPosition);

			Intent intent = new Intent(LifelogListActivity.this, MainActivity.class);
			intent.putExtra(KEY_HIDUKE, selectItem.getHiduke());

            setResult(RESULT_OK, intent);
            finish();

			// The activity is already finishing with its result set by this point.
			return false;
		}
	};

	// Click Event
	private View.OnClickListener seekDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The word is used as typed; submitting an empty box switches back to month mode.
			mSeekWord = mEditTextTag.getText().toString();
			setList();
			mDialog.dismiss();
		}
	};

	private View.OnClickListener cancelDialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			mDialog.dismiss();
		}
	};
}
