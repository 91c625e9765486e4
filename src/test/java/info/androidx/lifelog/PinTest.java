/*
 * Tests the PIN lock of MainActivity. The PIN lives in default SharedPreferences under
 * "password_key", and a non-empty PIN makes startMain show the DialogCalc keypad. Options menu
 * item 5 opens the setup dialog, whose BtnPass and BtnRepass each open the keypad for one entry.
 * Before each test the static bolLogin flag is set to false by reflection, so a login left by an
 * earlier test does not skip the keypad.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class PinTest {

	private SharedPreferences prefs;

	@Before
	public void loggedOut() throws Exception {
		Field f = MainActivity.class.getDeclaredField("bolLogin");
		f.setAccessible(true);
		// The null receiver works because bolLogin is static.
		f.setBoolean(null, false);
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@Test
	public void pinSetFromTheMenuWhenBothEntriesMatch() {
		MainActivity main = TestSupport.startMain();
		assertFalse(keypadShowing());
		Dialog dialog = openPassset(main);
		entry(dialog, R.id.BtnPass, "1234");
		entry(dialog, R.id.BtnRepass, "1234");
		TestSupport.click(dialog, R.id.BtnOk);
		// Matching entries are saved and the dialog closes.
		assertEquals("1234", prefs.getString("password_key", null));
		assertFalse(dialog.isShowing());
		// The next start asks for it.
		back(main);
		main = TestSupport.startMain();
		assertTrue(keypadShowing());
		TestSupport.enter("1234", "1234");
		assertFalse(main.isFinishing());
	}

	@Test
	public void mismatchWarnsAndSavesNothing() {
		MainActivity main = TestSupport.startMain();
		Dialog dialog = openPassset(main);
		entry(dialog, R.id.BtnPass, "1234");
		entry(dialog, R.id.BtnRepass, "4321");
		TestSupport.click(dialog, R.id.BtnOk);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.passwordconfirm), shadowOf(alert).getMessage().toString());
		// A mismatch warns with passwordconfirm, saves nothing and leaves the dialog open for
		// another try.
		assertEquals("", prefs.getString("password_key", ""));
		assertTrue(dialog.isShowing());
	}

	@Test
	public void cancelKeepsThePinAndTwoEmptyEntriesClearIt() {
		prefs.edit().putString("password_key", "1234").commit();
		MainActivity main = TestSupport.startMain();
		TestSupport.enter("1234", "1234");
		Dialog dialog = openPassset(main);
		entry(dialog, R.id.BtnPass, "5555");
		entry(dialog, R.id.BtnRepass, "5555");
		// Cancel discards the entries and keeps the stored PIN.
		TestSupport.click(dialog, R.id.BtnCancel);
		assertEquals("1234", prefs.getString("password_key", null));

		dialog = openPassset(main);
		entry(dialog, R.id.BtnPass, "");
		entry(dialog, R.id.BtnRepass, "");
		// Two empty entries store "", which counts as no PIN.
		TestSupport.click(dialog, R.id.BtnOk);
		assertEquals("", prefs.getString("password_key", null));
		// Without a PIN the next start shows the calendar straight away.
		back(main);
		TestSupport.startMain();
		assertFalse(keypadShowing());
	}

	@Test
	public void rightPinOpensAndIsAskedAgainAfterHome() {
		prefs.edit().putString("password_key", "1234").commit();
		ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
		TestSupport.idle();
		assertTrue(keypadShowing());
		TestSupport.enter("1234", "1234");
		assertFalse(keypadShowing());
		assertFalse(ctl.get().isFinishing());

		// Home: the system tells the activity the user is leaving, then stops it.
		ctl.userLeaving().pause().stop().restart().resume();
		TestSupport.idle();
		assertTrue(keypadShowing());
		TestSupport.enter("1234", "1234");
		assertFalse(ctl.get().isFinishing());
	}

	@Test
	public void wrongPinOrBackOnTheKeypadClosesTheApp() {
		prefs.edit().putString("password_key", "1234").commit();
		MainActivity main = TestSupport.startMain();
		// A wrong PIN finishes the main screen.
		TestSupport.enter("9999", "9999");
		assertTrue(main.isFinishing());

		main = TestSupport.startMain();
		DialogCalc keypad = TestSupport.keypad();
		// A touch outside the pad does not get past it.
		keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -50, -50, 0));
		assertTrue(keypad.isShowing());
		// Back on the keypad finishes the main screen instead of skipping the PIN.
		keypad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnTheCalendarLogsOut() {
		prefs.edit().putString("password_key", "1234").commit();
		MainActivity main = TestSupport.startMain();
		TestSupport.enter("1234", "1234");
		// Within the same login a new main screen shows no keypad.
		TestSupport.startMain();
		assertFalse(keypadShowing());

		back(main);
		assertTrue(main.isFinishing());
		TestSupport.startMain();
		assertTrue(keypadShowing());
	}

	private static Dialog openPassset(MainActivity main) {
		// Menu item 5 is the PIN setup.
		shadowOf(main).clickMenuItem(5);
		TestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps a PIN button of the passset dialog and types the number on the keypad it opens. */
	private static void entry(Dialog dialog, int button, String pin) {
		TestSupport.click(dialog, button);
		TestSupport.enter(pin, pin);
	}

	private static boolean keypadShowing() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The keypad counts only while it is the newest dialog and still showing.
		return d instanceof DialogCalc && d.isShowing();
	}

	private static void back(MainActivity main) {
		// Both the down and the up event are sent, so the back press completes.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
	}
}
