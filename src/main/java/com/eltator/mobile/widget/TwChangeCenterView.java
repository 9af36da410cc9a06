/*
 * Runs the recharge center as a stack of TwFrameInnerView pages inside one FrameLayout. The last
 * constructed instance is kept statically, and the static navigation methods act on it. Showing a
 * page pauses and hides the top page, pushes the new page with its id, then builds it in a fixed
 * order. Going back pops and removes the top page and re-shows the one below; when the stack
 * empties, it finishes the activity. A static map keyed by page id carries data between pages.
 */
package com.eltator.mobile.widget;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.widget.view.TwInnerCardPayView;
import com.eltator.mobile.widget.view.TwInnerChangePwdView;
import com.eltator.mobile.widget.view.TwInnerPayCenterView;
import com.eltator.mobile.widget.view.TwInnerPayHelpView;
import com.eltator.mobile.widget.view.TwInnerPayMoreView;
import com.eltator.mobile.widget.view.TwInnerPayPassView;

import java.util.HashMap;
import java.util.Stack;

/**
 * 充值中心的界面栈
 */
public class TwChangeCenterView extends FrameLayout {
	public static final int PAY_CENTER = 9001;
	public static final int PAY_MONEY = 9002;
	public static final int PAY_CARD = 9003;
	public static final int PAY_MORE = 9004;
	public static final int CHANGE_PWD = 9005;
	public static final int PAY_HELP = 9060;
	public static final int PAY_PASS = 9070;

	private static TwChangeCenterView mCenterView;
	/**
	 * Static and keyed by target page id, so an entry outlives the activity until it is removed,
	 * and a second entry for the same id replaces the first.
	 */
	private static final HashMap<Integer, TwTransferInfo> mTransferInfos = new HashMap<Integer, TwTransferInfo>();

	private final Stack<TwFrameInnerView> mViews = new Stack<TwFrameInnerView>();
	/**
	 * Parallel to mViews: each index holds the id of the page at the same index, and both stacks
	 * are always pushed and popped together.
	 */
	private final Stack<Integer> mViewIds = new Stack<Integer>();

	public TwChangeCenterView(Activity activity) {
		super(activity);
		mCenterView = this;
	}

	public static void toShowNextView(int id, TwTransferInfo info) {
		if (info != null) {
			addTransferInfo(info);
		}
		// Throws NullPointerException if no TwChangeCenterView has been constructed yet.
		mCenterView.showView(id);
	}

	private void showView(int id) {
		Context context = getContext();
		TwFrameInnerView view;
		switch (id) {
		// Falls through into PAY_MONEY: both build a TwInnerPayCenterView, and resetting the type
		// first makes it the method list rather than the money page.
		case PAY_CENTER:
			// 充值方式列表；选择了支付宝、银联或微信后的同一界面为充值页面
			TwInnerPayCenterView.setmPayType(TwPayType.maxError);
		case PAY_MONEY:
			view = new TwInnerPayCenterView(context);
			break;
		case PAY_CARD:
			view = new TwInnerCardPayView(context);
			break;
		case PAY_MORE:
			view = new TwInnerPayMoreView(context);
			break;
		case CHANGE_PWD:
			view = new TwInnerChangePwdView(context);
			break;
		case PAY_HELP:
			view = new TwInnerPayHelpView(context);
			break;
		case PAY_PASS:
			view = new TwInnerPayPassView(context);
			break;
		default:
			// An unknown id is ignored and leaves the stack unchanged.
			return;
		}
		// fromId 0 tells the first page that nothing came before it.
		int fromId = 0;
		if (!mViews.isEmpty()) {
			mViews.peek().pause();
			mViews.peek().setVisibility(View.GONE);
			fromId = mViewIds.peek();
		}
		mViews.push(view);
		mViewIds.push(id);
		// The page is attached first, then initVariable, getBaseView, initChildView and
		// resume(true, fromId) run in that order. initChildView looks up views inside the base
		// view built just before it.
		addView(view);
		view.initVariable();
		View baseView = view.getBaseView(LayoutInflater.from(context));
		view.addView(baseView);
		view.initChildView(baseView);
		view.resume(true, fromId);
	}

	/**
	 * 返回上一个界面，没有时离开充值中心
	 */
	public static void back(Context ctx) {
		TwChangeCenterView center = mCenterView;
		// Pops without checking, so calling back on an empty stack throws EmptyStackException.
		TwFrameInnerView view = center.mViews.pop();
		int fromId = center.mViewIds.pop();
		view.pause();
		center.removeView(view);
		if (center.mViews.isEmpty()) {
			exitPlatform();
		} else {
			center.mViews.peek().setVisibility(View.VISIBLE);
			// resume(false, id) tells the revealed page which page was just closed.
			center.mViews.peek().resume(false, fromId);
		}
	}

	/** 返回键交给当前界面，未处理时返回上一个界面 */
	public static boolean onBackKey(KeyEvent event) {
		// The back key reaches the top page's own onKeyDown first; only when that returns false is
		// a page popped.
		if (!mCenterView.mViews.peek().onKeyDown(KeyEvent.KEYCODE_BACK, event)) {
			back(mCenterView.getContext());
		}
		return true;
	}

	/**
	 * Finishes the hosting activity; the center's context must be an Activity for the cast to
	 * work.
	 */
	public static void exitPlatform() {
		((Activity) mCenterView.getContext()).finish();
	}

	public static void addTransferInfo(TwTransferInfo info) {
		mTransferInfos.put(info.mId, info);
	}

	public static TwTransferInfo getTransferInfo(int id) {
		return mTransferInfos.get(id);
	}

	public static void removeTransferInfo(int id) {
		mTransferInfos.remove(id);
	}
}
