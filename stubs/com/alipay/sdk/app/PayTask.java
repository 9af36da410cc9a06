/*
 * Status follows paid; no real Alipay payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/** Stand-in for Alipay's pay call: answers unpaid (6001) unless a test sets {@link #paid}. */
public class PayTask {
	public static boolean paid;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={" + (paid ? "9000" : "6001") + "};memo={};result={" + orderInfo + "}";
	}
}
