package com.u8.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the U8 framework: a channel plug-in, with its state and the login parameter it hands to U8. */
public abstract class ThirdSDK {
	public enum SDKState {
		StateDefault, StateInited, StateLogin, StateLogined
	}

	protected SDKState state = SDKState.StateDefault;

	/** The string that the U8 server verifies: the platform account and session, and what else the channel gives. */
	public String getThirdLoginParam(String account, String sessionId, String... extras) {
		try {
			JSONObject json = new JSONObject().put("account", account).put("sessionid", sessionId);
			for (int i = 0; i < extras.length; i++) {
				json.put("extra" + i, extras[i]);
			}
			return json.toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
