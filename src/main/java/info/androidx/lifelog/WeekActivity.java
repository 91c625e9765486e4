/*
 * Shows one week of Lifelog tasks as seven cells and moves between weeks or months with swipe
 * gestures. Two week layouts sit in a ViewFlipperExt. For each move setData switches mViewNow to
 * the hidden layout, shifts the shared anchor date mHiduke, and calls initView to size and title
 * the cells and clear their lists. It then loads each day that has tasks into that day's ListView
 * through MainListAdapter, marking a task "Y" when all of its detail rows are checked.
 * flipperTouchListener calls setData before showNext or showPrevious, so the layout that slides in
 * is already filled. FuncApp.mStartweek_key sets which weekday is the first cell.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.Kubun;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilString;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class WeekActivity extends Activity{
	/**
	 * Move codes for setData. NEXTCALNUM and PREVCALNUM shift a month, NEXTCAL and PREVCAL shift
	 * seven days, and NOWCAL keeps the date. INICAL (9, declared further down) is the first load,
	 * which does not swap layouts.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	/**
	 * Cell ids in display order. An index is the number of days after the week's first day, as
	 * used by initView and by setData's dayofweek.
	 */
	public static final Integer[] mWeekView = new Integer[]{
		R.id.weekviewcell1
		,R.id.weekviewcell2
		,R.id.weekviewcell3
		,R.id.weekviewcell4
		,R.id.weekviewcell5
		,R.id.weekviewcell6
		,R.id.weekviewcell7
	};
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	private SharedPreferences sharedPreferences;
	private int mViewHeight;
	private int mViewWidth;
	private LifelogDao mBuyDao;
	private LifelogDetailDao mBuyDetailDao;
	private View mViewWeek1;
	private View mViewWeek2;
	private View mViewNow;
	/**
	 * mHiduke, mStartHiduke and mEndHiduke are all written with this pattern, and setData compares
	 * hiduke against the last two.
	 */
	private DateFormat dfyyyymmdd = new SimpleDateFormat("yyyy-MM-dd");
	private ViewFlipperExt mFlipper;
	private float lastTouchX;
	private float lastTouchY;
	private String mHiduke;
	private String mStartHiduke;
	private String mEndHiduke;
	/**
	 * One listener is shared by the flipper, the cells, the title and empty views, and the lists.
	 * Its return value tells the touched view whether the gesture was used.
	 */
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent e) {
			boolean ret = false;
			// FuncApp.mTouchsensitivity values 1 to 5 map to 10, 15, 25, 30 and 40 pixels. Any
			// other value uses 25.
			int judgePixel = 25;
			switch(FuncApp.mTouchsensitivity){
		      case 1:judgePixel = 10;break;
		      case 2:judgePixel = 15;break;
		      case 3:judgePixel = 25;break;
		      case 4:judgePixel = 30;break;
		      case 5:judgePixel = 40;break;
		      default:judgePixel = 25;break;
		    }
			// order_flg values: 0 is a tap, 1 up, 2 down, 3 finger moved right, 4 finger moved
			// left. 11 and 12 are long vertical moves on a ListView.
			int order_flg = 0; // 縦横どちらの動きとするかのフラグ
			switch(e.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastTouchX = e.getX();
				lastTouchY = e.getY();
				break;
			case MotionEvent.ACTION_UP:
				float currentTouchX = e.getX();
				float currentTouchY = e.getY();
				// Vertical moves are checked first, and a horizontal move past the threshold
				// replaces a vertical flag only if it is larger. Example with judgePixel 25: dy is
				// 40 up and dx is 60 right, so order_flg becomes 1, then 3 because 60 > 40.
				if(lastTouchY > currentTouchY) // 上方向
					if(lastTouchY - currentTouchY > judgePixel){
							order_flg = 1;}
				if(lastTouchY < currentTouchY) // 下方向
					if(currentTouchY - lastTouchY > judgePixel){
							order_flg = 2;}
				if(lastTouchX < currentTouchX) // 左方向
					if(currentTouchX - lastTouchX > judgePixel)
						if(order_flg == 0)order_flg = 3;
						else if(Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))order_flg = 3;
				if(lastTouchX > currentTouchX) // 右方向
					if(lastTouchX - currentTouchX > judgePixel)
						if(order_flg == 0)order_flg = 4;
						else if(Math.abs(currentTouchX - lastTouchX) > Math.abs(currentTouchY - lastTouchY))order_flg = 4;
				// On a ListView a vertical move becomes 11 or 12 only beyond five thresholds (125
				// px at 25). Shorter moves stay 1 or 2, and those cases do nothing for a ListView,
				// so the list just scrolls.
				if((v instanceof ListView)){
					if((order_flg == 1) || (order_flg == 2)){
						// listviewの上で上下にスクロールしている場合、スクロール終了後に不注意にスクロールしない
						// 一定の距離以上を指の移動がないと、スクロールしないように
							if(Math.abs(lastTouchY - currentTouchY) > (judgePixel*5))order_flg = order_flg + 10;}}
				// ret stays false for ACTION_DOWN, taps and ignored moves, so the touched view's
				// own handling still runs. It is true only when a swipe changed the week or month.
				switch(order_flg){
				case 0: // 横に移動しなかったとき
					Log.v("aaa","click");
					if (v instanceof TextView) {
					} else {
					}
					break;
				case 1: // 上方向
					if (v instanceof ListView) {
					} else {
						Log.v("aaa","up");
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						// The hidden layout is filled before showNext makes it visible.
						setData(NEXTCALNUM);
						mFlipper.showNext();}
					break;
				case 2: // 下方向
					if (v instanceof ListView) {
					} else {
						Log.v("aaa","down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();}
					break;
				case 3: // 左方向
					ret = true;
					Log.v("aaa","right");
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					// A finger moving right goes back seven days and uses showPrevious.
					setData(PREVCAL);
					mFlipper.showPrevious();
					break;
				case 4: // 右方向
					ret = true;
					Log.v("aaa","left");
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData(NEXTCAL);
					mFlipper.showNext();
					break;
				case 11: // 上方向(listviewで不注意に動かさない為の距離判定)
					if (v instanceof ListView) {
						ret = true;
						Log.v("aaa","up");
						mFlipper.setInAnimation(Kubun.outToButtom);
						mFlipper.setOutAnimation(Kubun.outToUp);
						setData(NEXTCALNUM);
						mFlipper.showNext();}
					break;
				case 12: // 下方向
					if (v instanceof ListView) {
						ret = true;
						Log.v("aaa","down");
						mFlipper.setInAnimation(Kubun.inFromUp);
						mFlipper.setOutAnimation(Kubun.inFromButtom);
						setData(PREVCALNUM);
						mFlipper.showNext();}
					break;
				}
				break;}
			return ret;}}; // onTouch()
	/**
	 * Returns false, so long presses are not consumed.
	 */
	private View.OnLongClickListener weekLongClickListener = new View.OnLongClickListener(){
		@Override
		public boolean onLongClick(View v) {
			return false;}};

	/**
	 * リストの日付一行をタップしたときの動作<br>
	 */
	private AdapterView.OnItemClickListener listOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id){
		}}; // end onItemClickListener

	private void initView(){
		int d = 0;
		int i = 0;
		// initView reads mHiduke, so setData must normalise it first. The cell titles begin at the
		// first day of that week.
		mTmpcal2 =UtilString.toCalendar(mHiduke,mTmpcal2);
		// 現在の曜日を取得
		i = mTmpcal2.get(Calendar.DAY_OF_WEEK);
		d = 1;
		d = i - d;
		// Offset back to the week's first day: d = (DAY_OF_WEEK − 1) − mStartweek_key. A value of
		// 0 or more goes back d days; a negative one goes back 7 − |d| days. Example with key 1:
		// Thursday (5) gives 3, so 3 days back; Sunday (1) gives −1, so 6 days back. Both land on
		// the day after Sunday.
		d = d - FuncApp.mStartweek_key;
		if(d >= 0){
			d = -d;
		}else{
			d = -d - 7;
		}
		mTmpcal2.add(Calendar.DATE, d);
		View v;
		View v2;
		TextView tv;
		ListView lv;
		for(i = 0; i < mWeekView.length; i++){
			v = mViewNow.findViewById(mWeekView[i]);
			v2 = v.findViewById(R.id.weekviewcell);
			v2.setBackgroundColor(FuncApp.mCalenderbackcolor);
			v2.getLayoutParams().width = mViewWidth;
			// The sixth and seventh cells get half of mViewHeight; the others get the full height.
			if(i >= 5){
				v2.getLayoutParams().height = mViewHeight/2;
			}else{
				v2.getLayoutParams().height = mViewHeight;
			}
			v2.setOnTouchListener(flipperTouchListener);
			v2.setOnLongClickListener(weekLongClickListener);
			tv = (TextView)v.findViewById(R.id.TextviewTitle);
			// DAY_OF_WEEK − 1 maps Sunday to 0 and Saturday to 6. This selects the title colours
			// and indexes ConstApp.WEEKNANME.
			switch(mTmpcal2.get(Calendar.DAY_OF_WEEK)-1){
			case 0: tv.setBackgroundColor(FuncApp.mCalendertitleSuncolor);
					tv.setTextColor(FuncApp.mFont_WeekTitleSunColor);
					break;
			case 6: tv.setBackgroundColor(FuncApp.mCalendertitleSatcolor);
					tv.setTextColor(FuncApp.mFont_WeekTitleSatColor);
					break;
			default: tv.setBackgroundColor(FuncApp.mCalendertitlecolor);
					tv.setTextColor(FuncApp.mFont_WeekTitleColor);
			}
			tv.setText(RecodeDateTime.toStaticStringNotime(mTmpcal2.getTimeInMillis())
					+" "
					+ getText(ConstApp.WEEKNANME[mTmpcal2.get(Calendar.DAY_OF_WEEK)-1]).toString());
			tv.setOnTouchListener(flipperTouchListener);
			tv.setOnLongClickListener(weekLongClickListener);
			lv = (ListView)v.findViewById(R.id.ListView01);
			tv = (TextView)v.findViewById(R.id.TextviewEmpty);
			tv.setOnTouchListener(flipperTouchListener);
			tv.setOnLongClickListener(weekLongClickListener);
			// The empty TextView shows for days with no rows. It has the touch listener, so swipes
			// on an empty day still change the week.
			lv.setEmptyView(tv);
			lv.setOnTouchListener(flipperTouchListener);
			// The layout is reused, so rows from the week it showed before are cleared here.
			// setData sets adapters again only for days that have tasks.
			lv.setAdapter(null);
			// Moves to the next day for the next cell.
			mTmpcal2.add(Calendar.DATE,1);}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		onActivityResultWeekActivity(requestCode,resultCode,intent);
	}

	protected void onActivityResultWeekActivity(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		onCreateWeekActivity(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(int id) {
		// The condition is the constant false, so every dialog id goes to super.onCreateDialog.
		return false ? null : super.onCreateDialog(id);
	}

	public void onCreateWeekActivity(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekview);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mBuyDao = new LifelogDao(this);
		mBuyDetailDao = new LifelogDetailDao(this);
		mHiduke = "";
		Bundle extras = this.getIntent().getExtras();
		if (extras!=null){
			// KEY_HIDUKE in the intent extras sets the date whose week is shown first.
			if(extras.get(WeekActivity.KEY_HIDUKE)!=null) mHiduke = extras.getString(WeekActivity.KEY_HIDUKE);}

		Display disp = getWindowManager().getDefaultDisplay();
		// ステータスバーの高さを画面サイズから判定し、該当しない場合は
		// stat_notify_sync_noanimの高さを使う
		int height = 0;
		// The status-bar height is chosen from the sum of display height and width. Sums not
		// listed use the bitmap height of the named system drawable.
		int mDeviceBorder = disp.getHeight() + disp.getWidth();
		// デバイス実数の判定
		if(mDeviceBorder == 560){height= 19;}
		else if(mDeviceBorder == 800){height= 25;}
		else if(mDeviceBorder == 1280){height= 38;}
		else if(mDeviceBorder == 1334){height= 29;}
		else{
		    int resourceId = this.getResources().getIdentifier("stat_notify_sync_noanim", "drawable", "android");
		    height = BitmapFactory.decodeResource(this.getResources(), resourceId).getHeight(); }

		// Landscape cells are (height − 2 × bar) / 2 high and a third of the width wide; portrait
		// cells are (height − 2 × bar) / 3 high and half the width. Example portrait 480×800: the
		// sum is 1280, so bar is 38, giving cells (800 − 76) / 3 = 241 high and 240 wide.
		if(this.getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE){
			// 端末を横にしたときの対応
			mViewHeight = (disp.getHeight() - height * 2) * (1) / 2;
			mViewWidth = disp.getWidth() * (1) / (3);
		}else{
			mViewHeight = (disp.getHeight() - height * 2) * (1) / 3;
			mViewWidth = disp.getWidth() * (1) / (2);}

		mViewWeek1 = findViewById(R.id.LinearLayoutWeek1);
		mViewWeek2 = findViewById(R.id.LinearLayoutWeek2);
		// The first layout is filled first, because INICAL does not swap.
		mViewNow = mViewWeek1;

		mFlipper = (ViewFlipperExt)findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(flipperTouchListener);

		// 当日のデータをリストに表示
		setData(INICAL);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public static final int INICAL = 9;
	public void setData(int getflg){
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		int d = 0;
		List<Lifelog> logs;
		String w_hiduke = "";
		int i = 0;

		View v;
		ListView lv;
		List<LifelogDetail> todolistDetail;

		// Every call except INICAL fills the layout that is not on screen. The outgoing week stays
		// intact while the flipper animates.
		if(getflg != INICAL) // 新しいデータ取得のとき、表示Viewの切り替え
			if(mViewNow ==mViewWeek1)
				mViewNow = mViewWeek2;
			else
				mViewNow = mViewWeek1;

		// mHidukeを移動
		if(getflg == NOWCAL);
		else if(getflg == NEXTCALNUM){// 次の月
			mTmpcal.add(Calendar.MONTH, 1);}
		else if(getflg == PREVCALNUM) mTmpcal.add(Calendar.MONTH, -1);
		else if(getflg == NEXTCAL)mTmpcal.add(Calendar.DATE, 7);
		else if(getflg == PREVCAL)mTmpcal.add(Calendar.DATE, -7);
		// Writes mHiduke back in yyyy-MM-dd form. A month move with Calendar.add clamps the day,
		// so the 31st plus one month lands on the last day of a shorter month.
		mHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		// Sets the shown week's titles and cell sizes and drops the rows of the week before.
		initView();

		// その日から前の週（週始めがSuの時mTmpcal.get(Calendar.DAY_OF_WEEK))を含む）へ移動
		d = UtilString.toCalendar(mHiduke,mTmpcal).get(Calendar.DAY_OF_WEEK);

		// 現在の週のDateを表示用構造体に保存
		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		// Same week-start offset as initView. mStartHiduke is therefore the first cell's date and
		// mEndHiduke the date six days later.
		d = 1;
		d = mTmpcal.get(Calendar.DAY_OF_WEEK) - d;
		d = d - FuncApp.mStartweek_key;
		if(d >= 0){
			d = -d;
		}else{
			d = -d - 7;
		}
		mTmpcal.add(Calendar.DATE, d);
		mStartHiduke = dfyyyymmdd.format(mTmpcal.getTime());
		mTmpcal.add(Calendar.DATE, 6);
		mEndHiduke = dfyyyymmdd.format(mTmpcal.getTime());

		// 表示する週のデータを取得
		w_hiduke = "";
		// The range filter is SQL text with both dates quoted inline. Both come from dfyyyymmdd.
		w_hiduke = w_hiduke + "hiduke >= '" + mStartHiduke + "'";
		w_hiduke = w_hiduke + " and hiduke <= '" + mEndHiduke + "'";

		// Each row returned gives one date through getFromy/getFromm/getFromd and getHiduke. That
		// date's tasks are then loaded separately below.
		logs = mBuyDao.listHidukeGroup(w_hiduke,"hiduke");
		for(i=0;i<logs.size();i++){
			d = UtilString.toCalendar(
					logs.get(i).getFromy()
					,logs.get(i).getFromm()
					,logs.get(i).getFromd()
					,mTmpcal).get(Calendar.DAY_OF_WEEK);

			w_hiduke = "";
			w_hiduke = w_hiduke.concat("hiduke = ?");
			String[] condition_value = new String[]{
					logs.get(i).getHiduke()
			};
			// Tasks for this date come back ordered by title.
			List<Lifelog> logs2 = mBuyDao.list(w_hiduke,condition_value,"title");
			if(logs2.size() > 0){
				// Converts DAY_OF_WEEK into a cell index and wraps negatives by 7. Example with
				// key 1: Monday (2) gives 0 and Sunday (1) gives −1, which becomes 6.
				int dayofweek = d-1-FuncApp.mStartweek_key;
				if(dayofweek < 0)dayofweek = 7 + dayofweek;
				// 各タスクの詳細のチェック状態を確認
				for(int j = 0; j < logs2.size(); j++){
					// Detail rows belong to a task through shopid equal to the task's rowid.
					todolistDetail = mBuyDetailDao.list( "shopid= ?"
							, new String[]{String.valueOf(logs2.get(j).getRowid())});
					
					// 当該タスクがチェックされているか
					boolean allcheckflg = true;
					// allcheckflg starts true, so a task with no detail rows is also marked "Y".
					// The loop stops at the first detail whose checka is not "Y".
					for(int k = 0; k < todolistDetail.size(); k++){
						if(todolistDetail.get(k).getChecka().equals("Y")){
						}else{
							allcheckflg = false;
							break;
						}
					}
					logs2.get(j).setExtetion((allcheckflg?"Y":"N")); // 全てチェック済みならY
				}

				v = mViewNow.findViewById(mWeekView[dayofweek]).findViewById(R.id.ListView01);
				lv = (ListView)v;
				lv.setOnItemClickListener(listOnItemClickListener);
				// A new adapter is set on the cell's list, with the list click listener attached
				// just before.
				lv.setAdapter(new info.androidx.lifelog.MainListAdapter(this,R.layout.mainlist_row, logs2));
			}
		}
	}
}
