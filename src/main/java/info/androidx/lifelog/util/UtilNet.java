/*
 * Reports whether the active network exists and is connected, returning false when
 * ConnectivityManager has no active network.
 */
package info.androidx.lifelog.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class UtilNet {
	public static boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		return connectivityManager.getActiveNetworkInfo() != null
				? connectivityManager.getActiveNetworkInfo().isConnected() : false;
	}
}
