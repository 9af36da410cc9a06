/*
 * A lazily created singleton that sends blocking login and password-change requests to the
 * platform server through PayService. Login stores the returned account, password and session id
 * in shared preferences. The password change sends that stored session id, so a login must succeed
 * first. Both methods turn any exception into their failure code.
 */
package com.eltator.mobile;

import android.content.Context;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.service.PayService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;

import org.json.JSONObject;

/**
 * 登录与修改密码
 */
public class TwLoginControl {
	private static final String TAG = "TwLoginControl";
	private static TwLoginControl instance;

	public static TwLoginControl getInstance() {
		if (instance == null) {
			instance = new TwLoginControl();
		}
		return instance;
	}

	/**
	 * 登录，账号为空时服务器生成游客账号；成功后保存账号、密码和session
	 *
	 * @return 0 成功，-1 失败
	 */
	public int startLogin(Context ctx, String account, String password) {
		try {
			JSONObject json = PayService.request("login", "appid", TwBaseInfo.gAppId, "account", account,
					"password", password);
			// Any non-zero ret counts as failure and leaves the stored credentials unchanged.
			if (json.getInt("ret") != 0) {
				return -1;
			}
			// The values come from the response rather than the arguments, so whatever account the
			// server assigns is the one later logins send.
			ImageUtils.setSharePreferences(ctx, "eltator_account", json.getString("account"));
			ImageUtils.setSharePreferences(ctx, "eltator_password", json.getString("password"));
			ImageUtils.setSharePreferences(ctx, "eltator_session", json.getString("sessionid"));
			return 0;
		} catch (Exception e) {
			// Network errors, parsing errors and missing keys all end here and return -1.
			Log.e(TAG, "login failed:" + e);
			return -1;
		}
	}

	/**
	 * @return -84 修改成功，-85 失败，-8 新密码不是6-18位字母和数字，-9 旧密码错误，-7 未登录
	 */
	public int startChangePassword(Context ctx, String account, String password, String newPassword) {
		try {
			// The server's ret is returned without mapping; a network or JSON error is reported as
			// -85, the same code as a failed change.
			return PayService.request("changepwd", "appid", TwBaseInfo.gAppId, "account", account, "sessionid",
					ImageUtils.getStringKeyForValue(ctx, "eltator_session"), "oldpwd", password, "newpwd",
					newPassword).getInt("ret");
		} catch (Exception e) {
			Log.e(TAG, "change password failed:" + e);
			return -85;
		}
	}
}
