/*
 * Runs AdsView.setAdsStatus on a background thread so the ad-id lookup does not block the UI
 * thread. The execute parameters are ignored and the empty result is never used.
 */
package info.androidx.lifelog.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

public class AdsStatusTask extends AsyncTask<String, Integer, String> {

	public AdsStatusTask(Activity act)
	{
		mActivity = act;
	}

	public AdsStatusTask(Activity act, String imgpos)
	{
		mActivity = act;
		mFree = imgpos;
	}

	/**
	 * Leaves the activity and the flag null, so the background call fetches nothing and never
	 * touches the activity.
	 */
	public AdsStatusTask(Context context)
	{
		mContext = context;
	}

	public static final String TAG = "AdsStatusTask";

	private Context mContext = null;

	private Activity mActivity = null;

	private String mFree;

   /**
    * UIスレッドが非同期の呼び出し前に実行する処理。
    * 必要ない場合はオーバーライド不要。
    */
   @Override
   protected void onPreExecute() {
   }

   /**
    * 非同期で行う処理
    */
   @Override
   protected String doInBackground(String... params) {
		AdsView.setAdsStatus(mActivity, mFree);
		return "";
   }

   /**
    * UIスレッドが処理の進捗状況を取得するメソッド。
    * 必要ない場合はオーバーライド不要。
    */
   @Override
   protected void onProgressUpdate(Integer... values) {
   }

   /**
    * UIスレッドが非同期処理完了後に取得した結果を表示
    */
   @Override
   protected void onPostExecute(String result) {
   }

}
