/*
 * Collects today's tasks on each broadcast and can alert the user with a vibration and one
 * status-bar notification. onReceive first builds the DAOs, the Google Calendar helper and the
 * preference flag, and only then calls getListSelecedAllTask, which reads those fields.
 * getListSelecedAllTask loads stored rows dated up to today and may add Google Calendar entries
 * through getGoogleDayList, which hands them back in the shared mGooglelist field. It keeps only
 * the rows that CalenUtil.chkCalen accepts for today. onReceive then loops over that list, and
 * only a non-empty title leads to the vibration and the notification that opens MainActivity.
 */
package info.androidx.lifelog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodoReceiver extends BroadcastReceiver{
	private Calendar mTmpcal = Calendar.getInstance();
	private Calendar mTmpcal2 = Calendar.getInstance();
	/**
	 * 振動時間（ミリ秒）
	 */
	private int mVibTime = 30;
	private List<Lifelog> mGooglelist;
	private GoogleCalendar mGooglegCalen;
	/**
	 * Google Calendarを使うか
	 */
	private boolean mIsUsegooglecalendar;
	private LifelogDao calenDao;
	private LifelogDetailDao buyDetailDao;
	private SharedPreferences sharedPreferences;

	/**
	 * Sets mGooglelist to null before the lookup, so the caller never sees the previous call's
	 * list. The window starts at midnight of y-m-d and runs 86,399,999 ms (24*60*60*1000 minus 1),
	 * so it ends at 23:59:59.999 of that day.
	 */
	private void getGoogleDayList(int y,int m,int d){
		mGooglelist = null;
		String fromdate = String.valueOf(y) + "-" + String.valueOf(m) + "-" + String.valueOf(d) + " 00:00:00";
		Calendar cal = UtilString.toCalendar(y,m,d,Calendar.getInstance());
		// 1日分（ミリ秒）- 1
		mGooglelist = mGooglegCalen.getCalendar(cal,86399999L);
	}

	/**
	 * 当日のすべてのタスクを取得
	 * @return List<Lifelog>
	 */
	private List<Lifelog> getListSelecedAllTask(){
		List<Lifelog> ret = new ArrayList<Lifelog>();

		// This local hides the mTmpcal field and fixes "now" for the whole method. Month and day
		// are passed to UtilString.dateformat unpadded, for example "3" and "5".
		Calendar mTmpcal = Calendar.getInstance();
		String fromdate = UtilString.dateformat(String.valueOf(mTmpcal.get(Calendar.YEAR)) + "-"
				+ String.valueOf((mTmpcal.get(Calendar.MONTH)+ 1)) + "-" + String.valueOf(mTmpcal.get(Calendar.DATE)));
		// Calendar.MONTH is 0-based, so 1 is added (March gives 3). dayOfWeek is DAY_OF_WEEK (1 =
		// Sunday to 7 = Saturday) and lastDate is the length of this month (28 to 31). All of
		// these go to CalenUtil.chkCalen.
		int y = mTmpcal.get(Calendar.YEAR);
		int m = mTmpcal.get(Calendar.MONTH) + 1;
		int d = mTmpcal.get(Calendar.DATE);
		int dayOfWeek = mTmpcal.get(Calendar.DAY_OF_WEEK);
		int week = mTmpcal.get(Calendar.WEEK_OF_MONTH);
		int lastDate = mTmpcal.getActualMaximum(Calendar.DATE);
		if(mIsUsegooglecalendar){
			getGoogleDayList(y, m, d);
		}
		String[] condition_value = new String[]{fromdate};
		// Fetches every stored row whose hiduke is on or before today's fromdate. Which of them
		// apply today is decided only by chkCalen below.
		List<Lifelog> tmplist = calenDao.list( "hiduke <= ?"
				, condition_value);
		// Google Calendarの結果も含める
		if(mGooglelist != null){
			
			// Google entries are appended here so they pass the same chkCalen test as stored rows.
			tmplist.addAll(mGooglelist);
		}
		for(int i = 0; i < tmplist.size(); i++){
			if(CalenUtil.chkCalen(tmplist.get(i),y,m,d,dayOfWeek,week,lastDate)){
				ret.add(tmplist.get(i));
			}
		}
		return ret;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These fields are rebuilt from the given Context on every broadcast. They must be set
		// before getListSelecedAllTask runs, because it reads calenDao, mGooglegCalen and
		// mIsUsegooglecalendar.
		calenDao = new LifelogDao(context);
		buyDetailDao = new LifelogDetailDao(context);
		mGooglegCalen = new GoogleCalendar(context);
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Google Calendarを使うか
		mIsUsegooglecalendar = sharedPreferences.getBoolean("usegooglecalendar_key", true);
		List<Lifelog> logs;
		String title = "";
		logs = getListSelecedAllTask(); // すべての予定を取得

		for(int i = 0; i < logs.size(); i++){
			// Zero-pads the hour by keeping the last two characters: "00"+"7" gives "07" and
			// "00"+"13" gives "13". st and en then span that hour, for example "07:00" to "07:59".
			// Parsing them with HH:mm gives time-of-day milliseconds on the formatter's base date.
			String now = "00" + String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
			now = now.substring(now.length() - 2);
			String st = now + ":00";
			String en = now + ":59";
			long start;
			long end;
			try{
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				start = sdf.parse(st).getTime();
				end = sdf.parse(en).getTime();
			}catch (Exception e) {
				Log.e("DEBUGTAG","Exception",e);
				continue;
			}

			{
				title = "";
			}
		}
		// The vibration and the notification happen only when title holds text after the loop.
		if(title.equals("")){
		}else{
			// バイブを鳴らす
			Vibrator vib = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for mVibTime, which is 30 ms.
			vib.vibrate(mVibTime);

			//ステータスバーにメッセージを表示
			NotificationManager mNotificationManager
			= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Notificationの作成
			Notification notification = new Notification(
					android.R.drawable.btn_star_big_on,
					context.getText(R.string.app_name),System.currentTimeMillis());

			// ここで通知をタップした時にActivityを呼び出すためにPendingIntentの設定。
			Intent intent2 = new Intent(context,MainActivity.class);
			// MainActivity receives a boolean extra under the key "0".
			intent2.putExtra("0" , true);
			// FLAG_UPDATE_CURRENT lets the new extras replace those of an existing PendingIntent
			// with request code 0.
			PendingIntent pendingIntent = PendingIntent.getActivity(
					context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context.getApplicationContext(),
					context.getText(R.string.app_name),
					"",
					pendingIntent);
			// cancelAll removes this app's earlier notifications. The fixed id R.string.app_name
			// then leaves a single notification, which later calls replace.
			mNotificationManager.cancelAll();
			mNotificationManager.notify(R.string.app_name, notification);
		}
	}
}
