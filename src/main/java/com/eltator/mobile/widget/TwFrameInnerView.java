/*
 * The base for recharge-center pages. When a page is shown, TwChangeCenterView calls initVariable,
 * getBaseView, initChildView and then resume(true, previous id). It calls pause when the page is
 * covered or removed, and resume(false, closed id) when the page is revealed again. The protected
 * flags let a page adjust its title and scrolling.
 */
package com.eltator.mobile.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 充值中心的一个界面，由TwChangeCenterView创建和切换
 */
public abstract class TwFrameInnerView extends FrameLayout {
	protected boolean isTitleVisible = true;
	protected boolean isTitleLeftVisible = true;
	protected boolean isScrollView = true;
	protected View.OnClickListener mOnclickListener = null;

	public TwFrameInnerView(Context context) {
		super(context);
	}

	protected abstract View getBaseView(LayoutInflater inflater);

	protected abstract void initVariable();

	protected abstract void initChildView(View view);

	/**
	 * @param isFirstResume 是否第一次显示
	 * @param result 来自的界面id
	 */
	protected abstract void resume(boolean isFirstResume, int result);

	protected void pause() {
	}

	/**
	 * Looks up a string resource; an unknown id throws Resources.NotFoundException.
	 */
	protected String getFormatTitle(int resId) {
		return getContext().getString(resId);
	}
}
