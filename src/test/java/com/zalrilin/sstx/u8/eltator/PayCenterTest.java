/*
 * Drives the pay center opened for a 6-yuan order. It covers the list of pay types, help and exit,
 * the confirm path of each pay type against StandInServer and BillingActivity, the card forms and
 * the result screens. It checks toasts, dialogs and the codes sent to the platform pay listener: 0
 * paid, -150 failed, -151 submitted.
 */
package com.zalrilin.sstx.u8.eltator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.alipay.TwMobileSecurePayHelper;
import com.eltator.mobile.base.R;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.BillingActivity;
import standin.StandInServer;

public class PayCenterTest extends AppTestBase {
	private ControlCenterActivity center;

	private String text(int id) {
		return ((TextView) find(center, id)).getText().toString();
	}

	private boolean shown(String text) {
		return findText(center.getWindow().getDecorView(), text) != null;
	}

	private void fillCard() {
		((EditText) find(center, R.id.tw_cardId)).setText("1234");
		((EditText) find(center, R.id.tw_cardPassword)).setText("5678");
	}

	/** Lets the billing stand-in answer and hands its result back, as Android does. */
	private void billingAnswers() {
		// The pay screen starts BillingActivity for a result. The test builds that activity from
		// the same intent and feeds its result code and intent back to the pay center.
		waitFor(() -> shadowOf(center).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult request = shadowOf(center).getNextStartedActivityForResult();
		// Only create() runs, so BillingActivity must have set its result by the end of creation.
		BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, request.intent).create().get();
		shadowOf(center).receiveResult(request.intent, shadowOf(billing).getResultCode(),
				shadowOf(billing).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no alert dialog has been shown.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void payCenterOffersEveryPayTypeHelpAndExit() {
		center = openPayCenter(6);
		// The main pay page lists every pay type plus the change-password entry.
		for (String entry : Arrays.asList("支付宝", "银联", "微信", "移动充值卡", "联通充值卡", "电信充值卡", "J卡", "其他方式", "修改密码")) {
			assertTrue(entry, shown(entry));
		}
		click(center, "帮助");
		assertTrue(shown("充值帮助"));
		// Back from help returns to the main page instead of closing the activity.
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shown("修改密码"));
		click(center, "退出");
		assertTrue(center.isFinishing());
	}

	@Test
	public void alipayEndsInRemoteCallFailedWithThePlaceholderKey() {
		center = openPayCenter(6);
		click(center, "支付宝");
		assertEquals("测试游戏", text(R.id.tw_pay_fragment_pay_game));
		// With the key the app is configured with, the Alipay call ends in the remote-call-failed
		// toast.
		click(center, "确认支付");
		waitFor(() -> "远程调用失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unpaidUnionPayShowsTheFailureDialogAndTheHandlerSortsResultCodes() {
		center = openPayCenter(6);
		click(center, "银联");
		click(center, "确认支付");
		// startMain cleared BillingActivity.paid, so billing answers unpaid; the result is the
		// failure dialog and a single -150.
		billingAnswers();
		assertEquals("支付失败", dialogMessage());
		assertEquals(Arrays.asList(-150), payResults);

		// cancelled: nothing is reported; an Alipay 9000 whose signature does not verify is a failure
		TwMobileSecurePayHelper.mAllpayHandler.sendEmptyMessage(-81);
		TwMobileSecurePayHelper.mAllpayHandler.sendMessage(TwMobileSecurePayHelper.mAllpayHandler.obtainMessage(-74,
				"resultStatus={9000};memo={};result={a=\"1\"&sign=\"AAAA\"&sign_type=\"RSA\"}"));
		// The handler runs on the main looper, so its results appear only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(-150, -150), payResults);
	}

	/**
	 * Registers the WeChat package with Robolectric's package manager, so the app sees WeChat as
	 * installed.
	 */
	private void installWeChat() {
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(center.getPackageManager()).installPackage(wechat);
	}

	@Test
	public void aFailedOrderRequestShowsTheFailureDialog() {
		center = openPayCenter(6);
		installWeChat();
		// Points the server URL at port 1 on the local machine, where every order request is
		// expected to fail.
		TwBaseInfo.gServerUrl = "http://127.0.0.1:1/eltator/";
		click(center, "支付宝");
		for (String type : Arrays.asList("支付宝", "银联", "微信")) {
			int before = payResults.size();
			click(center, type);
			click(center, "确认支付");
			// Each type must add its own result before the next type is tried; all three end in
			// -150.
			waitFor(() -> payResults.size() > before);
		}
		assertEquals("支付失败", dialogMessage());
		assertEquals(Arrays.asList(-150, -150, -150), payResults);
	}

	@Test
	public void moneyPageWithoutCoinInfoOrTheOrderStartsNoPayment() {
		center = openPayCenter(6);
		String coinInfo = ImageUtils.getStringKeyForValue(main, ImageUtils.COIN_INFO);
		// With coin info cleared, the money page cannot load its data and shows a toast; the
		// following confirm and back must start no payment.
		ImageUtils.setSharePreferences(main, ImageUtils.COIN_INFO, "");
		click(center, "支付宝");
		assertEquals("获取数据失败，请重试！", ShadowToast.getTextOfLatestToast());
		click(center, "确认支付");
		click(center, "返回");

		// the pay center's order is gone, as when Android makes the activity again
		ImageUtils.setSharePreferences(main, ImageUtils.COIN_INFO, coinInfo);
		// With the pay center's transfer info removed, confirm on the Alipay form and on the card
		// form must report nothing and open no dialog.
		TwChangeCenterView.removeTransferInfo(TwChangeCenterView.PAY_CENTER);
		click(center, "支付宝");
		click(center, "确认支付");
		click(center, "移动充值卡");
		fillCard();
		click(center, "确认支付");
		assertTrue(payResults.isEmpty());
		assertNull(dialogMessage());
	}

	@Test
	public void paidWeChatShowsThePayResultScreen() {
		// With the Alipay handler cleared, the WeChat result still has to reach the result screen.
		TwMobileSecurePayHelper.mAllpayHandler = null;
		center = openPayCenter(6);
		installWeChat();
		// BillingActivity now answers paid, which gives code 0 and the success text.
		BillingActivity.paid = true;
		click(center, "微信");
		click(center, "确认支付");
		billingAnswers();
		assertEquals("充值结果：充值成功", text(R.id.tw_pay_pass_show_result));
		assertEquals(Arrays.asList(0), payResults);
		click(center, "退出");
		assertTrue(center.isFinishing());
	}

	@Test
	public void moneyPageCardFormNeedsNumberAndPassword() {
		center = openPayCenter(6);
		click(center, "支付宝");
		click(center, "移动充值卡");
		// Confirm with empty card fields is stopped by a toast before any request is made.
		click(center, "确认支付");
		assertEquals("请输入卡号和密码", ShadowToast.getTextOfLatestToast());
		fillCard();
		click(center, "确认支付");
		// StandInServer answers unpaid by default, so the card payment fails with -150 and the
		// failure dialog.
		waitFor(() -> !payResults.isEmpty());
		assertEquals("支付失败", dialogMessage());
		assertEquals(Arrays.asList(-150), payResults);
	}

	@Test
	public void cardPayScreenChoosesAnAmountAndPays() {
		center = openPayCenter(6);
		click(center, "移动充值卡");
		// At 9 coins per yuan, 90 and 270 coins are 10 and 30 yuan: the default amount and the
		// third of the seven amounts.
		assertEquals("兑换比例：1元 = 9元宝", text(R.id.tw_show_exchange_rate_text_card));
		assertEquals("您将获得90元宝", text(R.id.tw_choice_result_card));
		GridView grid = find(center, R.id.tw_show_choice_gridview_card);
		assertEquals(7, grid.getCount());
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals("您将获得270元宝", text(R.id.tw_choice_result_card));
		click(center, "确认支付");
		// This screen's empty-card toast differs from the money page's, and no dialog opens.
		assertEquals("卡号和密码不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(dialogMessage());

		// Once the server accepts the card, the payment counts as submitted: -151 and the pending
		// text.
		StandInServer.setPaid(true);
		fillCard();
		click(center, "确认支付");
		waitFor(() -> !payResults.isEmpty());
		assertEquals("充值结果：订单已提交，请稍后查看", text(R.id.tw_pay_pass_show_result));
		assertEquals(Arrays.asList(-151), payResults);
		// Back on the result screen finishes the activity.
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(center.isFinishing());
	}

	@Test
	public void helpOpensAtTheCardTypeAndRowsOpenAndClose() {
		center = openPayCenter(6);
		// Help opened from the telecom card screen starts at that card's section.
		click(center, "电信充值卡");
		click(center, "帮助");
		assertTrue(shown("支持面值20、30、50、100、300、500元的电信充值卡。"));
		click(center, "常见问题");
		click(center, "如何联系客服？");
		TextView contact = findText(center.getWindow().getDecorView(),
				"客服电话：4000000000　在线客服：http://pay.vendor.example/kefu.html");
		// The contact line carries two links, the phone number first and the web page second.
		URLSpan[] links = ((Spanned) contact.getText()).getSpans(0, contact.length(), URLSpan.class);
		assertEquals("tel:4000000000", links[0].getURL());
		assertEquals("http://pay.vendor.example/kefu.html", links[1].getURL());
		// back to help from a screen above it: its rows stay as they were
		int rows = ((ViewGroup) find(center, R.id.tw_help_change)).getChildCount();
		// Moves to a screen above help without any input, so the next back comes down to help
		// again.
		TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_MORE, null);
		click(center, "返回");
		assertEquals(rows, ((ViewGroup) find(center, R.id.tw_help_change)).getChildCount());
		// Clicking the section a second time closes it, hiding the question.
		click(center, "常见问题");
		assertNull(findText(center.getWindow().getDecorView(), "如何联系客服？"));
		assertTrue(shown("充值帮助"));
		// Back from help returns to the telecom card form and its confirm button.
		click(center, "返回");
		assertTrue(shown("电信充值卡"));
		assertTrue(shown("确认支付"));
	}

	@Test
	public void otherWaysScreenHasHelpAndBack() {
		center = openPayCenter(6);
		click(center, "其他方式");
		assertNotNull(findText(center.getWindow().getDecorView(), "其他充值方式请联系客服。"));
		click(center, "帮助");
		// Two backs: from help to the other-ways screen, then from there to the main page.
		click(center, "返回");
		click(center, "返回");
		assertTrue(shown("修改密码"));
	}
}
