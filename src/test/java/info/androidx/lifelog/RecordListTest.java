/*
 * Saves records through LifelogDao and opens the monthly list from main's List button and its
 * dialog. It then inspects the ExpandableListView: one group per recorded day of the current month
 * in date order, and one card child per record with formatted values. It also checks that a
 * recycled card is reset, that the empty view shows for a month without records, and that tapping
 * a card hands the day back to MainActivity. The fields main and started let openList start main
 * only once and keep the request, so the list's result can be delivered back.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The monthly record list from the List button, and the jump back to a day of the calendar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class RecordListTest {

	/**
	 * Null until a test or openList starts the calendar; openList reuses it if set.
	 */
	private MainActivity main;
	/**
	 * The list request main made, needed to hand the list's result back to main.
	 */
	private IntentForResult started;

	@Test
	public void listGroupsTheMonthsDaysWithACardPerRecord() {
		// A smoker: the tobacco row is part of the card.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("mPdataTabako", "Y").commit();
		// The exercise string "2@30@2@150|" names sport 2, whose values show as "30\n2\n150"
		// beside the sports2 icon.
		Lifelog rec = record(day(3), "60.5", "2", "Walked", "2@30@2@150|");
		rec.setCalorie("22.1");
		rec.setHeight("170");
		rec.setTaion("36.5");
		rec.setKetuatu1("120");
		rec.setKetuatu2("80");
		rec.setKisyo("06:30");
		rec.setSleepingtime("7.5");
		rec.setWater("1.5");
		rec.setTabako("3");
		// Two entries separated by "|" give two face images in the condition text.
		rec.setCondition("1|3|");
		new LifelogDao(RuntimeEnvironment.getApplication()).save(rec);
		otherDays();
		ExpandableListView list = openList();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Days 3, 10 and 20 of this month; the record from the month before is left out.
		assertEquals(3, adapter.getGroupCount());
		for (int g = 0; g < 3; g++) {
			// Groups are collapsed and the list is at its top, so child g of the list is group g.
			assertEquals(day(new int[] { 3, 10, 20 }[g]), text(list.getChildAt(g), R.id.textHiduke));
		}

		View card = card(list, 0);
		assertEquals("60.5" + FuncApp.mUnitofweight_name, text(card, R.id.TxtWeight1));
		assertEquals("22.1" + FuncApp.mUnitofbmi_name, text(card, R.id.TxtBmi1));
		assertEquals("170" + FuncApp.mUnitofheight_name, text(card, R.id.TxtHeight));
		assertEquals("36.5", text(card, R.id.TxtTaion));
		assertEquals("120/80 mmHg", text(card, R.id.TxtKetuatu));
		assertEquals("06:30", text(card, R.id.TxtWaketime));
		assertEquals("7.5 h", text(card, R.id.TxtSleephour));
		// Bowel state "2" shows as "Hard"; the next test shows "1" as "Normal".
		assertEquals("Hard", text(card, R.id.TxtBentu));
		assertEquals("1.5 L/day", text(card, R.id.TxtWaterper));
		assertEquals("3 cigarettes/day", text(card, R.id.TxtTabakoper));
		assertEquals(View.VISIBLE, card.findViewById(R.id.Rowtaboko).getVisibility());
		Spanned faces = (Spanned) ((TextView) card.findViewById(R.id.TxtCondition)).getText();
		assertEquals(2, faces.getSpans(0, faces.length(), ImageSpan.class).length);
		assertEquals("Walked", text(card, R.id.TxtContent));
		// Exercise rows fill from the first, each with its sport's icon.
		assertEquals("30\n2\n150", text(card, R.id.TxtSports1));
		assertEquals(R.drawable.sports2,
				shadowOf(card.findViewById(R.id.ImgSports1).getBackground()).getCreatedFromResId());
		// Unused exercise rows are collapsed to height 0.
		assertEquals(0, card.findViewById(R.id.TxtSports2).getLayoutParams().height);
	}

	@Test
	public void recycledCardShowsOnlyItsOwnRecord() {
		otherDays();
		ExpandableListView list = openList();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A null convertView makes the adapter create a new card for day 10.
		View card = adapter.getChildView(0, 0, true, null, list);
		assertEquals("Normal", text(card, R.id.TxtBentu));
		assertEquals("20\n1\n80", text(card, R.id.TxtSports1));
		// Day 20 has no bowel state, memo or exercise.
		assertSame(card, adapter.getChildView(1, 0, true, card, list));
		assertEquals("", text(card, R.id.TxtBentu));
		assertEquals("", text(card, R.id.TxtContent));
		assertEquals(0, card.findViewById(R.id.TxtSports1).getLayoutParams().height);
	}

	@Test
	public void monthWithoutRecordsShowsTheEmptyText() {
		// The only record is in the month before, so this month's list is empty.
		record(day(-10), "59", "3", "", "");
		ExpandableListView list = openList();
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(View.GONE, list.getVisibility());
	}

	@Test
	public void tappingACardReturnsToTheCalendarOnItsDay() {
		otherDays();
		main = TestSupport.startMain();
		// Starting on day 3 means a move to day 20 can only come from the tapped card.
		TestSupport.tap(TestSupport.dayCell(main, 3));
		ExpandableListView list = openList();
		View card = card(list, 1);
		// Clicks child 0 of group 1, the day 20 card, at its flat position in the list.
		list.performItemClick(card, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Activity listActivity = (Activity) list.getContext();
		assertTrue(listActivity.isFinishing());
		Intent result = shadowOf(listActivity).getResultIntent();
		assertEquals(day(20), result.getStringExtra(MainActivity.KEY_HIDUKE));

		// Passing started.intent lets main match the result to its list request.
		shadowOf(main).receiveResult(started.intent, shadowOf(listActivity).getResultCode(), result);
		TestSupport.idle();
		Calendar day20 = Calendar.getInstance();
		day20.set(Calendar.DAY_OF_MONTH, 20);
		View screen = main.getWindow().getDecorView();
		// The to-do title shows day 20 in the locale's date format.
		assertEquals(android.text.format.DateFormat.getDateFormat(main).format(day20.getTime()),
				text(screen, R.id.txttodotitle));
		// Locale.UK matches the en-rGB qualifier, so %tB gives the same full month name main
		// shows.
		assertEquals(String.format(Locale.UK, "%tB", day20), text(screen, R.id.txtmonth));
		// The day 20 record's weight of 57 now shows on the main screen.
		assertEquals("57" + FuncApp.mUnitofweight_name, text(screen, R.id.TxtWeight1));
	}

	/** Opens the record list from the main screen's List button (starting the calendar if needed). */
	private ExpandableListView openList() {
		if (main == null) {
			main = TestSupport.startMain();
		}
		main.findViewById(R.id.BtnList).performClick();
		TestSupport.idle();
		// The List button opens a dialog, and its second list button starts the list activity for
		// result.
		TestSupport.click(ShadowDialog.getLatestDialog(), R.id.BtnList2);
		started = shadowOf(main).getNextStartedActivityForResult();
		Activity activity = Robolectric.buildActivity(LifelogListActivity.class, started.intent).setup().get();
		TestSupport.idle();
		return (ExpandableListView) activity.findViewById(R.id.ExpandableListView);
	}

	/** Expands group g and returns its card as the list shows it. */
	private static View card(ExpandableListView list, int g) {
		// The group is expanded and scrolled to so its card is laid out; getChildAt counts from
		// the first visible row, hence the subtraction.
		list.expandGroup(g);
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, 0));
		list.setSelection(flat);
		TestSupport.idle();
		return list.getChildAt(flat - list.getFirstVisiblePosition());
	}

	/** Days 10 and 20 of this month and day 10 of the month before. */
	private static void otherDays() {
		record(day(10), "58", "1", "A walk", "1@20@1@80|");
		record(day(20), "57", "", "", "");
		record(day(-10), "59", "3", "Month before", "");
	}

	private static Lifelog record(String hiduke, String weight, String bentu, String memo, String sports) {
		Lifelog rec = new Lifelog();
		rec.setHiduke(hiduke);
		rec.setWeight(weight);
		rec.setBentu(bentu);
		rec.setContent(memo);
		rec.setSportsj(sports);
		return new LifelogDao(RuntimeEnvironment.getApplication()).save(rec);
	}

	/** Day d of this month; below 0, day -d of the month before. */
	private static String day(int d) {
		Calendar c = Calendar.getInstance();
		// The month is moved before the day is set: for day(-10) on 31 March, the add gives the
		// end of February and the set gives February 10, written by %tF as yyyy-MM-dd.
		c.add(Calendar.MONTH, d < 0 ? -1 : 0);
		c.set(Calendar.DAY_OF_MONTH, Math.abs(d));
		return String.format("%tF", c);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
