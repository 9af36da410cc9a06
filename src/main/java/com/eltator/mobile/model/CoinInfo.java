/*
 * Parses the server's coin description once, in the constructor. getString and getJSONObject throw
 * JSONException when a field is absent, so a partial record never produces an object. The exchange
 * rate stays a string, which wdPayForCoin parses as an integer, and the nested rate object holds
 * one float per payment family.
 */
package com.eltator.mobile.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏币信息：游戏名、币名、兑换比例（1元兑换的币数）及各充值方式的比率
 */
public class CoinInfo {
	private final String name;
	private final String b_name;
	private final String exchange_rate;
	private final Rate rate;

	public CoinInfo(JSONObject json) throws JSONException {
		name = json.getString("name");
		b_name = json.getString("b_name");
		exchange_rate = json.getString("exchange_rate");
		JSONObject rates = json.getJSONObject("rate");
		// All three rate keys are required, and each double is narrowed to a float.
		rate = new Rate((float) rates.getDouble("alipay"), (float) rates.getDouble("shenzhoufu"),
				(float) rates.getDouble("jcard"));
	}

	public String getName() {
		return name;
	}

	public String getB_name() {
		return b_name;
	}

	public String getExchange_rate() {
		return exchange_rate;
	}

	public Rate getRate() {
		return rate;
	}

	public static class Rate {
		private final float alipay;
		private final float shenzhoufu;
		private final float jCard;

		Rate(float alipay, float shenzhoufu, float jCard) {
			this.alipay = alipay;
			this.shenzhoufu = shenzhoufu;
			this.jCard = jCard;
		}

		public float getAlipay() {
			return alipay;
		}

		public float getShenzhoufu() {
			return shenzhoufu;
		}

		public float getJCard() {
			return jCard;
		}
	}
}
