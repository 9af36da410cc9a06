/*
 * One page class with two roles. It is either the list of all payment methods plus
 * change-password, or, when the static current type is Alipay, UnionPay or WeChat at construction,
 * the money page that hosts the kind-list and money fragments. The static type links the pages:
 * clicking a list row sets it before PAY_MONEY is pushed, and leaving the money page resets it to
 * maxError so the list shows next time. The constructor also loads the cached coin info and shares
 * it with the kind fragment.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.base.R;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

/**
 * 充值中心：充值方式列表；选择支付宝、银联或微信时为充值页面（充值方式列表与金额页面）
 */
public class TwInnerPayCenterView extends TwFrameInnerView implements View.OnClickListener {
	public static CoinInfo mCoinInfo;
	/**
	 * Static, so it survives between page instances and is read when a page is constructed.
	 */
	private static TwPayType mPayType = TwPayType.maxError;

	/**
	 * PAY_TYPES and PAY_TYPE_NAMES match by index and must stay the same length; the kind fragment
	 * drops the last entry.
	 */
	static final TwPayType[] PAY_TYPES = { TwPayType.zhifubao, TwPayType.upmp, TwPayType.wechat,
			TwPayType.mobileCard, TwPayType.unicomCard, TwPayType.telecomCard, TwPayType.jCard,
			TwPayType._eltatorWeb };
	static final int[] PAY_TYPE_NAMES = { R.string.tw_pay_alipay, R.string.tw_pay_upmp, R.string.tw_pay_wechat,
			R.string.tw_pay_mobile, R.string.tw_pay_unicom, R.string.tw_pay_telcom, R.string.tw_pay_jcard,
			R.string.tw_pay_more };

	private final boolean mIsMoneyPage;
	private TextView mTitleLeftButton;
	private TextView mTitleRightButton;
	private TwInnerChooseMoneyFragment mMoneyFragment;
	private TwInnerChooseKindFragment mKindFragment;

	public TwInnerPayCenterView(Context context) {
		super(context);
		// Null when no coin info has been cached yet, for example before wdInital finishes.
		mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(context);
		TwInnerChooseKindFragment.mCoinInfo = mCoinInfo;
		// Decided once from the static type, so later changes to mPayType do not switch this
		// page's role.
		mIsMoneyPage = mPayType == TwPayType.zhifubao || mPayType == TwPayType.upmp || mPayType == TwPayType.wechat;
	}

	public static TwPayType getmPayType() {
		return mPayType;
	}

	public static void setmPayType(TwPayType payType) {
		mPayType = payType;
	}

	/**
	 * Builds a clickable row. The tag is the payment type, or null for the change-password row,
	 * and onClick uses the tag to tell rows apart.
	 */
	static TextView newEntry(Context context, int textId, Object tag, View.OnClickListener listener) {
		TextView entry = new TextView(context);
		entry.setText(textId);
		entry.setTextSize(18);
		entry.setPadding(30, 24, 30, 24);
		entry.setTag(tag);
		entry.setOnClickListener(listener);
		return entry;
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		View frameView = inflater.inflate(R.layout.tw_pay_frame, null);
		ScrollView scrollView = (ScrollView) frameView.findViewById(R.id.tw_frame_scroll);
		// The money page swaps the scroll view for the money layout in the same parent, so the
		// frame's title bar is kept.
		if (mIsMoneyPage) {
			ViewGroup parent = (ViewGroup) scrollView.getParent();
			parent.removeView(scrollView);
			parent.addView(inflater.inflate(R.layout.tw_pay_money_page, parent, false));
		} else {
			LinearLayout list = new LinearLayout(getContext());
			list.setOrientation(LinearLayout.VERTICAL);
			for (int i = 0; i < PAY_TYPES.length; i++) {
				list.addView(newEntry(getContext(), PAY_TYPE_NAMES[i], PAY_TYPES[i], this));
			}
			// The null tag marks this row as change-password.
			list.addView(newEntry(getContext(), R.string.tw_changepwd_title, null, this));
			scrollView.removeAllViews();
			scrollView.addView(list);
		}
		return frameView;
	}

	@Override
	protected void initVariable() {
		isTitleVisible = false;
		isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(mIsMoneyPage ? R.string.tw_topbar_ret : R.string.tw_title_exit);
		mTitleLeftButton.setOnClickListener(this);
		mTitleRightButton = (TextView) view.findViewById(R.id.tw_title_bar_button_right);
		mTitleRightButton.setText(R.string.tw_title_help);
		mTitleRightButton.setOnClickListener(this);
		((TextView) view.findViewById(R.id.tw_title_bar_title)).setText(R.string.tw_pay_center);
	}

	@Override
	protected void resume(boolean isFirstResume, int result) {
		// Fragments are added only on the first resume; on later resumes, after a covering page
		// closes, they are already in place.
		if (mIsMoneyPage && isFirstResume) {
			mMoneyFragment = new TwInnerChooseMoneyFragment();
			mKindFragment = TwInnerChooseKindFragment.getInstance(mMoneyFragment);
			FragmentManager manager = ((Activity) getContext()).getFragmentManager();
			manager.beginTransaction().add(R.id.tw_pay_kind_container, mKindFragment)
					.add(R.id.tw_pay_money_container, mMoneyFragment).commit();
			// Runs the transaction now so the money fragment is attached before setPageType is
			// called on it.
			manager.executePendingTransactions();
			mMoneyFragment.setPageType(mPayType);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleLeftButton) {
			goBack();
		} else if (v == mTitleRightButton) {
			TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_HELP, null);
		} else if (v.getTag() == null) {
			// Only the change-password row has a null tag.
			TwChangeCenterView.toShowNextView(TwChangeCenterView.CHANGE_PWD, null);
		} else {
			// The type is stored before navigating, so the TwInnerPayCenterView built for
			// PAY_MONEY sees it and becomes the money page.
			mPayType = (TwPayType) v.getTag();
			switch (mPayType) {
			case zhifubao:
			case upmp:
			case wechat:
				TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_MONEY, null);
				break;
			case _eltatorWeb:
				TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_MORE, null);
				break;
			// The mobile, unicom, telecom and jCard types, and any other tag, open the card page.
			default:
				TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_CARD, null);
				break;
			}
		}
	}

	/** 充值页面返回充值方式列表，列表离开充值中心 */
	private void goBack() {
		// On the money page, the fragments are removed before the page is popped, and the type is
		// reset so the list shows again.
		if (mIsMoneyPage) {
			((Activity) getContext()).getFragmentManager().beginTransaction().remove(mKindFragment)
					.remove(mMoneyFragment).commit();
			mPayType = TwPayType.maxError;
		}
		// On the list page, which is the only page in the stack, this empties the stack and
		// finishes the activity.
		TwChangeCenterView.back(getContext());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key acts like the left title button and is always consumed.
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
