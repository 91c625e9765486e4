/*
 * A horizontal scroll view that takes over move gestures only when the touch is near its bottom
 * edge, so its child gets moves anywhere else. Down, up, cancel and unlisted actions go to the
 * standard interception. An outside-touch action shifts the content right by a third of the view
 * width and claims the event.
 */
package info.androidx.lifelog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class MotionableHorizontalScrollView extends HorizontalScrollView {


	public MotionableHorizontalScrollView(Context context) {
		super(context);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MotionableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected boolean canScroll(MotionEvent ev) {
		View child = getChildAt(0);
		if (child != null) {
			// The touch counts only within 50 pixels of the bottom. For example, with a height of
			// 400, y = 360 gives 40 < 50, so scrolling is allowed, while y = 300 gives 100 and is
			// not.
			return (this.getHeight() - ev.getY()) < 50;
		}
		return false;
	}



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		switch(ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ret = super.onInterceptTouchEvent(ev);
				break;
			case MotionEvent.ACTION_OUTSIDE:
				this.scrollTo(this.getScrollX() + this.getWidth() / 3, 0);
				Log.v("aaa", "out");
				ret = true;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				ret = super.onInterceptTouchEvent(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				// When the touch is outside the bottom strip, ret stays false, so the move passes
				// through to the child.
				if (canScroll(ev)) {
					ret = super.onInterceptTouchEvent(ev);
				}
				break;
			default:
				ret = super.onInterceptTouchEvent(ev);
				break;
		}
		return ret;
	}


}
