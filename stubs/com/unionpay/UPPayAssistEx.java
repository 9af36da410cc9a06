package com.unionpay;

import android.app.Activity;

/** Stand-in for UnionPay's pay entry: opens the billing stand-in screen for the order (tn). */
public class UPPayAssistEx {
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		standin.BillingActivity.start(activity, tn, 10);
		return 0;
	}
}
