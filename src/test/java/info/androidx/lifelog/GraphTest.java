/*
 * Robolectric tests of the graphs opened from the main screen. Each test saves Lifelog rows
 * through LifelogDao, then picks a graph kind from the dialog behind BtnGraph. It builds
 * GraphActivity from the intent MainActivity started and reads the title, data, label and width
 * strings from the GraphObj on the flipper's current page. The date helpers all work from today's
 * date, so saved rows and expected titles move with the clock. Every click goes through the
 * current flipper page and is followed by TestSupport.idle, so posted work has run before the
 * asserts.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The graphs opened from the main screen. The WebView runs no JavaScript, so each test reads what
 * the page would: the object registered as "graph" on the shown page's WebView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class GraphTest {

	/**
	 * Ideographic space (U+3000) that follows every series label in the data string, as in 'Weight
	 * (morning)' + SP.
	 */
	private static final String SP = "\u3000";
	/**
	 * Graph kind n is reached through BUTTONS[n - 1]; the first test checks that the intent's
	 * KEY_SYUBETU equals that n.
	 */
	private static final int[] BUTTONS = { R.id.BtnGraph1, R.id.BtnGraph2, R.id.BtnGraph3,
			R.id.BtnGraph4, R.id.BtnGraph5, R.id.BtnGraph6, R.id.BtnGraph7, R.id.BtnGraph8,
			R.id.BtnGraph9, R.id.BtnGraph10, R.id.BtnGraph11, R.id.BtnGraph12, R.id.BtnGraph13,
			R.id.BtnGraph14, R.id.BtnGraph15 };

	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly started main screen,
	 * and dao saves the rows that the opened graph then reads.
	 */
	private MainActivity main = TestSupport.startMain();
	private LifelogDao dao = new LifelogDao(main);

	@Test
	public void eachGraphButtonOpensItsKindForTheShownDay() {
		// Legend text expected for the first series of each kind, in BUTTONS order.
		int[] labels = { R.string.weight1, R.string.bmi1, R.string.ketuatu1, R.string.gundou,
				R.string.gwalk, R.string.grun, R.string.sports4, R.string.sports5, R.string.sports6,
				R.string.sports7, R.string.gsuibun, R.string.gsuimin, R.string.temperature,
				R.string.height, R.string.bodyfatper1 };
		// The intent's KEY_HIDUKE must be today's date; Calendar months are 0-based, hence the + 1
		// before formatting.
		Calendar today = Calendar.getInstance();
		for (int n = 1; n <= 15; n++) {
			Intent intent = chooseGraph(BUTTONS[n - 1]);
			assertEquals(GraphActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(n, intent.getIntExtra(GraphActivity.KEY_SYUBETU, 0));
			assertEquals(UtilString.dateformat(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
					today.get(Calendar.DAY_OF_MONTH)), intent.getStringExtra(GraphActivity.KEY_HIDUKE));
			// setup() runs create, start and resume, so the GraphObj is registered before data()
			// reads it.
			GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
			assertTrue("graph " + n, data(graph).startsWith(
					"{items: [{label: '" + main.getString(labels[n - 1]) + SP + "'"));
		}
	}

	@Test
	public void weightGraphHandsBothSeriesOfTheMonth() {
		// The previous month's row lies outside the default one-month span, so only the two rows
		// of this month become points. The expected strings keep their exact spacing: 'data:[' for
		// the first series and 'data: [' for the second.
		save(day(-1, 20), r -> r.setWeight("70"));
		save(day(0, 1), r -> { r.setWeight("65.5"); r.setWeight2("66.1"); });
		save(day(0, 3), r -> { r.setWeight("65"); r.setWeight2("65.8"); });
		GraphActivity.GraphObj graph = graph(open(1));
		assertEquals(title(0), graph.getTitle());
		assertEquals("{items: [{label: 'Weight (morning)" + SP + "', data:[65.5,65]},"
				+ "{label: 'Weight (night)" + SP + "', data: [66.1,65.8]}]}", graph.getData());
		// Point index maps to a two-digit day of month: index 0 is day 01 and index 1 is day 03,
		// because only days with rows become points.
		assertEquals("{0:'01',1:'03'}", graph.getLabel());
		// The width is handed over as "<digits>x<digits>".
		assertTrue(graph.getWidth().matches("\\d+x\\d+"));
	}

	@Test
	public void bloodPressureLegendNamesSystolicFirst() {
		// Kind 3 draws ketuatu1 as the systolic series and ketuatu2 as the diastolic one.
		save(day(0, 2), r -> { r.setKetuatu1("128"); r.setKetuatu2("84"); });
		assertEquals("{items: [{label: 'Systolic" + SP + "', data:[128]},"
				+ "{label: 'Diastolic" + SP + "', data: [84]}]}", data(open(3)));
	}

	@Test
	public void walkingGraphSwitchesBetweenDistanceAndSteps() {
		// Sports entries are split by '|' and their fields by '@'. The expectations show that only
		// kind-1 entries feed this graph: day 2's kind-2 entry with distance 4 is left out,
		// leaving [2.5,1.2].
		save(day(0, 1), r -> r.setSportsj("1@30@2.5@3000|"));
		save(day(0, 2), r -> r.setSportsj("2@20@4@|1@15@1.2@1500|"));
		GraphActivity graph = open(5);
		assertEquals("{items: [{label: 'Walking distance" + SP + "', data:[2.5,1.2]}]}", data(graph));
		// BtnChange is shown on the walking graph, and each click flips between distance and
		// steps; steps come out as doubles such as 3000.0.
		assertEquals(View.VISIBLE, graph.findViewById(R.id.BtnChange).getVisibility());
		click(graph, R.id.BtnChange);
		assertEquals("{items: [{label: 'Steps" + SP + "', data:[3000.0,1500.0]}]}", data(graph));
		click(graph, R.id.BtnChange);
		assertTrue(data(graph).contains("[2.5,1.2]"));
	}

	@Test
	public void sleepGraphHandsTheHoursSlept() {
		// Kind 12 hands over the saved sleep hours as they were stored, so "6.0" stays "6.0".
		save(day(0, 1), r -> r.setSleepingtime("7.5"));
		save(day(0, 2), r -> r.setSleepingtime("6.0"));
		assertEquals("{items: [{label: 'Sleep" + SP + "', data:[7.5,6.0]}]}", data(open(12)));
	}

	/** Exercise time adds up a day's sports except kinds 3 to 7; a day without sports is 0. */
	@Test
	public void exerciseTimeTotalsEachDaysSports() {
		// Day 1 totals 30 + 15 + 20 + 5 = 70 (kind 4's 50 is excluded). Day 2 has no sports and
		// gives 0.0, and day 3 gives 40.0.
		save(day(0, 1), r -> r.setSportsj("1@30@2.5@3000|2@15@3@|4@50@@|8@20@@|21@5@@|"));
		// A row holding only a weight still makes day 2 a point.
		save(day(0, 2), r -> r.setWeight("60"));
		save(day(0, 3), r -> r.setSportsj("11@40@5@|"));
		assertEquals("{items: [{label: 'Exercise time" + SP + "', data:[70.0,0.0,40.0]}]}",
				data(open(4)));
	}

	/** A zero or missing value repeats the one before; before the first one the value stays empty. */
	@Test
	public void zeroOrMissingValueCarriesThePreviousOne() {
		save(day(0, 1), r -> r.setWeight("65.5"));
		save(day(0, 2), r -> { r.setWeight("0"); r.setWeight2("66"); });
		save(day(0, 3), r -> r.setSleepingtime("7"));
		// Morning: 65.5, then 0 repeats 65.5, then the missing day 3 repeats it again. Night: day
		// 1 has no earlier value, so it stays empty, giving [,66,66].
		assertTrue(data(open(1)).contains("data:[65.5,65.5,65.5]},{label: 'Weight (night)" + SP
				+ "', data: [,66,66]}"));
	}

	@Test
	public void spanButtonCyclesOneToTwelveMonths() {
		// Row i sits on the 1st of month -back[i] with weight i + 1. The 3-, 6-, 9- and 12-month
		// spans reach back 2, 5, 8 and 11 months, so each click adds exactly one older point. The
		// row 12 months back is never drawn.
		int[] back = { 0, 2, 5, 8, 11, 12 };
		for (int i = 0; i < back.length; i++) {
			int w = i + 1;
			// The lambda needs an effectively final copy of the loop value.
			save(day(-back[i], 1), r -> r.setWeight(String.valueOf(w)));
		}
		GraphActivity graph = open(1);
		int[] faces = { R.drawable.month3, R.drawable.month6, R.drawable.month9, R.drawable.month12 };
		String series = "1";
		for (int i = 1; i <= 4; i++) {
			click(graph, R.id.BtnChangeMonth);
			// Points run oldest first, so the series grows at its front: "2,1", then "3,2,1", and
			// so on.
			series = (i + 1) + "," + series;
			assertEquals(faces[i - 1], face(graph));
			// Multi-month titles read "<first month number> - <last month number>".
			assertEquals(month(-back[i]) + " - " + month(0), graph(graph).getTitle());
			assertTrue(data(graph).contains("data:[" + series + "]"));
		}
		// A fifth click wraps back to the one-month span with its "MMMM yyyy" title.
		click(graph, R.id.BtnChangeMonth);
		assertEquals(R.drawable.month1, face(graph));
		assertEquals(title(0), graph(graph).getTitle());
		assertTrue(data(graph).contains("data:[1]"));
	}

	@Test
	public void swipesMoveAMonthSidewaysAndAYearUpOrDown() {
		save(day(0, 1), r -> r.setWeight("1"));
		save(day(1, 1), r -> r.setWeight("2"));
		save(day(12, 1), r -> r.setWeight("3"));
		GraphActivity graph = open(1);
		View flipper = graph.findViewById(R.id.flipper);
		// Each move is {dx, dy, expected month offset from today}. Left goes to the next month and
		// right goes back; up jumps a year ahead, and down goes back a year each time. The last
		// move lands 12 months back.
		int[][] moves = { { -300, 0, 1 }, { 300, 0, 0 }, { 0, -300, 12 }, { 0, 300, 0 }, { 0, 300, -12 } };
		// No row exists 12 months back, so the last step checks only the title.
		String[] values = { "2", "1", "3", "1", null };
		for (int i = 0; i < moves.length; i++) {
			TestSupport.swipe(flipper, moves[i][0], moves[i][1]);
			assertEquals(title(moves[i][2]), graph(graph).getTitle());
			if (values[i] != null) {
				assertTrue(data(graph).contains("data:[" + values[i] + "]"));
			}
		}
		// A month without records still spans its first to its last day.
		Calendar c = shifted(-12);
		// For example, a 31-day month gives {0:'01',1:'31'}.
		assertEquals("{0:'01',1:'" + c.getActualMaximum(Calendar.DAY_OF_MONTH) + "'}",
				graph(graph).getLabel());
	}

	/** Long spans label every 3rd point above 15, every 5th above 30, every 8th above 45. */
	@Test
	public void labelsThinOutAsPointsGrow() {
		// There are 16 rows in each of months 0, -1 and -3. One month gives 16 points (every 3rd
		// labelled). Three months (-2..0) give 32 points (every 5th). Six months (-5..0) give 48
		// points (every 8th).
		for (int m : new int[] { 0, -1, -3 }) {
			for (int d = 1; d <= 16; d++) {
				save(day(m, d), r -> r.setWeight("60"));
			}
		}
		GraphActivity graph = open(1);
		assertLabels(graph, 3);
		click(graph, R.id.BtnChangeMonth);
		String[] labels = assertLabels(graph, 5);
		// A label whose day falls below the last labelled one shows its month.
		assertEquals("20:'" + day(0, 5).substring(5, 7) + "/05'", labels[20]);
		click(graph, R.id.BtnChangeMonth);
		labels = assertLabels(graph, 8);
		// In the 6-month view, index 16 is day 1 of month -1, below day 9 at index 8, so it shows
		// its month. Index 40 is this month's day 9, above day 1 at index 32, so it shows only
		// "09".
		assertEquals("16:'" + day(-1, 1).substring(5, 7) + "/01'", labels[16]);
		assertEquals("40:'09'", labels[40]);
		assertEquals(48, labels.length);
	}

	@Test
	public void shareSavesTheScreenAndSendsItAsAnImage() {
		save(day(0, 1), r -> r.setWeight("65"));
		GraphActivity graph = open(1);
		// Menu item 1 shares the graph; idle lets the screenshot be written and the send intent be
		// started.
		shadowOf(graph).clickMenuItem(1);
		TestSupport.idle();
		File file = new File(MainActivity.SCREENFILE);
		assertEquals("lifelog/map.jpg", file.getParentFile().getName() + "/" + file.getName());
		assertTrue(file.length() > 0);
		Intent send = shadowOf(graph).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getType().startsWith("image/"));
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Checks that exactly every step-th label is non-empty and returns the labels. */
	private static String[] assertLabels(GraphActivity graph, int step) {
		// Braces are stripped and the entries split on commas; an unlabelled entry looks like
		// "3:''".
		String[] labels = graph(graph).getLabel().replaceAll("[{}]", "").split(",");
		for (int i = 0; i < labels.length; i++) {
			assertEquals(labels[i], i % step == 0, !labels[i].endsWith("''"));
		}
		return labels;
	}

	/**
	 * Robolectric records started activities without launching them, so the caller builds
	 * GraphActivity from the returned intent.
	 */
	private Intent chooseGraph(int button) {
		main.findViewById(R.id.BtnGraph).performClick();
		TestSupport.idle();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		TestSupport.idle();
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private GraphActivity open(int kind) {
		return Robolectric.buildActivity(GraphActivity.class, chooseGraph(BUTTONS[kind - 1])).setup()
				.get();
	}

	private static GraphActivity.GraphObj graph(GraphActivity activity) {
		// Swipes change which flipper page is shown, so the GraphObj is always read from the
		// current page.
		View page = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		WebView web = (WebView) page.findViewById(R.id.web_view);
		return (GraphActivity.GraphObj) shadowOf(web).getJavascriptInterface("graph");
	}

	private static String data(GraphActivity activity) {
		return graph(activity).getData();
	}

	private static void click(GraphActivity activity, int id) {
		((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView().findViewById(id)
				.performClick();
		TestSupport.idle();
	}

	private static int face(GraphActivity activity) {
		View page = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		// The resource that the BtnChangeMonth background was created from tells which span face
		// is shown.
		return shadowOf(page.findViewById(R.id.BtnChangeMonth).getBackground()).getCreatedFromResId();
	}

	private void save(String hiduke, java.util.function.Consumer<Lifelog> fields) {
		Lifelog r = new Lifelog();
		r.setHiduke(hiduke);
		fields.accept(r);
		dao.save(r);
	}

	/** The first day of the month months away from today's. */
	private static Calendar shifted(int months) {
		// Pinning day 1 before the shift keeps every result on the first of the target month; for
		// example, on 31 March shifted(-1) gives 1 February.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, months);
		return c;
	}

	private static String day(int months, int d) {
		Calendar c = shifted(months);
		// d is used as given, so callers keep it within the month; these tests use days up to 16.
		return UtilString.dateformat(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, d);
	}

	private static int month(int months) {
		return shifted(months).get(Calendar.MONTH) + 1;
	}

	private static String title(int months) {
		// A full month name and four-digit year in US form, matching the one-month graph title.
		return new SimpleDateFormat("MMMM yyyy", Locale.US).format(shifted(months).getTime());
	}
}
