package com.switfpass.pay.activity;

import android.app.Activity;

import com.switfpass.pay.bean.RequestMsg;

/** Stand-in for SwiftPass's WeChat H5 pay: opens the billing stand-in screen for the order. */
public class PayPlugin {
	public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
		standin.BillingActivity.start(activity, msg.getOutTradeNo(), 100);
	}
}
