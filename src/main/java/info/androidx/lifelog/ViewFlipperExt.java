/*
 * ViewFlipper subclass with no behaviour of its own; its two-argument constructor lets layouts
 * inflate it with XML attributes.
 */
package info.androidx.lifelog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * レイアウトから使うViewFlipper（2ページを交互に表示）
 */
public class ViewFlipperExt extends ViewFlipper {

	public ViewFlipperExt(Context context) {
		super(context);
	}

	public ViewFlipperExt(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
