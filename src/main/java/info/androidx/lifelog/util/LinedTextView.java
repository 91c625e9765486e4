/*
 * TextView that draws a thin ruled line under each of its text lines.
 */
package info.androidx.lifelog.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinedTextView extends TextView {

	private Rect mRect;
	private Paint mPaint;

	// we need this constructor for LayoutInflater
	public LinedTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);

	    // The Rect and Paint are created once here and reused on every draw, and the stroke is a
	    // half-transparent gray.
	    mRect = new Rect();
	    mPaint = new Paint();
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setColor(0x80666666);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    int count = getLineCount();
	    Rect r = mRect;
	    Paint paint = mPaint;

	    // 各行の下に罫線を描く
	    for (int i = 0; i < count; i++) {
	        int baseline = getLineBounds(i, r);
	        // getLineBounds fills r with the line's extent and returns its baseline. Each rule is
	        // drawn 1 px below the baseline, before super.onDraw paints the text over the rules.
	        canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, paint);
	    }

	    super.onDraw(canvas);
	}
}
