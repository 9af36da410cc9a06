/*
 * Tests the path that starts with Unity's Pay call. The role from UpdatePlayerInfo and an
 * extension-and-price string become a U8 order and then the platform pay center, and a paid card
 * result comes back to U8's listener. A refused U8 order starts nothing.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.base.R;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.U8SDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

public class PayFlowTest extends AppTestBase {
	private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"角色乙\",\"roleLevel\":\"9\",\"zoneId\":\"3\","
			+ "\"zoneName\":\"三区\",\"balance\":\"0\",\"vip\":\"0\"}";

	@Test
	public void payOpensThePayCenterForTheOrderAndAPaidResultReachesU8() {
		main.UpdatePlayerInfo(ROLE);
		main.Pay("ext-1 6");
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ControlCenterActivity.class.getName(), intent.getComponent().getClassName());
		// Before the pay center is built, its transfer info already holds the order's product
		// count, 60 for this 6-yuan order.
		assertEquals(60, TwChangeCenterView.getTransferInfo(TwChangeCenterView.PAY_CENTER).getValueByKey("productCount"));

		ControlCenterActivity center = Robolectric.buildActivity(ControlCenterActivity.class, intent).setup().get();
		click(center, "支付宝");
		// The pay screen shows the price and the role name set by UpdatePlayerInfo.
		assertEquals("6元", ((TextView) find(center, R.id.tw_pay_fragment_pay_money)).getText().toString());
		assertEquals("角色乙", ((TextView) find(center, R.id.tw_pay_fragment_pay_account)).getText().toString());

		// a paid J-card payment: its result goes through the plug-in to U8's onResult(10)
		final List<String> results = new ArrayList<String>();
		// A dynamic proxy implements every listener method by recording the method name and its
		// first two arguments.
		U8SDK.getInstance().setSDKListener((IU8SDKListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IU8SDKListener.class }, (proxy, method, args) -> {
					results.add(method.getName() + ":" + args[0] + ":" + args[1]);
					return null;
				}));
		// The server now accepts the card payment.
		StandInServer.setPaid(true);
		click(center, "J卡");
		((EditText) find(center, R.id.tw_cardId)).setText("1234");
		((EditText) find(center, R.id.tw_cardPassword)).setText("5678");
		click(center, "确认支付");
		waitFor(() -> !results.isEmpty());
		// Only the first listener call is checked: result code 10 with "pay success".
		assertEquals("onResult:10:pay success", results.get(0));
	}

	@Test
	public void aRefusedU8OrderStartsNoPayment() {
		main.UpdatePlayerInfo(ROLE);
		// With price 0 the U8 order is refused; the wait ends at the U8OrderUtils log line, which
		// getOrder writes before it returns null.
		main.Pay("ext-1 0");
		waitFor(() -> !ShadowLog.getLogsForTag("U8OrderUtils").isEmpty());
		// Runs any posted follow-up before checking that no activity was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
