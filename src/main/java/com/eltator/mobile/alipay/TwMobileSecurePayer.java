/*
 * Runs the Alipay PayTask on a new background thread because the call blocks. It posts the raw
 * result string to the given handler as msg.obj, under the caller's what code.
 */
package com.eltator.mobile.alipay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝支付，结果以消息what发回
 */
public class TwMobileSecurePayer {
	public void pay(final String info, final Handler handler, final int what, final Activity activity) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(info, true);
				handler.sendMessage(handler.obtainMessage(what, result));
			}
		}).start();
	}
}
