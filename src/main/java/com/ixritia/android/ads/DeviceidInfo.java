/*
 * Collects device and app details (Android ID, OS name, package name, model, OS release, SDK
 * version string) plus an ad view size into static fields when constructed. Static getters then
 * expose these values to other code, such as the request headers built in Function. Values come
 * from the most recent construction, so nothing is filled until one instance has been created.
 */
package com.ixritia.android.ads;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceidInfo {
	/**
	 * Static, so every instance shares one set of values and each new constructor call overwrites
	 * them all.
	 */
	private static String deviceid;
	private static String sys;
	private static String appid;
	private static String model;
	private static String osver;
	private static String sdkver;
	private static int adViewWidth;
	private static int adViewHeight;

	/**
	 * コンストラクタ
	 */
	public DeviceidInfo(Context context, int width, int height) {
		// iOSのUDIDに相当する、ANDROID_ID値を取得
		deviceid = Settings.Secure.getString(
				context.getContentResolver(),
				Settings.Secure.ANDROID_ID
		);
		// 取得できなかった場合はemulator
		if (deviceid == null) {
			// A null ANDROID_ID is replaced with a fixed placeholder so the getters and headers
			// never carry null here.
			deviceid = "emulator";
		}

		sys = "Android";

		// アプリケーション識別子
		PackageManager packageManager = context.getPackageManager();
		// Stays empty if the package lookup fails, because the exception is only printed.
		appid = "";
		try {
			appid = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// デバイスのモデル名
		model = Build.MODEL;

		// Androidのバージョン
		osver = Build.VERSION.RELEASE;

		// SDKバージョン
		sdkver = "1.1.1";

		// 大きさ
		adViewWidth = width;
		adViewHeight = height;
	}

	public static int getAdViewHeight() {
		return adViewHeight;
	}

	public static int getAdViewWidth() {
		return adViewWidth;
	}

	public static String getAppid() {
		return appid;
	}

	public static String getDeviceId() {
		return deviceid;
	}

	public static String getModel() {
		return model;
	}

	public static String getOsVer() {
		return osver;
	}

	public static String getSdkVer() {
		return sdkver;
	}

	public static String getSys() {
		return sys;
	}

	/**
	 * Joins six "key: value" lines with newlines; the ad view width and height are not part of it.
	 */
	public static String getUserAgent() {
		return "uid: " + getDeviceId() + "\n"
			 + "sys: " + getSys() + "\n"
			 + "appid: " + getAppid() + "\n"
			 + "model: " + getModel() + "\n"
			 + "osver: " + getOsVer() + "\n"
			 + "sdkver: " + getSdkVer();
	}
}
