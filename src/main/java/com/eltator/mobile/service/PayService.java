/*
 * Builds and sends every platform server request. request URL-encodes a form with the platform
 * type and channel, followed by the caller's name/value pairs. It posts the form with
 * SDKTools.httpPost to the server URL plus the action name and parses the reply as JSON. The
 * instance methods wrap it for card payments and for creating Alipay, UnionPay and WeChat orders,
 * which share one upload form. The call blocks on the network, and the shown callers run it on
 * background threads.
 */
package com.eltator.mobile.service;

import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.AlipayOrderResult;
import com.eltator.mobile.model.ShenzhoufuResult;
import com.eltator.mobile.status.TwBaseInfo;
import com.u8.sdk.SDKTools;
import com.u8.sdk.TwConfig;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 平台服务器的请求
 */
public class PayService {
	private static final String TAG = "PayService";

	/**
	 * 向平台服务器发送请求，所有平台请求共用
	 *
	 * @param params 参数名与参数值交替
	 */
	public static JSONObject request(String action, String... params) throws Exception {
		// The platform type is appended without encoding. The channel is encoded, so gChannel must
		// not be null or encode throws.
		StringBuilder form = new StringBuilder("platform=").append(TwConfig.getInstance().getRequestPlatformType())
				.append("&channel=").append(URLEncoder.encode(TwBaseInfo.gChannel, "UTF-8"));
		// Pairs are read two at a time, and an odd trailing name is dropped: ("a","1","b") sends
		// only a=1. Names are not encoded. Values pass through String.valueOf, so a null value is
		// sent as the text null.
		for (int i = 0; i + 1 < params.length; i += 2) {
			form.append('&').append(params[i]).append('=')
					.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
		}
		if (TwConfig.getInstance().isDebug()) {
			Log.i(TAG, "request " + action);
		}
		// The action becomes the end of the URL by plain concatenation with gServerUrl. A reply
		// that is not JSON throws JSONException to the caller.
		return new JSONObject(SDKTools.httpPost(TwBaseInfo.gServerUrl + action, form.toString()));
	}

	/** @return 1 成功；-1、-2、-3 失败 */
	public int payByJCard(String appId, String appKey, String serial, String orderInfo, String corpsId, String des,
			String placeId) throws Exception {
		// appKey is accepted but not sent; only ret is read from the reply.
		return request("jcard", "appid", appId, "serial", serial, "orderinfo", orderInfo, "corpsid", corpsId,
				"des", des, "placeid", placeId).getInt("ret");
	}

	public ShenzhoufuResult payByShenzhou(String appId, String appKey, String serial, String orderInfo,
			String corpsId, String des, String placeId) throws Exception {
		JSONObject json = request("shenzhou", "appid", appId, "serial", serial, "orderinfo", orderInfo, "corpsid",
				corpsId, "des", des, "placeid", placeId);
		// ret is required, while error is optional and reads as 0 when absent.
		return new ShenzhoufuResult(json.getInt("ret"), json.optInt("error"));
	}

	public AlipayOrderResult alipayUpload(String appId, String appKey, String serverId, String payMoney,
			String userName, String agentId, String corpsId, String ext, String placeId) throws Exception {
		return upload("alipay", appId, serverId, payMoney, userName, agentId, corpsId, ext, placeId);
	}

	public AlipayOrderResult UpmpUpload(String appId, String appKey, String serverId, String payMoney,
			String userName, String agentId, String corpsId, String des, String placeId) throws Exception {
		return upload("upmp", appId, serverId, payMoney, userName, agentId, corpsId, des, placeId);
	}

	public AlipayOrderResult wechatUpload(String appId, String appKey, String serverId, String payMoney,
			String userName, String agentId, String corpsId, String ext, String placeId) throws Exception {
		return upload("wechat", appId, serverId, payMoney, userName, agentId, corpsId, ext, placeId);
	}

	private AlipayOrderResult upload(String action, String appId, String serverId, String payMoney,
			String userName, String agentId, String corpsId, String ext, String placeId) throws Exception {
		// Whatever fills the ext parameter, including the des argument of UpmpUpload, is sent
		// under the name ext for every action.
		return new AlipayOrderResult(request(action, "appid", appId, "serverid", serverId, "money", payMoney,
				"username", userName, "agentid", agentId, "corpsid", corpsId, "ext", ext, "placeid", placeId));
	}
}
