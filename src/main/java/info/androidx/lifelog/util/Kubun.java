/*
 * Holds shared constants: eight slide Animation objects built by AnimationHelper when the class
 * loads, and the string codes for gender ("1"/"0") and yes/no/unknown ("Y"/"N"/"U"). Each
 * Animation is a single static instance, so every view that uses one shares it.
 */
package info.androidx.lifelog.util;

import android.view.animation.Animation;

import info.androidx.lifelog.AnimationHelper;

public class Kubun {

//	アニメーションの設定
	public static final Animation inFromLeft = AnimationHelper.inFromLeftAnimation();
	public static final Animation outToRight = AnimationHelper.outToRightAnimation();
	public static final Animation inFromRight = AnimationHelper.inFromRightAnimation();
	public static final Animation outToLeft = AnimationHelper.outToLeftAnimation();
	public static final Animation outToButtom = AnimationHelper.inFromButtomAnimation();
	public static final Animation outToUp = AnimationHelper.outToUpAnimation();
	public static final Animation inFromUp = AnimationHelper.inFromUpAnimation();
	public static final Animation inFromButtom = AnimationHelper.inToButtomAnimation();

	public static final String GENDER_MAN = "1";
	public static final String GENDER_WOMAN = "0";
	public static final String YESNO_YES = "Y";
	public static final String YESNO_NO = "N";
	public static final String YESNO_UN = "U";


}
