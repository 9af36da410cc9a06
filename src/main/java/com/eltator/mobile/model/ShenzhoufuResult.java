/*
 * An immutable pair of the card-payment ret and error codes; toString prints both, for example
 * ret=1,error=0.
 */
package com.eltator.mobile.model;

/**
 * 充值卡支付结果：ret 1 成功；error -1、-2、-3 失败原因
 */
public class ShenzhoufuResult {
	private final int ret;
	private final int error;

	public ShenzhoufuResult(int ret, int error) {
		this.ret = ret;
		this.error = error;
	}

	public int getRet() {
		return ret;
	}

	public int getError() {
		return error;
	}

	@Override
	public String toString() {
		return "ret=" + ret + ",error=" + error;
	}
}
