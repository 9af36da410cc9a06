package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player: the game is not here, so each message sent to it is logged.
 */
public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
