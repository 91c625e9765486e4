/*
 * Shows one row per Lifelog entry with its date and three square thumbnails loaded from image
 * files named after that date, and lets the user replace or delete each image. Tapping a thumbnail
 * opens a dialog with the full-size image and stores the entry, slot number and file path in
 * fields that the dialog's button listeners read afterwards. The gallery and camera buttons copy
 * the entry, slot and list scroll position onto the hosting LifelogPicListActivity and start an
 * activity for result with GALLERY_ID or PHOTO_ID. The delete button removes the file and calls
 * that activity's setList.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.util.UtilEtc;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class LifelogPicListAdapter extends ArrayAdapter<Lifelog> {

	public static final String KEY_ROWID = "KEY_ROWID";

	public static final String KEY_IMAGE = "KEY_IMAGE";
	public static final String KEY_PHOTO = "KEY_PHOTO";
	/**
	 * Request codes for the camera and gallery launches below; the two values differ so their
	 * results can be told apart.
	 */
	public static final int PHOTO_ID = 8;
	public static final int GALLERY_ID = 9;
	/**
	 * Entry for the row most recently bound in getView; it is overwritten on every call, so the
	 * click handlers do not rely on it.
	 */
	private Lifelog mPremama;
	private Bitmap mBitmap;
	private List<Lifelog> items;
	private Context mcontext; // View アクティビティを生成するのに必要なコンテキスト
	/**
	 * Screen width in pixels, read once at construction; each thumbnail side is 3/10 of it.
	 */
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	public static final int ACTIVITY_EDIT = 0;

	private File file;
	/**
	 * Path of the image shown in the open dialog; the delete confirmation acts on this path and
	 * does nothing while it is empty.
	 */
	private String mDetailfile = "";
	/**
	 * Options for decoding the full-size dialog image; inPurgeable is set in the constructor and
	 * inSampleSize is set to 1 before each decode.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Fixed file APPDIR plus "ini.jpg" that the camera is asked to write its capture to.
	 */
	private Uri mImageUri;

	private ImageView mImageNow;
	private String strSmallPic;

	private Dialog mDialog;
	private Button mBtnPicture;
	private Button mBtnPhoto;
	private Button mBtnImgClear;

	private ImageView mImageImage;

	/**
	 * Slot of the tapped thumbnail, "1", "2" or "3", matching the a1/a2/a3 file suffix; it is
	 * copied to the activity together with mPremama_2.
	 */
	private String mImageType;
	/**
	 * Entry whose thumbnail was tapped, read from items at click time.
	 */
	private Lifelog mPremama_2;
	private Display mDisplay;
	private Configuration mConfig;

	private SharedPreferences sharedPreferences;
	private LifelogDao mPremamaDao;

	/**
	 * Thumbnail decode options; with a sample size of 4, a 2000x1500 file decodes to about
	 * 500x375.
	 */
	private BitmapFactory.Options mBmOp;

	private LayoutInflater inflater;

	public LifelogPicListAdapter(Context context, int textViewResourceId,
			List<Lifelog> objects) {
		super(context, textViewResourceId, objects);

		mcontext = context;
		// ディスプレイの幅/高さを取得
		mDisplay = ((Activity) mcontext).getWindowManager()
				.getDefaultDisplay();
		// The display size fixes thumbnail and dialog image sizes; the cast means the context must
		// be an Activity, and the button listeners further cast it to LifelogPicListActivity.
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		mConfig = this.mcontext.getResources().getConfiguration();
		mOpts.inPurgeable = true;
		// ユーザ定義取得
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		FuncApp.getSharedPreferences(sharedPreferences, context);

		mPremamaDao = new LifelogDao(this.mcontext);

		items = objects;
		inflater = (LayoutInflater) this.mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mBmOp = new BitmapFactory.Options();
		mBmOp.inSampleSize = 4; // 画像サイズを 1/4 にする

		mImageUri = Uri.fromFile(new File(MainActivity.APPDIR + "ini" + ".jpg"));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Lifelog getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return items.get(position).getRowid();
	}

	@Override
	public int getPosition(Lifelog item) {
		// Returns the index of the first entry whose rowid matches, or -1; the == test also
		// matches when both rowids are null, and equals covers equal values held in distinct
		// objects.
		int pos = -1;

		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == item.getRowid()
					|| (items.get(i).getRowid() != null && items.get(i).getRowid().equals(item.getRowid()))) {
				pos = i;
				break;
			}
		}
		return pos;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final View row;

		// A recycled row keeps its old images, so each thumbnail below is always given either a
		// bitmap or the placeholder.
		row = v == null ? v = inflater.inflate(R.layout.handlist_row, null)
				: v;

		mPremama = items.get(position);
		if (mPremama != null) {
			TextView hiduke = (TextView) row.findViewById(R.id.txtHiduke);
			hiduke.setText(mPremama.getHiduke());

			ImageView iv1 = (ImageView) row.findViewById(R.id.imagePic1);

			iv1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					// Re-reads the entry by the captured position at click time, because mPremama
					// holds whichever row getView bound last.
					mPremama_2 = items.get(position);

					mImageType = "1";

					// A fresh dialog is built per tap; its buttons and image view go into fields
					// so the shared listeners act on the dialog currently open.
					mDialog = new Dialog(mcontext);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogimagesele);
					mDialog.setTitle(mcontext.getText(R.string.imageupload));

					mBtnPicture = (Button) mDialog
							.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);
					mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnImgClear);
					mBtnImgClear.setOnClickListener(imgClearClickListener);

					mImageImage = (ImageView) mDialog
							.findViewById(R.id.imageImage);

					mDetailfile = "";

					// Full-size file for slot 1 is APPDIR, then the entry's date text, then
					// "a1.jpg"; the thumbnail below reads the same file.
					mDetailfile = MainActivity.APPDIR + mPremama_2.getHiduke()
							+ "a1.jpg";
					File file = new File(mDetailfile);
					if (file.exists()) {
						try {
							// Clear is enabled only when the file exists; otherwise the preview is
							// emptied with resource 0.
							mBtnImgClear.setEnabled(true);
							mOpts.inSampleSize = 1;

							// The stream is closed in finally even if decoding throws; any
							// exception is logged and the dialog still opens without an image.
							FileInputStream fis = new FileInputStream(file);
							try {
								mBitmap = BitmapFactory.decodeStream(fis, null,
										mOpts);
							} finally {
								fis.close();
							}

							setImageViewFromFile(mImageImage, mBitmap);

						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					} else {
						mBtnImgClear.setEnabled(false);
						mImageImage.setImageResource(0);
					}

					mDialog.show();
				}
			});

			// Same file as the slot-1 dialog but decoded with mBmOp at quarter size; a missing
			// file shows the photo placeholder.
			strSmallPic = MainActivity.APPDIR + mPremama.getHiduke() + "a1.jpg";
			file = new File(strSmallPic);

			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				iv1.setImageBitmap(mBitmap);
			} else {
				iv1.setImageResource(R.drawable.photo);
			}

			// Square side is 3/10 of screen width in integer math, e.g. 720 px gives 2160 / 10 =
			// 216 px.
			iv1.getLayoutParams().height = (mviewWidth * 3) / 10;
			iv1.getLayoutParams().width = (mviewWidth * 3) / 10;

			ImageView iv2 = (ImageView) row.findViewById(R.id.imagePic2);
			// Slot 2 follows the slot-1 steps with type "2" and the a2.jpg file.
			iv2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					mPremama_2 = items.get(position);

					mImageType = "2";

					mDialog = new Dialog(mcontext);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogimagesele);
					mDialog.setTitle(mcontext.getText(R.string.imageupload));

					mBtnPicture = (Button) mDialog
							.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnImgClear);
					mBtnImgClear.setOnClickListener(imgClearClickListener);

					mImageImage = (ImageView) mDialog
							.findViewById(R.id.imageImage);

					mDetailfile = "";

					mDetailfile = MainActivity.APPDIR + mPremama_2.getHiduke()
							+ "a2.jpg";
					File file = new File(mDetailfile);
					if (file.exists()) {
						try {
							mBtnImgClear.setEnabled(true);
							mOpts.inSampleSize = 1;

							FileInputStream fis = new FileInputStream(file);
							try {
								mBitmap = BitmapFactory.decodeStream(fis, null,
										mOpts);
							} finally {
								fis.close();
							}

							setImageViewFromFile(mImageImage, mBitmap);

						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					} else {
						mBtnImgClear.setEnabled(false);
						mImageImage.setImageResource(0);
					}

					mDialog.show();
				}
			});

			strSmallPic = MainActivity.APPDIR + mPremama.getHiduke() + "a2.jpg";
			file = new File(strSmallPic);

			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				iv2.setImageBitmap(mBitmap);
			} else {
				iv2.setImageResource(R.drawable.photo);
			}

			iv2.getLayoutParams().height = (mviewWidth * 3) / 10;
			iv2.getLayoutParams().width = (mviewWidth * 3) / 10;

			ImageView iv3 = (ImageView) row.findViewById(R.id.imagePic3);
			// Slot 3 follows the slot-1 steps with type "3" and the a3.jpg file.
			iv3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
					mPremama_2 = items.get(position);

					mImageType = "3";

					mDialog = new Dialog(mcontext);
					mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					mDialog.setContentView(R.layout.dialogimagesele);
					mDialog.setTitle(mcontext.getText(R.string.imageupload));

					mBtnPicture = (Button) mDialog
							.findViewById(R.id.BtnPicture);
					mBtnPicture.setOnClickListener(pictureClickListener);

					mBtnPhoto = (Button) mDialog.findViewById(R.id.BtnPhoto);
					mBtnPhoto.setOnClickListener(photoClickListener);

					mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnImgClear);
					mBtnImgClear.setOnClickListener(imgClearClickListener);

					mImageImage = (ImageView) mDialog
							.findViewById(R.id.imageImage);

					mDetailfile = "";

					mDetailfile = MainActivity.APPDIR + mPremama_2.getHiduke()
							+ "a3.jpg";
					File file = new File(mDetailfile);
					if (file.exists()) {
						try {
							mBtnImgClear.setEnabled(true);
							mOpts.inSampleSize = 1;

							FileInputStream fis = new FileInputStream(file);
							try {
								mBitmap = BitmapFactory.decodeStream(fis, null,
										mOpts);
							} finally {
								fis.close();
							}

							setImageViewFromFile(mImageImage, mBitmap);

						} catch (Exception e) {
							Log.e("error -- ", e.toString(), e);
						}
					} else {
						mBtnImgClear.setEnabled(false);
						mImageImage.setImageResource(0);
					}

					mDialog.show();
				}
			});

			strSmallPic = MainActivity.APPDIR + mPremama.getHiduke() + "a3.jpg";
			file = new File(strSmallPic);

			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				iv3.setImageBitmap(mBitmap);
			} else {
				iv3.setImageResource(R.drawable.photo);
			}

			iv3.getLayoutParams().height = (mviewWidth * 3) / 10;
			iv3.getLayoutParams().width = (mviewWidth * 3) / 10;
		}

		return row;
	}

	@Override
	public void remove(Lifelog object) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getRowid() == object.getRowid()
					|| (items.get(i).getRowid() != null && items.get(i).getRowid().equals(object.getRowid()))) {
				// Removes only the first match from the backing list, using the same rowid test as
				// getPosition.
				items.remove(i);
				break;
			}
		}
	}

	/**
	 * Fits the bitmap for the dialog. If it is wider than 3/4 of the screen width, it is scaled to
	 * that width with height kept in proportion; otherwise it keeps its own size. For example, a
	 * 720 px screen gives 540, and a 1080x810 bitmap becomes 540x405. The resized bitmap is shown
	 * and also returned.
	 */
	public Bitmap setImageViewFromFile(ImageView imageView, Bitmap b) {
		int fitHeight = 0, fitWidth = 0;

		double dbmDisWidth = mDisplay.getWidth() * 3.0d / 4.0d;
		int fit = (int) dbmDisWidth;

		if (fit < b.getWidth()) {
			fitHeight = (int) ((dbmDisWidth / b.getWidth()) * b
					.getHeight()); // 写真の大きさをディスプレイの横サイズの3/4とするときの縦幅を求める
			fitWidth = fit;

		} else {
			fitHeight = b.getHeight();
			fitWidth = b.getWidth();
		}

		BitmapResizable b2 = new BitmapResizable(b);
		b2.resize(fitWidth, fitHeight);

		imageView.setImageBitmap(b2.getBitmapResize());

		return b2.getBitmapResize();
	}
	
	/**
	 * Asks for confirmation first. On OK the file at mDetailfile is deleted if present, the
	 * preview is cleared, setList is called and the dialog closes; No leaves everything unchanged.
	 */
	private android.view.View.OnClickListener imgClearClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mcontext);
			alertDialogBuilder.setTitle(mcontext.getText(R.string.delete));
			alertDialogBuilder.setMessage(R.string.deleteMsg);
			// 肯定ボタンがクリックされた時に呼び出されるコールバックリスナー
			alertDialogBuilder.setPositiveButton("OK",
				    new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				        // 肯定ボタンがクリックされたときの処理
							if (!mDetailfile.equals("")) {
								// 既にファイルが存在すれば削除
								File file = new File(mDetailfile);
								if (file.exists()) {
									// メディアファイルを削除する
									try {
										file.delete();

									} catch (Exception e) {
										Log.e("error -- ", e.toString(), e);
									}
									// ImageView にイメージが表示されているかもしれないので、これもクリア
									mImageImage.setImageResource(0);

								}
								((LifelogPicListActivity) mcontext).setList();
								mDialog.dismiss();
							}
				      }
				    });
			// 否定ボタンがクリックされた時に呼び出されるコールバックリスナー
			alertDialogBuilder.setNegativeButton("No",
				    new DialogInterface.OnClickListener() {
				      public void onClick(DialogInterface dialog, int which) {
				        // 否定ボタンがクリックされたときは何もしない
				      }
				    });
			// ダイアログの作成と表示
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();			
		}
	};

	/**
	 * Opens an image picker. Before launching, the entry, slot, first visible list position and
	 * that row's top offset are copied onto the activity, which receives the GALLERY_ID result.
	 */
	private android.view.View.OnClickListener pictureClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*"); // 画像を指定する
			intent.setAction(Intent.ACTION_GET_CONTENT);
			((LifelogPicListActivity) mcontext).mPicPremama = mPremama_2;
			((LifelogPicListActivity) mcontext).mImageType = mImageType;

			((LifelogPicListActivity) mcontext).mListviewlastPos = ((LifelogPicListActivity) mcontext).listView
					.getFirstVisiblePosition();
			((LifelogPicListActivity) mcontext).mListviewlastTop = ((LifelogPicListActivity) mcontext).listView
					.getChildAt(0).getTop();

			((Activity) mcontext).startActivityForResult(intent, GALLERY_ID);

			mDialog.dismiss();
		}
	};

	/**
	 * Launches the camera with mImageUri as output after the same hand-off as the gallery button;
	 * a failed launch shows a toast, and the dialog closes either way.
	 */
	private android.view.View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(mcontext, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);

			((LifelogPicListActivity) mcontext).mPicPremama = mPremama_2;
			((LifelogPicListActivity) mcontext).mImageType = mImageType;

			((LifelogPicListActivity) mcontext).mListviewlastPos = ((LifelogPicListActivity) mcontext).listView
					.getFirstVisiblePosition();
			((LifelogPicListActivity) mcontext).mListviewlastTop = ((LifelogPicListActivity) mcontext).listView
					.getChildAt(0).getTop();
			try {
				((Activity) mcontext).startActivityForResult(intent, PHOTO_ID);
			} catch (Exception e) {
				Toast.makeText(mcontext, "Not Support Camera", Toast.LENGTH_SHORT).show();
			}
			mDialog.dismiss();
		}
	};
}
