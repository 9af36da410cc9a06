/*
 * Shows a plain view filled with the subclass's background color, then after a fixed delay calls
 * the subclass's onSplashStop, which decides what comes next.
 */
package com.zhwq.sstx;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

/**
 * 闪屏：显示背景色，稍后调用onSplashStop
 */
public abstract class BaseSplashActivity extends Activity {
	/**
	 * Milliseconds before onSplashStop runs.
	 */
	private static final long SPLASH_TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(getBackgroundColor());
		setContentView(view);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onSplashStop();
			}
		}, SPLASH_TIME);
	}

	public abstract void onSplashStop();

	public abstract int getBackgroundColor();
}
