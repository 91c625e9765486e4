package info.androidx.lifelog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.androidx.lifelog.util.UtilString;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver {
	/**
	 * One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
	 */
	public static final int PERIOD = 1000 * 60 * 60;
	@Override
	public void onReceive(Context context, Intent intent) {
		//次の正時から1時間ごとにTodoReceiverを起動する
		PendingIntent operation = PendingIntent.getBroadcast(context,
			0, new Intent(context, TodoReceiver.class),
					PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar calend = UtilString.addHour(1);
        String dateString = String.valueOf(calend.get(Calendar.YEAR));
        dateString += "-" + String.valueOf(calend.get(Calendar.MONTH) + 1);
        dateString += "-" + String.valueOf(calend.get(Calendar.DATE));
        String timeString = String.valueOf(calend.get(Calendar.HOUR_OF_DAY));

        // Writing ":00:00" after the hour drops the minutes and seconds, so the first trigger
        // lands exactly on the hour.
        Calendar baseTime = UtilString.toCalendar(dateString + " " + timeString + ":00:00", Calendar.getInstance());
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        am.setRepeating(AlarmManager.RTC_WAKEUP, baseTime.getTimeInMillis(), PERIOD, operation);
			
	}

}
