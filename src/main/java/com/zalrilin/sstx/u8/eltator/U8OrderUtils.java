/*
 * Asks a U8 server for an order ID by posting the price and the URL-encoded extension as a form,
 * and turns the JSON reply into a U8Order, or null.
 */
package com.zalrilin.sstx.u8.eltator;

import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.SDKTools;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * 向U8服务器申请订单号
 */
public class U8OrderUtils {

	/**
	 * @return U8订单，服务器失败或拒绝时为null
	 */
	public static U8Order getOrder(String url, PayParams params) {
		try {
			String form = "price=" + params.getPrice() + "&extension="
					+ URLEncoder.encode(params.getExtension(), "UTF-8");
			JSONObject json = new JSONObject(SDKTools.httpPost(url, form));
			// Any state other than 1 counts as a refusal, and the whole reply is logged.
			if (json.getInt("state") != 1) {
				Log.e("U8OrderUtils", "order refused:" + json);
				return null;
			}
			return new U8Order(json.getString("orderID"), json.optString("extension"));
		} catch (Exception e) {
			Log.e("U8OrderUtils", "getOrder failed:" + e);
			return null;
		}
	}
}
