/*
 * A read-only view over the server's order JSON. Each getter uses optString, so a missing key
 * gives an empty string instead of throwing.
 */
package com.eltator.mobile.model;

import org.json.JSONObject;

/**
 * 平台服务器生成的支付宝、银联、微信订单
 */
public class AlipayOrderResult {
	private final JSONObject json;

	public AlipayOrderResult(JSONObject json) {
		this.json = json;
	}

	public String getOrderid() {
		return json.optString("orderid");
	}

	public String getPartnerid() {
		return json.optString("partnerid");
	}

	public String getNotify_url() {
		return json.optString("notify_url");
	}

	public String getToken_id() {
		return json.optString("token_id");
	}
}
