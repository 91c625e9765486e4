/*
 * Drives the profile screen and its neighbours through a Robolectric MainActivity. The tests check
 * that profile values persist in the default shared preferences and come back formatted. They also
 * check that those values shape the main screen's tobacco row and calendar check-up icons, the
 * weight editor's BMI and the exercise editor's sport rows; one test reads the help text. Each
 * test starts main in startMain. Child screens are only reached through open(), which takes the
 * intent main started for result, pauses main and builds the child. backToMain then presses Back,
 * hands main a cancelled result and resumes it, so open and backToMain must come in pairs.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class ProfileTest {

	/**
	 * Kept so open and backToMain can pause and resume main around each child screen.
	 */
	private ActivityController<MainActivity> mainCtl;
	private MainActivity main;
	/**
	 * Controller of the last child opened; lets a test close the child through its lifecycle
	 * instead of pressing Back.
	 */
	private ActivityController<? extends Activity> childCtl;
	/**
	 * Intent of the last child, passed back in receiveResult so the result matches main's request.
	 */
	private Intent opened;

	@Before
	public void startMain() {
		mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainCtl.get();
		TestSupport.idle();
	}

	@Test
	public void profileFilledIsSavedOnBackAndShownAgain() {
		PdataActivity p = openProfile();
		key(p, R.id.BtnHeight, "170");
		key(p, R.id.BtnWeight, "60");
		key(p, R.id.BtnBmi, "22");
		// Calendar months start at 0, so MAY is index 4; the date is stored as 1980-05-17.
		pick(p, R.id.BtnBirthday, 1980, Calendar.MAY, 17);
		((Spinner) p.findViewById(R.id.spnBlood)).setSelection(3);
		tick(p, R.id.radioTabako2);
		tick(p, R.id.radioSex2);
		// Pressing Back is what saves the profile here.
		backToMain(p);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
		// Stored as yyyy-MM-dd, while the en-GB button below shows dd/MM/yyyy.
		assertEquals("1980-05-17", prefs.getString("mPdataBirthday", null));
		// Reopening reloads FuncApp from the preferences.
		p = openProfile();
		// Entered values come back with one decimal and a unit, for example "170" becomes "170.0
		// cm".
		assertEquals("170.0 cm", text(p, R.id.BtnHeight));
		assertEquals("60.0 kg", text(p, R.id.BtnWeight));
		assertEquals("22.0", text(p, R.id.BtnBmi).trim());
		assertEquals("17/05/1980", text(p, R.id.BtnBirthday));
		assertEquals(3, ((Spinner) p.findViewById(R.id.spnBlood)).getSelectedItemPosition());
		assertEquals(R.id.radioTabako2, ((RadioGroup) p.findViewById(R.id.radioTabako)).getCheckedRadioButtonId());
		assertEquals(R.id.radioSex2, ((RadioGroup) p.findViewById(R.id.radioSex)).getCheckedRadioButtonId());
		// The clear button empties the date, and closing the screen without Back still saves.
		click(p, R.id.BtnBirthdayClear);
		// Only the child is driven through pause, stop and destroy; main stays paused, which does
		// not matter because only the preferences are read afterwards.
		childCtl.pause().stop().destroy();
		assertEquals("", prefs.getString("mPdataBirthday", null));
	}

	@Test
	public void tobaccoRowShowsOnlyForSmokers() {
		View row = main.findViewById(R.id.Rowtaboko);
		// With no profile saved yet, the tobacco row starts hidden.
		assertEquals(View.GONE, row.getVisibility());
		PdataActivity p = openProfile();
		tick(p, R.id.radioTabako2);
		backToMain(p);
		// The same row view, looked up before the profile was opened, is updated once main
		// resumes.
		assertEquals(View.VISIBLE, row.getVisibility());
		p = openProfile();
		tick(p, R.id.radioTabako1);
		backToMain(p);
		assertEquals(View.GONE, row.getVisibility());
	}

	@Test
	public void checkupDatesMarkTheCalendarAndAnOldOneWarns() {
		Calendar now = Calendar.getInstance();
		int y = now.get(Calendar.YEAR);
		int m = now.get(Calendar.MONTH);
		PdataActivity p = openProfile();
		Calendar old = (Calendar) now.clone();
		// Picking a date 400 days back, more than a year ago, raises the check-up warning toast as
		// soon as the date is picked.
		old.add(Calendar.DATE, -400);
		pick(p, R.id.BtnLastkensin, old.get(Calendar.YEAR), old.get(Calendar.MONTH), old.get(Calendar.DATE));
		assertEquals(main.getString(R.string.msgcheckup), ShadowToast.getTextOfLatestToast());
		// Cleared so the assertNull below only sees toasts from the two later picks.
		ShadowToast.reset();
		// Days 10 and 20 of the current month are both in the calendar main shows, and day 10 is
		// recent enough that no toast appears.
		pick(p, R.id.BtnLastkensin, y, m, 10);
		pick(p, R.id.BtnNextcheckup, y, m, 20);
		assertNull(ShadowToast.getTextOfLatestToast());
		backToMain(p);
		// The last check-up day gets the ticked hospital icon and the next check-up day gets the
		// plain one.
		assertEquals(R.drawable.help_hospitalcheck, icon(10));
		assertEquals(R.drawable.help_hospital, icon(20));

		p = openProfile();
		click(p, R.id.BtnNextcheckupClear);
		assertEquals("", text(p, R.id.BtnNextcheckup));
		backToMain(p);
		assertEquals(R.drawable.help_hospitalcheck, icon(10));
		// Clearing the next check-up removes its icon (0 means no drawable), while the last
		// check-up icon stays.
		assertEquals(0, icon(20));
	}

	@Test
	public void weightEditorUsesProfileHeightForBmi() {
		PdataActivity p = openProfile();
		key(p, R.id.BtnHeight, "170");
		backToMain(p);
		click(main, R.id.BtnAdd);
		// The Add dialog's weight option starts the weight editor for result.
		TestSupport.click(ShadowDialog.getLatestDialog(), R.id.BtnWeight);
		Activity w = open(WeightEditActivity.class);
		assertTrue(text(w, R.id.BtnHeight).startsWith("170"));
		key(w, R.id.BtnWeight1, "60");
		// BMI is 60 / 1.7² = 60 / 2.89 = 20.761…, so a prefix check ignores how many digits are
		// shown.
		assertTrue(text(w, R.id.BtnBmi1), text(w, R.id.BtnBmi1).startsWith("20.76"));
	}

	@Test
	public void hiddenSportsAreLeftOutOfTheExerciseEditor() {
		// Menu item 3 opens the sports selection screen.
		shadowOf(main).clickMenuItem(3);
		Activity s = open(SportsUseActivity.class);
		click(s, R.id.radioUseNo3);
		click(s, R.id.radioUseNo7);
		backToMain(s);
		click(main, R.id.BtnAdd);
		TestSupport.click(ShadowDialog.getLatestDialog(), R.id.BtnSports);
		Activity e = open(SportsEditActivity.class);
		// Rows RowSports1 to RowSports21 are looked up by name; only the two sports switched off
		// should be hidden.
		for (int i = 1; i <= 21; i++) {
			int row = e.getResources().getIdentifier("RowSports" + i, "id", e.getPackageName());
			int expected = i == 3 || i == 7 ? View.GONE : View.VISIBLE;
			assertEquals("sport " + i, expected, e.findViewById(row).getVisibility());
		}
	}

	@Test
	public void helpShowsReadableText() {
		// Help is started with a plain startActivity, not for result, so it is read from the plain
		// started-activity queue.
		shadowOf(main).clickMenuItem(7);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		String text = shown(help.findViewById(android.R.id.content));
		assertTrue(text.contains(help.getString(R.string.helpcalendar)));
		assertTrue(text.contains(help.getString(R.string.helpmenu)));
	}

	private PdataActivity openProfile() {
		// Menu item 1 opens the profile screen.
		shadowOf(main).clickMenuItem(1);
		return open(PdataActivity.class);
	}

	/** Starts the activity main asked for, main pausing behind it as on a device. */
	private <T extends Activity> T open(Class<T> cls) {
		// Takes the queued request from main; the class check makes a wrong menu item fail here
		// rather than later.
		opened = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(cls.getName(), opened.getComponent().getClassName());
		// Main is paused before the child is created, in the order a device uses.
		mainCtl.pause();
		ActivityController<T> ctl = Robolectric.buildActivity(cls, opened).setup();
		childCtl = ctl;
		TestSupport.idle();
		return ctl.get();
	}

	private void backToMain(Activity child) {
		// A key-down and then a key-up, so Back is handled the way a real key press would be.
		child.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		child.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		assertTrue(child.isFinishing());
		// Main gets a cancelled result with no data for the request in opened, then resumes as it
		// would on return from the child.
		shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
		mainCtl.resume();
		TestSupport.idle();
	}

	private static void key(Activity a, int button, String value) {
		// Taps the button, then types the value into the input it opens.
		click(a, button);
		TestSupport.enter(value, value);
	}

	/** Taps a date button and answers its date picker with y/m/d, as the user would. */
	private static void pick(Activity a, int button, int y, int m, int d) {
		click(a, button);
		// The tapped date button opens a DatePickerDialog, which is the latest dialog shown.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is 0-based, as in Calendar.
		dialog.updateDate(y, m, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private static void tick(Activity a, int radio) {
		((RadioButton) a.findViewById(radio)).performClick();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		TestSupport.idle();
	}

	private static String text(Activity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	private int icon(int day) {
		// dayCell gives a view inside the day; its parent is the whole cell holding the corner
		// image.
		View cell = (View) TestSupport.dayCell(main, day).getParent();
		ImageView img = (ImageView) cell.findViewById(R.id.calcellimglt);
		// Returns the resource id the drawable was made from, or 0 when the cell has no image.
		return img.getDrawable() == null ? 0 : shadowOf(img.getDrawable()).getCreatedFromResId();
	}

	private static String shown(View v) {
		// Adds a TextView's text only when it and all its ancestors are visible, with one line per
		// view; ViewGroups are walked child by child in order.
		String out = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "\n" : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			out += shown(((ViewGroup) v).getChildAt(i));
		}
		return out;
	}
}
