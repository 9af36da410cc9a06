/*
 * Sends a method call to Unity's SDKManager object and passes a null argument as an empty string;
 * SendMessage only delegates to Call.
 */
package com.zhwq.sstx;

import com.unity3d.player.UnityPlayer;

/**
 * 向Unity游戏发送消息
 */
public class U3DInterface {
	/** 游戏中接收SDK消息的对象 */
	public static final String SDK_OBJECT = "SDKManager";

	public static void Call(String method, String arg) {
		UnityPlayer.UnitySendMessage(SDK_OBJECT, method, arg == null ? "" : arg);
	}

	public static void SendMessage(String type, String message) {
		Call(type, message);
	}
}
