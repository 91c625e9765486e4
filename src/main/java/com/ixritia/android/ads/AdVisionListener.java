/*
 * Callbacks telling a listener an ad arrived or, with a message, did not.
 */
package com.ixritia.android.ads;

/**
 * AdVisionの広告受信通知
 */
public interface AdVisionListener {

	void onReceiveAd();

	void onNoReceiveAd(String message);
}
