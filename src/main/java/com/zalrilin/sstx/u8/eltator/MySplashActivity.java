/*
 * Shows a black splash screen. When the base splash ends, it opens MainActivity and finishes
 * itself, so Back does not return to the splash.
 */
package com.zalrilin.sstx.u8.eltator;

import android.content.Intent;
import android.graphics.Color;

import com.zhwq.sstx.BaseSplashActivity;

public class MySplashActivity extends BaseSplashActivity{
	@Override
	public void onSplashStop() {
		startActivity(new Intent(MySplashActivity.this,MainActivity.class));
		finish();
	}
	@Override
	public int getBackgroundColor(){
		return Color.BLACK;
	}
}
