/*
 * Bridges the U8 channel hooks to HG6kwanSDK. The single instance reads appid and appkey in
 * doGetParams, which must run before doThirdInit or null credentials are passed on. doThirdInit
 * hands the credentials and context to HG6kwanSDK, and login and payment then run through
 * HG6kwanSDK callbacks. The inherited state field moves to StateInited after init, to StateLogined
 * on login code 0 and to StateLogin on any other code.
 */
package com.u8.sdk.control;

import android.text.TextUtils;
import android.util.Log;

import com.hg6kwan.sdk.HG6kwanSDK;
import com.hg6kwan.sdk.inner.platform.CallBackListener;
import com.u8.sdk.BaseInterfaceSDK;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKParams;
import com.u8.sdk.ThirdSDK;
import com.u8.sdk.TwConfig;
import com.u8.sdk.U8SDK;

public class U8ThirdSDK extends BaseInterfaceSDK {
	/**
	 * Created on the first getInstanceImpl call; every later call returns this same object.
	 */
	private static U8ThirdSDK instance = null;

	private String appid;
	private String appkey;
	private final HG6kwanSDK sdk = HG6kwanSDK.getInstance();

	public static ThirdSDK getInstance() {
		return getInstanceImpl();
	}

	public static U8ThirdSDK getInstanceImpl() {
		if (instance == null) {
			instance = new U8ThirdSDK();
		}
		return instance;
	}

	@Override
	public void setMode() {
		TwConfig.getInstance().setDebug(false);
		TwConfig.getInstance().setRequestPlatformType("63");
	}

	@Override
	public void doGetParams(SDKParams params) {
		appid = params.getString("appid");
		appkey = params.getString("appkey");
	}

	@Override
	public void doThirdInit() {
		HG6kwanSDK.setContext(U8SDK.getInstance().getContext());
		HG6kwanSDK.setAppId(appid);
		HG6kwanSDK.setAppKey(appkey);
		HG6kwanSDK.setChannel(sdk.wdGetChannel(U8SDK.getInstance().getContext()));
		sdk.wdInital();
		state = ThirdSDK.SDKState.StateInited;
		Log.i("", "doThirdInit\u6267\u884c");
	}

	@Override
	public void doThirdLogin() {
		if (U8SDK.getInstance().getContext() == null) {
			Log.i("", "U8SDK.getInstance().getContext()\u4e3a\u7a7a");
		}
		Log.i("", "U8SDK.getInstance().getContext()\u4e0d\u4e3a\u7a7a");
		sdk.wdLogin(U8SDK.getInstance().getContext(), new CallBackListener.OnLoginProcessListener() {
			@Override
			public void onFinishLogin(int code) {
				switch (code) {
				case 0:
					state = ThirdSDK.SDKState.StateLogined;
					Log.i("", "int code = " + code);
					String account = sdk.wdGetAccount(U8SDK.getInstance().getContext());
					String sessionid = sdk.wdGetSessionId(U8SDK.getInstance().getContext());
					// The account and session id fill the first two slots, and the other four are
					// passed as empty strings.
					String resultString = getThirdLoginParam(account, sessionid, "","","","");
					U8SDK.getInstance().onLoginResult(resultString);
					break;
				case -250:
					state = ThirdSDK.SDKState.StateLogin;
					break;
				case -1:
					state = ThirdSDK.SDKState.StateLogin;
					break;
				default:
					state = ThirdSDK.SDKState.StateLogin;
					break;
				}
			}
		});
	}

	/**
	 * Payment has two steps. wdGetOrderID is called with the server id, role name and U8 order id.
	 * Only when its callback returns a non-empty id does wdPayForCoin start, with that id, the
	 * price, the description and the server id. A null or empty id ends the flow with nothing
	 * reported.
	 */
	@Override
	public void doThirdPay(PayParams params) {
		//狗推渠道先获取订单号
		sdk.wdGetOrderID(U8SDK.getInstance().getContext(), new CallBackListener.OnCallbackOrderIDListener() {
			
			@Override
			public void onGetOderID(String ids) {
				if(!TextUtils.isEmpty(ids)){
					sdk.wdPayForCoin(ids, params.getPrice(), params.getProductDesc(), params.getServerId(), U8SDK.getInstance().getContext(), new CallBackListener.OnPayProcessListener() {
						
						@Override
						public void onFinishPay(int code) {
							// Only code 0 is reported, as onResult(10, ...). Every other code is
							// dropped, and state is left unchanged.
							switch (code) {
							case 0:
								U8SDK.getInstance().onResult(10, "pay success");
								break;
							default:
								break;
							}
						}
					
					});
				}
			}
		}, params.getServerId(), params.getRoleName(), params.getOrderID());
	}
}
