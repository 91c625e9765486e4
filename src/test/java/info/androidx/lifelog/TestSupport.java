package info.androidx.lifelog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would: the started calendar, taps and swipes on its cells, and the
 * keypad dialog, whose page result the test delivers through the registered calc object (the
 * WebView runs no JavaScript here).
 */
final class TestSupport {

	private TestSupport() {
	}

	static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The month page shown now. */
	static View page(MainActivity activity) {
		return ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
	}

	/** The touch cell of day d on the shown page. */
	static TextView dayCell(MainActivity activity, int d) {
		View page = page(activity);
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView cell = (TextView) page.findViewById(id).findViewById(R.id.calcell);
				if (cell.getText().toString().equals(String.valueOf(d))) {
					return cell;
				}
			}
		}
		throw new AssertionError("no cell for day " + d);
	}

	/** Touch down and up at the same point: a tap for the calendar's touch listener. */
	static void tap(View view) {
		swipe(view, 0, 0);
	}

	/** Touch down, then up dx/dy pixels away. */
	static void swipe(View view, float dx, float dy) {
		long now = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
		MotionEvent up = MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		down.recycle();
		up.recycle();
		idle();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	/** The keypad dialog shown last. */
	static DialogCalc keypad() {
		return (DialogCalc) ShadowDialog.getLatestDialog();
	}

	/** The object the keypad registered for its page under the name "calc". */
	static DialogCalc.CalcObj calc(DialogCalc keypad) {
		WebView web = (WebView) keypad.findViewById(R.id.web_view);
		return (DialogCalc.CalcObj) shadowOf(web).getJavascriptInterface("calc");
	}

	/** Presses the keypad keys for each character of keys (digits, '.', + - * /). */
	static void press(DialogCalc keypad, String keys) {
		for (char c : keys.toCharArray()) {
			int id;
			switch (c) {
			case '.': id = R.id.BtnDot; break;
			case '+': id = R.id.BtnPlus; break;
			case '-': id = R.id.BtnMinas; break;
			case '*': id = R.id.BtnMultipy; break;
			case '/': id = R.id.BtnDivide; break;
			case '0': id = R.id.Btn0; break;
			default: id = DIGITS[c - '1']; break;
			}
			click(keypad, id);
		}
	}

	private static final int[] DIGITS = { R.id.Btn01, R.id.Btn02, R.id.Btn03, R.id.Btn04, R.id.Btn05,
			R.id.Btn06, R.id.Btn07, R.id.Btn08, R.id.Btn09 };

	/**
	 * Types keys on the keypad shown last, plays the page's answer (result) through calc, and
	 * presses OK.
	 */
	static void enter(String keys, String result) {
		DialogCalc keypad = keypad();
		press(keypad, keys);
		calc(keypad).setResult(result);
		idle();
		click(keypad, R.id.BtnCALL);
	}
}
