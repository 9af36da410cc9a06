/*
 * Tests the calls Unity makes on MainActivity. It checks what Init, Login and LoginOut send to the
 * Unity tag, and what the role calls and Exit submit, as read from the lines logged under the
 * U8User tag.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.eltator.mobile.utils.ImageUtils;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameCallsTest extends AppTestBase {
	private static final String ROLE = "{\"roleId\":\"r9\",\"roleName\":\"角色甲\",\"roleLevel\":\"3\",\"zoneId\":\"2\","
			+ "\"zoneName\":\"二区\",\"balance\":\"50\",\"vip\":\"1\"}";

	/**
	 * Each logged line is one submitExtraData call, in the order of the calls.
	 */
	private static List<String> submitted() {
		List<String> data = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("U8User")) {
			data.add(item.msg);
		}
		return data;
	}

	@Test
	public void initTellsTheGameToCheckLogout() {
		main.Init();
		assertEquals(Arrays.asList("SDKManager.CheckLoginOut(true)"), unity());
	}

	@Test
	public void loginIsVerifiedTheFirstAndTheSameUserAreALoginAndAnotherUserIsAChange() {
		main.Login();
		waitFor(() -> unity().size() == 1);
		String first = unity().get(0);
		// The first sign-in is an OnLogin carrying a numeric userId and a token of hex digits and
		// dashes.
		assertTrue(first, first.matches("SDKManager\\.OnLogin\\(eltator&userId=\\d+&token=[-0-9a-f]+\\)"));
		String account = ImageUtils.getStringKeyForValue(main, "eltator_account");
		assertTrue(account.startsWith("guest"));

		main.Login();
		waitFor(() -> unity().size() == 2);
		String again = unity().get(1);
		// The same account signing in again keeps everything up to the token, gets a new token and
		// keeps the stored account.
		assertTrue(again.startsWith(first.substring(0, first.indexOf("&token"))));
		assertFalse(again.equals(first));
		assertEquals(account, ImageUtils.getStringKeyForValue(main, "eltator_account"));

		// no saved account: a new guest, another user
		ImageUtils.setSharePreferences(main, "eltator_account", "");
		main.Login();
		waitFor(() -> unity().size() == 3);
		assertTrue(unity().get(2).startsWith("SDKManager.OnChangeUser(eltator&userId="));
	}

	@Test
	public void failedSignInTellsTheGameNothing() throws Exception {
		// An account that the server rejects.
		ImageUtils.setSharePreferences(main, "eltator_account", "nobody");
		ImageUtils.setSharePreferences(main, "eltator_password", "wrong");
		main.Login();
		// No message is expected, so nothing can be awaited; 20 rounds of 25 ms give about half a
		// second for a wrong message to appear.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// The refused sign-in stores no session.
		assertEquals("", ImageUtils.getStringKeyForValue(main, "eltator_session"));
		assertTrue(unity().isEmpty());
	}

	@Test
	public void logoutAndResultCode8TellTheGame() {
		main.LoginOut();
		// Result code 8 reaches the game as OnLogout, as LoginOut does; code 1 sends nothing, so
		// exactly two messages are expected.
		U8SDK.getInstance().onResult(8, "");
		U8SDK.getInstance().onResult(1, "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("SDKManager.OnLogout()", "SDKManager.OnLogout()"), unity());
	}

	@Test
	public void roleDataReachesTheFrameworkAndExitFinishes() {
		main.CreateRole(ROLE);
		shadowOf(Looper.getMainLooper()).idle();
		main.UpdatePlayerInfo("{\"roleLevel\":\"4\",\"balance\":\"70\"}");
		shadowOf(Looper.getMainLooper()).idle();
		main.UpdateLevel(5);
		shadowOf(Looper.getMainLooper()).idle();
		main.Exit();
		shadowOf(Looper.getMainLooper()).idle();
		String role = " role=r9/角色甲 level=";
		String server = " server=2/二区 money=";
		// CreateRole submits type 2, UpdatePlayerInfo submits type 1 and then type 3, UpdateLevel
		// submits type 4 and Exit submits type 5. The partial update moves the level from 3 to 4
		// and the money from 50 to 70 and keeps the other values, and UpdateLevel then sets the
		// level to 5.
		assertEquals(Arrays.asList("submitExtraData type=2" + role + "3" + server + "50",
				"submitExtraData type=1" + role + "4" + server + "70",
				"submitExtraData type=3" + role + "4" + server + "70",
				"submitExtraData type=4" + role + "5" + server + "70",
				"submitExtraData type=5" + role + "5" + server + "70"), submitted());
		assertTrue(main.isFinishing());
	}

	@Test
	public void exitWithoutARoleSubmitsNothingAndBadRoleJsonKeepsTheRole() {
		main.Exit();
		assertTrue(main.isFinishing());
		// With no role yet, Exit submits nothing but still finishes the activity.
		assertTrue(submitted().isEmpty());
		main.CreateRole(ROLE);
		shadowOf(Looper.getMainLooper()).idle();
		main.UpdatePlayerInfo("not json");
		shadowOf(Looper.getMainLooper()).idle();
		// Bad JSON still yields the two UpdatePlayerInfo submissions, at entries 1 and 2, and
		// entry 2 still carries CreateRole's level 3 and money 50.
		assertEquals("submitExtraData type=3 role=r9/角色甲 level=3 server=2/二区 money=50", submitted().get(2));
	}
}
