package mediba.ad.sdk.android;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty type that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public abstract class MasAdProxyListener {

	public MasAdProxyListener(String name) {
	}

	public abstract void onFailedToReceiveAd(MasAdView view);

	public abstract void onFailedToReceiveRefreshedAd(MasAdView view);

	public abstract void onReceiveAd(MasAdView view);

	public abstract void onReceiveRefreshedAd(MasAdView view);
}
