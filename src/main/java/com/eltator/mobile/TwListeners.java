/*
 * Groups the callback interfaces for a finished payment, which is given its amount in yuan, and
 * for choosing a recharge kind.
 */
package com.eltator.mobile;

public class TwListeners {
	public interface OnPayFinishListener {
		/** @param money 充值金额（元） */
		void onPayFinishListener(int money);
	}

	public interface OnClickKindChooseListener {
		void onClickKindChooseListener();
	}
}
