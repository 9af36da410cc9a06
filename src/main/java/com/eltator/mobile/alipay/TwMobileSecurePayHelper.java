/*
 * Keeps one process-wide Handler for payment results. Setting it through any instance replaces the
 * handler that ControlCenterActivity posts to.
 */
package com.eltator.mobile.alipay;

import android.content.Context;
import android.os.Handler;

/**
 * 保存接收银联、微信支付结果的Handler：-80 成功，-79 失败，-81 取消
 */
public class TwMobileSecurePayHelper {
	public static Handler mAllpayHandler = null;

	public TwMobileSecurePayHelper(Context context) {
	}

	public void setAllpayHandler(Handler handler) {
		mAllpayHandler = handler;
	}
}
