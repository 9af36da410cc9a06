/*
 * A dialog whose only content is a TextView with the given message. It cannot be cancelled with
 * the back key, so the caller must dismiss it.
 */
package com.eltator.mobile.custom;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 带提示文字的等待框
 */
public class CustProgressDialog extends Dialog {
	public CustProgressDialog(Context context, int theme, String message) {
		super(context, theme);
		TextView text = new TextView(context);
		text.setText(message);
		setContentView(text);
		setCancelable(false);
	}
}
