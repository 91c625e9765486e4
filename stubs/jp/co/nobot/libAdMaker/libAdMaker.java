package jp.co.nobot.libAdMaker;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty view that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public class libAdMaker extends View {

	public String siteId;
	public String zoneId;

	public libAdMaker(Context context) {
		super(context);
	}

	public void setUrl(String url) {
	}

	public void setAdMakerListener(AdMakerListener listener) {
	}

	public void start() {
	}
}
