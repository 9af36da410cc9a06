package com.switfpass.pay;

/** Stand-in for SwiftPass's constants: the WeChat WAP trade type. */
public class MainApplication {
	public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
