/*
 * Prints instead of asserting, so a person can read the start of the app. It walks the same steps
 * as StartupTest and then the game's first calls, and shows the saved coin info and every message
 * sent to Unity.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import standin.StandInServer;

/**
 * Starts the app as the host does: mvn test -Dtest=StartApp. The stand-in server, the launcher splash, then
 * the activity it asks for, which the game (here this launcher) then calls Init and Login on.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// Three seconds of looper time passes the splash's 2000 ms delay without waiting in real
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("splash finished: " + splash.isFinishing() + ", starts " + next.getComponent());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		System.out.println("MainActivity created");
		main.Init();
		main.Login();
		// Waits at most 200 × 25 ms, about 5 s, for two Unity messages: the answers to Init and to
		// Login.
		for (int i = 0; i < 200 && ShadowLog.getLogsForTag("Unity").size() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		System.out.println("coin info saved: " + ImageUtils.getStringKeyForValue(main, ImageUtils.COIN_INFO));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("to Unity: " + item.msg);
		}
		// This class starts the server itself, outside AppTestBase, so it also stops it.
		StandInServer.stop();
	}
}
