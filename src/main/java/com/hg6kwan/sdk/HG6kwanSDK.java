/*
 * The public entry point of the platform SDK. setContext and the static setters fill TwBaseInfo,
 * and they must run before any request because PayService reads those fields. wdInital caches the
 * coin info that wdPayForCoin needs to convert the price. wdLogin and wdGetOrderID run their
 * blocking requests on new threads and deliver results on the main thread. wdPayForCoin stores the
 * order for the pay-center page, installs the result handler and opens ControlCenterActivity.
 */
package com.hg6kwan.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwLoginControl;
import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.service.PayService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;
import com.hg6kwan.sdk.inner.platform.CallBackListener;
import com.u8.sdk.SDKTools;

import org.json.JSONObject;

/**
 * 平台SDK的接口：初始化、登录、下单与充值
 */
public class HG6kwanSDK {
	private static final String TAG = "HG6kwanSDK";
	private static HG6kwanSDK instance;
	/**
	 * Set by setContext and used only by wdInital; the other methods take their own context.
	 */
	private static Context mContext;

	public static HG6kwanSDK getInstance() {
		if (instance == null) {
			instance = new HG6kwanSDK();
		}
		return instance;
	}

	public static void setContext(Context ctx) {
		mContext = ctx;
		// Also reads the server URL from the ELTATOR_URL manifest meta-data, so setContext is what
		// points requests at the server.
		TwBaseInfo.gServerUrl = SDKTools.getMetaData(ctx, "ELTATOR_URL");
	}

	public static void setAppId(String appId) {
		TwBaseInfo.gAppId = appId;
	}

	public static void setAppKey(String appKey) {
		TwBaseInfo.gAppKey = appKey;
	}

	public static void setChannel(String channel) {
		TwBaseInfo.gChannel = channel;
	}

	public String wdGetChannel(Context ctx) {
		return SDKTools.getMetaData(ctx, "ELTATOR_CHANNEL");
	}

	/**
	 * 初始化：从平台服务器取得游戏币信息并保存
	 */
	public void wdInital() {
		// If setContext was never called, ctx is null and the save fails inside the try, so only
		// an error is logged.
		final Context ctx = mContext;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject coinInfo = PayService.request("coininfo", "appid", TwBaseInfo.gAppId);
					// The whole response object is cached as it is; CoinInfo parses it later and
					// needs name, b_name, exchange_rate and rate.
					ImageUtils.setSharePreferences(ctx, ImageUtils.COIN_INFO, coinInfo.toString());
				} catch (Exception e) {
					Log.e(TAG, "wdInital failed:" + e);
				}
			}
		}).start();
	}

	/**
	 * 用保存的账号登录，没有账号时登录为新游客；结果在主线程返回
	 */
	public void wdLogin(final Context ctx, final CallBackListener.OnLoginProcessListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Sends the saved account and password; when nothing is saved, both are empty
				// strings, and the server's reply is saved for the next login.
				final int code = TwLoginControl.getInstance().startLogin(ctx, wdGetAccount(ctx),
						ImageUtils.getStringKeyForValue(ctx, "eltator_password"));
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// code is 0 on success and -1 on any failure.
						listener.onFinishLogin(code);
					}
				});
			}
		}).start();
	}

	public String wdGetAccount(Context ctx) {
		return TwControlCenter.getInstance().getAccount(ctx);
	}

	public String wdGetSessionId(Context ctx) {
		return ImageUtils.getStringKeyForValue(ctx, "eltator_session");
	}

	/**
	 * 取得平台订单号，在主线程返回，失败时为null
	 */
	public void wdGetOrderID(final Context ctx, final CallBackListener.OnCallbackOrderIDListener listener,
			final String serverId, final String roleName, final String u8OrderId) {
		// The role name is saved before the request, even if the request fails.
		ImageUtils.setSharePreferences(ctx, "eltator_role_name", roleName);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String serial = null;
				try {
					serial = PayService.request("orderserial", "appid", TwBaseInfo.gAppId, "account",
							wdGetAccount(ctx), "serverid", serverId, "rolename", roleName, "u8orderid", u8OrderId)
							.getString("serial");
				} catch (Exception e) {
					Log.e(TAG, "wdGetOrderID failed:" + e);
				}
				// Copied to a final local so the main-thread runnable can read it; it stays null
				// on any failure.
				final String ids = serial;
				runOnMainThread(new Runnable() {
					@Override
					public void run() {
						listener.onGetOderID(ids);
					}
				});
			}
		}).start();
	}

	/**
	 * 打开充值中心为订单充值，price为元
	 */
	public void wdPayForCoin(String serial, int price, String desc, String serverId, Context ctx,
			final CallBackListener.OnPayProcessListener listener) {
		TwTransferInfo info = new TwTransferInfo(TwChangeCenterView.PAY_CENTER);
		info.addElement("cooOrderSerial", serial);
		// productCount is the price times the integer exchange rate: 6 yuan at rate 10 gives 60.
		// This throws if coin info is not cached or the rate is not an integer.
		info.addElement("productCount",
				price * Integer.parseInt(ImageUtils.getCoinInfoFromSharePreferences(ctx).getExchange_rate()));
		info.addElement("payServerId", serverId);
		info.addElement("payDescription", desc);
		// Keyed by PAY_CENTER, so a new order replaces the previous one.
		TwChangeCenterView.addTransferInfo(info);
		// Replaces any earlier handler. Messages are handled on the main thread, and their what is
		// passed to onFinishPay as the result code.
		EltaTorCallBackListener.mOnPayProcessListener = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				listener.onFinishPay(msg.what);
			}
		};
		ctx.startActivity(new Intent(ctx, ControlCenterActivity.class));
	}

	private static void runOnMainThread(Runnable runnable) {
		// Creates a new Handler on each call; posting only queues the runnable on the main looper.
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
