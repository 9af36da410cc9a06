/*
 * Base class for the Robolectric tests. It starts StandInServer once per class, clears both paid
 * flags before each test and builds a fresh MainActivity, then waits until coin info is saved. The
 * helpers run the main looper until a condition holds, collect the messages logged under the Unity
 * tag, open the pay center through the platform SDK the way a pay call does, and find and click
 * shown views by their text.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.utils.ImageUtils;
import com.hg6kwan.sdk.HG6kwanSDK;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BillingActivity;
import standin.StandInServer;

/** Starts the stand-in server and the game's MainActivity as the host does; helpers for the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected MainActivity main;
	/** What the pay screens sent to the platform's pay listener. */
	protected final List<Integer> payResults = new ArrayList<Integer>();

	@BeforeClass
	public static void startServer() {
		try {
			StandInServer.start();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Before
	public void startMain() {
		StandInServer.setPaid(false);
		BillingActivity.paid = false;
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Coin info is saved in the background during MainActivity's start, so waiting for it
		// makes every test begin after the startup data is in place.
		waitFor(() -> ImageUtils.getCoinInfoFromSharePreferences(main) != null);
	}

	protected static void waitFor(BooleanSupplier condition) {
		// Gives at most 400 rounds of idle plus a 25 ms sleep, about 10 s, before the final assert
		// fails with "timed out".
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Sleeps only while the condition is still unmet, which lets work off the main thread
			// advance between idles.
			if (!condition.getAsBoolean()) {
				try {
					Thread.sleep(25);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** What reached the Unity stand-in. */
	protected static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Gets a platform order serial and opens the pay center for price yuan, as U8ThirdSDK.doThirdPay does. */
	protected ControlCenterActivity openPayCenter(int price) {
		// A one-element array, so the lambda can hand the serial back.
		final String[] serial = new String[1];
		HG6kwanSDK.getInstance().wdGetOrderID(main, ids -> serial[0] = ids, "1", "角色甲", "U8-1");
		// The order number arrives later, through the callback.
		waitFor(() -> serial[0] != null);
		HG6kwanSDK.getInstance().wdPayForCoin(serial[0], price, "元宝", "1", main, payResults::add);
		// wdPayForCoin launches the pay center; its intent is then built into a real
		// ControlCenterActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ControlCenterActivity.class, intent).setup().get();
	}

	/** The shown TextView (or button) with this text, or null. */
	protected static TextView findText(View view, String text) {
		// Hidden subtrees are skipped, so text on a screen that is not showing is never found.
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static void click(Activity activity, String text) {
		View view = findText(activity.getWindow().getDecorView(), text);
		assertTrue("no " + text, view != null);
		// Climbs to the nearest ancestor that has a click listener, because a label often sits
		// inside a clickable layout; if none has one, the topmost view gets the click.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			view = (View) view.getParent();
		}
		view.performClick();
		// Runs the posted work, so the effects of the click are visible when click returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@SuppressWarnings("unchecked")
	protected static <T extends View> T find(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}
}
