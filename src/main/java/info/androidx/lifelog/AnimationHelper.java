/*
 * Builds 350 ms slide animations for screen changes, each a new TranslateAnimation from the shared
 * slide helper.
 */
package info.androidx.lifelog;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 画面切替のスライドアニメーション
 */
public class AnimationHelper {

	private static final int DURATION = 350;

	/**
	 * All four coordinates are RELATIVE_TO_PARENT, so 1.0 is one full parent width or height:
	 * fromX -1.0 starts one width to the left and ends at 0, in place.
	 */
	private static Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	public static Animation inFromLeftAnimation() {
		return slide(-1.0f, 0.0f, 0.0f, 0.0f);
	}

	public static Animation outToRightAnimation() {
		return slide(0.0f, 1.0f, 0.0f, 0.0f);
	}

	public static Animation inFromRightAnimation() {
		return slide(1.0f, 0.0f, 0.0f, 0.0f);
	}

	public static Animation outToLeftAnimation() {
		return slide(0.0f, -1.0f, 0.0f, 0.0f);
	}

	/**
	 * Enters from below: fromY 1.0 starts one parent height down and ends at 0.
	 */
	public static Animation inFromButtomAnimation() {
		return slide(0.0f, 0.0f, 1.0f, 0.0f);
	}

	public static Animation outToUpAnimation() {
		return slide(0.0f, 0.0f, 0.0f, -1.0f);
	}

	public static Animation inFromUpAnimation() {
		return slide(0.0f, 0.0f, -1.0f, 0.0f);
	}

	public static Animation inToButtomAnimation() {
		return slide(0.0f, 0.0f, 0.0f, 1.0f);
	}
}
