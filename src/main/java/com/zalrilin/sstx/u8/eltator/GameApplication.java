/*
 * Forwards the attach, configuration-change and create events to U8SDK and exposes the application
 * through a static getter. The getter returns null until onCreate finishes, because _instance is
 * set only after U8SDK.onAppCreate.
 */
package com.zalrilin.sstx.u8.eltator;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.u8.sdk.U8SDK;

public class GameApplication extends Application{
	private static Application _instance = null;
	public static Application getApplication(){
		return _instance;
	}
	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		U8SDK.getInstance().onAppAttachBaseContext(this, base);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config){
		super.onConfigurationChanged(config);
		U8SDK.getInstance().onAppConfigurationChanged(this, config);
	}
	
	@Override
	public void onCreate(){
		super.onCreate();
		U8SDK.getInstance().onAppCreate(this);
		_instance = this;
	}
}
