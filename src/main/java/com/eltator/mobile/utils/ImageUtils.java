/*
 * Reads and writes the SDK's private eltator shared-preferences file: account, password, session,
 * role name, recharge amount and the cached coin info JSON. Missing ints read as 0, and missing
 * strings read as empty.
 */
package com.eltator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltator.mobile.model.CoinInfo;

import org.json.JSONObject;

/**
 * 平台SDK保存在本地的数据
 */
public class ImageUtils {
	public static final String COIN_INFO = "eltator_coin_info";

	private static SharedPreferences getPreferences(Context ctx) {
		return ctx.getSharedPreferences("eltator", Context.MODE_PRIVATE);
	}

	public static void setSharePreferences(Context ctx, String key, int value) {
		// commit writes synchronously and blocks until the change is saved.
		getPreferences(ctx).edit().putInt(key, value).commit();
	}

	public static void setSharePreferences(Context ctx, String key, String value) {
		getPreferences(ctx).edit().putString(key, value).commit();
	}

	public static int getIntKeyForValue(Context ctx, String key) {
		return getPreferences(ctx).getInt(key, 0);
	}

	public static String getStringKeyForValue(Context ctx, String key) {
		return getPreferences(ctx).getString(key, "");
	}

	/** @return 保存的游戏币信息，没有时为null */
	public static CoinInfo getCoinInfoFromSharePreferences(Context ctx) {
		try {
			// An empty or malformed cache fails JSON or CoinInfo parsing and gives null, so
			// callers must check before use.
			return new CoinInfo(new JSONObject(getStringKeyForValue(ctx, COIN_INFO)));
		} catch (Exception e) {
			return null;
		}
	}
}
