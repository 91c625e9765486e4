/*
 * Fetches holidays between two day strings on a background thread by calling
 * FuncApp.getHolidayGoogle, and its UI-thread callbacks do nothing.
 */
package info.androidx.lifelog;

import android.content.Context;
import android.os.AsyncTask;

/**
 * 祝日情報を取得するAsyncTask
 */
public class HolidayReqTask extends AsyncTask<String, Integer, String> {
	public static final String TAG = "HttpReqTask";
	private Context mContext = null;
	private String mStartDay = null;
	private String mEndDay = null;
	private FuncApp mFuncApp;

	/**
	 * コンストラクタ
	 */
	public HolidayReqTask(Context context, String startday, String endday) {
		// The start and end days are stored as given and passed to getHolidayGoogle unchanged; no
		// format is checked here.
		mContext = context;
		mStartDay = startday;
		mEndDay = endday;
		mFuncApp = new FuncApp();
	}

	/**
	 * 祝日情報を取得する。失敗時はnullを返す
	 */
	private String getOperations() {
		// Any exception from the fetch is caught here, so a failed fetch never reaches
		// doInBackground or the UI thread.
		try {
					mFuncApp.getHolidayGoogle(mContext, mStartDay, mEndDay);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return "";
	}

	/**
	 * 非同期処理を行う
	 */
	@Override
	protected String doInBackground(String... params) {
		getOperations();
		return "";
	}

	/**
	 * doInBackgroundの処理が終わった後にコールされる
	 * @param result doInBackgroundの実行結果
	 */
	@Override
	protected void onPostExecute(String result) {
	}

	/**
	 * AsyncTaskを実行する直前にコールされる
	 */
	@Override
	protected void onPreExecute() {
	}

	/**
	 * 進捗ダイアログを更新する
	 * {@inheritDoc}
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
	}
}
