/*
 * Static helpers that hold a screen wake lock, give a short vibration, and swap decimal and
 * grouping marks to match the locale. setLocalDecimal must run first to detect the locale's marks,
 * and getCalcLocateString converts only when the detected decimal mark differs from ".". The wake
 * lock and the vibrator are static, so they are shared by every caller in the process.
 */
package info.androidx.lifelog.util;

import android.content.Context;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import java.text.DecimalFormat;

public class UtilEtc {


	public static final int VIBRATORSEC = 30;
	// WakeLock用のインスタンス
	private static PowerManager.WakeLock mWakeLock;
	public static Vibrator vibrator;							// 振動用

	public static String DECIMAL_POINT = ".";
	public static String SEPARATE_POINT = ",";
	public static String mDECIMAL_POINT = ".";
	public static String mSEPARATE_POINT = ",";

	/**************************************************************************
	  *  概要：スタンバイ設定
	  *	説明：WakeLockの取得・解放処理
	  *	引数
	  *		Context	全体
	  *		boolean	スイッチ
	  *	戻り値
	  *		無し
	  **************************************************************************/
	public static void doStandby(Context context, boolean swt)
	{
	        // Any previous lock is released first, so repeated true calls hold only one lock.
	        // Release errors are logged and ignored, such as a second release, since the field is
	        // never cleared.
	        if (swt) {
	        	try{
		           	if(mWakeLock != null)
		        	{
		        		mWakeLock.release();
		        	}
	        	}catch(Exception e)
	        	{
	        		Log.e("err",e.toString(),e);
	        	}
	            PowerManager powerManager =
	            		(PowerManager) context.getSystemService(Context.POWER_SERVICE);
	           	mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, context.getPackageName());
	            mWakeLock.acquire();
	        } else {
	        	try{
		           	if(mWakeLock != null)
		        	{
		        		mWakeLock.release();
		        	}
	        	}catch(Exception e)
	        	{
	        		Log.e("err",e.toString(),e);
	        	}
	        }
	}

	/**************************************************************************
	 * 機能　：バイブレータ実行処理
	 * 説明　：引数による振動を行う
	 * 引数　：Context					制御文脈
	 * 			boolean vbrSW			振動設定
	 * 戻り値　：無し
	 **************************************************************************/
	public static void exeVibrator(Context context, boolean vbrSW)
	{
		if(vbrSW)
		{
			// バイブレーター起動
			if(vibrator == null)
			{
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// The vibrator is fetched once and cached, and vibrate takes milliseconds, so this is
			// a 30 ms pulse.
			vibrator.vibrate(VIBRATORSEC);
		}
	}

	/**************************************************************************
	 * 機能　：ローカライズ値取得処理
	 * 説明　：地域設定ごとの少数点、桁点を入れ替えたStringを作る
	 * 引数　：String		今までの入力値
	 * 戻り値　：String	フィルター後の値
	 **************************************************************************/
	public static String getCalcLocateString(String str)
	{
		String rtnstr = str;
		if(!mDECIMAL_POINT.equals(DECIMAL_POINT))				// 小数点の文字が入れ替わっているとき
		{
			str = str.replace(SEPARATE_POINT, "@");
			str = str.replace(DECIMAL_POINT, SEPARATE_POINT);
			str = str.replace("@", DECIMAL_POINT);
			rtnstr = str;
		}
		return rtnstr;
	}


	/**************************************************************************
	 * 機能　：ローカライズ用小数点設定
	 * 説明　：現在のLocaleで表す関数の小数点と位取りを作る
	 * 引数　：Context	制御文脈
	 * 戻り値　：無し
	 **************************************************************************/
	public static void setLocalDecimal(Context context)
	{
	    DecimalFormat d1 = null;

	    d1 = new DecimalFormat("#,###");
	    // Formats 1000 in the default locale, for example as "1.000", then strips the digits to
	    // leave only the grouping mark ".".
	    mSEPARATE_POINT = d1.format(Long.valueOf("1000"));            // 位取り点を取得
	    mSEPARATE_POINT = mSEPARATE_POINT.replace("1","");
	    mSEPARATE_POINT = mSEPARATE_POINT.replace("000","");

	    d1 = new DecimalFormat("#.##");
	    // In a comma locale "1.01" formats as "1,01". Removing "01" first and then "1" leaves ",";
	    // in the other order the result would be ",0".
	    mDECIMAL_POINT = d1.format(Double.valueOf("1.01"));        // 小数点を取得
	    mDECIMAL_POINT = mDECIMAL_POINT.replace("01","");
	    mDECIMAL_POINT = mDECIMAL_POINT.replace("1","");
	}
}
