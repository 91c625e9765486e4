/*
 * Chooses an ad banner provider and places its view into a LinearLayout of the activity.
 * setAdsStatus fetches a provider code over HTTP and stores it under the "ad_id" preference.
 * setAds reads that code back and hands it to setAdsSet, which clears the layout and, when the
 * network is connected, starts the matching startView method. Several providers fall back to the
 * AD_ADLANTIS view when an ad fails, by calling setAdsSet again on the same layout.
 */
package info.androidx.lifelog.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ixritia.android.ads.AdVision;

import info.androidx.lifelog.R;

import jp.Adlantis.Android.AdlantisView;
import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;
import jp.co.nobot.libAdMaker.AdMakerListener;
import jp.co.nobot.libAdMaker.libAdMaker;

import mediba.ad.sdk.android.MasAdProxyListener;
import mediba.ad.sdk.android.MasAdView;

public class AdsView {
	/**
	 * These provider codes are compared with the "ad_id" preference. The stored value is whatever
	 * text the server returned, so any other value takes the last branch in setAdsSet.
	 */
	public static final String AD_ADMAKER = "0";
	public static final String AD_SEARCHTERIA = "1";
	public static final String AD_MEDIBA = "2";
	public static final String AD_ADVISION = "3";
	public static final String AD_ADMOB = "4";
	public static final String AD_ADLANTIS = "5";
	public static final String AD_IMOBILE = "6";
	public static final String AD_NEND = "7";
	public static final String AD_ADMAKER2 = "8";
	/**
	 * Each field holds the last view its startView method created, and every new start replaces
	 * it.
	 */
	public static libAdMaker mv;
	public static MasAdView mad;
	public static AdlantisView adlan;
	public static AdVision adv;
	public static com.google.ads.AdView ads;
	public static AdView adi;

	/**************************************************************************
	 * 機能   ：広告表示
	 * 説明   ：広告を表示する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			String	広告表示フラグ
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void setAds(Activity activity, String flg)
	{
		// Any flag other than Kubun.YESNO_YES leaves the ad area untouched.
		if(flg.equals(Kubun.YESNO_YES))
		{
			// The cast requires the activity's layout to have a LinearLayout with the id R.id.ads.
			final LinearLayout adsarea = (LinearLayout)activity.findViewById(R.id.ads);

			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			// Until setAdsStatus has stored a code, the default "1" selects AD_SEARCHTERIA.
			String adid = sp.getString("ad_id", "1");

			if(Build.MODEL != null)
			{
				// Devices whose model name contains "Kindle" always get AD_ADMOB, whatever code is
				// stored.
				if(Build.MODEL.indexOf("Kindle") >= 0)	{adid = AdsView.AD_ADMOB;}
			}

			setAdsSet(activity, adsarea, adid);
		}
	}
	/**************************************************************************
	 * 機能   ：広告表示
	 * 説明   ：広告を表示する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 			String	広告ID
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void setAdsSet(final Activity activity, final LinearLayout adsarea, String adid)
	{

		int ccc = adsarea.getChildCount();
		// Removes children from last to first so each index stays valid while the layout shrinks.
		// This also drops a failed provider's view before its fallback is added.
		for(int i = ccc - 1;i >= 0;i--)			// 広告の削除処理
		{
			adsarea.removeViewAt(i);
		}

		// 通信不可の場合は広告を表示しない
		if(UtilNet.isConnected(activity.getApplicationContext()))
		{
			if(adid.equals(AdsView.AD_ADMAKER))			{														// admaker
				AdsView.startViewAdMaker(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_SEARCHTERIA))	{								// searchteria
				AdsView.startViewAdsearchteria(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_MEDIBA))		{														// mediba
				AdsView.startViewMediba(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_ADVISION))		{														// advision
				AdsView.startViewAdVision(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_ADMOB))		{															// admob
				AdsView.startViewAdmob(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_ADLANTIS))		{															// adlantis
				AdsView.startViewAdlantis(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_IMOBILE))		{															// imobile
				AdsView.startViewImobile(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_NEND))		{															// nend
				AdsView.startViewNend(activity, adsarea);
			}
			else if(adid.equals(AdsView.AD_ADMAKER2))		{													// admaker
				// AD_ADMAKER2 starts the same view as AD_ADMAKER.
				AdsView.startViewAdMaker(activity, adsarea);
			}
			else																																	// その他
			{
				// Any code not listed above, such as unexpected server text, falls back to the
				// asset-based WebView.
				AdsView.startViewAdsearchteria(activity, adsarea);
			}
		}
	}
	/**************************************************************************
	 * 機能   ：ステータス取得
	 * 説明   ：表示する広告IDを取得して保存する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			String	広告表示フラグ
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void setAdsStatus(Activity activity, String flag)
	{
		// This does blocking network I/O, so call it off the UI thread as AdsStatusTask does. A null
		// flag, as from AdsStatusTask's one-argument constructors, fetches nothing, like any flag
		// other than Kubun.YESNO_YES.
		if(Kubun.YESNO_YES.equals(flag))
		{

			if(UtilNet.isConnected(activity.getApplicationContext()))
			{

				// Devices set to the JP country use the plain app id path, and every other country
				// appends "e" to it.
				String jp = activity.getResources().getConfiguration().locale.getCountry();
				String urlst = "";
				if(jp.equals("JP"))
				{
					urlst = "http://www.appserver.example/app/" + activity.getText(R.string.appid).toString();
				}
				else
				{
					urlst = "http://www.appserver.example/app/" + activity.getText(R.string.appid).toString() + "e";
				}

				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
				// The fetched text is stored unchanged as the provider code that setAds reads on
				// its next call. commit writes it synchronously, which matches the background
				// thread this runs on.
				String url = UtilHttp.getHttpStr(urlst);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("ad_id", url);
				edit.commit();
			}
		}
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewAdMaker(final Activity activity, final LinearLayout adsarea)
	{
		// Sets the fixed site and zone ids and the page URL, with full width and content height,
		// as every provider here does.
		mv = new libAdMaker(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mv.setLayoutParams(layoutParams);
		mv.siteId = "111";
		mv.zoneId = "1111";
		mv.setUrl("http://images.ad-maker.info/apps/YOUR_ADMAKER_APP_ID.html");
		// On failure the area is rebuilt with the AD_ADLANTIS view. That view registers no
		// listener, so the fallback chain stops there.
		mv.setAdMakerListener(new AdMakerListener() {
			@Override
			public void onFailedToReceiveAdMaker(String errorCode) {
				setAdsSet(activity, adsarea, AdsView.AD_ADLANTIS);
				Log.e("ADS", "admaker err:" + errorCode);
			}
			@Override
			public void onReceiveAdMaker() {
			}
		});
		adsarea.addView(mv);
		mv.start();
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewAdVision(Activity activity, LinearLayout adsarea)
	{
		adv = new AdVision(activity,null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adv.setLayoutParams(layoutParams);
		adsarea.addView(adv);
		adv.AdStart("YOUR_ADVISION_ID");
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewAdlantis(Activity activity, LinearLayout adsarea)
	{
		// Only creates and adds the view, with no listener and no load call, so nothing in this
		// class reacts to its failures.
		adlan = new AdlantisView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adlan.setLayoutParams(layoutParams);
		adsarea.addView(adlan);
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewAdmob(final Activity activity, final LinearLayout adsarea)
	{
		ads = new com.google.ads.AdView(activity, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ads.setLayoutParams(layoutParams);
		ads.setBackgroundColor(Color.WHITE);
		// Only onFailedToReceiveAd acts: it replaces this white-backed banner with the AD_ADLANTIS
		// view and logs. The other callbacks are empty.
		ads.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad ad) {}
			@Override
			public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				setAdsSet(activity, adsarea, AdsView.AD_ADLANTIS);
				Log.e("ADS", "admob err");
			}
			@Override
			public void onLeaveApplication(Ad ad) {}
			@Override
			public void onPresentScreen(Ad ad) {}
			@Override
			public void onReceiveAd(Ad ad) {}
		});
		adsarea.addView(ads);
		ads.loadAd(new AdRequest());
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告用のWebViewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewAdsearchteria(Activity activity, LinearLayout adsarea)
	{
		// Builds a JavaScript-enabled WebView with caching disabled, so each display loads fresh,
		// and shows the bundled asset ad_opast.html.
		WebView wv = new WebView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv.setLayoutParams(layoutParams);

		wv.setBackgroundColor(Color.WHITE);
		wv.setPadding(0,0,0,0);
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE );

		wv.loadUrl("file:///android_asset/ad_opast.html");
		adsarea.addView(wv);
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewImobile(final Activity activity, final LinearLayout adsarea)
	{
		// Only a failed request reacts, by rebuilding the area with the AD_ADLANTIS view. A
		// completed request changes nothing.
		adi = AdView.create(activity, 13601, 20889);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		adi.setLayoutParams(layoutParams);
		adsarea.addView(adi);

		// アドビュー広告取得結果を受け取るリスナーの登録
		adi.setOnRequestListener(new AdViewRequestListener() {
		    // アドビュー広告取得失敗時に呼び出されるコールバック
			@Override
		    public void onFailed(AdRequestResult aResult, AdView aAdView){
		    	// 広告取得失敗
		    	setAdsSet(activity, adsarea, AdsView.AD_ADLANTIS);
		    }
		    // アドビュー広告取得成功時に呼び出されるコールバック
		    @Override
		    public void onCompleted(AdRequestResult aResult, AdView aAdViewd){

		    }
		});
		// アドビュー広告の表示開始
		adi.start();
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告Viewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewMediba(final Activity activity, final LinearLayout adsarea)
	{
		// The refresh settings are passed to the view as given. No explicit start is called here,
		// unlike AD_ADMAKER and AD_IMOBILE.
		mad = new MasAdView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mad.setLayoutParams(layoutParams);
		mad.setRefreshAnimation(2);
		mad.setRequestInterval(30);
		// The listener is keyed by the activity's class name. Only a failed refresh falls back to
		// AD_ADLANTIS, while a failed first request is ignored and leaves this view in place.
		mad.setAdListener(new MasAdProxyListener(activity.getClass().getName()) {
			@Override
			public void onFailedToReceiveAd(MasAdView view) {}
			@Override
			public void onFailedToReceiveRefreshedAd(MasAdView view) {
				setAdsSet(activity, adsarea, AdsView.AD_ADLANTIS);
				Log.e("ADS", "mediba err");
			}
			@Override
			public void onReceiveAd(MasAdView view) {}
			@Override
			public void onReceiveRefreshedAd(MasAdView view) {}
		});
		adsarea.addView(mad);
	}
	/**************************************************************************
	 * 機能   ：広告の張り込み
	 * 説明   ：広告用のWebViewを作成して取り込み先に追加する
	 * 引数   ：Activity   取り込み先のActivity
	 * 			LinearLayout	取り込み先
	 * 戻り値  ：無し
	 **************************************************************************/
	public static void startViewNend(Activity activity, LinearLayout adsarea)
	{
		// Uses the same WebView setup as startViewAdsearchteria but shows the bundled asset
		// nend.html.
		WebView wv = new WebView(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wv.setLayoutParams(layoutParams);

		wv.setBackgroundColor(Color.WHITE);
		wv.setPadding(0,0,0,0);
		wv.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE );

		wv.loadUrl("file:///android_asset/nend.html");
		adsarea.addView(wv);
	}
}
