/*
 * Tests of the three photo slots a day has on the main screen, in the condition editor and in the
 * month album. Tapping a slot opens a dialog with Gallery, Camera and Delete. gallery answers
 * ACTION_GET_CONTENT with a file URI of a solid-colour JPEG; camera writes the shot to the
 * requested output file and answers with no intent; delete answers the confirmation alert. Checks
 * compare the centre pixel of the slot's bitmap and of the saved file within a per-channel
 * tolerance, which needs the native graphics mode for real pixels.
 */
package info.androidx.lifelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Photo slots lifelog/<date>a1..a3.jpg; the gallery and the camera are played by the test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "en-rGB")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

	/**
	 * Saved photos are named after the day plus "a1.jpg", "a2.jpg" or "a3.jpg".
	 */
	private static final File DIR = new File(MainActivity.APPDIR);
	/**
	 * "yyyy-MM-dd" form of today, from day(0).
	 */
	private final String today = day(0);

	/** APPDIR is fixed when MainActivity loads, so files of earlier tests would still be there. */
	@Before
	public void emptyDir() {
		// Only the entries directly inside DIR are removed.
		for (File f : DIR.exists() ? DIR.listFiles() : new File[0]) {
			f.delete();
		}
	}

	@Test
	public void mainScreenSlotsTakeGalleryCameraAndDelete() throws Exception {
		MainActivity main = TestSupport.startMain();
		View slot1 = main.findViewById(R.id.imgPhoto1);
		Dialog dialog = open(slot1);
		// Delete stays disabled while the slot is empty.
		assertFalse(dialog.findViewById(R.id.BtnImgClear).isEnabled());
		gallery(main, dialog, Color.RED);
		assertPhoto(Color.RED, slot1, today + "a1.jpg");
		// The day got a record.
		assertEquals(1, new LifelogDao(main).list("hiduke = ?", new String[] { today }).size());

		// The camera fills slot 2 the same way the gallery filled slot 1.
		camera(main, open(main.findViewById(R.id.imgPhoto2)), Color.BLUE);
		assertPhoto(Color.BLUE, main.findViewById(R.id.imgPhoto2), today + "a2.jpg");

		dialog = open(slot1);
		// Reopening a filled slot previews its saved photo in the dialog.
		assertColor(Color.RED, color(dialog.findViewById(R.id.imageImage)));
		// Answering the alert negatively keeps the file; answering positively deletes it, restores
		// the placeholder and closes the dialog.
		delete(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(new File(DIR, today + "a1.jpg").exists());
		delete(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(DIR, today + "a1.jpg").exists());
		assertPlaceholder(slot1);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mainCancelledPickerAndMissingCameraSaveNothing() throws Exception {
		MainActivity main = TestSupport.startMain();
		Dialog dialog = open(main.findViewById(R.id.imgPhoto1));
		TestSupport.click(dialog, R.id.BtnPicture);
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		// A cancelled pick with null data writes no file.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertFalse(new File(DIR, today + "a1.jpg").exists());

		// No app handles ACTION_IMAGE_CAPTURE: a toast, nothing started.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		TestSupport.click(dialog, R.id.BtnPhoto);
		assertEquals("Not Support Camera", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void conditionEditorSlotsTakeGalleryCameraAndDelete() throws Exception {
		MainActivity main = TestSupport.startMain();
		// Tapping the temperature text starts ConditionEditActivity for result; the test builds it
		// from that intent.
		main.findViewById(R.id.TxtTaion).performClick();
		Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity editor = Robolectric.buildActivity(ConditionEditActivity.class, start).setup().get();
		View slot1 = editor.findViewById(R.id.imgPhoto1);
		gallery(editor, open(slot1), Color.RED);
		assertPhoto(Color.RED, slot1, today + "a1.jpg");
		camera(editor, open(editor.findViewById(R.id.imgPhoto2)), Color.BLUE);
		assertPhoto(Color.BLUE, editor.findViewById(R.id.imgPhoto2), today + "a2.jpg");

		delete(open(slot1), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(DIR, today + "a1.jpg").exists());
		assertPlaceholder(slot1);
	}

	@Test
	public void albumRowsShowAndChangeTheMonthsPhotos() throws Exception {
		// The album shows this month's rows in date order, so day 5 and day 12 become rows 0 and
		// 1, and last month's day 5 is left out.
		save(day(5));
		save(day(12));
		save(day(-5));
		// Only row 0's first slot has a file; row 1's slots start on the placeholder.
		writeImage(new File(DIR, day(5) + "a1.jpg"), Color.RED);
		Activity album = openAlbum();
		ListView list = (ListView) album.findViewById(R.id.ListView01);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(day(5), ((TextView) row(list, 0, R.id.txtHiduke)).getText().toString());
		assertEquals(day(12), ((TextView) row(list, 1, R.id.txtHiduke)).getText().toString());
		assertColor(Color.RED, color(row(list, 0, R.id.imagePic1)));
		assertPlaceholder(row(list, 1, R.id.imagePic2));

		gallery(album, open(row(list, 1, R.id.imagePic2)), Color.GREEN);
		assertPhoto(Color.GREEN, row(list, 1, R.id.imagePic2), day(12) + "a2.jpg");
		// A camera that only writes the output file.
		camera(album, open(row(list, 1, R.id.imagePic3)), Color.BLUE);
		assertPhoto(Color.BLUE, row(list, 1, R.id.imagePic3), day(12) + "a3.jpg");
		delete(open(row(list, 0, R.id.imagePic1)), DialogInterface.BUTTON_POSITIVE);
		assertFalse(new File(DIR, day(5) + "a1.jpg").exists());
		assertPlaceholder(row(list, 0, R.id.imagePic1));
	}

	@Test
	public void albumMenuTagsTheOpenedDayAndMailsNothingWithoutPictures() {
		Lifelog rec = new Lifelog();
		rec.setHiduke(today);
		rec.setContent("walk");
		new LifelogDao(RuntimeEnvironment.getApplication()).save(rec);
		Activity album = openAlbum();

		// Menu item 0 opens the tag dialog for today's row, filled with its content; BtnRegist
		// writes the edited text back.
		shadowOf(album).clickMenuItem(0);
		Dialog tag = ShadowDialog.getLatestDialog();
		EditText text = (EditText) tag.findViewById(R.id.EditTextTag);
		assertEquals("walk", text.getText().toString());
		text.setText("run");
		TestSupport.click(tag, R.id.BtnRegist);
		assertEquals("run", new LifelogDao(album).list("hiduke = ?", new String[] { today }).get(0).getContent());

		// No entry has a picture to join: nothing is sent.
		shadowOf(album).clearNextStartedActivities();
		shadowOf(album).clickMenuItem(1);
		assertNull(shadowOf(album).getNextStartedActivity());
	}

	/** The album of this month, opened from the calendar's List button. */
	private static Activity openAlbum() {
		MainActivity main = TestSupport.startMain();
		// BtnList opens a choice dialog, and BtnList1 starts the picture list for result; idle
		// after setup lets the rows be filled.
		main.findViewById(R.id.BtnList).performClick();
		TestSupport.idle();
		TestSupport.click(ShadowDialog.getLatestDialog(), R.id.BtnList1);
		Intent start = shadowOf(main).getNextStartedActivityForResult().intent;
		Activity album = Robolectric.buildActivity(LifelogPicListActivity.class, start).setup().get();
		TestSupport.idle();
		return album;
	}

	private static View row(ListView list, int position, int id) {
		// getChildAt counts laid-out children, so position matches only while the list is not
		// scrolled, as with these short lists.
		return list.getChildAt(position).findViewById(id);
	}

	private static Dialog open(View slot) {
		slot.performClick();
		TestSupport.idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Presses Gallery and answers ACTION_GET_CONTENT with an image of the given colour. */
	private static void gallery(Activity activity, Dialog dialog, int color) throws Exception {
		TestSupport.click(dialog, R.id.BtnPicture);
		IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		// The picked image goes to the cache dir and is returned as a file URI with RESULT_OK.
		File picked = new File(activity.getCacheDir(), "picked.jpg");
		writeImage(picked, color);
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		TestSupport.idle();
	}

	/** Presses Camera, writes the photo to the output file asked for, answers with no intent. */
	private static void camera(Activity activity, Dialog dialog, int color) throws Exception {
		TestSupport.click(dialog, R.id.BtnPhoto);
		IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is asked to write DIR/ini.jpg; the later assertPhoto shows the shot ends up
		// in the slot's own file.
		assertEquals(new File(DIR, "ini.jpg").getPath(), output.getPath());
		writeImage(new File(output.getPath()), color);
		shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
		TestSupport.idle();
	}

	/** Presses Delete and answers the confirmation with the given button. */
	private static void delete(Dialog dialog, int button) {
		TestSupport.click(dialog, R.id.BtnImgClear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		TestSupport.idle();
	}

	/** Day d of this month (0: today; below 0: day -d of the month before). */
	private static String day(int d) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, d < 0 ? -1 : 0);
		// For example, day(-5) is the 5th of the previous month, day(12) is the 12th of this
		// month, and day(0) is today. %tF gives "yyyy-MM-dd".
		c.set(Calendar.DAY_OF_MONTH, d == 0 ? c.get(Calendar.DAY_OF_MONTH) : Math.abs(d));
		return String.format("%tF", c);
	}

	private static void save(String hiduke) {
		Lifelog rec = new Lifelog();
		rec.setHiduke(hiduke);
		new LifelogDao(RuntimeEnvironment.getApplication()).save(rec);
	}

	private static void writeImage(File file, int color) throws Exception {
		// A 64x48 bitmap of one colour, saved at JPEG quality 100; mkdirs recreates DIR after
		// emptyDir.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
	}

	/** The slot shows the photo, and the slot's file under lifelog/ holds it. */
	private static void assertPhoto(int color, View slot, String file) {
		assertColor(color, color(slot));
		// The saved file is decoded afresh, so this checks what is on disk and not only what is on
		// screen.
		assertColor(color, centre(BitmapFactory.decodeFile(new File(DIR, file).getPath())));
	}

	private static int color(View image) {
		return centre(((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap());
	}

	private static int centre(Bitmap bitmap) {
		// For 64x48 this is the pixel at (32, 24), away from any edge artefacts.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** Each channel within what JPEG moves it. */
	private static void assertColor(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Shifts 0, 8 and 16 check blue, green and red, and alpha is skipped. For RED's 255
			// red channel, values from 232 to 255 pass.
			assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 24);
		}
	}

	private static void assertPlaceholder(View image) {
		// R.drawable.photo is the empty-slot image.
		assertEquals(R.drawable.photo, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
	}
}
