/*
 * Checks the signature inside an Alipay result string with Rsa.doCheck. The signed content is the
 * text after result={ up to &sign=", and the signature is the quoted text that follows.
 */
package com.eltator.mobile.alipay;

import com.eltator.mobile.utilss.Rsa;

/**
 * 支付宝返回结果验签
 */
public class TwResultChecker {
	private static final String ALIPAY_PUBLIC_KEY = "YOUR_ALIPAY_PUBLIC_KEY";
	private final String mResult;

	public TwResultChecker(String result) {
		mResult = result;
	}

	/**
	 * @return 0 验签通过，1 验签失败
	 */
	public int checkSign() {
		int start = mResult.indexOf("result={");
		int signType = mResult.indexOf("&sign_type=");
		int sign = mResult.indexOf("&sign=\"");
		// Returns 1 without verifying unless result={ and &sign=" are both present and &sign_type=
		// comes after &sign=".
		if (start < 0 || sign < 0 || signType < sign) {
			return 1;
		}
		String content = mResult.substring(start + "result={".length(), sign);
		// sign + 7 is just past the opening quote of &sign=", so the signature ends at the next
		// quote.
		String signature = mResult.substring(sign + "&sign=\"".length(), mResult.indexOf('"', sign + 7));
		return Rsa.doCheck(content, signature, ALIPAY_PUBLIC_KEY) ? 0 : 1;
	}
}
