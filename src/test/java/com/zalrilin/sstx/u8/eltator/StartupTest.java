/*
 * Checks the launch path. The application class is GameApplication, the splash finishes and starts
 * MainActivity, and MainActivity's start saves the game's coin info and sets the platform app id
 * and server URL.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartupTest extends AppTestBase {
	@Test
	public void splashOpensMainActivityWhoseFrameworkInitsThePlatform() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
		// idleFor moves the looper clock 3 s, past the splash's 2000 ms delay, so onSplashStop has
		// run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity started = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The coin info is saved in the background, hence the wait before its name is read.
		waitFor(() -> ImageUtils.getCoinInfoFromSharePreferences(started) != null);
		assertEquals("测试游戏", ImageUtils.getCoinInfoFromSharePreferences(started).getName());
		assertEquals("63001", TwBaseInfo.gAppId);
		assertEquals("http://127.0.0.1:18765/eltator/", TwBaseInfo.gServerUrl);
	}
}
