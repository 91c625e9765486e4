package info.androidx.lifelog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import holidayfeed.HolidayFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as Android would (MainActivity through Robolectric) and writes a picture of the
 * screen to target/screen.png. The holiday feed stand-in (stubs/holidayfeed) runs on loopback and
 * the app's plain HTTP reaches it through the JVM's proxy settings. Run:
 * mvn -q test -Dtest=Start [-Dstart.qualifiers=ja-rJP]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		HolidayFeedServer server = HolidayFeedServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers", ""));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// The holidays fetched at the start show from the next redraw on, as after a resume.
		MainActivity activity = controller.pause().resume().get();
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
		server.stop();
	}
}
