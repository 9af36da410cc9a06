/*
 * Shows the page of other ways to pay inside the shared scrolling frame, with a back button and a
 * help button. The pay type is read once in the constructor. When help is tapped, it is handed to
 * the help screen through a TwTransferInfo. The title is reformatted on every resume.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.base.R;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

/**
 * 充值其他方式界面
 */
public class TwInnerPayMoreView extends TwFrameInnerView {

	/**
	 * 充值其他方式界面类
	 * 
	 * @param context
	 */
	public TwInnerPayMoreView(Context context) {
		super(context);
		// Read once at construction, so a later change to the static value does not reach this
		// view's help request.
		this.mPayType = TwInnerPayCenterView.getmPayType();
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
		View view = inflater.inflate(R.layout.tw_pay_more, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		this.isTitleVisible = false;
		this.isScrollView = true;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(R.string.tw_topbar_ret);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwChangeCenterView.back(getContext());
			}
		});

		mTitleRightButton = (TextView) view.findViewById(R.id.tw_title_bar_button_right);
		mTitleRightButton.setText(R.string.tw_title_help);
		mTitleRightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 跳转到充值帮助，并传入充值方式的类型
				TwTransferInfo info = new TwTransferInfo(TwChangeCenterView.PAY_HELP);
				// The pay type travels under the key showHelpByPayType with the request for the
				// PAY_HELP screen.
				info.addElement("showHelpByPayType", mPayType);
				TwChangeCenterView.toShowNextView(
						TwChangeCenterView.PAY_HELP,
						info);
			}
		});

		mTitleTextView = (TextView) view.findViewById(R.id.tw_title_bar_title);
		mTitleTextView.setTextSize(16f);
	}

	@Override
	protected void resume(boolean isFirstResume, int result) {
		// Set on every resume instead of once in initChildView, so the title is formatted again
		// each time the screen comes back.
		String title = getFormatTitle(R.string.tw_pay_more);
		mTitleTextView.setText(title);
	}

	private View mFrameView;

	private ScrollView mScrollView;

	private TextView mTitleLeftButton;

	private TextView mTitleRightButton;

	private TextView mTitleTextView;

	private TwPayType mPayType;
}
