/*
 * Process-wide settings filled in by the HG6kwanSDK setters and read by PayService and the login
 * code. They start empty until those setters run.
 */
package com.eltator.mobile.status;

/**
 * 平台SDK的全局信息
 */
public class TwBaseInfo {
	public static String gAppId = "";
	public static String gAppKey = "";
	public static String gChannel = "";
	/** 平台服务器地址（meta-data ELTATOR_URL） */
	public static String gServerUrl = "";
	public static boolean gIsPayCallback = false;
}
