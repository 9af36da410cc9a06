/*
 * Holds the one shared Handler that receives recharge result codes as message numbers.
 */
package com.eltator.mobile;

import android.os.Handler;

/**
 * 充值结果的接收者，消息号为结果码
 */
public class EltaTorCallBackListener {
	public static Handler mOnPayProcessListener = null;
}
