/*
 * Tests main's Share menu item and its Import/Export dialog. Share sends the selected day as
 * ACTION_SEND text, or shows a "No Data" toast for a day without a record. Export writes three
 * tab-separated files (records with their detail rows, holidays and day memos), and import reads
 * them back into the database. setUp starts main and makes the file tasks finish inside execute,
 * so the files and tables can be checked straight after impexp returns. seed fills all three kinds
 * of data.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import info.androidx.lifelog.db.DayMemo;
import info.androidx.lifelog.db.DayMemoDao;
import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.RecodeDateTime;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Australia has no holiday feed, so the start fetches nothing from the network. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rAU")
public class ShareExportTest {

	/**
	 * The order fixes the indexes used below: 0 records, 1 holidays, 2 day memos.
	 */
	private static final String[] FILES = { MainActivity.LOADFILELADY, MainActivity.LOADFILEHOLIDAY,
			MainActivity.LOADFILEDAYMEMO };

	/** The items of the Import/Export list. */
	private static final int IMPORT = 0;
	private static final int EXPORT = 1;

	private MainActivity activity;
	private LifelogDao dao;

	@Before
	public void setUp() {
		activity = TestSupport.startMain();
		dao = new LifelogDao(activity);
		// The file tasks' background part runs to its end inside execute.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private Lifelog save(String hiduke, String weight, String content) {
		Lifelog rec = new Lifelog();
		rec.setHiduke(hiduke);
		rec.setWeight(weight);
		rec.setContent(content);
		return dao.save(rec);
	}

	@Test
	public void shareSendsTheSelectedDayAsTextOrSaysThereIsNoData() {
		Calendar cal = Calendar.getInstance();
		// Day 10 of the current month; Calendar months start at 0, hence the +1.
		String hiduke = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, 10);
		Lifelog rec = new Lifelog();
		rec.setHiduke(hiduke);
		rec.setWeight("62.5");
		rec.setContent("slept well");
		rec.setCondition("4");
		rec.setSportsj("1@30");
		dao.save(rec);

		TestSupport.tap(TestSupport.dayCell(activity, 10));
		// Menu item 2 is Share.
		shadowOf(activity).clickMenuItem(2);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		String text = sent.getStringExtra(Intent.EXTRA_TEXT);
		String date = RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(hiduke, cal).getTimeInMillis());
		assertTrue(text, text.startsWith(date + "\n"));
		assertTrue(text, text.contains("Weight (morning):62.5 kg\n"));
		assertTrue(text, text.contains("Notes:slept well\n"));
		// Condition code "4" is written as "Good,".
		assertTrue(text, text.contains("Condition:Good,\n"));
		// The exercise string "1@30" is written as "Walking:30".
		assertTrue(text, text.contains("Walking:30\n"));

		TestSupport.tap(TestSupport.dayCell(activity, 11));
		shadowOf(activity).clickMenuItem(2);
		// Day 11 has no record, so nothing is started and a toast is shown instead.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("No Data", ShadowToast.getTextOfLatestToast());
	}

	/** Import/Export from the menu: choice (export preselected), OK, then OK on the confirmation. */
	private void impexp(int choice) {
		// Menu item 6 opens the Import/Export choice.
		shadowOf(activity).clickMenuItem(6);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(EXPORT, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(choice);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		// The second dialog is the confirmation, answered with OK.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	/** Two days (one memo over two lines, one with a detail row), a holiday and a day mark. */
	private void seed() {
		Lifelog first = save("2021-03-05", "60.5", "walk\npark");
		save("2021-03-20", "61", "");
		LifelogDetail detail = new LifelogDetail();
		// The detail row is tied to the first day through that day's rowid.
		detail.setShopid(first.getRowid());
		detail.setName("pic1");
		new LifelogDetailDao(activity).save(detail);
		Holiday holiday = new Holiday();
		holiday.setLocale("AU");
		holiday.setHiduke("2021-04-25");
		holiday.setContent("Anzac Day");
		new HolidayDao(activity).save(holiday);
		DayMemo memo = new DayMemo();
		memo.setHiduke("2021-03-07");
		memo.setMark("1");
		new DayMemoDao(activity).save(memo);
	}

	@Test
	public void exportThenImportIntoAnEmptyDatabaseGivesBackTheSameRecords() throws Exception {
		seed();
		impexp(EXPORT);
		String[] saved = new String[FILES.length];
		for (int i = 0; i < FILES.length; i++) {
			saved[i] = read(FILES[i]);
		}
		String[] lines = saved[0].split("\n");
		// The header, the first day, its detail row right after it, then the second day.
		assertEquals(4, lines.length);
		assertTrue(lines[0].startsWith("calenid\ttitle\tcontent\tdate\t"));
		// The newline in the memo is written as "@r@", so the record stays on one line.
		assertTrue(lines[1].startsWith("1\t\twalk@r@park\t2021-03-05\t"));
		assertEquals("2\tpic1", lines[2]);
		assertEquals("calenid\tlocale\thiduke\tcontent\n1\tAU\t2021-04-25\tAnzac Day\n", saved[1]);
		assertTrue(saved[2].startsWith("calenid\ttitle\tcontent\thiduke\t"));

		// Import then runs into an empty database.
		activity.deleteDatabase("LIFELOG.db");
		impexp(IMPORT);
		List<Lifelog> back = dao.list();
		assertEquals(2, back.size());
		// "@r@" is turned back into a newline on import.
		assertEquals("walk\npark", back.get(0).getContent());
		assertEquals(1, new LifelogDetailDao(activity).list().size());
		// Exported again, every file is as before: same rows, no header read as a row.
		impexp(EXPORT);
		for (int i = 0; i < FILES.length; i++) {
			assertEquals(FILES[i], saved[i], read(FILES[i]));
		}
	}

	@Test
	public void importKeepsEveryDetailRowOfADay() throws Exception {
		Lifelog day = save("2021-03-05", "60.5", "");
		LifelogDetailDao details = new LifelogDetailDao(activity);
		for (String name : new String[] { "pic1", "pic2", "pic3" }) {
			LifelogDetail detail = new LifelogDetail();
			detail.setShopid(day.getRowid());
			detail.setName(name);
			details.save(detail);
		}
		impexp(EXPORT);
		activity.deleteDatabase("LIFELOG.db");
		impexp(IMPORT);
		// All three detail rows of the day come back, not just one.
		assertEquals(3, details.list().size());
	}

	@Test
	public void exportThatCannotWriteItsFileSaysSo() throws Exception {
		save("2021-03-05", "60.5", "");
		File blocked = new File(MainActivity.BACKFILELADY);
		blocked.getParentFile().mkdirs();
		// A folder where the backup file should go: the file cannot be opened.
		blocked.delete();
		// The mkdir must succeed, or the file would not be blocked and the test would prove
		// nothing.
		assertTrue(blocked.mkdir());
		try {
			ShadowToast.reset();
			impexp(EXPORT);
			String shown = ShadowToast.getTextOfLatestToast();
			// The toast must name the backup file; String.valueOf keeps a null toast readable in
			// the failure message.
			assertTrue(String.valueOf(shown), shown != null && shown.contains("lifelogback"));
		} finally {
			// Removes the folder so later runs can write the backup file.
			blocked.delete();
		}
	}

	@Test
	public void importUpdatesExistingDaysAndReadsTheFilesThatArePresent() throws Exception {
		seed();
		impexp(EXPORT);
		Lifelog changed = dao.list("hiduke = ?", new String[] { "2021-03-20" }).get(0);
		// Changed after the export, so import has to bring back the exported 61.
		changed.setWeight("70");
		dao.save(changed);
		HolidayDao holidays = new HolidayDao(activity);
		holidays.delete(holidays.list().get(0));
		DayMemoDao memos = new DayMemoDao(activity);
		memos.delete(memos.list().get(0));
		// Without the holiday file, import should skip holidays and still read the other two
		// files.
		assertTrue(new File(MainActivity.LOADFILEHOLIDAY).delete());

		impexp(IMPORT);
		List<Lifelog> back = dao.list();
		assertEquals(2, back.size());
		// The existing day is overwritten rather than added again, since there are still two
		// records.
		assertEquals("61", back.get(1).getWeight());
		assertEquals(1, memos.list().size());
		assertEquals("1", memos.list().get(0).getMark());
		// The deleted holiday stays gone because its file was missing.
		assertTrue(holidays.list().isEmpty());
	}
}
