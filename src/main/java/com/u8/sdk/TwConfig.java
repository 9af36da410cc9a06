/*
 * Holds process-wide platform settings, a debug flag and a request platform type, in one shared
 * instance.
 */
package com.u8.sdk;

/**
 * 平台SDK的设置
 */
public class TwConfig {
	private static TwConfig instance;
	private boolean debug;
	private String requestPlatformType = "";

	/**
	 * Created on the first call, then reused, so a value set by one caller is seen by every later
	 * caller.
	 */
	public static TwConfig getInstance() {
		if (instance == null) {
			instance = new TwConfig();
		}
		return instance;
	}

	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getRequestPlatformType() {
		return requestPlatformType;
	}

	public void setRequestPlatformType(String type) {
		this.requestPlatformType = type;
	}
}
