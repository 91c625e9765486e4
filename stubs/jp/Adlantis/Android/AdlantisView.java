package jp.Adlantis.Android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK class of the same name (not available here): a plain empty view that
 * lets the project compile and run. It loads no ad and calls no listener; this build shows no ads.
 */
public class AdlantisView extends View {

	public AdlantisView(Context context) {
		super(context);
	}
}
