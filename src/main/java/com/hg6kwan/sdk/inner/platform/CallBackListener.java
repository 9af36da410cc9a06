/*
 * Groups the three callback interfaces through which the platform reports login results, order
 * numbers and payment results.
 */
package com.hg6kwan.sdk.inner.platform;

/**
 * 平台SDK的回调
 */
public class CallBackListener {
	public interface OnLoginProcessListener {
		/** 0 登录成功，-1 失败 */
		void onFinishLogin(int code);
	}

	public interface OnCallbackOrderIDListener {
		/** 平台订单号，失败时为null */
		void onGetOderID(String ids);
	}

	public interface OnPayProcessListener {
		/** 0 支付成功，-150 失败，-151 订单已提交 */
		void onFinishPay(int code);
	}
}
