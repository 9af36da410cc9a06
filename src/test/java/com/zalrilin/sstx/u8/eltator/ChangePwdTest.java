/*
 * Tests the change-password screen in the pay center. A changed password is stored locally and
 * accepted by the next platform sign-in. Each empty, mismatched, wrong, badly formed, server-down
 * or signed-out attempt shows its own toast and leaves the stored password unchanged.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.base.R;
import com.eltator.mobile.utils.ImageUtils;
import com.hg6kwan.sdk.HG6kwanSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class ChangePwdTest extends AppTestBase {
	private ControlCenterActivity center;

	private void signInAndOpen() {
		main.Login();
		// The first Unity message means sign-in has finished, so a session and a stored password
		// exist before the pay center opens.
		waitFor(() -> unity().size() == 1);
		center = openPayCenter(6);
		click(center, "修改密码");
	}

	private void change(String old, String password, String confirm, String toast) {
		// Clearing the toasts lets the wait below see only the toast from this attempt.
		ShadowToast.reset();
		((EditText) find(center, R.id.tw_changepwd_old_pwd)).setText(old);
		((EditText) find(center, R.id.tw_changepwd_new_pwd)).setText(password);
		((EditText) find(center, R.id.tw_changepwd_confirm_pwd)).setText(confirm);
		click(center, "确定");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void changedPasswordIsUsedForTheNextSignIn() {
		signInAndOpen();
		click(center, "返回");
		assertTrue(findText(center.getWindow().getDecorView(), "支付宝") != null);
		click(center, "修改密码");
		String old = ImageUtils.getStringKeyForValue(main, "eltator_password");
		change(old, "newpass88", "newpass88", "修改密码成功");
		assertEquals("newpass88", ImageUtils.getStringKeyForValue(main, "eltator_password"));
		// A successful change goes back to the main pay page, where the change-password entry
		// shows again.
		assertTrue(findText(center.getWindow().getDecorView(), "修改密码") != null);

		// 1 is neither 0 (success) nor -1 (failure), so the wait ends when the login callback
		// reports either result.
		final int[] code = { 1 };
		HG6kwanSDK.getInstance().wdLogin(main, c -> code[0] = c);
		waitFor(() -> code[0] != 1);
		assertEquals(0, code[0]);
	}

	@Test
	public void eachFieldIsCheckedAndEachServerAnswerShown() {
		signInAndOpen();
		String old = ImageUtils.getStringKeyForValue(main, "eltator_password");
		change("", "newpass88", "newpass88", "旧密码不能为空");
		change(old, "", "newpass88", "新密码不能为空");
		change(old, "newpass88", "", "确认密码不能为空");
		change(old, "newpass88", "newpass99", "密码不一致");
		change("wrong1", "newpass88", "newpass88", "旧密码输入错误");
		change(old, "abc", "abc", "密码格式不符合要求，应由6-18位字母和数字组合！");
		// With the server down the request fails; finally restarts it so the later steps and tests
		// still have a server.
		StandInServer.stop();
		try {
			change(old, "newpass88", "newpass88", "修改密码失败");
		} finally {
			startServer();
		}
		// An empty session means signed out.
		ImageUtils.setSharePreferences(main, "eltator_session", "");
		change(old, "newpass88", "newpass88", "请先登录再进行操作");
		// None of the failed attempts changed the stored password.
		assertEquals(old, ImageUtils.getStringKeyForValue(main, "eltator_password"));
	}
}
