/*
 * Starts the main calendar activity under Robolectric and checks the shown month page. The header
 * must show today's year and full month name, and the grid's six rows of seven cells must hold day
 * numbers from a Sunday-first week.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
public class StartupTest {

	@Test
	public void startShowsThisMonthWithDaysInTheirColumns() {
		MainActivity activity = TestSupport.startMain();
		Calendar today = Calendar.getInstance();
		assertEquals(String.valueOf(today.get(Calendar.YEAR)),
				((TextView) activity.findViewById(R.id.txtyear)).getText().toString());
		assertEquals(new SimpleDateFormat("MMMM").format(today.getTime()),
				((TextView) activity.findViewById(R.id.txtmonth)).getText().toString());

		// Week starts on Sunday: day d sits in the column of its weekday, day 1 in the first row.
		Calendar cal = (Calendar) today.clone();
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// Blank cells before day 1: if the 1st is a Tuesday, DAY_OF_WEEK 3 minus SUNDAY 1 gives 2.
		int offset = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		android.view.View page = TestSupport.page(activity);
		for (int i = 0; i < 42; i++) {
			int id = MainActivity.mCellsId[i / 7][i % 7];
			TextView cell = (TextView) page.findViewById(id).findViewById(R.id.calday);
			// With offset 2, cells 0 and 1 give d below 1 and must be empty, and cell 2 gives d =
			// 1.
			int d = i - offset + 1;
			assertEquals("cell " + i, d >= 1 && d <= last ? String.valueOf(d) : "",
					cell.getText().toString());
		}
	}
}
