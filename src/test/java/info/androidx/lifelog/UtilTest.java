package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.AdsStatusTask;
import info.androidx.lifelog.util.UtilHttp;
import info.androidx.lifelog.util.UtilString;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Storage and utility calls that no screen reaches today: every screen shows times in 24-hour
 * form, and nothing in the app downloads to a file, runs the one-argument ads task or closes a
 * LifelogDao.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void twelveHourFormShowsNoonAsPmAndMidnightAsTwelveAm() {
		assertEquals("12:30 PM", UtilString.getHour12("12:30", false));
		assertEquals("12:05 AM", UtilString.getHour12("00:05", false));
	}

	@Test
	public void failedDownloadKeepsTheExistingFile() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "feed.txt");
		Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		// Plain HTTP goes to the tests' closed proxy port, so the download fails.
		UtilHttp.outputFile("http://feed.example/holidays", file.getPath());
		assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void oneArgumentAdsTaskRunsWithoutAFlag() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		new AdsStatusTask(activity).execute();
		TestSupport.idle();
	}

	@Test
	public void closeDbAfterUseDoesNotThrow() {
		LifelogDao dao = new LifelogDao(RuntimeEnvironment.getApplication());
		dao.list();
		dao.closeDb();
	}
}
