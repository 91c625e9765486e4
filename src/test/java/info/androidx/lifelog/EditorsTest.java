/*
 * Robolectric tests of the number keypad (DialogCalc) and of the weight, sports and condition
 * editors reached from the main screen. Most tests start MainActivity with day 20 of the current
 * month selected and take the intent it started for a result. They stop the main screen, build the
 * editor from that intent, then press Back and hand the editor's result to the restarted main
 * screen. Values go in through the keypad, time pickers and check boxes, and are checked both in
 * the stored Lifelog records and on the main screen's panel and cell marks. The fields ctl, main
 * and started carry this state from start and open to back.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetailDao;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The keypad and the weight, exercise and condition editors, opened from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class EditorsTest {

	/** The selected day: in every month, and no clock change falls on it or the day before. */
	private static final int DAY = 20;
	/**
	 * Controller of the main screen, kept so back can restart and resume it after the editor
	 * finishes.
	 */
	private ActivityController<MainActivity> ctl;
	private MainActivity main;
	/**
	 * The intent MainActivity started for a result. back returns the editor's result against it,
	 * so open or the test must set it first.
	 */
	private Intent started;

	/**
	 * Nothing is stored while typing; the record appears only after Back. Calorie and Calorie2
	 * hold the BMI of each weight at 170 cm: 65.5 / 1.7² = 22.66 and 65 / 1.7² = 22.49. Reopening
	 * the editor from the second weight field loads the saved values.
	 */
	@Test
	public void weightFromAddButtonIsSavedOnBackShownAndReopened() {
		start();
		add(R.id.BtnWeight);
		WeightEditActivity ed = open(WeightEditActivity.class);
		type(ed, R.id.BtnWeight1, "65.5");
		type(ed, R.id.BtnWeight2, "65");
		type(ed, R.id.BtnBodyfatper1, "20.5");
		type(ed, R.id.BtnBodyfatper2, "21");
		type(ed, R.id.BtnHeight, "170");
		assertTrue(records(DAY).isEmpty());
		back(ed);
		Lifelog r = records(DAY).get(0);
		assertEquals("65.5 65 20.5 21 170 22.66 22.49", String.join(" ", r.getWeight(), r.getWeight2(),
				r.getBodyfatper(), r.getBodyfatper2(), r.getHeight(), r.getCalorie(), r.getCalorie2()));
		assertEquals("65.5 kg", text(main, R.id.TxtWeight1));
		assertEquals("22.49 ", text(main, R.id.TxtBmi2));
		assertEquals("21 %", text(main, R.id.TxtBodyfatper2));
		assertEquals("170 cm", text(main, R.id.TxtHeight));
		assertEquals(R.drawable.triangle_weight, mark(R.id.calcellimgrt));
		assertEquals(0, mark(R.id.calcellimglb));

		main.findViewById(R.id.TxtWeight2).performClick();
		ed = open(WeightEditActivity.class);
		assertEquals("65 kg", text(ed, R.id.BtnWeight2));
		assertEquals("22.66 ", text(ed, R.id.BtnBmi1));
	}

	/**
	 * DAY itself has no record, so the height is taken from the record three days earlier and
	 * shown in feet.
	 */
	@Test
	public void bmiConvertsPoundsAndFeetWithTheLastEarlierHeight() {
		prefs().edit().putString("unitofweight_key", "1").putString("unitofheight_key", "1").commit();
		put(DAY - 3, "5.5", null);
		start();
		main.findViewById(R.id.TxtTWeight).performClick();
		WeightEditActivity ed = open(WeightEditActivity.class);
		assertEquals("5.5 feet", text(ed, R.id.BtnHeight));
		// 150 lb = 68.025 kg, 5.5 feet = 167.64 cm
		type(ed, R.id.BtnWeight1, "150");
		// 68.025 / 1.6764² = 68.025 / 2.8103 = 24.205, rounded to 24.21 and stored as Calorie
		// after Back.
		assertEquals("24.21 ", text(ed, R.id.BtnBmi1));
		back(ed);
		assertEquals("24.21", records(DAY).get(0).getCalorie());
		assertEquals("150 lb", text(main, R.id.TxtWeight1));
	}

	/**
	 * With mSportUse2 false, the second sport's row is hidden while the third stays. Sports are
	 * stored at each keypad entry, before Back. Sportsj holds entries of the form
	 * number@time@distance@other|, so entering only a time for sport 3 appends 3@45@@|.
	 */
	@Test
	public void sportsFromPanelAreSavedAtOnceForTheEnabledSports() {
		prefs().edit().putBoolean("mSportUse2", false).commit();
		start();
		main.findViewById(R.id.TxtTSports).performClick();
		SportsEditActivity ed = open(SportsEditActivity.class);
		assertEquals(View.GONE, ed.findViewById(R.id.RowSports2).getVisibility());
		assertEquals(View.VISIBLE, ed.findViewById(R.id.RowSports3).getVisibility());
		type(ed, R.id.BtnJikan1, "30");
		type(ed, R.id.BtnKyori1, "2.5");
		type(ed, R.id.BtnEtc1, "4000");
		assertEquals("1@30@2.5@4000|", records(DAY).get(0).getSportsj());
		type(ed, R.id.BtnJikan3, "45");
		back(ed);
		assertEquals("1@30@2.5@4000|3@45@@|", records(DAY).get(0).getSportsj());
		assertEquals("30\n2.5\n4000", text(main, R.id.TxtSports1));
		assertEquals("45", text(main, R.id.TxtSports2));
		assertEquals(R.drawable.triangle_sports, mark(R.id.calcellimgrb));
	}

	/**
	 * Ticked check boxes are stored at once as n| entries, so ticking 2 and 4 gives 2|4| before
	 * Back. radioBentu2 stores Bentu 2, which the panel reads as Hard. The two ticked conditions
	 * make the panel's condition text two characters long.
	 */
	@Test
	public void conditionFromAddButtonIsSavedOnBackAndShown() {
		prefs().edit().putString("mPdataTabako", "Y").commit();
		start();
		add(R.id.BtnCondition);
		ConditionEditActivity ed = open(ConditionEditActivity.class);
		ed.findViewById(R.id.ChkCondition2).performClick();
		ed.findViewById(R.id.ChkCondition4).performClick();
		assertEquals("2|4|", records(DAY).get(0).getCondition());
		int[] keys = { R.id.BtnTaion, R.id.BtnKetuatu1, R.id.BtnKetuatu2, R.id.BtnKetuatu21, R.id.BtnKetuatu22,
				R.id.BtnMyaku1, R.id.BtnMyaku2, R.id.BtnBentusu, R.id.BtnTabakoper, R.id.BtnOsakeper,
				R.id.BtnWaterper };
		// Values are matched by position with the keys above. Tabako is entered through
		// BtnTabakoper, whose row the Y smoker setting shows.
		String[] values = "36.5 120 80 118 78 70 72 2 5 1 1.5".split(" ");
		for (int i = 0; i < keys.length; i++) {
			type(ed, keys[i], values[i]);
		}
		time(ed, R.id.BtnWaketime, 6, 30);
		time(ed, R.id.BtnSleeptime, 23, 15);
		ed.findViewById(R.id.radioBentu2).performClick();
		((EditText) ed.findViewById(R.id.EditContent)).setText("well");
		back(ed);
		Lifelog r = records(DAY).get(0);
		assertEquals("36.5 120 80 118 78 70 72 2 5 1 1.5 06:30 23:15 2 well",
				String.join(" ", r.getTaion(), r.getKetuatu1(), r.getKetuatu2(), r.getKetuatu21(),
						r.getKetuatu22(), r.getMyaku1(), r.getMyaku2(), r.getBentusu(), r.getTabako(), r.getOsake(),
						r.getWater(), r.getKisyo(), r.getSyusin(), r.getBentu(), r.getContent()));
		assertEquals("36.5", text(main, R.id.TxtTaion));
		// Both blood-pressure pairs appear in one field. Non-breaking spaces are turned into plain
		// spaces so the two-space separator can be compared.
		assertEquals("120/80 mmHg  118/78 mmHg", text(main, R.id.TxtKetuatu).replace('\u00a0', ' '));
		assertEquals("Hard", text(main, R.id.TxtBentu));
		assertEquals("5 cigarettes/day", text(main, R.id.TxtTabakoper));
		assertEquals(View.VISIBLE, main.findViewById(R.id.Rowtaboko).getVisibility());
		assertEquals("06:30", text(main, R.id.TxtWaketime));
		assertEquals(2, text(main, R.id.TxtCondition).length());
		assertEquals(R.drawable.triangle_condition, mark(R.id.calcellimglb));
		assertEquals(0, mark(R.id.calcellimgrt));
	}

	/**
	 * Sleeping time runs from the previous day's Syusin to this day's Kisyo, so 23:30 to 06:30 is
	 * 7.0 h. The previous record is changed while the editor is open, and the next time pick
	 * recalculates from it: 01:00 to 07:00 gives 6.0 h. Clearing the wake time empties both Kisyo
	 * and Sleepingtime after Back.
	 */
	@Test
	public void sleepHoursRunFromThePreviousBedtimeOverMidnight() {
		Lifelog prev = put(DAY - 1, null, "23:30");
		start();
		main.findViewById(R.id.TxtTCondition).performClick();
		ConditionEditActivity ed = open(ConditionEditActivity.class);
		// not a smoker: no tobacco row
		assertEquals(View.GONE, ed.findViewById(R.id.Rowtaboko).getVisibility());
		time(ed, R.id.BtnWaketime, 6, 30);
		assertEquals("7.0 h", text(ed, R.id.BtnSleephour));
		// a bedtime hour before the wake hour lies after midnight, on this date
		prev.setSyusin("01:00");
		new LifelogDao(main).save(prev);
		time(ed, R.id.BtnWaketime, 7, 0);
		assertEquals("6.0 h", text(ed, R.id.BtnSleephour));
		back(ed);
		assertEquals("6.0", records(DAY).get(0).getSleepingtime());
		assertEquals("6.0 h", text(main, R.id.TxtSleephour));

		main.findViewById(R.id.TxtSleephour).performClick();
		ed = open(ConditionEditActivity.class);
		ed.findViewById(R.id.BtnWaketimeClear).performClick();
		back(ed);
		assertEquals("", records(DAY).get(0).getKisyo() + records(DAY).get(0).getSleepingtime());
	}

	/**
	 * BtnLK and BtnRK insert brackets, and the second plus of 100++50 does not show twice. After
	 * BtnBK and BtnEXT, the last number 1.08 is wrapped as (1.08*0.01). AC clears the display.
	 * enter takes the expression and the result the keypad returns; 12+3*2 gives 18 by the usual
	 * precedence, and it lands in the water field.
	 */
	@Test
	public void keypadBuildsTheExpressionAndOkReturnsThePageResult() {
		start();
		add(R.id.BtnCondition);
		ConditionEditActivity ed = open(ConditionEditActivity.class);
		ed.findViewById(R.id.BtnWaterper).performClick();
		DialogCalc k = TestSupport.keypad();
		TestSupport.click(k, R.id.BtnLK);
		TestSupport.press(k, "100++50");
		TestSupport.click(k, R.id.BtnRK);
		TestSupport.press(k, "*1.08*");
		assertEquals("(100+50)*1.08*", text(k, R.id.TextviewCalc));
		// a trailing operator is left out; the default change "+0" is added to the whole
		assertEquals("((100+50)*1.08)+0", TestSupport.calc(k).getCalc());
		TestSupport.click(k, R.id.BtnBK);
		TestSupport.click(k, R.id.BtnEXT);
		assertEquals("((100+50)*(1.08*0.01))+0", TestSupport.calc(k).getCalc());
		TestSupport.click(k, R.id.BtnAC);
		assertEquals("", text(k, R.id.TextviewCalc));
		TestSupport.enter("12+3*2", "18");
		assertEquals("(12+3*2)+0", TestSupport.calc(k).getCalc());
		assertEquals("18 L/day", text(ed, R.id.BtnWaterper));
	}

	/**
	 * Menu item 5 opens a dialog whose BtnPass accepts a blank keypad result, leaving its tag an
	 * empty string. The profile screen from menu item 1 turns the same blank height into 0 cm.
	 */
	@Test
	public void emptyKeypadResultIsBlankOnlyWhereTheCallerAllowsIt() {
		start();
		shadowOf(main).clickMenuItem(5);
		Dialog pass = ShadowDialog.getLatestDialog();
		TestSupport.click(pass, R.id.BtnPass);
		TestSupport.enter("", "");
		assertEquals("", ((TextView) pass.findViewById(R.id.BtnPass)).getTag());

		// the profile's height does not allow it
		shadowOf(main).clickMenuItem(1);
		PdataActivity profile = Robolectric.buildActivity(PdataActivity.class,
				shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		profile.findViewById(R.id.BtnHeight).performClick();
		TestSupport.enter("", "");
		assertEquals("0 cm", text(profile, R.id.BtnHeight));
	}

	/**
	 * Tapping the display after typing 12+3 opens an AlertDialog whose first child EditText takes
	 * direct input, and 7*6 replaces the typed expression. The result is set to 42 and BtnCALL
	 * hands it to the field. Reopening the keypad then starts from the field's value 42.
	 */
	@Test
	public void keypadOpensOnTheFieldValueNotTheTextBeforeADirectInput() {
		start();
		main.findViewById(R.id.TxtTWeight).performClick();
		WeightEditActivity ed = open(WeightEditActivity.class);
		ed.findViewById(R.id.BtnWeight1).performClick();
		DialogCalc k = TestSupport.keypad();
		TestSupport.press(k, "12+3");
		k.findViewById(R.id.TextviewCalc).performClick();
		AlertDialog direct = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(direct).getView()).getChildAt(0)).setText("7*6");
		direct.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals("(7*6)+0", TestSupport.calc(k).getCalc());
		TestSupport.calc(k).setResult("42");
		TestSupport.idle();
		TestSupport.click(k, R.id.BtnCALL);
		assertEquals("42 kg", text(ed, R.id.BtnWeight1));

		ed.findViewById(R.id.BtnWeight1).performClick();
		assertEquals("42", text(TestSupport.keypad(), R.id.TextviewCalc));
	}

	/**
	 * Under xhdpi, the wake-time button's text size must equal, within 0.01, that of the first
	 * child of its grandparent, the label of its row. The editor is built directly, with only the
	 * date extra.
	 */
	@Test
	@Config(qualifiers = "en-rGB-xhdpi")
	public void editorShrinksButtonTextOnceLikeItsLabel() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionEditActivity.class)
				.putExtra(MainActivity.KEY_HIDUKE, hiduke(DAY));
		Activity ed = Robolectric.buildActivity(ConditionEditActivity.class, intent).setup().get();
		TextView time = (TextView) ed.findViewById(R.id.BtnWaketime);
		TextView label = (TextView) ((ViewGroup) time.getParent().getParent()).getChildAt(0);
		assertEquals(label.getTextSize(), time.getTextSize(), 0.01f);
	}

	/**
	 * Each editor is built directly for a different date (DAY, DAY - 1, DAY - 2) with no record,
	 * gets 30 typed in and receives the key-down of Back. The saved Lifelog must then have exactly
	 * one LifelogDetailDao row whose shopid is its rowid, and no detail row may be left with a
	 * null shopid.
	 */
	@Test
	public void editorsOnADayWithoutARecordLinkTheirDetailRowToTheSavedRecord() {
		List<Class<? extends Activity>> editors = Arrays.asList(WeightEditActivity.class, SportsEditActivity.class,
				ConditionEditActivity.class);
		int[] buttons = { R.id.BtnWeight1, R.id.BtnJikan1, R.id.BtnTaion };
		LifelogDetailDao details = new LifelogDetailDao(RuntimeEnvironment.getApplication());
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), editors.get(i))
					.putExtra(MainActivity.KEY_HIDUKE, hiduke(DAY - i));
			Activity ed = Robolectric.buildActivity(editors.get(i), intent).setup().get();
			type(ed, buttons[i], "30");
			ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			Lifelog r = new LifelogDao(ed).list("hiduke = ?", new String[] { hiduke(DAY - i) }, "hiduke").get(0);
			assertEquals(editors.get(i).getSimpleName(), 1,
					details.list("shopid = ?", new String[] { String.valueOf(r.getRowid()) }).size());
		}
		assertTrue(details.list("shopid IS NULL", null).isEmpty());
	}

	/**
	 * Without a date extra, the sports editor still saves a record on the first keypad entry, and
	 * only sport 1's entry 1@30@@| is stored.
	 */
	@Test
	public void sportsOpenedWithoutADateSaveOnlyTheEnteredSport() {
		SportsEditActivity ed = Robolectric.buildActivity(SportsEditActivity.class).setup().get();
		type(ed, R.id.BtnJikan1, "30");
		assertEquals("1@30@@|", new LifelogDao(ed).list(null, null, "hiduke").get(0).getSportsj());
	}

	/**
	 * The editor is recreated before any input and must still save to DAY. Menu item 2 must start
	 * an ACTION_SEND share whose text contains the entered 36.5.
	 */
	@Test
	public void conditionKeepsItsDayThroughARecreationAndSharesTheRecord() {
		start();
		add(R.id.BtnCondition);
		started = shadowOf(main).getNextStartedActivityForResult().intent;
		ctl.pause().stop();
		ActivityController<ConditionEditActivity> edCtl = Robolectric.buildActivity(ConditionEditActivity.class,
				started).setup();
		edCtl.recreate();
		ConditionEditActivity ed = edCtl.get();
		type(ed, R.id.BtnTaion, "36.5");
		shadowOf(ed).clickMenuItem(2);
		Intent share = shadowOf(ed).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("36.5"));
		back(ed);
		assertEquals("36.5", records(DAY).get(0).getTaion());
	}

	@Test
	public void keypadWithoutAStartValueOpensEmpty() {
		// A DialogCalc shown with no start value must display an empty expression.
		DialogCalc keypad = new DialogCalc(TestSupport.startMain());
		keypad.show();
		TestSupport.idle();
		assertEquals("", text(keypad, R.id.TextviewCalc));
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** A record put in before the start: day d of this month with a height and a bedtime. */
	private Lifelog put(int d, String height, String bedtime) {
		// A null height or bedtime leaves that field unset. The saved Lifelog is returned, so the
		// sleep test can change its bedtime and save it again.
		Lifelog l = new Lifelog();
		l.setHiduke(hiduke(d));
		if (height != null) {
			l.setHeight(height);
		}
		if (bedtime != null) {
			l.setSyusin(bedtime);
		}
		return new LifelogDao(RuntimeEnvironment.getApplication()).save(l);
	}

	/** MainActivity started with DAY tapped; its controller kept to pause and resume it. */
	private void start() {
		// setup runs the activity through create, start and resume. The tap on DAY's cell makes
		// the panel and the editors use that date.
		ctl = Robolectric.buildActivity(MainActivity.class).setup();
		main = ctl.get();
		TestSupport.idle();
		TestSupport.tap(TestSupport.dayCell(main, DAY));
	}

	/** The Add button, then a button of its dialog. */
	private void add(int button) {
		// BtnAdd opens a dialog whose buttons choose the editor; the latest dialog is the one just
		// shown.
		main.findViewById(R.id.BtnAdd).performClick();
		TestSupport.idle();
		TestSupport.click(ShadowDialog.getLatestDialog(), button);
	}

	private static String hiduke(int d) {
		Calendar c = Calendar.getInstance();
		// Gives day d of the current month as yyyy-MM-dd, the form the hiduke column is queried
		// with. d must be a valid day of this month; DAY and the offsets used, down to DAY - 3,
		// always are.
		return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, d);
	}

	private List<Lifelog> records(int d) {
		// Uses main as its context, so it works only after start.
		return new LifelogDao(main).list("hiduke = ?", new String[] { hiduke(d) }, "hiduke");
	}

	private static String text(Object screen, int id) {
		// Accepts an Activity or a Dialog; any other object fails the Dialog cast.
		View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/** The drawable resource of a corner mark on DAY's cell, 0 for none. */
	private int mark(int id) {
		ImageView img = (ImageView) ((View) TestSupport.dayCell(main, DAY).getParent()).findViewById(id);
		return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	/** Taps a number button of an editor and enters value on the keypad. */
	private static void type(Activity ed, int button, String value) {
		// enter gets value as both the expression and the result, so the field receives exactly
		// what was typed.
		ed.findViewById(button).performClick();
		TestSupport.enter(value, value);
	}

	/** Taps a time button of an editor and sets the picker. */
	private static void time(Activity ed, int button, int hour, int minute) {
		ed.findViewById(button).performClick();
		// updateTime followed by the positive button does the same as choosing the time and
		// pressing OK on the latest picker.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	/** The editor MainActivity started for DAY, built while the main screen is stopped. */
	private <T extends Activity> T open(Class<T> cls) {
		// Asserts that MainActivity started cls for DAY before the editor is built from the same
		// intent, which keeps the date extra.
		started = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), started.getComponent().getClassName());
		assertEquals(hiduke(DAY), started.getStringExtra(MainActivity.KEY_HIDUKE));
		ctl.pause().stop();
		T ed = Robolectric.buildActivity(cls, started).setup().get();
		TestSupport.idle();
		return ed;
	}

	/** Back on the editor, its result handed to the main screen, which comes back. */
	private void back(Activity ed) {
		// Sends both the down and up of Back so the editor finishes with its result. main is
		// restarted, receives that result, and only then resumes, the order in which
		// onActivityResult runs before onResume.
		ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		assertTrue(ed.isFinishing());
		ctl.restart();
		shadowOf(main).receiveResult(started, shadowOf(ed).getResultCode(), shadowOf(ed).getResultIntent());
		ctl.resume();
		TestSupport.idle();
	}
}
