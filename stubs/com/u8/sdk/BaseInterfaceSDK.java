package com.u8.sdk;

/** Stand-in for the U8 framework: what U8 asks of a plug-in; exit and logout are optional. */
public abstract class BaseInterfaceSDK extends ThirdSDK {
	public abstract void setMode();

	public abstract void doGetParams(SDKParams params);

	public abstract void doThirdInit();

	public abstract void doThirdLogin();

	public abstract void doThirdPay(PayParams params);

	public void doThirdLogout() {
	}

	public void doThirdExit() {
	}

	/** Whether the plug-in offers doThird + name (exit, logout) itself. */
	public boolean isSupport(String name) {
		try {
			String method = "doThird" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			return getClass().getMethod(method).getDeclaringClass() != BaseInterfaceSDK.class;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
