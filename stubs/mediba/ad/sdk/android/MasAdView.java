package mediba.ad.sdk.android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty view that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public class MasAdView extends View {

	public MasAdView(Context context) {
		super(context);
	}

	public void setRefreshAnimation(int animation) {
	}

	public void setRequestInterval(int seconds) {
	}

	public void setAdListener(MasAdProxyListener listener) {
	}
}
