package com.u8.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.u8.sdk.control.U8ThirdSDK;
import com.u8.sdk.verify.UToken;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * Stand-in for the U8 framework's core: it keeps the game's activity and listener, inits the channel plug-in
 * U8ThirdSDK with assets/developer_config.properties, and verifies a channel login at the U8 server (meta-data
 * U8_AUTH_URL). The lifecycle calls have no plug-in hooks to forward to.
 */
public class U8SDK {
	private static U8SDK instance;

	private Application application;
	private Activity context;
	private IU8SDKListener listener;
	private BaseInterfaceSDK plugin;

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}

	public void onAppAttachBaseContext(Application app, Context base) {
		application = app;
	}

	public void onAppCreate(Application app) {
		application = app;
	}

	public void onAppConfigurationChanged(Application app, Configuration config) {
	}

	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public void init(Activity activity) {
		context = activity;
		Properties props = new Properties();
		try (InputStream in = activity.getAssets().open("developer_config.properties")) {
			props.load(in);
		} catch (Exception e) {
			Log.e("U8SDK", "developer_config.properties: " + e);
		}
		plugin = (BaseInterfaceSDK) U8ThirdSDK.getInstance();
		plugin.setMode();
		plugin.doGetParams(new SDKParams(props));
		plugin.doThirdInit();
		if (listener != null) {
			listener.onInitResult(new InitResult());
		}
	}

	public Activity getContext() {
		return context;
	}

	public BaseInterfaceSDK getPlugin() {
		return plugin;
	}

	public void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** The plug-in signed in: tell the game, then have the U8 server verify it. */
	public void onLoginResult(final String result) {
		if (listener != null) {
			listener.onLoginResult(result);
		}
		final String url = SDKTools.getMetaData(context, "U8_AUTH_URL");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UToken token;
				try {
					JSONObject json = new JSONObject(
							SDKTools.httpPost(url, "extension=" + URLEncoder.encode(result, "UTF-8")));
					token = new UToken(json.getInt("state") == 1, json.optInt("userID"), json.optString("token"));
				} catch (Exception e) {
					Log.e("U8SDK", "verify failed: " + e);
					token = new UToken(false, 0, null);
				}
				final UToken verified = token;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.onAuthResult(verified);
						}
					}
				});
			}
		}).start();
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onConfigurationChanged(Configuration config) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onStart() {
	}

	public void onStop() {
	}
}
