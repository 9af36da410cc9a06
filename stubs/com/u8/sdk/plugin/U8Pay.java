package com.u8.sdk.plugin;

import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;

/** Stand-in for the U8 framework's pay plug-in: hands the order to the channel plug-in. */
public class U8Pay {
	private static U8Pay instance;

	public static U8Pay getInstance() {
		if (instance == null) {
			instance = new U8Pay();
		}
		return instance;
	}

	public void pay(PayParams params) {
		U8SDK.getInstance().getPlugin().doThirdPay(params);
	}
}
