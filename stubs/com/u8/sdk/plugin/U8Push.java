package com.u8.sdk.plugin;

import android.util.Log;

/** Stand-in for the U8 framework's push plug-in: no push service here. */
public class U8Push {
	private static U8Push instance;

	public static U8Push getInstance() {
		if (instance == null) {
			instance = new U8Push();
		}
		return instance;
	}

	public void startPush() {
		Log.i("U8Push", "startPush");
	}
}
