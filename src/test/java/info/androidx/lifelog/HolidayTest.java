/*
 * Tests that starting MainActivity fetches holidays over plain HTTP from a HolidayFeedServer on a
 * loopback port, stores them through HolidayDao under locale "US" and colours them in the
 * calendar. setUp starts the server and points the JVM's HTTP proxy properties at it, and tearDown
 * stops it and restores the port property. AsyncTask work is run inline, so the table is filled by
 * the time startMain returns.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;

import java.util.Calendar;
import java.util.List;

import holidayfeed.HolidayFeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The calendar's holidays come from the feed stand-in on loopback, reached through the JVM's
 * HTTP proxy settings as the app's plain-HTTP request is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rUS")
public class HolidayTest {

	private HolidayFeedServer server;
	/**
	 * Captured when the test instance is made, before setUp changes the property, so tearDown can
	 * put it back.
	 */
	private final String closedPort = System.getProperty("http.proxyPort");

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server take any free port, read back through getPort.
		server = HolidayFeedServer.start(0);
		proxy(server.getPort());
		// HolidayReqTask's fetch runs to its end before execute returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
		System.setProperty("http.proxyPort", closedPort);
	}

	private static void proxy(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Swipes left until the calendar shows the given month (1-12) of the coming months. */
	private static int showMonth(MainActivity activity, int month) {
		Calendar cal = Calendar.getInstance();
		// Number of left swipes needed to reach the month. For example, showing September (9)
		// while the calendar month index is 10 (November) gives (9 - 1 - 10 + 12) % 12 = 10;
		// showing the current month gives 0.
		int swipes = (month - 1 - cal.get(Calendar.MONTH) + 12) % 12;
		for (int i = 0; i < swipes; i++) {
			TestSupport.swipe(activity.findViewById(R.id.flipper), -100, 0);
		}
		cal.add(Calendar.MONTH, swipes);
		// The shown month can fall in the next year, so its year is returned for the date strings.
		return cal.get(Calendar.YEAR);
	}

	private static List<Holiday> holidays(MainActivity activity, String from, String to) {
		// Dates are compared as "yyyy-MM-dd" strings and results sorted by date.
		return new HolidayDao(activity).list("locale = ? and hiduke >= ? and hiduke <= ?",
				new String[] { "US", from, to }, "hiduke");
	}

	@Test
	public void fetchedHolidaysAreSavedAndShownInTheHolidayColour() {
		MainActivity activity = TestSupport.startMain();
		int year = showMonth(activity, 9);
		// Labor Day: the first Monday of September.
		Calendar labor = Calendar.getInstance();
		// clear() drops today's time and day fields, so only the year and the first of September
		// remain before the Monday search.
		labor.clear();
		labor.set(year, Calendar.SEPTEMBER, 1);
		while (labor.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) {
			labor.add(Calendar.DATE, 1);
		}
		int d = labor.get(Calendar.DATE);
		List<Holiday> september = holidays(activity, year + "-09-01", year + "-09-30");
		assertEquals(1, september.size());
		assertEquals(String.format("%d-09-%02d", year, d), september.get(0).getHiduke());
		assertEquals("Labor Day", september.get(0).getContent());

		// At the next redraw of September the holiday is in the holiday colour, a weekday not.
		View flipper = activity.findViewById(R.id.flipper);
		// Swiping away and back redraws September after the holiday rows exist.
		TestSupport.swipe(flipper, 100, 0);
		TestSupport.swipe(flipper, -100, 0);
		assertEquals(FuncApp.mFontSunColor, dayNumber(activity, d).getCurrentTextColor());
		// d is the first Monday, so d + 1 is a Tuesday that is still in September.
		assertEquals(FuncApp.mFontNoColor, dayNumber(activity, d + 1).getCurrentTextColor());
	}

	private static TextView dayNumber(MainActivity activity, int d) {
		return (TextView) ((View) TestSupport.dayCell(activity, d).getParent()).findViewById(R.id.calday);
	}

	@Test
	public void monthWithoutHolidayGetsItsMarkerRow() {
		MainActivity activity = TestSupport.startMain();
		int year = showMonth(activity, 8);
		// The upper bound "-08-99" takes in the marker row, which is stored with day 99 and the
		// content "no holiday".
		List<Holiday> august = holidays(activity, year + "-08-01", year + "-08-99");
		assertEquals(1, august.size());
		assertEquals(year + "-08-99", august.get(0).getHiduke());
		assertEquals("no holiday", august.get(0).getContent());
	}

	@Test
	public void serverDownLeavesTheTableEmpty() throws Exception {
		// The proxy still points at the stopped server's port, so the fetch cannot connect;
		// startup must go on with nothing saved.
		server.stop();
		proxy(server.getPort());
		MainActivity activity = TestSupport.startMain();
		assertTrue(new HolidayDao(activity).list().isEmpty());
	}
}
