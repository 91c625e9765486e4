/*
 * Reads events from the device calendar provider and turns them into Lifelog rows. A static block
 * picks the provider authority from the Android release once, at class load, and every URI here is
 * built from it. getCalendar lists the selected calendars, then queries each one's event instances
 * in a time window and maps each instance to a row with a title and content.
 */
package info.androidx.lifelog;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Google Calendarを操作するためのユーティリティ
 */
public class GoogleCalendar {

    /**
     * Set once by the static block below, which runs before CONTENT_URI is initialized because
     * static initializers run in textual order.
     */
    public static String AUTHORITY;
    static {
        int nVersion = android.os.Build.VERSION.SDK_INT;
        String str = android.os.Build.VERSION.RELEASE; 
    	float fVersion = 0;
    	// At most the first three characters of RELEASE are parsed: "4.0.3" gives "4.0", which is
    	// 4.0, and "15" gives 15. An empty release keeps 0 and selects "calendar".
    	if (1 <= str.length()) {
    		str = str.substring(0, Math.min(3, str.length()));
    		// If UtilString.checkNum rejects the text, e.g. a release name, the SDK level decides:
    		// Froyo or later counts as 2.2, otherwise fVersion stays 0.
    		if (UtilString.checkNum(str)) {
    			fVersion = Float.valueOf(str);
    		} else {
    			if (nVersion >= android.os.Build.VERSION_CODES.FROYO)
           			fVersion = (float)2.2;
    		}
        }
        // Releases below 2.2 use the calendar authority: "2.1" gives 2.1 and selects "calendar",
        // while "2.2.1" is cut to "2.2" and selects com.android.calendar.
        if (fVersion < (float)2.2) {
            AUTHORITY = "calendar"; 
        } else {
    		AUTHORITY = "com.android.calendar";
        }
    }
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	Context mcontext;

	/**
	 * コンストラクタ
	 */
	public GoogleCalendar(Context context) {
		mcontext = context;
	}

	/**
	 * Googleカレンダーから予定を取得する
	 */
	public List<Lifelog> getCalendar(Calendar dateStart, long listPeriod) {
		// An empty list is returned if dateStart is null, if the calendars query gives no cursor,
		// or if no calendar is selected.
		List<Lifelog> rows = new ArrayList<Lifelog>();
		
		if (dateStart == null) return rows;
		
		Calendar currentCal = dateStart;

		String content;

		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat formatTime = new SimpleDateFormat("HH:mm");

		// Only calendars with selected=1 are read, and their ids fill calIds in cursor order.
		Cursor calCursor = mcontext
				.getContentResolver()
				.query(Uri.parse("content://" + AUTHORITY + "/calendars"),
						new String[] { "_id", "displayName" },
						"selected=1", null, null);
		if (calCursor == null) return rows;
		if (!calCursor.moveToFirst()) {
			calCursor.close();
			return rows;
		}
		String[] calNames = new String[calCursor.getCount()];
		int[] calIds = new int[calCursor.getCount()];
		for (int i = 0; i < calNames.length; i++) {
			calIds[i] = calCursor.getInt(0);
			calNames[i] = calCursor.getString(1);
			calCursor.moveToNext();
		}
		calCursor.close();

		// Fetching calendars events from phone
		if (calIds.length > 0) {
			for (int i = 0; i < calIds.length; i++) {
				Uri.Builder eventUriBuilder = Uri.parse(
						"content://" + AUTHORITY + "/instances/when")
						.buildUpon();
				// The window starts at dateStart and ends listPeriod milliseconds later, minus one
				// so that end instant is excluded; e.g. midnight with 86400000 ends at
				// 23:59:59.999 the same day.
				long now = currentCal.getTimeInMillis();
				ContentUris.appendId(eventUriBuilder, now);
				ContentUris.appendId(eventUriBuilder, now + listPeriod - 1);
				// Instances are limited to one calendar and sorted by start day and minute, so
				// rows keep that order within each calendar.
				Cursor eventCursor = mcontext.getContentResolver().query(
						eventUriBuilder.build(),
						new String[] { "_id", "title", "begin", "end",
								"allDay", "color", "hasAlarm", "description",
								"eventLocation", "htmlUri" },
						"Calendars._id=" + calIds[i], null,
						"startDay ASC, startMinute ASC");
				// A calendar whose query gives no cursor is skipped, and the other calendars are
				// still read.
				if (eventCursor == null) continue;
				while (eventCursor.moveToNext()) {
					final Long eventID = eventCursor.getLong(0);
					final String title = eventCursor.getString(1);
					final Date begin = new Date(eventCursor.getLong(2));
					final Date end = new Date(eventCursor.getLong(3));
					final Boolean allDay = !eventCursor.getString(4).equals("0");
					int eventColor = eventCursor.getInt(5);
					final Boolean hasAlarm = !eventCursor.getString(6).equals(
							"0");
					String description = eventCursor.getString(7);
					String place = eventCursor.getString(8);
					final String htmlUri = eventCursor.getString(9);

					// A null description or location becomes empty, and the location is added on a
					// new line only when it is not empty.
					if (description == null) {
						description = "";
					}
					if (place == null) {
						place = "";
					}
					content = description;
					if (!place.equals("")) {
						content += System.getProperty("line.separator")
								+ place;
					}

					Lifelog row = new Lifelog();
					// The row id is the instance's _id plus 100000; e.g. 42 gives 100042.
					row.setRowid(100000 + eventID);
					row.setTitle(title);
					row.setContent(content);

					rows.add(row);
				}
				eventCursor.close();
			}
		}
		return rows;
	}
}
