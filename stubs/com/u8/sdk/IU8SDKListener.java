package com.u8.sdk;

import com.u8.sdk.verify.UToken;

/** Stand-in for the U8 framework: what the framework tells the game. */
public interface IU8SDKListener {
	void onInitResult(InitResult result);

	void onLoginResult(String result);

	void onResult(int code, String result);

	void onSwitchAccount();

	void onSwitchAccount(String data);

	void onAuthResult(UToken utoken);

	void onPayResult(PayResult result);

	void onLogout();
}
