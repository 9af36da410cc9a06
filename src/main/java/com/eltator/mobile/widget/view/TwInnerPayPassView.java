/*
 * Shows the result of a payment and lets the user leave the platform. On resume it consumes the
 * PAY_PASS transfer entry to get the result code, and picks the message from it. Both exit
 * controls and the back key close the platform, and a tap on either control first raises the
 * pay-callback flag.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.base.R;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

/**
 * 充值回调界面
 */
public class TwInnerPayPassView extends TwFrameInnerView implements View.OnClickListener {

	/**
	 * 充值回调界面类
	 * 
	 * @param context
	 */
	public TwInnerPayPassView(Context context) {
		super(context);
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
		View view = inflater.inflate(R.layout.tw_pay_pass, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		this.isTitleVisible = false;
		this.isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(getContext().getString(R.string.tw_title_exit));
		mTitleLeftButton.setOnClickListener(this);

		mTitleRightButton = (TextView) findViewById(R.id.tw_title_bar_button_right);
		mTitleRightButton.setVisibility(View.GONE);

		mTitleTextView = (TextView) view.findViewById(R.id.tw_title_bar_title);
		mTitleTextView.setText(getContext().getString(R.string.tw_pay_result));

		mResultTextView = (TextView) view.findViewById(R.id.tw_pay_pass_show_result);
		mExitTextView = (TextView) view.findViewById(R.id.tw_pay_pass_exit);
		mExitTextView.setOnClickListener(this);
	}

	@Override
	protected void resume(boolean isFirstResume, int result) {
		//获取支付结果
		TwTransferInfo info = TwChangeCenterView.getTransferInfo(TwChangeCenterView.PAY_PASS);
		// Defaults to 1 when no entry was passed. That code matches neither message below, so the
		// result text stays as it was.
		int passType = 1;
		if (info != null) {
			passType = (Integer) info.getValueByKey("pay_pass_type");
			// The entry is removed after it is read, so a later resume with no new data falls back
			// to the default.
			TwChangeCenterView.removeTransferInfo(TwChangeCenterView.PAY_PASS);
		}
		
		Context context = getContext();
		Log.i("WdInnerPayPassView", "result:" + passType);
		
		// Codes 0 and -151 fill the same template with different phrases; any other code leaves
		// the text unchanged.
		if(passType == 0){
			mResultTextView.setText(context
					.getString(R.string.tw_pay_label_buy_success,
							context.getString(R.string.tw_pay_label_buy_ok)));
		}else if(passType == -151){
			mResultTextView.setText(context.getString(R.string.tw_pay_label_buy_success,
					context.getString(R.string.tw_pay_label_buy_order_submit)));
		}
	}

	// ---------------------------------------------------------
	// ---------------------- 回调 --------------------------------
	@Override
	public void onClick(View v) {
		// The flag is set before exiting, whichever of the two controls was tapped.
		TwBaseInfo.gIsPayCallback = true;
		if (v == this.mTitleLeftButton) {
			TwChangeCenterView.exitPlatform();
		} else if (v == mExitTextView) {
			TwChangeCenterView.exitPlatform();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back exits the platform, and true is returned for every key, so no key event reaches the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			TwChangeCenterView.exitPlatform();
		}
		return true;
	}

	private View mFrameView;

	private ScrollView mScrollView;
	/**
	 * 充值结果
	 */
	private TextView mResultTextView;
	/**
	 * 退出按钮
	 */
	private TextView mExitTextView;
	/**
	 * 左上角按钮
	 */
	private TextView mTitleLeftButton;
	/**
	 * 右上角按钮
	 */
	private TextView mTitleRightButton;
	private TextView mTitleTextView;
}
