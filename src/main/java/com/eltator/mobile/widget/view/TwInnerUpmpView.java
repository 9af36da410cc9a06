/*
 * Holds one static flag telling whether a UnionPay or WeChat payment is being started. The flag is
 * not tied to any view instance.
 */
package com.eltator.mobile.widget.view;

/**
 * 银联、微信支付是否正在发起
 */
public class TwInnerUpmpView {
	public static boolean isClick = false;
}
