/*
 * Launches UPPayAssistEx for trade number tn in the given mode; ControlCenterActivity reads the
 * pay_result extra that comes back.
 */
package com.eltator.mobile.utils;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;

/**
 * 银联支付，结果由Activity的onActivityResult返回
 */
public class UnionpayUtils {
	public static void pay(Activity activity, String tn, String mode) {
		UPPayAssistEx.startPay(activity, null, null, tn, mode);
	}
}
