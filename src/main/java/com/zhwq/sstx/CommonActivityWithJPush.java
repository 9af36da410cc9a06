/*
 * Base activity whose public methods the Unity game calls. Init, Login, LoginOut and Pay only log
 * here. CreateRole and UpdatePlayerInfo merge role JSON into the protected fields, and UpdateLevel
 * overwrites the level. Subclasses read those fields, and Exit finishes the activity.
 */
package com.zhwq.sstx;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.u8.sdk.SDKTools;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏主界面的基类，Unity游戏调用其公开方法
 */
public class CommonActivityWithJPush extends Activity {
	protected String roleId;
	protected String roleName;
	protected String roleLevel;
	protected String zoneId;
	protected String zoneName;
	protected String balance;
	protected String vip;

	public static void Print(String msg) {
		Log.i("Unity-SDK", msg);
	}

	public static String getManifestMeta(Context ctx, String key) {
		return SDKTools.getMetaData(ctx, key);
	}

	/** 读取游戏传来的角色信息，键名同字段名 */
	private void readRole(String json) {
		try {
			JSONObject role = new JSONObject(json);
			// Each key falls back to the field's current value, so a partial update such as
			// {"roleLevel":"4"} changes only the level and keeps the rest.
			roleId = role.optString("roleId", roleId);
			roleName = role.optString("roleName", roleName);
			roleLevel = role.optString("roleLevel", roleLevel);
			zoneId = role.optString("zoneId", zoneId);
			zoneName = role.optString("zoneName", zoneName);
			balance = role.optString("balance", balance);
			vip = role.optString("vip", vip);
		} catch (JSONException e) {
			Print("角色信息格式错误:" + json);
		}
	}

	public void Init() {
		Print("Init");
	}

	public void Login() {
		Print("Login");
	}

	public void LoginOut() {
		Print("LoginOut");
	}

	public void Pay(String jsonParam) {
		Print("Pay:" + jsonParam);
	}

	public void CreateRole(String str) {
		readRole(str);
	}

	public void UpdatePlayerInfo(String str) {
		readRole(str);
	}

	public void UpdateLevel(int level) {
		roleLevel = String.valueOf(level);
	}

	public void Exit() {
		finish();
	}
}
