/*
 * Small helpers. They read the corps, place and agent ids from manifest meta-data through
 * SDKTools, check whether a package is installed, and dismiss a dialog only while it is showing.
 */
package com.eltator.mobile.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

import com.u8.sdk.SDKTools;

public class CommonFunctionUtils {
	public static String getCorpsId(Context ctx) {
		return SDKTools.getMetaData(ctx, "ELTATOR_CORPSID");
	}

	public static String getPlaceId(Context ctx) {
		return SDKTools.getMetaData(ctx, "ELTATOR_PLACEID");
	}

	public static String getAgentId(Context ctx) {
		return SDKTools.getMetaData(ctx, "ELTATOR_AGENTID");
	}

	public static boolean isAppInstalled(Context ctx, String packageName) {
		try {
			// Looks the package up with no flags; NameNotFoundException means it is not installed,
			// and other exceptions propagate.
			ctx.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void cancelDialog(Dialog dialog) {
		// A null or already hidden dialog is ignored, so this can be called repeatedly.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
