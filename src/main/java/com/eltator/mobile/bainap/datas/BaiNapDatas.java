/*
 * A singleton pay-finish listener. Its switch always reports off, and its report only writes the
 * amount to the Android log.
 */
package com.eltator.mobile.bainap.datas;

import android.util.Log;

import com.eltator.mobile.TwListeners;

/**
 * 广告归因的充值上报。广告服务不在此处，开关关闭，上报只记日志。
 */
public class BaiNapDatas implements TwListeners.OnPayFinishListener {
	private static BaiNapDatas instance;

	public static BaiNapDatas getInstance() {
		if (instance == null) {
			instance = new BaiNapDatas();
		}
		return instance;
	}

	public boolean isBaiNapSwitchOn() {
		return false;
	}

	@Override
	public void onPayFinishListener(int money) {
		Log.i("BaiNapDatas", "report pay:" + money);
	}
}
