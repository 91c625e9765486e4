/*
 * Robolectric tests of the main calendar screen. Each test starts MainActivity through
 * TestSupport, moves through months by synthetic swipes and taps, and checks the title, the
 * selected day cell, the detail panel and the cell marks through the private helpers below. Stored
 * records and preferences are set up before the activity starts, so it reads them when it loads.
 * The settings test drives PreferenceAppActivity itself and hands its result back before resuming
 * the main screen.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.Kubun;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The en-rGB qualifier fixes the configuration that the expected English texts and the date format
 * are checked under.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class CalendarTest {

	/**
	 * Starting from 30 January 2031, a left swipe (dx -100) moves to February, where day 30 does
	 * not exist, so the selection clamps to 28. Going back to January keeps 28 and does not
	 * restore 30. A vertical swipe changes the year, and an upward swipe goes forward. After a
	 * month change the flipper shows its other page, and after the return it shows the first page
	 * again.
	 */
	@Test
	public void swipesBrowseMonthsAndYearsKeepingTheDayClamped() {
		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 1);
		TestSupport.tap(TestSupport.dayCell(a, 30));
		ViewFlipper flipper = (ViewFlipper) a.findViewById(R.id.flipper);
		View page = flipper.getCurrentView();
		// The first swipe starts on a day cell, so the gesture must also work when it begins over
		// the grid.
		TestSupport.swipe(TestSupport.dayCell(a, 30), -100, 0);
		assertShown(a, 2031, 2, 28);
		assertNotSame(page, flipper.getCurrentView());
		assertSame(Kubun.inFromRight, flipper.getInAnimation());
		TestSupport.swipe(flipper, 100, 0);
		assertShown(a, 2031, 1, 28);
		assertSame(page, flipper.getCurrentView());
		assertSame(Kubun.inFromLeft, flipper.getInAnimation());
		TestSupport.swipe(flipper, 0, -100);
		assertShown(a, 2032, 1, 28);
		assertSame(Kubun.outToButtom, flipper.getInAnimation());
		TestSupport.swipe(flipper, 0, 100);
		assertShown(a, 2031, 1, 28);
		assertSame(Kubun.inFromUp, flipper.getInAnimation());
	}

	/**
	 * Every field is set through save's reflection, so each name must match a Lifelog setter. With
	 * mPdataTabako set to Y, the tobacco row is expected to be visible.
	 */
	@Test
	public void tappingADayFillsThePanelFromItsRecord() throws Exception {
		prefs().edit().putString("mPdataTabako", "Y").commit();
		save("2031-01-15", "Weight", "60.5", "Weight2", "61", "Calorie", "22.1", "Bodyfatper", "18",
				"Height", "170", "Taion", "36.5", "Ketuatu1", "120", "Ketuatu2", "80", "Myaku1", "70",
				"Myaku2", "72", "Kisyo", "06:30", "Syusin", "23:00", "Sleepingtime", "7.5", "Bentu", "2",
				"Bentusu", "1", "Tabako", "10", "Osake", "2", "Water", "1.5", "Condition", "2|5",
				"Content", "A walk in the park", "Sportsj", "3@Run@30 min");
		// The photo file is named from the date plus a1. An 8x8 JPEG is enough for the first photo
		// view to hold a BitmapDrawable, while the second keeps R.drawable.photo.
		try (FileOutputStream out = new FileOutputStream(MainActivity.APPDIR + "2031-01-15a1.jpg")) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}

		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 1);
		TestSupport.tap(TestSupport.dayCell(a, 15));
		assertShown(a, 2031, 1, 15);
		// The Calorie value shows in the BMI field followed by a space, and Bentu 2 reads Hard.
		// The two pulse values are joined by two non-breaking spaces. Sportsj 3@Run@30 min shows
		// the fields after its first one, one per line.
		assertPanel(a, R.id.TxtWeight1, "60.5 kg", R.id.TxtWeight2, "61 kg", R.id.TxtBmi1, "22.1 ",
				R.id.TxtBodyfatper1, "18 %", R.id.TxtHeight, "170 cm", R.id.TxtTaion, "36.5",
				R.id.TxtKetuatu, "120/80 mmHg", R.id.TxtMyaku, "70\u00a0\u00a072", R.id.TxtWaketime, "06:30",
				R.id.TxtSleeptime, "23:00", R.id.TxtSleephour, "7.5 h", R.id.TxtBentu, "Hard",
				R.id.TxtBentusu, "1 times", R.id.TxtTabakoper, "10 cigarettes/day",
				R.id.TxtOsakeper, "2 drinks/day", R.id.TxtWaterper, "1.5 L/day",
				R.id.TxtContent, "A walk in the park", R.id.TxtSports1, "Run\n30 min");
		assertEquals(View.VISIBLE, a.findViewById(R.id.Rowtaboko).getVisibility());
		Spanned faces = (Spanned) text(a, R.id.TxtCondition);
		assertEquals(2, faces.getSpans(0, faces.length(), ImageSpan.class).length);
		assertTrue(((ImageView) a.findViewById(R.id.imgPhoto1)).getDrawable() instanceof BitmapDrawable);
		assertEquals(R.drawable.photo, resId(((ImageView) a.findViewById(R.id.imgPhoto2)).getDrawable()));
	}

	/**
	 * Bentu 1 reads Normal, and a record without Bentu shows that field empty. A day with no
	 * record at all clears every panel field and leaves the tobacco row GONE.
	 */
	@Test
	public void aDayWithoutARecordOrBowelStateLeavesThoseFieldsEmpty() throws Exception {
		save("2031-01-15", "Bentu", "1", "Weight", "60");
		save("2031-01-16", "Weight", "61");

		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 1);
		TestSupport.tap(TestSupport.dayCell(a, 15));
		assertPanel(a, R.id.TxtBentu, "Normal", R.id.TxtWeight1, "60 kg");
		TestSupport.tap(TestSupport.dayCell(a, 16));
		assertPanel(a, R.id.TxtBentu, "", R.id.TxtWeight1, "61 kg");
		TestSupport.tap(TestSupport.dayCell(a, 17));
		assertPanel(a, R.id.TxtWeight1, "", R.id.TxtBentu, "", R.id.TxtContent, "", R.id.TxtSports1, "");
		assertEquals(View.GONE, a.findViewById(R.id.Rowtaboko).getVisibility());
	}

	/**
	 * From 31 January, next day crosses into 1 February and previous day returns to 31 January.
	 * The long press on next and the two moves after it advance the day twice in total, to 2
	 * February. After ACTION_UP, another move leaves the selection where it is.
	 */
	@Test
	public void previousAndNextDayButtonsCrossTheMonthAndRepeatWhileHeld() {
		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 1);
		TestSupport.tap(TestSupport.dayCell(a, 31));
		View next = a.findViewById(R.id.BtnNextDay);
		click(next);
		assertShown(a, 2031, 2, 1);
		click(a.findViewById(R.id.BtnPrevDay));
		assertShown(a, 2031, 1, 31);

		next.performLongClick();
		touch(next, MotionEvent.ACTION_MOVE);
		touch(next, MotionEvent.ACTION_MOVE);
		assertShown(a, 2031, 2, 2);
		touch(next, MotionEvent.ACTION_UP);
		touch(next, MotionEvent.ACTION_MOVE);
		assertShown(a, 2031, 2, 2);
	}

	/**
	 * A vertical and a horizontal swipe leave the current year and month, then BtnToday must bring
	 * back today's date. Today's cell text carries one underline span and one bold span. Another
	 * day of the month stays plain text; day 2 is used when today is the 1st.
	 */
	@Test
	public void todayButtonReturnsToTodayUnderlinedAndBold() {
		MainActivity a = TestSupport.startMain();
		Calendar t = Calendar.getInstance();
		int y = t.get(Calendar.YEAR), m = t.get(Calendar.MONTH) + 1, d = t.get(Calendar.DATE);
		TestSupport.swipe(a.findViewById(R.id.flipper), 0, -100);
		TestSupport.swipe(a.findViewById(R.id.flipper), -100, 0);
		click(a.findViewById(R.id.BtnToday));
		assertShown(a, y, m, d);
		Spanned today = (Spanned) calday(a, d).getText();
		assertEquals(1, today.getSpans(0, today.length(), UnderlineSpan.class).length);
		assertEquals(1, today.getSpans(0, today.length(), StyleSpan.class).length);
		assertTrue(!(calday(a, d == 1 ? 2 : 1).getText() instanceof Spanned));
	}

	/**
	 * Each stored field maps to one corner image of a day cell. A weight goes top right, a
	 * temperature record gives the condition mark at bottom left, and sports go bottom right. The
	 * last and next checkup dates from the preferences give the two top-left hospital marks, on
	 * days 20 and 21.
	 */
	@Test
	public void calendarMarksRecordsCheckupsWeekendsAndHolidays() throws Exception {
		prefs().edit().putString("mPdataLastKensin", "2031-01-20")
				.putString("mPdataNextcheckup", "2031-01-21").commit();
		save("2031-01-10", "Weight", "60");
		save("2031-01-11", "Taion", "36.5");
		save("2031-01-12", "Sportsj", "1@Walk");
		Holiday h = new Holiday();
		h.setLocale("GB");
		h.setHiduke("2031-01-01");
		h.setContent("New Year's Day");
		// The holiday is stored with locale GB, matching the test's en-rGB configuration.
		new HolidayDao(RuntimeEnvironment.getApplication()).save(h);

		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 1);
		TestSupport.tap(TestSupport.dayCell(a, 28));
		assertMarks(a, 10, R.drawable.triangle_weight, 0, 0, 0);
		assertMarks(a, 11, 0, R.drawable.triangle_condition, 0, 0);
		assertMarks(a, 12, 0, 0, R.drawable.triangle_sports, 0);
		assertMarks(a, 13, 0, 0, 0, 0);
		assertMarks(a, 20, 0, 0, 0, R.drawable.help_hospitalcheck);
		assertMarks(a, 21, 0, 0, 0, R.drawable.help_hospital);
		// 1 January 2031 is a Wednesday and a holiday; the 4th a Saturday, the 5th a Sunday.
		assertEquals(FuncApp.mFontSunColor, calday(a, 1).getCurrentTextColor());
		assertEquals(FuncApp.mFontSatColor, calday(a, 4).getCurrentTextColor());
		assertEquals(FuncApp.mFontSunColor, calday(a, 5).getCurrentTextColor());
		assertEquals(FuncApp.mFontNoColor, calday(a, 2).getCurrentTextColor());
	}

	/**
	 * A weight of 150 is stored for today, then the settings screen sets startweek_key and
	 * unitofweight_key to 1. After the result comes back as RESULT_CANCELED, the restart and
	 * resume of the main screen must reread both settings. Day 1 moves one column left modulo 7,
	 * for example from index 0 to 6. The same stored 150 now reads lb, with no conversion.
	 */
	@Test
	public void settingsWeekStartAndWeightUnitTakeEffectOnReturn() throws Exception {
		// Today's date in yyyy-MM-dd form is the day the screen selects when it opens, so the
		// weight shows without a tap.
		save(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "Weight", "150");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idle();
		MainActivity a = main.get();
		int before = cellIndex(a, 1);
		assertEquals("150 kg", text(a, R.id.TxtWeight1).toString());

		// Menu item 4 is expected to start PreferenceAppActivity for a result, which the next
		// lines assert.
		shadowOf(a).clickMenuItem(4);
		Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PreferenceAppActivity.class.getName(), intent.getComponent().getClassName());
		// The main screen is paused and stopped before the settings activity is built, as happens
		// when one activity covers another.
		main.pause().stop();
		ActivityController<PreferenceAppActivity> settings = Robolectric
				.buildActivity(PreferenceAppActivity.class, intent).setup();
		((ListPreference) settings.get().findPreference("startweek_key")).setValue("1");
		((ListPreference) settings.get().findPreference("unitofweight_key")).setValue("1");
		settings.pause().stop().destroy();
		// The result is delivered before restart and resume, the same order the platform uses.
		shadowOf(a).receiveResult(intent, Activity.RESULT_CANCELED, null);
		main.restart().resume();
		TestSupport.idle();

		assertEquals((before + 6) % 7, cellIndex(a, 1));
		assertEquals("150 lb", text(a, R.id.TxtWeight1).toString());
	}

	/**
	 * The twelve keys of the top-level screen must equal the listed set, and each ListPreference
	 * must have as many entry values as entries. Comparing the adapter's row count with the set
	 * size also catches a duplicated key.
	 */
	@Test
	public void settingsScreenListsThePreferencesTheCodeReads() {
		PreferenceAppActivity p = Robolectric.buildActivity(PreferenceAppActivity.class).setup().get();
		TestSupport.idle();
		PreferenceScreen screen = p.getPreferenceScreen();
		Set<String> keys = new HashSet<String>();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			Preference pref = screen.getPreference(i);
			keys.add(pref.getKey());
			if (pref instanceof ListPreference) {
				assertEquals(pref.getKey(), ((ListPreference) pref).getEntries().length,
						((ListPreference) pref).getEntryValues().length);
			}
		}
		assertEquals(new HashSet<String>(Arrays.asList("color_key", "startweek_key",
				"touchsensitivity_key", "yoteiicon_key", "mailpic_key", "unitofweight_key",
				"unitofheight_key", "screen_key", "pricedecimalpoint_key", "vibrate_key",
				"standbyoff_key", "time24_key")), keys);
		assertEquals(keys.size(), p.getListView().getAdapter().getCount());
	}

	/**
	 * 31 December 2031 steps forward to 31 January 2032 and back again. Two more forward steps
	 * reach February 2032, a leap month, so day 31 clamps to 29. A year step to 2033 then clamps
	 * it again, to 28.
	 */
	@Test
	public void monthStepsRollOverTheYearAndClampTheDayToLeapFebruary() {
		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 12);
		TestSupport.tap(TestSupport.dayCell(a, 31));
		View flipper = a.findViewById(R.id.flipper);
		TestSupport.swipe(flipper, -100, 0);
		assertShown(a, 2032, 1, 31);
		TestSupport.swipe(flipper, 100, 0);
		assertShown(a, 2031, 12, 31);
		TestSupport.swipe(flipper, -100, 0);
		TestSupport.swipe(flipper, -100, 0);
		assertShown(a, 2032, 2, 29);
		TestSupport.swipe(flipper, 0, -100);
		assertShown(a, 2033, 2, 28);
	}

	/**
	 * With startweek_key set to 1, 1 June 2031 is a Sunday: 1 January is a Wednesday, and
	 * 31+28+31+30+31 days later falls on a Sunday. So day 1 sits in column index 6 of the first
	 * row, and it still keeps the Sunday colour.
	 */
	@Test
	public void aMondayWeekStartPutsASundayFirstInTheLastColumn() {
		prefs().edit().putString("startweek_key", "1").commit();
		MainActivity a = TestSupport.startMain();
		goTo(a, 2031, 6);
		assertEquals(6, cellIndex(a, 1));
		View page = TestSupport.page(a);
		assertEquals(a.getText(ConstApp.WEEKNANME[1]).toString(),
				((TextView) page.findViewById(R.id.caltitle01)).getText().toString());
		assertEquals(a.getText(ConstApp.WEEKNANME[0]).toString(),
				((TextView) page.findViewById(R.id.caltitle07)).getText().toString());
		assertEquals(FuncApp.mFontSunColor, calday(a, 1).getCurrentTextColor());
	}

	/** Swipes year by year, then month by month, from today's month to month m of year y. */
	private static void goTo(MainActivity a, int y, int m) {
		// Counting starts from the real current date, so this assumes the screen opens on today's
		// month. An upward swipe (dy -100) advances a year and a left swipe (dx -100) advances a
		// month. Month steps stay within 1..12, so they never change the year reached first.
		// Example: from March to January takes two right swipes.
		Calendar now = Calendar.getInstance();
		View flipper = a.findViewById(R.id.flipper);
		for (int i = now.get(Calendar.YEAR); i != y; i += i < y ? 1 : -1) {
			TestSupport.swipe(flipper, 0, i < y ? -100 : 100);
		}
		for (int i = now.get(Calendar.MONTH) + 1; i != m; i += i < m ? 1 : -1) {
			TestSupport.swipe(flipper, i < m ? -100 : 100, 0);
		}
	}

	/** The title shows year y and month m, and day d is the selected, bold cell. */
	private static void assertShown(MainActivity a, int y, int m, int d) {
		// c.clear() drops the current time fields, so only the given date is set; Calendar months
		// are zero-based, hence m - 1. The date title is compared with the device date format for
		// the activity.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		assertEquals(String.valueOf(y), text(a, R.id.txtyear).toString());
		assertEquals(new SimpleDateFormat("MMMM").format(c.getTime()), text(a, R.id.txtmonth).toString());
		assertEquals(DateFormat.getDateFormat(a).format(c.getTime()), text(a, R.id.txttodotitle).toString());
		assertSame("day " + d + " bold", Typeface.DEFAULT_BOLD, calday(a, d).getTypeface());
		assertEquals(FuncApp.mFontTodayNowColor, calday(a, d).getCurrentTextColor());
	}

	/** Pairs of view id and expected text. */
	private static void assertPanel(MainActivity a, Object... idText) {
		// Even indices hold view ids boxed as Integer and odd indices hold the expected strings.
		// An odd-length array throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < idText.length; i += 2) {
			assertEquals(idText[i + 1], text(a, (Integer) idText[i]).toString());
		}
	}

	/** The weight, condition, exercise and checkup marks of day d (0: none). */
	private static void assertMarks(MainActivity a, int d, int weight, int condition, int sports, int checkup) {
		// The four mark images are siblings of the day cell inside its parent. They are checked in
		// the order right-top weight, left-bottom condition, right-bottom sports, left-top
		// checkup.
		View cell = (View) TestSupport.dayCell(a, d).getParent();
		int[] ids = { R.id.calcellimgrt, R.id.calcellimglb, R.id.calcellimgrb, R.id.calcellimglt };
		int[] expected = { weight, condition, sports, checkup };
		for (int i = 0; i < ids.length; i++) {
			assertEquals("day " + d + " mark " + i, expected[i],
					resId(((ImageView) cell.findViewById(ids[i])).getDrawable()));
		}
	}

	private static int resId(Drawable drawable) {
		// The Robolectric shadow records the resource a drawable was created from. A missing
		// drawable maps to 0, the value meaning none in assertMarks.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private static CharSequence text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText();
	}

	private static TextView calday(MainActivity a, int d) {
		// The day-number text is a sibling of the calcell view, so it is found through the cell's
		// parent.
		return (TextView) ((View) TestSupport.dayCell(a, d).getParent()).findViewById(R.id.calday);
	}

	/** Index 0..41 of the cell showing day d on the shown page (row * 7 + column). */
	private static int cellIndex(MainActivity a, int d) {
		View cell = TestSupport.dayCell(a, d);
		int i = 0;
		// Scans the grid slots of MainActivity.mCellsId row by row until that slot's calcell is
		// the same view as day d's cell. Example: row 1, column 2 gives index 9.
		while (TestSupport.page(a).findViewById(MainActivity.mCellsId[i / 7][i % 7])
				.findViewById(R.id.calcell) != cell) {
			i++;
		}
		return i;
	}

	/** Saves a record for hiduke through LifelogDao; fieldValue pairs name its setters. */
	private static void save(String hiduke, String... fieldValue) throws Exception {
		Lifelog r = new Lifelog();
		r.setHiduke(hiduke);
		for (int i = 0; i < fieldValue.length; i += 2) {
			// Each name becomes a call to set<Name>(String) by reflection; for example, Weight
			// calls setWeight. An unknown name throws NoSuchMethodException and fails the test.
			Lifelog.class.getMethod("set" + fieldValue[i], String.class).invoke(r, fieldValue[i + 1]);
		}
		new LifelogDao(RuntimeEnvironment.getApplication()).save(r);
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void click(View v) {
		v.performClick();
		// TestSupport.idle follows each click and touch, so the next assertion sees its effects.
		TestSupport.idle();
	}

	private static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		// A one-off event at (10, 10) whose downTime and eventTime are both now; it is recycled
		// once dispatched.
		MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		TestSupport.idle();
	}
}
