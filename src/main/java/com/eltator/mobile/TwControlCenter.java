/*
 * A lazily created singleton that reads the stored platform account and game role name from the
 * SDK's shared preferences. Each getter returns an empty string when nothing was saved.
 */
package com.eltator.mobile;

import android.content.Context;

import com.eltator.mobile.utils.ImageUtils;

/**
 * 平台的账号与充值信息
 */
public class TwControlCenter {
	private static TwControlCenter instance;
	private boolean mIsContinue = false;

	public static TwControlCenter getInstance() {
		if (instance == null) {
			instance = new TwControlCenter();
		}
		return instance;
	}

	public String getAccount(Context ctx) {
		// A successful login writes this account, and wdGetOrderID writes the role name read
		// below.
		return ImageUtils.getStringKeyForValue(ctx, "eltator_account");
	}

	public String getGameRoleName(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx, "eltator_role_name");
	}

	public void setContinue(boolean isContinue) {
		mIsContinue = isContinue;
	}
}
