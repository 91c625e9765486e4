/*
 * Runs a custom View that repeatedly fetches an ad description as JSON over HTTP and shows it as a
 * text ad, a static banner or an animated GIF, opening a target page when touched. A 250 ms Timer
 * posts messages to AdLifeHandler, which advances two state machines: reqStatus drives fetching
 * (start a JsonInterface task, then wait out error or refresh countdowns), and disStatus drives
 * display (show once the fetch completes, then redisplay every 30 seconds). JsonInterface writes
 * its parsed fields and reqStatus from its background thread, and setAd reads them on the UI
 * thread to build AdStandard or AdBanner, or to download and decode a GIF. Window visibility
 * changes start and stop the whole cycle, and AdStart must set the SID before a request is built
 * for that request to carry it.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdVisionのViewクラス。<br>
 * 主に広告情報の処理で構成される。<br>
 * AdVisionをはじめ、広告の表示処理や各イベントの処理も記述されている。
 */
public class AdVision extends View {

	private Bitmap bitmap1;// ビットマップ
	private GifDecoder decoder1;// GIFデコーダー
	private int width;// 横幅
	private int height;// 縦幅
	/**
	 * Frame of decoder1 currently drawn; onDraw advances it together with time.
	 */
	private int index;// フレームインデックス
	/**
	 * Start time in ms of the current GIF frame, set in decode and moved forward by each frame's
	 * delay in onDraw.
	 */
	private long time;
	/**
	 * True while decode's worker thread runs; onDraw then draws placeholder text instead of an
	 * image.
	 */
	private boolean decoding = false;// デコード状況を保持

	/**
	 * Created with the view, so worker threads use it to run layout changes and startActivity on
	 * the thread that owns the view.
	 */
	private Handler handler = new Handler();

	private AlphaAnimation alpha;
	private AdBanner adBanner;
	private AdStandard adStandard;
	/**
	 * Chooses the renderer in setAd and dispatchDraw; only 0 and 1 are painted by dispatchDraw,
	 * while type 2 is painted by onDraw from the decoded image.
	 */
	private int iAdType;//0:テキスト 1:画像 2:GIF

	private int reqStatus;// リクエストステータス<br>-2:配信広告無し、-1:SIDエラー、1:リクエスト、2:実行中、3:完了、101:接続エラー、102:取得失敗
	private int disStatus;// 表示ステータス<br>0:初期状態、1:実行初期状態、2:表示状態、3:実行中、4:タスクを切った状態、101:接続エラー
	/**
	 * Recreated by every AdvisionStart and cancelled by stopAllTask.
	 */
	private Timer timer;
	private TimerTask AdLifeTask;

	private String getWebUrl;
	private String SID = "";

	/**
	 * Each counter is non-null only while it runs; the handler creates one only when it is null,
	 * so repeated ticks in the same state start no second countdown, and onFinish clears it for
	 * the next use.
	 */
	CountDownTimer request_connect_error_counter;
	CountDownTimer request_noad_error_counter;
	CountDownTimer request_getad_fault_counter;
	CountDownTimer next_ad_counter;
	CountDownTimer display_counter;
	CountDownTimer display_connect_error_counter;

	/**
	 * Click progress: 0 idle, 1 touched, 2 target URL resolved, -1 resolution failed.
	 */
	private int clkStatus;
	private AdVisionListener listener;
	/**
	 * Set after onNoReceiveAd is sent, so onReceiveAd is sent only when an ad arrives after a
	 * no-ad report.
	 */
	private boolean flgNoAd=false;

	public AdVision(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Callers run stopAllTask first to cancel the old timer and counters; here their references
	 * are dropped so the handler creates fresh ones.
	 */
	private void AdvisionStart()
	{
		reqStatus = 1;
		disStatus = 1;
		clkStatus = 0;

		AdLifeTask = null;
		request_connect_error_counter = null;
		request_noad_error_counter = null;
		request_getad_fault_counter = null;
		next_ad_counter = null;
		display_counter = null;
		display_connect_error_counter = null;

		AdLifeTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				AdLifeHandler.sendMessage(msg);
			}
		};

		timer = new Timer();
		// The TimerTask runs on the Timer thread, so it only posts a message and both state
		// machines run on AdLifeHandler's thread.
		timer.schedule(AdLifeTask, 0, 250); // 250ms毎に繰り返す
	}

	/**
	 * Each tick first advances the request state, then the display state, which reads reqStatus as
	 * just updated. Typical run: reqStatus 1 starts a fetch and becomes 2; when getJSON sets 3,
	 * disStatus goes 1 to 2, the ad is shown and disStatus becomes 3, starting a 27 s refetch
	 * countdown and a 30 s redisplay countdown.
	 */
	Handler AdLifeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (reqStatus) {
			// Type -1 from the server: stops the timer and counters and hides the view until the
			// window becomes visible again.
			case -1:
				stopAllTask();
				break;
			// Notifies the listener once per no-ad period, then retries after 180 s.
			case -2:
				if(listener!=null && flgNoAd == false)
				{
					listener.onNoReceiveAd("there is no ad");
					flgNoAd=true;
				}
				if (request_noad_error_counter == null) {
					request_noad_error_counter = new CountDownTimer(180000,250) {//180秒=180000

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							reqStatus = 1;

							request_noad_error_counter = null;
						}
					}.start();
				}
				break;
			case 0:
				reqStatus = 1;
				break;
			case 1:
				// A new task replaces jsonTask on every request, and setAd and dispatchDraw read
				// whichever task is current; setting 2 keeps later ticks from starting another
				// request until getJSON sets 3 or an error code.
				jsonTask = new JsonInterface();
				jsonTask.execute("");
				reqStatus = 2;
				break;
			case 101:
				// Connection error: retry after 180 s.
				if (request_connect_error_counter == null) {
					request_connect_error_counter = new CountDownTimer(180000,250) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							reqStatus = 1;

							request_connect_error_counter = null;
						}
					}.start();
				}
				break;
			case 102:
				// Parse or banner download failure: retry after 30 s.
				if (request_getad_fault_counter == null) {
					request_getad_fault_counter = new CountDownTimer(30000,250) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							reqStatus = 1;

							request_getad_fault_counter = null;

						}
					}.start();// end counter
				}

				break;
			default:
				break;
			}// end switch req

			switch (disStatus) {
			case 0:
				disStatus = 1;
				break;
			case 1:
				if (reqStatus == 3) {
					disStatus = 2;
				}
				break;
			case 2:
				// A listener is only told of an ad after a preceding no-ad report.
				if(listener!=null && flgNoAd == true)
				{
					listener.onReceiveAd();
					flgNoAd = false;
				}
				showAd();
				disStatus = 3;

				// 27 s is shorter than the 30 s display countdown, so the refetch starts about 3 s
				// before redisplay; if it has finished by then (reqStatus 3) the new ad is shown
				// at once, otherwise disStatus falls back to 1 and waits.
				if ((next_ad_counter == null) && (reqStatus == 3)) {
					next_ad_counter = new CountDownTimer(27000,250) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							reqStatus = 1;

							next_ad_counter = null;
						}
					}.start();// end counter
				}
				break;
			case 3:
				if (display_counter == null) {
					display_counter = new CountDownTimer(30000,250) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							// A completed refetch is shown immediately; otherwise case 1 waits for
							// reqStatus 3.
							if (reqStatus == 3) {
								disStatus = 2;
							} else {
								disStatus = 1;
							}

							display_counter = null;
						}
					}.start();
				}
				break;
			// Set while the window is invisible or gone; nothing is shown until it becomes visible
			// again.
			case 4:
				break;
			case 101:
				// Set by setHTTPException together with reqStatus 101; after 180 s display goes
				// back to waiting for a completed fetch.
				if (display_connect_error_counter == null) {
					display_connect_error_counter = new CountDownTimer(180000,250) {

						public void onTick(long millisUntilFinished) {

						}

						public void onFinish() {
							disStatus = 1;

							display_connect_error_counter = null;
						}
					}.start();
				}

				break;
			default:
				break;
			}// end switch dis

			super.handleMessage(msg);
		}

	};

	/**
	 * GIFをデコードし、描画する。<br>
	 * GIFとしてデコードできない場合は、普通の画像ファイル(png,jpeg等)としてデコードする。
	 * 
	 * @param stream GIFなInputStream
	 */
	private void decode(final InputStream stream) {
		// Clearing both images first makes onDraw show the placeholder while decoding runs.
		release();
		decoding = true;
		time = System.currentTimeMillis();
		index = 0;
		new Thread() {
			public void run() {
				// GIFとして読めなかった場合に先頭から読み直せるよう、読んだ分を保持する
				final BufferedInputStream buffered = new BufferedInputStream(stream);
				// Marking with the largest limit keeps every byte read by the GIF attempt, so
				// reset can replay the whole stream for BitmapFactory.
				buffered.mark(Integer.MAX_VALUE);
				try {
					//GIFとしてデコードを試みる。
					GifDecoder decoder = new GifDecoder();
					decoder.read(buffered);
					width = decoder.width;
					height = decoder.height;

					//値0、例外とする
					if(width==0 || height==0)throw new Exception();
					// decoder1 is assigned only after a non-zero size is confirmed, so onDraw
					// never animates a decoder with zero size; the return still runs the finally
					// block.
					decoder1 = decoder;
					return;
				} catch (Throwable t) {
					try {
						//セットされたStream=普通の画像ファイルの場合
						buffered.reset();
						// If decodeStream returns null, getWidth throws and the catch below leaves
						// both images null, so nothing is drawn.
						Bitmap bitmap = BitmapFactory.decodeStream(buffered);
						width = bitmap.getWidth();
						height = bitmap.getHeight();
						bitmap1 = bitmap;
					} catch (Exception e) {
					}
				} finally {
					// Runs on both paths; layout params must be set on the UI thread, so they are
					// posted. A draw that still sees decoding true is followed by another, because
					// the placeholder branch keeps invalidating.
					handler.post(new Runnable() {
						public void run() {
							setLayoutParams(new LinearLayout.LayoutParams(DeviceidInfo.getAdViewWidth(), DeviceidInfo.getAdViewHeight()));
						}
					});
					postInvalidate();
					decoding = false;
					try {
						buffered.close();// 接続の開放
					} catch (IOException e) {
					}

				}
			}
		}.start();
	}

	JsonInterface jsonTask;
	/**
	 * Performs the request in doInBackground and keeps the parsed ad fields on the task; getJSON
	 * also writes the outer reqStatus and disStatus from the background thread.
	 */
	class JsonInterface extends AsyncTask<String, Integer, String> {
		private String jsonResult;
		private String jsonAdType;
		private Bitmap jsonIconBitmap;
		private String jsonIconURL;
		private String jsonAdText;
		private String jsonTextColor;
		private Bitmap jsonBannerBitmap;
		private String jsonBannerURL;
		private String jsonGifURL;

		private String jsonPageURL;
		private String jsonBaseColor;

		private String jsonFrameColor;

		// LogoBitmap
		private Bitmap logoBitmap;

		/**
		 * Http経由でJSONファイル読み込み処理を行う。
		 * 
		 * @param index
		 *            現状特に使われてない。
		 * @return レスポンスの文字列、失敗時は空文字
		 */
		private String getJSON(int index) {
			// Returns the raw JSON on success and "" on any failure, after one of the
			// set...Exception methods has reset the fields and chosen the retry state.
			String tmpJson = null;

			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// 5 s limit for both connecting and reading.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			final HttpGet req = new HttpGet(
					 "http://api.example/sp_ad/sp/ad2.jsp?sid=" + SID);
			req.addHeader("yichaadv-uid", DeviceidInfo.getDeviceId());
			req.addHeader("yichaadv-sys", DeviceidInfo.getSys());
			req.addHeader("yichaadv-appid", DeviceidInfo.getAppid());
			req.addHeader("yichaadv-model", DeviceidInfo.getModel());
			req.addHeader("yichaadv-osver", DeviceidInfo.getOsVer());
			req.addHeader("yichaadv-sdkver", DeviceidInfo.getSdkVer());

			HttpResponse resp = null;
			try {
				resp = client.execute(req);
			} catch (ClientProtocolException e2) {
				e2.printStackTrace();
				setHTTPException();
				client.getConnectionManager().shutdown();// 接続の開放
				return "";
			} catch (IOException e2) {
				e2.printStackTrace();
				setHTTPException();
				client.getConnectionManager().shutdown();// 接続の開放
				return "";
			}

			// A non-200 response leaves tmpJson null, which is handled below as a connection error
			// (101, retry after 180 s).
			if ((resp != null)
					&& (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
				final HttpEntity entity = resp.getEntity();
				try {
					tmpJson = EntityUtils.toString(entity);// レスポンスの文字列取得
				} catch (ParseException e) {
					setHTTPException();
					client.getConnectionManager().shutdown();// 接続の開放
					return "";

				} catch (IOException e) {
					setHTTPException();
					client.getConnectionManager().shutdown();// 接続の開放
					return "";

				} finally {
					try {
						// Runs even after a successful read, so the entity is released before the
						// client shuts down.
						entity.consumeContent();
					} catch (IOException e) {
						setHTTPException();
					}
				}

			}

			client.getConnectionManager().shutdown();// 接続の開放

			if (tmpJson == null) {
				setHTTPException();
				return "";
			}

			try {
				JSONObject JData = new JSONObject(tmpJson);

				jsonAdType = JData.getString("Type"); // 広告タイプ　0:テキスト広告
														// 1:バナー広告 2:GIF広告
														// -1:認識エラー -2:配信広告無し
				// 画像タイプ(バナー広告のみ取得)
				String imgType = "";
				switch (Integer.valueOf(jsonAdType)) {
				case 0:
					// Icon and logo are downloaded here, on the background thread, so setAd on the
					// UI thread only uses bitmaps already fetched.
					jsonIconURL = JData.getString("Icon"); // アイコン画像URL
					jsonIconBitmap = Function.getBitmapFromURL(jsonIconURL);

					jsonAdText = JData.getString("Text0");

					jsonTextColor = ("#") + JData.getString("TextColor"); // テキスト色

					// LogoBitmap
					getLogoBitmap();

					break;
				case 1:
					// 画像タイプを取得
					imgType = JData.getString("ImgType");
					if(imgType.equals("gif")){
						//imgUrlをGIF広告用URLとして取得
						jsonGifURL = JData.getString("ImgUrl");
					}else{
						jsonBannerURL = JData.getString("ImgUrl"); // バナー広告URL
						jsonBannerBitmap = Function.getBitmapFromURL(jsonBannerURL);
													// バナー広告画像
						if(jsonBannerBitmap == null){
							getBannerException();
							return "";
						}
					}
					break;
				case 2:
					jsonGifURL = JData.getString("ImgUrl"); // GIF広告画像URL
					break;
				default:

					break;
				}

				// -1 and -2 stop before the color and URL fields are read; any other type
				// completes with reqStatus 3.
				if (Integer.valueOf(jsonAdType) == -1) {
					reqStatus = -1;
				} else if (Integer.valueOf(jsonAdType) == -2) {
					reqStatus = -2;
				} else {
					if(imgType.equals("gif")){
						// Turns a gif banner into type 2 so setAd takes the GIF download path.
						jsonAdType = "2";
					}
					jsonBaseColor = ("#") + JData.getString("Color"); // 背景色
					jsonPageURL = JData.getString("Url"); // 飛び先WEBページ
					// 完了を知らせる前に結果を置き、onPostExecute前の表示でも広告が出るようにする
					jsonResult = tmpJson;
					reqStatus = 3;
				}
			} catch (JSONException e) {
				setJSONException();
				e.printStackTrace();
				return "";
			}
			// Becomes jsonResult again in onPostExecute.
			return tmpJson;
		}
		
		/**
		 * Resets the fields to text-ad defaults and sets 102 for a 30 s retry; disStatus is left
		 * as it is, so the display cycle continues.
		 */
		private void getBannerException(){

			jsonResult = "";
			jsonAdType = "0";
			jsonIconURL = "";
			jsonAdText = "";
			jsonTextColor = "#FFFFFF";
			jsonBannerURL = "";
			jsonPageURL = "";
			jsonFrameColor = "#FFFFFF";
			jsonBaseColor = "#000000";
			reqStatus = 102;
		}

		/**
		 * Same resets and 102 retry as getBannerException, for a malformed response.
		 */
		private void setJSONException() {

			jsonResult = "";
			jsonAdType = "0";
			jsonIconURL = "";
			jsonAdText = "";
			jsonTextColor = "#FFFFFF";
			jsonBannerURL = "";
			jsonPageURL = "";
			jsonFrameColor = "#FFFFFF";
			jsonBaseColor = "#000000";

			reqStatus = 102;
		}

		/**
		 * Also sets disStatus to 101, so display pauses for 180 s along with the request.
		 */
		private void setHTTPException() {

			jsonResult = "";
			jsonAdType = "0";
			jsonIconURL = "";
			jsonAdText = "";
			jsonTextColor = "#FFFFFF";
			jsonBannerURL = "";
			jsonPageURL = "";
			jsonFrameColor = "#FFFFFF";
			jsonBaseColor = "#000000";
			reqStatus = 101;
			disStatus = 101;
		}

		/**
		 * Runs in onPreExecute on the UI thread before the background work; the empty jsonResult
		 * makes setAd skip this task until a result is stored.
		 */
		private void setDefault() {

			jsonResult = "";
			jsonAdType = "0";
			jsonIconURL = "";
			jsonAdText = "";
			jsonTextColor = "#FFFFFF";
			jsonBannerURL = "";
			jsonPageURL = "";
			jsonFrameColor = "#FFFFFF";
			jsonBaseColor = "#000000";
		}

		/**
		 * Jsonのゲッター達<br>
		 */
		public String getJsonResult() {

			return jsonResult;
		}

		public String getJsonAdType() {

			return jsonAdType;
		}

		public Bitmap getJsonIcon() {

			return jsonIconBitmap;
		}

		public String getJsonIconURL() {

			return jsonIconURL;
		}

		public String getJsonAdText() {

			return jsonAdText;
		}


		public String getJsonTextColor() {

			return jsonTextColor;
		}

		public Bitmap getJsonBanner() {

			return jsonBannerBitmap;
		}

		public String getJsonBannerURL() {

			return jsonBannerURL;
		}

		public String getJsonGifURL(){

			return jsonGifURL;
		}
		
		public String getJsonPageURL() {

			return jsonPageURL;
		}

		public String getJsonBaseColor() {

			return jsonBaseColor;
		}

		public String getJsonFrameColor() {

			return jsonFrameColor;
		}
		
		/**
		 * ロゴ画像を取得する。未取得の場合のみダウンロードする。
		 * @return ロゴ画像
		 */
		public Bitmap getLogoBitmap(){
			// Cached per task, and a new task is created for each request, so the logo is
			// downloaded once for each text-ad request.
			if (logoBitmap == null){
				logoBitmap = Function.getBitmapFromURL("http://images.example/advision/images/t000_0.png");
			}
				return logoBitmap;
		}

		protected String doInBackground(String... param) {
			return getJSON(0);
		}
		
		protected void onPreExecute() {
			setDefault();
		}

		@Override
		protected void onPostExecute(String result) {

			// On failure the result is "", which keeps setAd from showing this task.
			jsonResult=result;
		}

	}

	/**
	 * Fetches the given page URL with the same headers and timeouts and returns its AdUrl field;
	 * returns "" on a network error, a non-200 status or a missing key. Called from the touch
	 * thread.
	 */
	private String getJsonUrl(String url) {
		String tmpJson = null;
		String jsonUrl="";
		HttpClient client = new DefaultHttpClient();
		HttpParams params = client.getParams();
		HttpConnectionParams.setConnectionTimeout(params, 5000);
		HttpConnectionParams.setSoTimeout(params, 5000);

		final HttpGet req = new HttpGet(url);
		req.addHeader("yichaadv-uid", DeviceidInfo.getDeviceId());
		req.addHeader("yichaadv-sys", DeviceidInfo.getSys());
		req.addHeader("yichaadv-appid", DeviceidInfo.getAppid());
		req.addHeader("yichaadv-model", DeviceidInfo.getModel());
		req.addHeader("yichaadv-osver", DeviceidInfo.getOsVer());
		req.addHeader("yichaadv-sdkver", DeviceidInfo.getSdkVer());

		HttpResponse resp = null;
		try {
			resp = client.execute(req);

		} catch (ClientProtocolException e2) {
			e2.printStackTrace();
			client.getConnectionManager().shutdown();// 接続の開放
			return "";
		} catch (IOException e2) {
			e2.printStackTrace();
			client.getConnectionManager().shutdown();// 接続の開放
			return "";
		}

		if ((resp != null)
				&& (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK)) {
			final HttpEntity entity = resp.getEntity();
			try {
				tmpJson = EntityUtils.toString(entity);// レスポンスの文字列取得
			} catch (ParseException e) {
				client.getConnectionManager().shutdown();// 接続の開放
				return "";

			} catch (IOException e) {
				client.getConnectionManager().shutdown();// 接続の開放
				return "";

			} finally {

				try {

					entity.consumeContent();

				} catch (IOException e) {

				}

			}

		}

		client.getConnectionManager().shutdown();// 接続の開放

		if (tmpJson == null) {
			return "";
		}

		try {
			JSONObject JData = new JSONObject(tmpJson);
			jsonUrl = JData.getString("AdUrl");
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return jsonUrl;
	}


	/* Viewが画面に配置された時の処理。 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	/* Viewが画面から外された時の処理。 */
	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer and countdowns so no ticks run after the view leaves the window.
		stopAllTask();
		super.onDetachedFromWindow();
	}

	/** Viewの高さ、横幅のセッター **/
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Ignores the measure specs: width is the shorter display side and height is 3/20 of it.
		// Example: 720x1280 gives 720x108; a zero size falls back to 320x48.
		int minW = 0;
		int minH = 0;

		Display disp = ((WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE)).getDefaultDisplay();

		Log.e("display", "w:" + disp.getWidth());
		Log.e("display", "h:" + disp.getHeight());

		int tmpW = disp.getWidth();
		int tmpH = disp.getHeight();
		if (tmpW > tmpH) {
			minW = tmpH;
		} else {
			minW = tmpW;
		}

		if (minW <= 0) {
			minW = 320;
		}

		minH = (minW * 3) / 20;

		// The measured size is handed to a new DeviceidInfo; this class later reads the ad area
		// through DeviceidInfo.getAdViewWidth and getAdViewHeight.
		new DeviceidInfo(getContext(), minW, minH);

		setMeasuredDimension(minW, minH);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Becoming visible restarts the cycle from a clean state; stopAllTask also hides the view,
		// which stays hidden until setAd shows an ad.
		switch (visibility) {

		case View.VISIBLE:
			disStatus = 1;
			stopAllTask();
			AdvisionStart();
			break;
		case View.INVISIBLE:
			disStatus = 4;
			stopAllTask();
			break;
		case View.GONE:
			disStatus = 4;
			stopAllTask();
			break;

		default:
			break;
		}

	}

	/**
	 * 画像を描画する処理。<br>
	 * x,y座標は0で左端上になるように調整されている。描画画像の位置のセッター。
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		// The placeholder invalidates itself each draw, polling until decoding ends.
		if (decoding) {
			Paint paint = new Paint();
			paint.setColor(Color.rgb(242, 150, 0));
			paint.setAntiAlias(true);
			canvas.drawText("AdVision…", 260.0f, 38.0f, paint);
			invalidate();
		} else {
			if (bitmap1 != null) { // PNGなどがセットされた場合はこっちが呼ばれる。
				canvas.drawBitmap(bitmap1, 0, 0, null);
			} else if (decoder1 != null) { // GIFがセットされた場合はこっちが呼ばれる。
				long now = System.currentTimeMillis();
				// Advances at most one frame per draw. Example: time 1000, delay 100, now 1150
				// gives index + 1 and time 1100, so a late frame is caught up over later draws.
				if (time + decoder1.getDelay(index) < now) {
					time += decoder1.getDelay(index);
					++index;
					if (index >= decoder1.getFrameCount()) {
						index = 0;
					}
				}
				Bitmap bitmap = decoder1.getFrame(index);
				if (bitmap != null) {
					canvas.drawBitmap(bitmap, 0, 0, null);
				}
				// Keeps redrawing so the animation continues.
				invalidate();
			}
		}

	}

	/**
	 * 描画された画像を解放。
	 */
	public void release() {
		decoder1 = null;
		bitmap1 = null;
	}

	private int setAd() {
		// Does nothing until the current task holds a non-empty result.
		if (jsonTask.getJsonResult().equals("") == false) {
			setVisibility(View.VISIBLE);

			iAdType = (Integer.valueOf(jsonTask.getJsonAdType()));

			getWebUrl = jsonTask.getJsonPageURL();


			switch (iAdType) {
			case 0:

				if(jsonTask.getJsonAdText() != "")
				{
					adStandard = new AdStandard(getContext(), jsonTask
							.getJsonBaseColor(), jsonTask.getJsonIcon(), jsonTask
							.getJsonAdText(), jsonTask.getJsonTextColor(), jsonTask.logoBitmap);// 取得済みのロゴのみ使う(UIスレッドで通信しない)
				}
			
				break;
			case 1:
				adBanner = new AdBanner(getContext(), jsonTask
						.getJsonBaseColor(), jsonTask.getJsonBanner());

				break;
			case 2:
				// GIFの取得は通信を伴うため、UIスレッド外で行う。取得できなければ何も表示しない
				release();
				final String gifUrl = jsonTask.getJsonGifURL();
				new Thread() {
					public void run() {
						InputStream tmpStream = null;
						try {
							URL asyncUrl1 = new URL(gifUrl);
							HttpURLConnection http1 = (HttpURLConnection) asyncUrl1
							.openConnection();
							http1.setDoInput(true);
							http1.connect();
							tmpStream = http1.getInputStream();
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						if (tmpStream != null) {
							// decode starts its own thread, so this thread ends right after
							// handing over the stream.
							decode(tmpStream);
						}
					}
				}.start();

				break;
			default:

				break;
			}
			// Fades the new ad in over 300 ms.
			alpha = new AlphaAnimation(0, 1);
			alpha.setDuration(300);
			startAnimation(alpha);

		}

		return 1;
	}

	/**
	 * 広告取得に使うSIDを設定する。
	 */
	public void AdStart(String SID) {

		// Only stored; getJSON reads it when building the next request URL.
		this.SID = SID;

	}

	/**
	 * 描画処理<br>
	 * テキスト広告またはバナー広告を広告領域いっぱいに描画する。
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// View draws this after onDraw, so text and banner ads are painted over whatever onDraw
		// drew; type 2 is drawn only by onDraw.
		switch (iAdType) {
		case 0:

			if(jsonTask.getJsonAdText() != "")
			{
				adStandard.displayAD(canvas, DeviceidInfo.getAdViewWidth(),
						DeviceidInfo.getAdViewHeight());
			}
			
			break;
		case 1:
			adBanner.displayAD(canvas, DeviceidInfo.getAdViewWidth(),
					DeviceidInfo.getAdViewHeight());
			break;
		default:
			break;
		}

	}

	/**
	 * 全てのタスクとカウンターを停止し、Viewを非表示にする。
	 */
	public void stopAllTask() {
		// Cancels without clearing the references; AdvisionStart clears them on the next start.
		if (AdLifeTask != null) {
			AdLifeTask.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		if (request_connect_error_counter != null) {
			request_connect_error_counter.cancel();
		}
		if (request_noad_error_counter != null) {
			request_noad_error_counter.cancel();
		}

		if (request_getad_fault_counter != null) {
			request_getad_fault_counter.cancel();
		}
		if (next_ad_counter != null) {
			next_ad_counter.cancel();
		}

		if (display_counter != null) {
			display_counter.cancel();
		}
		if (display_connect_error_counter != null) {
			display_connect_error_counter.cancel();
		}

		setVisibility(View.INVISIBLE);


	}

	/**
	 * Viewをクリックした際の処理。<br>
	 * デフォルトのアクションは、ブラウザを開いて指定のページへの表示。
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// On press, fades out over 100 ms and hides the view; if online, the target is resolved
		// off the UI thread and opened there with ACTION_VIEW.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			alpha = new AlphaAnimation(1, 0);
			alpha.setDuration(100);
			startAnimation(alpha);

			setVisibility(View.INVISIBLE);
			Boolean nowOnline = Function.isConnected(getContext());

			if (nowOnline) {
				if (clkStatus == 0) {
					clkStatus = 1;
				}

				// 飛び先の取得は通信を伴うため、UIスレッド外で行う
				final String pageUrl = getWebUrl;
				new Thread() {
					public void run() {
						String getUrl = "";

						// A failed lookup moves to -1 and then back to 0; a resolved URL is opened
						// and the state returns to 0.
						if (clkStatus == 1) {
							getUrl = getJsonUrl(pageUrl);
							if (getUrl.equals("")) {
								clkStatus = -1;
							} else {
								clkStatus = 2;
							}
						}

						if (clkStatus == 2) {
							final Uri uri = Uri.parse(getUrl);
							handler.post(new Runnable() {
								public void run() {
									Intent intent = new Intent(Intent.ACTION_VIEW, uri);
									getContext().startActivity(intent);
								}
							});
							clkStatus = 0;
						}

						if (clkStatus == -1){
							// 飛び先取得失敗時は状態を戻す
							clkStatus = 0;
						}
					}
				}.start();
			}
		}
		// Release also keeps the view hidden.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setVisibility(View.INVISIBLE);
		}

		// Every touch event is consumed.
		return true;
	}

	/**
	 * 広告コンテンツの表示
	 * 
	 */
	protected void showAd() {
		// Builds the renderer for the current task's ad, then requests a redraw.
		setAd();

		invalidate();

	}

	/**
	 * For AdVisionListener
	 * @see AdVisionListener
	 * @param listener
	 */
	public void setAdVisionListener(AdVisionListener listener) {
		// Receives onReceiveAd and onNoReceiveAd from AdLifeHandler's ticks.
		this.listener = listener;
	}

}
