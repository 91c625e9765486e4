/*
 * A plain Dialog subclass whose constructor only passes the context on to Dialog.
 */
package info.androidx.lifelog;

import android.app.Dialog;
import android.content.Context;

/**
 *  dialog 色
 */
public class DialogColor extends Dialog {
	
	public DialogColor(Context context) {
		super(context);
	}
	
}
