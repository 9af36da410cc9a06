/*
 * A fragment that lists payment methods beside the money page. Each row carries its TwPayType as
 * its tag. A click stores the type as the center's current type, switches the money fragment to it
 * and notifies that fragment. Create the fragment through getInstance, which supplies the money
 * fragment that onClick uses.
 */
package com.eltator.mobile.widget.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.model.CoinInfo;

/**
 * 充值页面左侧的充值方式列表
 */
public class TwInnerChooseKindFragment extends Fragment implements View.OnClickListener {
	public static CoinInfo mCoinInfo;
	private TwInnerChooseMoneyFragment mListener;

	public static TwInnerChooseKindFragment getInstance(TwInnerChooseMoneyFragment listener) {
		TwInnerChooseKindFragment fragment = new TwInnerChooseKindFragment();
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout list = new LinearLayout(getActivity());
		list.setOrientation(LinearLayout.VERTICAL);
		// 充值页面可处理的方式：除“其他方式”外的全部
		for (int i = 0; i < TwInnerPayCenterView.PAY_TYPES.length - 1; i++) {
			// With eight types, the loop builds seven rows and leaves out the last one,
			// _eltatorWeb; this depends on PAY_TYPES ending with it.
			list.addView(TwInnerPayCenterView.newEntry(getActivity(), TwInnerPayCenterView.PAY_TYPE_NAMES[i],
					TwInnerPayCenterView.PAY_TYPES[i], this));
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		// The tag is always a TwPayType, set by newEntry in onCreateView.
		TwPayType type = (TwPayType) v.getTag();
		TwInnerPayCenterView.setmPayType(type);
		// The static type is updated first and then the money fragment, so both agree when the
		// listener runs.
		mListener.setPageType(type);
		mListener.onClickKindChooseListener();
	}
}
