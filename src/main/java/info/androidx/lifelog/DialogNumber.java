/*
 * Dialog with plus and minus buttons that step an integer shown in a TextView, starting from the
 * constructor's value. A tap changes it by one; after a long press, each further touch event on
 * that button repeats the step until the finger lifts. The current value lives only in the
 * TextView text.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 *  dialog 数値
 */
public class DialogNumber extends Dialog {
	
	public final static int REQUEST_EDIT = 0;
	/**
	 * Static, so shared by all instances; each onCreate replaces it.
	 */
	private static Display mDisplay;
	private int mviewWidth = 0;              // dialog width
	private Activity mActivity;              // activity
	private Context mContext;                // context
	private TextView textviewNumber;
	private Button btnPlus;
	private Button btnMinus;
	private int mNumber;
	private boolean mBolTouch;

	/**
	 * context must be an Activity, since onCreate casts it to read the display size.
	 */
	public DialogNumber(Context context, int number) {
		super(context);
		// create
		mContext = context;
		mNumber = number;
	}

	// onCreate メソッド
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialognumber);

		// get display info.
		mDisplay = ((Activity) mContext).getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();

		textviewNumber = (TextView)findViewById(R.id.TextviewNumber);

		// Text width is the display width less 50 pixels.
		textviewNumber.setWidth(mviewWidth - 50);
		textviewNumber.setText(String.valueOf(mNumber));

		btnPlus = (Button)findViewById(R.id.BtnPlus);
		btnPlus.setOnClickListener(numberClickListener);
		btnPlus.setOnLongClickListener(numberLongClickListener);
		btnPlus.setOnTouchListener(numberTouchListener);

		btnMinus = (Button)findViewById(R.id.BtnMinus);
		btnMinus.setOnClickListener(numberClickListener);
		btnMinus.setOnLongClickListener(numberLongClickListener);
		btnMinus.setOnTouchListener(numberTouchListener);
	}

	// sub
	private View.OnClickListener numberClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The value is reparsed from the shown text each time, e.g. "5" becomes "6"; any view
			// other than btnPlus decrements.
			if(v == btnPlus){
				// increment
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) + 1));
			}else{
				// decrement
				textviewNumber.setText(String.valueOf(Integer.parseInt(textviewNumber.getText().toString()) - 1));
			}
		}
	};

	private View.OnLongClickListener numberLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			mBolTouch = true;
			return false;
		}
	};
	
	// repeat the click while a long press is held, until the finger is lifted
	private View.OnTouchListener numberTouchListener = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if(mBolTouch){
				// One step per touch event other than ACTION_UP, so the repeat rate follows the
				// events delivered, not a timer.
				if(event.getAction() == MotionEvent.ACTION_UP){
					mBolTouch = false;
				}
				else{
					numberClickListener.onClick(v);
				}
			}

			// Returning false leaves the event to the button, so its own click and long-click
			// handling still runs.
			return false;
		}
	};



}
