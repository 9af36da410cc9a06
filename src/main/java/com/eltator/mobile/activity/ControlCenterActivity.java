/*
 * Hosts the recharge center: the whole screen is one TwChangeCenterView, whose page stack starts
 * at the pay-center list. Results of payments launched from it come back through onActivityResult.
 * They are mapped to the -80/-79/-81 codes and sent to the handler held by
 * TwMobileSecurePayHelper, and a success also reports the stored recharge amount to the pay-finish
 * listener. The back key is passed to the page stack.
 */
package com.eltator.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.eltator.mobile.TwListeners;
import com.eltator.mobile.alipay.TwMobileSecurePayHelper;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;

/**
 * 充值中心
 */
public class ControlCenterActivity extends Activity {
	/**
	 * Static, so the listener stays across activity instances until it is replaced.
	 */
	private static TwListeners.OnPayFinishListener mOnPayFinishListener = null;

	public static void setOnPayFinishListener(TwListeners.OnPayFinishListener listener) {
		mOnPayFinishListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The view registers itself as the static center when it is constructed, so it must exist
		// before toShowNextView runs.
		setContentView(new TwChangeCenterView(this));
		TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_CENTER, null);
	}

	/**
	 * 银联、微信支付的结果：pay_result 为 success、fail 或 cancel
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result = data == null ? null : data.getStringExtra("pay_result");
		// The default failure code covers a missing intent, a missing extra and any unrecognised
		// value.
		int what = -79;
		if ("success".equalsIgnoreCase(result)) {
			what = -80;
			if (mOnPayFinishListener != null) {
				// The amount comes from the eltator_recharge_number preference, which reads as 0
				// when it was never written.
				mOnPayFinishListener.onPayFinishListener(ImageUtils.getIntKeyForValue(this, "eltator_recharge_number"));
			}
		} else if ("cancel".equalsIgnoreCase(result)) {
			what = -81;
		}
		Handler handler = TwMobileSecurePayHelper.mAllpayHandler;
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Always consumes the key; the page stack decides whether to go back or finish.
			return TwChangeCenterView.onBackKey(event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
