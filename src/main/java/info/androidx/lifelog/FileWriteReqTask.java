/*
 * Exports the app's database to three UTF-8, tab-separated files on a background thread, behind a
 * horizontal progress dialog: life log entries with their detail rows, then holidays, then day
 * memos. Each writer opens its backup file, writes a header and one line per record, then copies
 * the backup to the matching load file if at least one record was written. The writers share one
 * writer, one stream, one record counter and one error field, so they must run one after another,
 * as doInBackground runs them. An IOException in one writer is logged and stored, and the other
 * writers still run.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import info.androidx.lifelog.db.DayMemo;
import info.androidx.lifelog.db.DayMemoDao;
import info.androidx.lifelog.db.Holiday;
import info.androidx.lifelog.db.HolidayDao;
import info.androidx.lifelog.db.Lifelog;
import info.androidx.lifelog.db.LifelogDao;
import info.androidx.lifelog.db.LifelogDetail;
import info.androidx.lifelog.db.LifelogDetailDao;
import info.androidx.lifelog.util.UtilFile;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

/**
 * CSVファイルへのエクスポートを行うAsyncTask
 */
public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "FileWriteReqTask";
	private Activity mActivity = null;
	private ProgressDialog mProgressDialog = null;
	private LifelogDao mLadyDao;
	  private LifelogDetailDao mLadyDetailDao;
	  private HolidayDao mHolidayDao;
	  private DayMemoDao mDayMemoDao;

	  
	  /**
	   * Stream and writer of the file being written. Each writer method replaces them, and
	   * closeFiles or onCancelled close them.
	   */
	  private FileOutputStream mFileOutputStream;
	  private BufferedWriter mBw;        
	  /**
	   * Records written to the current file, detail rows included. It drives the progress bar, and
	   * each writer resets it to 0 before its loop.
	   */
	  private int mFileRecs;
	  /**
	   * The last error of a write method, or null when every file was written.
	   */
	  private IOException mError;
	  
	  /**
	   * Closes the writer of the current file, and with it its stream. A closed writer stays as it
	   * is.
	   */
	  private void closeFiles() {
		  try {
			  if (mBw != null) {
				  mBw.close();
			  }
		  } catch (IOException e) {
			  // ignore
		  }
	  }

	  /**
	   * The four DAOs are created here with the activity as their context, but the dialog is only
	   * made in onPreExecute, so the writers must run through execute.
	   */
	  public FileWriteReqTask(Activity activity) {
		  mActivity = activity;
		  
		    mLadyDao = new LifelogDao(mActivity);
		    mLadyDetailDao = new LifelogDetailDao(mActivity);
		    mHolidayDao = new HolidayDao(mActivity);
		    mDayMemoDao = new DayMemoDao(mActivity);
	  }
	  

	  /**
	   * Writes each life log row to BACKFILELADY, followed by the detail rows whose shopid equals
	   * its rowid, so a reader can attach each type-2 line to the type-1 line above it.
	   */
	  private void writeCsv(){
		  String record;

		try {
			List<Lifelog> rows = null;
			List<LifelogDetail> rowsDetail = null;

			rows = mLadyDao.list(null, null, "hiduke");
			rowsDetail = mLadyDetailDao.list();
			
			// The bar's maximum is entries plus all detail rows; e.g. 10 entries and 4 details
			// give 14, which the counter reaches when every detail belongs to an exported entry.
			mProgressDialog.setMax(rows.size() + rowsDetail.size());
			
			// append is false, so each export truncates the previous backup instead of adding to
			// it.
			mFileOutputStream = new FileOutputStream(MainActivity.BACKFILELADY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));

			// The header has 34 tab-separated names, matching the 34 fields of each type-1 line;
			// sleepingtime and bentu appear twice here, as they do in the rows.
			record = "";
			record += "calenid" + "\t";
			record += "title" + "\t";
			record += "content" + "\t";
			record += "date" + "\t";
			record += "check" + "\t";
			record += "sleepingtime" + "\t";
			record += "bentu" + "\t";
			record += "weight" + "\t";
			record += "weight2" + "\t";
			record += "calorie" + "\t";
			record += "calorie2" + "\t";
			record += "sports" + "\t";
			record += "sportsj" + "\t";
			record += "sportsk" + "\t";
			record += "ketuatu1" + "\t";
			record += "ketuatu2" + "\t";
            record += "kisyo" + "\t";
            record += "syusin" + "\t";
			record += "sleepingtime" + "\t";
			record += "bentu" + "\t";
			record += "bentusu" + "\t";
			record += "tabako" + "\t";
			record += "osake" + "\t";
			record += "water" + "\t";
			record += "condition" + "\t";
			record += "taion" + "\t";
			record += "height" + "\t";
			record += "bodyfatper" + "\t";
			record += "bodyfatper2" + "\t";
			record += "ketuatu21" + "\t";
			record += "ketuatu22" + "\t";
			record += "hosu" + "\t";
			record += "myaku1" + "\t";
			record += "myaku2" + "\n";
			
			mBw.write(record);

			mFileRecs = 0;

			for (Lifelog row : rows) {
				mFileRecs += 1;
				publishProgress(mFileRecs);
				
				record = "";
				// The first column tags the line type: 1 for a life log entry, 2 for a detail row.
				record += "1" + "\t";
				// Newlines inside a field become @r@ so each entry stays on one line; a reader
				// must turn @r@ back into newlines.
				record += row.getTitle().replaceAll("\n", "@r@") + "\t";
                record += row.getContent().replaceAll("\n", "@r@") + "\t";
                record += row.getHiduke().replaceAll("\n", "@r@") + "\t";
                record += row.getChecka().replaceAll("\n", "@r@") + "\t";
                record += row.getSleepingtime().replaceAll("\n", "@r@") + "\t";
                record += row.getBentu().replaceAll("\n", "@r@") + "\t";
				record += row.getWeight().replaceAll("\n", "@r@") + "\t";
				record += row.getWeight2().replaceAll("\n", "@r@") + "\t";
				record += row.getCalorie().replaceAll("\n", "@r@") + "\t";
				record += row.getCalorie2().replaceAll("\n", "@r@") + "\t";
				record += row.getSports().replaceAll("\n", "@r@") + "\t";
				record += row.getSportsj().replaceAll("\n", "@r@") + "\t";
				record += row.getSportsk().replaceAll("\n", "@r@") + "\t";
				record += row.getKetuatu1().replaceAll("\n", "@r@") + "\t";
				record += row.getKetuatu2().replaceAll("\n", "@r@") + "\t";
				record += row.getKisyo().replaceAll("\n", "@r@") + "\t";
				record += row.getSyusin().replaceAll("\n", "@r@") + "\t";
				record += row.getSleepingtime().replaceAll("\n", "@r@") + "\t";
				record += row.getBentu().replaceAll("\n", "@r@") + "\t";
				record += row.getBentusu().replaceAll("\n", "@r@") + "\t";
				record += row.getTabako().replaceAll("\n", "@r@") + "\t";
				record += row.getOsake().replaceAll("\n", "@r@") + "\t";
				record += row.getWater().replaceAll("\n", "@r@") + "\t";
				record += row.getCondition().replaceAll("\n", "@r@") + "\t";
				record += row.getTaion().replaceAll("\n", "@r@") + "\t";
				record += row.getHeight().replaceAll("\n", "@r@") + "\t";
				record += row.getBodyfatper().replaceAll("\n", "@r@") + "\t";
				record += row.getBodyfatper2().replaceAll("\n", "@r@") + "\t";
                record += row.getKetuatu21().replaceAll("\n", "@r@") + "\t";
                record += row.getKetuatu22().replaceAll("\n", "@r@") + "\t";
                record += row.getHosu().replaceAll("\n", "@r@") + "\t";
                record += row.getMyaku1().replaceAll("\n", "@r@") + "\t";
                record += row.getMyaku2().replaceAll("\n", "@r@") + "\n";
				
				mBw.write(record);

				String args[] = {String.valueOf(row.getRowid())}; 
			    // Details are looked up per entry by shopid and written right after it, each one
			    // counting toward progress.
			    for (LifelogDetail row2 : mLadyDetailDao.list("shopid = ?", args)) {
			        mFileRecs += 1;
			        publishProgress(mFileRecs);
			        record = "";
		            record += "2" + "\t";
		            record += row2.getName() + "\n";
			        mBw.write(record);
			    }
				
			}
			
			// Closing the buffered writer flushes it, which must happen before the copy so the
			// load file gets every line.
			mBw.close();
			mFileOutputStream.close();
			
			// With no entries the file holds only the header and the load file is left as it was:
			// 0 rows keep mFileRecs at 0 and the copy is skipped.
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILELADY, MainActivity.LOADFILELADY);
			}
			
		} catch (FileNotFoundException e) {
			// The error is kept for onPostExecute, and the next export still runs.
			Log.e("DEBUGTAG", "FileNotFoundException", e);
			mError = e;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
			mError = e;
		} finally {
			// On success the writer is already closed here; on failure this closes the partly
			// written file.
			closeFiles();
		}
	}

	  /**
	   * Writes day memos to BACKFILEDAYMEMO in nine columns, starting with the row id, and copies
	   * the file to LOADFILEDAYMEMO if any memo was written.
	   */
	  private void writeDayMemoCsv(){
		  String record;

		try {
			List<DayMemo> rows = null;

			rows = mDayMemoDao.list();
			
			// Replaces the bar's maximum with the memo count; the counter restarts at 0 below, so
			// the bar starts over for this file.
			mProgressDialog.setMax(rows.size());
			
			mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEDAYMEMO, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));

			record = "";
			record += "calenid" + "\t";
			record += "title" + "\t";
			record += "content" + "\t";
			record += "hiduke" + "\t";
            record += "checka" + "\t";
			record += "mark" + "\t";
			record += "mark2" + "\t";
			record += "markid" + "\t";
			record += "mark2id" + "\n";
			mBw.write(record);

			mFileRecs = 0;

			for (DayMemo row : rows) {
				mFileRecs += 1;
				publishProgress(mFileRecs);
				
				// Fields are written as they are, with no @r@ replacement of newlines.
				record = "";
				record += row.getRowid() + "\t";
				record += row.getTitle() + "\t";
                record += row.getContent() + "\t";
                record += row.getHiduke() + "\t";
                record += row.getChecka() + "\t";
                record += row.getMark() + "\t";
				record += row.getMark2() + "\t";
				record += row.getMarkid() + "\t";
				record += row.getMark2id() + "\n";
				mBw.write(record);
			}
			
			mBw.close();
			mFileOutputStream.close();
			
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILEDAYMEMO, MainActivity.LOADFILEDAYMEMO);
			}
			
		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
			mError = e;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
			mError = e;
		} finally {
			closeFiles();
		}
	}

	  /**
	   * Writes holidays as row id, locale, date and content to BACKFILEHOLIDAY, and copies the
	   * file to LOADFILEHOLIDAY if any holiday was written.
	   */
	  private void writeHolidayCsv(){
		  String record;

		try {
			List<Holiday> rows = null;

			rows = mHolidayDao.list();
			
			mProgressDialog.setMax(rows.size());
			
			mFileOutputStream = new FileOutputStream(MainActivity.BACKFILEHOLIDAY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream, "UTF-8"));

			record = "";
			record += "calenid" + "\t";
			record += "locale" + "\t";
			record += "hiduke" + "\t";
			record += "content" + "\n";
			mBw.write(record);

			mFileRecs = 0;

			for (Holiday row : rows) {
				mFileRecs += 1;
				publishProgress(mFileRecs);
				
				record = "";
				record += row.getRowid() + "\t";
				record += row.getLocale() + "\t";
				record += row.getHiduke() + "\t";
				record += row.getContent() + "\n";
				mBw.write(record);
			}
			
			mBw.close();
			mFileOutputStream.close();
			
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILEHOLIDAY, MainActivity.LOADFILEHOLIDAY);
			}
			
		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
			mError = e;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
			mError = e;
		} finally {
			closeFiles();
		}
	}

	  /**
	 * 非同期処理を行う
	 */
	@Override
	protected Boolean doInBackground(String... params) {
		// The order is fixed and each writer runs even if an earlier one failed. mError keeps only
		// the last failure, so a later error replaces an earlier one's message.
		writeCsv();
		writeHolidayCsv();
		writeDayMemoCsv();
		
		// True only if no writer stored an error.
		return mError == null;
	}

	/**
	 * doInBackgroundがキャンセルされたときにコールされる
	 */
	@Override
	protected void onCancelled() {
		// This runs on the UI thread after doInBackground returns. doInBackground does not check
		// isCancelled, so all three writers have run and these closes act on the last file.
		try {
			if (mBw != null) {
				mBw.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}

		try {
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}

		mProgressDialog.dismiss();
		super.onCancelled();
	}

	/**
	 * doInBackgroundの処理が終わった後にコールされる
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		// A file that could not be written is named, so the export does not look done.
		if (!result) {
			// result is false only when mError was set, so its message is present here.
			Toast.makeText(mActivity, mError.getLocalizedMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * AsyncTaskを実行する直前にコールされる
	 */
	@Override
	protected void onPreExecute() {
		// The dialog is built on the UI thread before doInBackground starts, since the writers
		// call setMax on it.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		// The dialog ends up determinate with a horizontal bar, so setMax and setProgress are
		// shown.
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
	}

	/**
	 * 進捗ダイアログを更新する
	 * {@inheritDoc}
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the counter a writer passed to publishProgress: records written so far in
		// the current file.
		mProgressDialog.setProgress(values[0]);
	}
}
