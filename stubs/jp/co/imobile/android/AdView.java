package jp.co.imobile.android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty view that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public class AdView extends View {

	private AdView(Context context) {
		super(context);
	}

	public static AdView create(Context context, int publisherId, int spotId) {
		return new AdView(context);
	}

	public void setOnRequestListener(AdViewRequestListener listener) {
	}

	public void start() {
	}
}
