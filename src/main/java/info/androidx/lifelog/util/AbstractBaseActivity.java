/*
 * Base activity that, on creation, measures the default display and derives a text scale factor,
 * then lets subclasses shrink view fonts through setTextSize. onCreate must run before
 * setTextSize, because the factor starts at 0 and only onCreate sets it. Each view is recorded
 * after its first adjustment, so repeated calls do not shrink it again.
 */
package info.androidx.lifelog.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

abstract public class AbstractBaseActivity extends Activity {


	public int mviewWidth = 0;															// 描画用の幅
	public int mviewHeight = 0; 														// 描画用の高さ
	public int intTotal = 0; 														// 描画用の幅と、描画用の高さの和
	public Configuration mConfig;																		// コンフィグ
	public double mScaledDensity = 0;																			// ローカライズフォント調整値
	public List<View> mIniViewList = new ArrayList<View>();
	public Resources mResources;

	/**************************************************************************
	 *  概要：生成処理
	 *	説明：初期処理
	 *	引数
	 *		Bundle	保存状態
	 *	戻り値
	 *		無し
	 **************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// デフォルトディスプレイの取得
		Display disp = getWindowManager().getDefaultDisplay();

		// コンフィグの取得
		mConfig = getResources().getConfiguration();

		mviewWidth = disp.getWidth();
		mviewHeight = disp.getHeight();

		// The sum uses the raw height, taken before the density correction below.
		intTotal = mviewWidth + mviewHeight;

		mConfig.locale.getCountry();

		// ローカライズに対応した文字サイズ調整
		DisplayMetrics dm = new DisplayMetrics();
		disp.getMetrics(dm);

		if(dm.scaledDensity > 1.5)
		{
		 // Normalizes the height to a density of 1.5, so 1920 px at density 2.0 becomes 1920*1.5/2
		 // = 1440.
		 mviewHeight = (int)((mviewHeight * 1.5) / dm.scaledDensity);
		}
		mScaledDensity = 1.5 / dm.scaledDensity;
		// Small or low-density screens get no scaling. At density 1.0 the factor 1.5 is reset to
		// 1.0, and at density 2.0 with 1280 px (960 after normalizing) it is reset too. With 1000
		// px (750 after normalizing) it keeps 0.75.
		if(mviewHeight <= 1000)
		{
			if(dm.scaledDensity < 1.5)
			{
				mScaledDensity = 1.0;
			}
			else if(mviewHeight < 800)
			{
			}
			else
			{
				mScaledDensity = 1.0;
			}
		}

		mResources = getResources();

	}

	/* (非 Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**************************************************************************
	 *  概要：開始処理
	 *	説明：基底クラス開始時に呼び出されるオーバーライド
	 *	引数
	 *		無し
	 *	戻り値
	 *		無し
	 **************************************************************************/
	@Override
	public void onResume() {
		super.onResume();
	}

	/**************************************************************************
	 * 機能　：フォント調整処理
	 * 説明　：フォントの縮小を行う
	 * 引数　：View		id
	 * 戻り値　：無し
	 **************************************************************************/
	public void setTextSize(View id)
	{
		// 調整済みのViewは再調整しない
		if(mScaledDensity != 1.0)
		{
			int cntFlg = 0;
			for(View mvid : mIniViewList)
			{
				if(id == mvid)
				{
					cntFlg = 1;
				}
			}
			if(cntFlg == 0)
			{
			// Scales the current pixel size, so 30 px at factor 0.75 becomes 22.5 px.
			if(id instanceof TextView)
			{
				((TextView) id).setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
			
			((float)
						(((TextView) id).getTextSize()
			
			* mScaledDensity)));
			
			}
			else if(id instanceof Button)
			{
				((Button) id).setTextSize(
						TypedValue.COMPLEX_UNIT_PX,
			
			((float)
						(((Button) id).getTextSize()
			
			* mScaledDensity)));
			
			}
			// Every view is recorded, whatever its type, so the identity check above stops the
			// same instance from being scaled twice.
			mIniViewList.add(id);
			}
		}
	}
}
