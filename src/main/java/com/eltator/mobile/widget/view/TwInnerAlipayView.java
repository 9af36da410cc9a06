/*
 * Holds one static flag telling whether an Alipay payment is being started. The flag is not tied
 * to any view instance.
 */
package com.eltator.mobile.widget.view;

/**
 * 支付宝支付是否正在发起
 */
public class TwInnerAlipayView {
	public static boolean isClick = false;
}
