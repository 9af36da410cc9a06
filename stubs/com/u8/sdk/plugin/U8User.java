package com.u8.sdk.plugin;

import android.util.Log;

import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;

/** Stand-in for the U8 framework's user plug-in: hands calls to the channel plug-in and logs the role data. */
public class U8User {
	private static U8User instance;

	public static U8User getInstance() {
		if (instance == null) {
			instance = new U8User();
		}
		return instance;
	}

	public void login() {
		U8SDK.getInstance().getPlugin().doThirdLogin();
	}

	public void logout() {
		U8SDK.getInstance().getPlugin().doThirdLogout();
	}

	public boolean isSupport(String name) {
		return U8SDK.getInstance().getPlugin().isSupport(name);
	}

	public void exit() {
		U8SDK.getInstance().getPlugin().doThirdExit();
	}

	public void submitExtraData(UserExtraData data) {
		Log.i("U8User", "submitExtraData " + data);
	}
}
