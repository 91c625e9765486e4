package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.UtilString;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class ReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The start of the hour after now. */
	private static long nextFullHour() {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		return cal.getTimeInMillis();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void bootArmsAnHourlyAlarmForTodoReceiver() {
		// Taken before and after the broadcast, so the test still passes if an hour boundary is
		// crossed while the broadcast runs.
		long before = nextFullHour();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idle();
		long after = nextFullHour();

		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime == before || alarm.triggerAtTime == after);
		// One hour is 3,600,000 ms.
		assertEquals(60 * 60 * 1000L, alarm.interval);
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(TodoReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * The alarm's broadcast reaches TodoReceiver, which reads today's records (and asks the device
	 * calendar, of which there is none here) without logging an error, and posts nothing.
	 */
	@Test
	public void todoBroadcastRunsWithAndWithoutTodaysRecords() throws Exception {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idle();
		// peek leaves the alarm scheduled, so its operation can be sent again later.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		BroadcastReceiver todo = null;
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			if (w.broadcastReceiver instanceof TodoReceiver) {
				todo = w.broadcastReceiver;
			}
		}
		// No pending result before the alarm fires; a non-null one afterwards shows that this
		// receiver got the broadcast.
		assertNull(shadowOf(todo).getOriginalPendingResult());
		// Clears the log so that only entries from the alarm runs are checked below.
		ShadowLog.clear();
		alarm.operation.send();
		TestSupport.idle();
		assertNotNull(shadowOf(todo).getOriginalPendingResult());

		Lifelog rec = new Lifelog();
		Calendar today = Calendar.getInstance();
		// Calendar months start at 0, hence the +1 for the stored date.
		rec.setHiduke(UtilString.dateformat(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
				today.get(Calendar.DATE)));
		rec.setWeight("60");
		new LifelogDao(app).save(rec);
		alarm.operation.send();
		TestSupport.idle();

		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// Each log entry must be below ERROR level; the message names the tag and text of any
			// that is not.
			assertTrue(item.tag + ": " + item.msg, item.type < Log.ERROR);
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).size());
	}

	/** The device's calendar provider: it has no calendars and notes what it was asked. */
	public static class CalendarProvider extends ContentProvider {
		/**
		 * Static so the test can read it after the resolver has queried the provider; it is reset
		 * before use.
		 */
		static String asked;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			asked = uri.toString();
			// An empty cursor with the requested columns, so the receiver finds no calendars.
			return new MatrixCursor(projection);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** On Android 15 (release "15") the hourly check asks the device's calendar for today. */
	@Test
	public void todoBroadcastAsksTheCalendarProviderOfThisAndroid() {
		// The expected URI is tied to this platform release, so the test stops here if the SDK
		// changes.
		assertEquals("15", Build.VERSION.RELEASE);
		Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
		CalendarProvider.asked = null;
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		TestSupport.idle();
		try {
			// send throws a checked exception, which is rethrown as a test failure.
			alarms().peekNextScheduledAlarm().operation.send();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		TestSupport.idle();
		// The receiver asked for the list of calendars.
		assertEquals("content://com.android.calendar/calendars", CalendarProvider.asked);
	}
}
