/*
 * Builds an expandable three-level help list inside a scrolling frame, and opens the group that
 * matches the current pay type. mAllElements holds the fixed tree as ChildViewInfo records linked
 * by parentId. mShowElements holds the rows now visible, in display order, and shares those same
 * objects. On the first resume, initCurrentShowElements seeds the visible rows and initListView
 * turns them into views through createView; each later click goes to onClick, which edits
 * mShowElements and rebuilds the whole layout. getBaseView and initChildView must both run before
 * any row is built, since they supply the inflater and the row texts that createView uses.
 */
package com.eltator.mobile.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.base.R;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 充值帮助界面
 */
public class TwInnerPayHelpView extends TwFrameInnerView implements
		View.OnClickListener {

	/**
	 * 充值帮助界面视图类
	 * 
	 * @param context
	 */
	public TwInnerPayHelpView(Context context) {
		super(context);
		// The pay type comes from a static getter, not a constructor argument, and initElements
		// then rebuilds the shared static tree, so each new instance starts with every flag
		// cleared.
		mPayType = TwInnerPayCenterView.getmPayType();
		Log.i(TAG, "WdInnerPayHelpView payType:" + mPayType);
		initElements();
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// Kept for createView, which inflates every row with it.
		this.mInflater = inflater;
		mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
		View view = inflater.inflate(R.layout.tw_pay_help, null);
		mScrollView = (ScrollView) mFrameView.findViewById(R.id.tw_frame_scroll);
		mScrollView.setFillViewport(false);
		// The help layout replaces whatever the frame's scroll view held before.
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		this.isTitleVisible = false;
		this.mOnclickListener = null;
		this.isScrollView = false;
	}

	@Override
	protected void initChildView(View view) {
		mTitleLeftButton = (TextView) view
				.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(R.string.tw_topbar_ret);
		mTitleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwChangeCenterView.back(getContext());
			}
		});

		mTitleRightButton = (TextView) view
				.findViewById(R.id.tw_title_bar_button_right);
		mTitleRightButton.setVisibility(View.GONE);
		mTitleTextView = (TextView) view.findViewById(R.id.tw_title_bar_title);
		mTitleTextView.setTextSize(16f);
		mTitleTextView.setText(getContext().getString(R.string.tw_pay_help));
		mChangeLayout = (LinearLayout) view.findViewById(R.id.tw_help_change);
		// Row texts are looked up by tag minus one, so the row tagged n shows entry n-1, and the
		// array needs an entry for each of the 20 tags.
		mList = Arrays.asList(getResources().getStringArray(R.array.tw_pay_help_text));
		Log.i("shu", "mList = " + mList);
	}

	@Override
	protected void resume(boolean isFirstResume, int result) {
		// Maps the pay type to the level-1 group to open; 0 opens none and skips the scroll. The
		// value is recomputed on every resume, even when the rows are not rebuilt.
		switch (mPayType) {

		case zhifubao:
			mDefaultTag = 2;
			break;
			
		case mobileCard:
			mDefaultTag = 3;
			break;

		case unicomCard:
			mDefaultTag = 4;
			break;

		case telecomCard:
			mDefaultTag = 5;
			break;

		case jCard:
			mDefaultTag = 6;
			break;

		case _eltatorWeb:
			mDefaultTag = 0;
			break;

		default:
			mDefaultTag = 0;
			break;
		}

		// Back from a screen above, the rows stay as they were left.
		if (isFirstResume) {
			// The visible rows must be seeded before initListView turns them into views.
			initCurrentShowElements(mDefaultTag);
			initListView(mChangeLayout);
		}
		// The scroll is posted, not run inline, because getBottom and getHeight only hold real
		// values once the new rows have been laid out.
		mHandler.post(mDoScroll);
	}
	
	/**
	 * Finds the row view by the tag createView gave it, and scrolls to that row's top, worked out
	 * as bottom minus height; a row with bottom 300 and height 60 scrolls to 240.
	 */
	private Runnable mDoScroll = new Runnable(){
		
		@Override
		public void run() {
			if(mDefaultTag != 0){
				View child = mChangeLayout.findViewWithTag(mDefaultTag);
				mScrollView.scrollTo(0, child.getBottom() - child.getHeight());
			}
		}
	};

	@Override
	public void onClick(View v) {
		// createView sets every row's tag to a boxed int, so this cast fits each view this
		// listener is attached to.
		int tag = (Integer) v.getTag();
		int length = this.mShowElements.size();
		for (int i = 0; i < length; i++) {
			int showTag = this.mShowElements.get(i).tag;
			if (showTag == tag) {
				// Collapsing removes the run of rows right after the clicked one that sit at a
				// deeper level, and stops at the first row at the same or a shallower level. With
				// 1, 7, 12, 8, 2 shown, clicking 1 removes 7, 12 and 8 and stops at 2.
				if (this.mShowElements.get(i).isShow) {
					this.mShowElements.get(i).isShow = false;
					ChildViewInfo clickInfo = this.mShowElements.get(i);
					ArrayList<ChildViewInfo> tempList = new ArrayList<ChildViewInfo>();
					for (int j = i + 1; j < length; j++) {
						ChildViewInfo info = this.mShowElements.get(j);
						if (clickInfo.level < info.level) {
							tempList.add(info);
						} else {
							break;
						}
					}
					this.mShowElements.removeAll(tempList);
					initListView(mChangeLayout);
					// The break is needed because the list has just changed size, so the cached
					// length no longer holds.
					break;
				} else {
					// Expanding inserts each direct child, in mAllElements order, right after the
					// clicked row, and resets each one to collapsed. A level-3 row has no
					// children, so for it only the flag flips. Example: clicking tag 2 at index i
					// inserts 9, 10 and 11 at indices i+1 to i+3.
					this.mShowElements.get(i).isShow = true;
					int index = 1;
					for (ChildViewInfo info : mAllElements) {
						if (info.parentId == this.mShowElements.get(i).tag) {
							info.isShow = false;
							this.mShowElements.add(i + index, info);
							index++;
						}
					}
					initListView(mChangeLayout);
					break;
				}
			}
		}
	}

	/**
	 * 添加所有内容，默认位隐藏
	 */
	public void initElements() {
		// Both lists are cleared: mAllElements is static and shared by every instance, and
		// mShowElements must not keep rows that point at the old records.
		mAllElements.clear();
		mShowElements.clear();

		// Level-1 records are tags 1 to 6 with parent 0. Level 2 hangs under tags 1 and 2. Level 3
		// hangs under the level-2 tags 7 to 11, and directly under level-1 tags 3 to 6.
		mAllElements.add(new ChildViewInfo(1, 0, 1, false));
		mAllElements.add(new ChildViewInfo(2, 0, 1, false));
		mAllElements.add(new ChildViewInfo(3, 0, 1, false));
		mAllElements.add(new ChildViewInfo(4, 0, 1, false));
		mAllElements.add(new ChildViewInfo(5, 0, 1, false));
		mAllElements.add(new ChildViewInfo(6, 0, 1, false));
		
		mAllElements.add(new ChildViewInfo(7, 1, 2, false));
		mAllElements.add(new ChildViewInfo(8, 1, 2, false));
		mAllElements.add(new ChildViewInfo(9, 2, 2, false));
		mAllElements.add(new ChildViewInfo(10, 2, 2, false));
		mAllElements.add(new ChildViewInfo(11, 2, 2, false));
		
		mAllElements.add(new ChildViewInfo(12, 7, 3, false));
		mAllElements.add(new ChildViewInfo(13, 8, 3, false));
		
		mAllElements.add(new ChildViewInfo(14, 9, 3, false));
		mAllElements.add(new ChildViewInfo(15, 10, 3, false));
		mAllElements.add(new ChildViewInfo(16, 11, 3, false));
		
		mAllElements.add(new ChildViewInfo(17, 3, 3, false));
		mAllElements.add(new ChildViewInfo(18, 4, 3, false));
		mAllElements.add(new ChildViewInfo(19, 5, 3, false));
		mAllElements.add(new ChildViewInfo(20, 6, 3, false));
	}

	/**
	 * Tag of the level-1 group opened on resume; 0 means none.
	 */
	private int mDefaultTag = 0;
	private TwPayType mPayType = TwPayType.maxError;

	private View mFrameView;
	
	private ScrollView mScrollView;
	/**
	 * 根据充值方式默认显示的内容
	 */
	private List<ChildViewInfo> mShowElements = new ArrayList<ChildViewInfo>();

	/**
	 * 所有的显示内容放置列表
	 */
	private static List<ChildViewInfo> mAllElements = new ArrayList<ChildViewInfo>();

	private static final String TAG = "WdInnerPayHelpView";
	private TextView mTitleLeftButton;
	private TextView mTitleRightButton;
	private TextView mTitleTextView;

	private LinearLayout mChangeLayout;

	private LayoutInflater mInflater;

	private List<String> mList;

	/**
	 * Bound to the looper of the thread that creates the view, and used only to defer the scroll.
	 */
	private final Handler mHandler = new Handler();
	
	/*
	 * 显示的具体实体数据模型
	 */
	public class ChildViewInfo {

		public int tag;// 每个view的唯一标志
		public int parentId;// 父ID，通过父ID找到对应的子连接
		public int level;// 列表项的等级，一级，二级，三级
		public boolean isShow;// 是否显示子连接

		public ChildViewInfo(int tag, int parentId, int level, boolean isShow) {
			this.tag = tag;
			this.parentId = parentId;
			this.level = level;
			this.isShow = isShow;
		}

	}

	/**
	 * 初始化默认显示的内容
	 * 
	 * @param defaultTag
	 *            默认位的tag 0标识不显示任何一条
	 */
	private void initCurrentShowElements(int defaultTag) {
		// Relies on mAllElements listing all level-1 records first, in tag order 1 to 6, so they
		// land at indices 0 to 5 and index defaultTag falls just past the default group; children
		// are inserted there one after another. For defaultTag 2, tag 2 sits at index 1 and 9, 10,
		// 11 go to indices 2, 3, 4. It only appends, so it expects mShowElements to be empty, and
		// it opens the group just one level deep.
		int parentChangeNum = 0;
		for (ChildViewInfo info : mAllElements) {
			if (info.level == ELEMENT_LEVEL_1) {
				if (info.tag == defaultTag) {
					info.isShow = true;
				}
				mShowElements.add(info);
			} else {
				if (defaultTag != 0 && info.parentId == defaultTag) {
					mShowElements.add(defaultTag + parentChangeNum, info);
					parentChangeNum++;
				}
			}
		}
	}

	/**
	 * 初始化列表
	 * 
	 * @param viewGroup
	 */
	private void initListView(ViewGroup viewGroup) {
		// Every rebuild throws away all rows and inflates them again, so each click costs one
		// inflation per visible row.
		viewGroup.removeAllViews();
		for (ChildViewInfo info : mShowElements) {
			Log.i("shu", "info = " + info + "\n");
			View view = createView(info);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			viewGroup.addView(view, params);
		}
	}

	public View createView(ChildViewInfo info) {
		View v = null;
		// Level-1 and level-2 rows show expand or collapse icons according to isShow; any other
		// level gets the plain level-3 layout.
		if (info.level == ELEMENT_LEVEL_1) {
			Log.i("shu", "\u951f\u65a4\u62f71\u951f\u65a4\u62f7\u951f\u65a4\u62f7\n");
			ViewGroup viewGroup = (ViewGroup) mInflater.inflate(R.layout.tw_pay_help_list_item, null);
			if (info.isShow) {
				((ImageView) viewGroup.findViewById(R.id.tw_icon_show)).setImageResource(R.drawable.tw_pay_help_front_expand);
				((ImageView) viewGroup.findViewById(R.id.tw_icon)).setImageResource(R.drawable.tw_pay_help_behind_expand);
			} else {
				((ImageView) viewGroup.findViewById(R.id.tw_icon_show)).setImageResource(R.drawable.tw_pay_help_front_collapse);
				((ImageView) viewGroup.findViewById(R.id.tw_icon)).setImageResource(R.drawable.tw_pay_help_behind_collapse);
			}
			TextView tv = (TextView) viewGroup.findViewById(R.id.tw_text);
			tv.setText(mList.get(info.tag - 1));
			
			v = viewGroup;
			
		} else if (info.level == ELEMENT_LEVEL_2) {
			Log.i("shu", "\u951f\u65a4\u62f72\u951f\u65a4\u62f7\u951f\u65a4\u62f7\n");
			View viewGroup = mInflater.inflate(R.layout.tw_pay_help_2_item, null);
			if (info.isShow) {
				((ImageView) viewGroup.findViewById(R.id.tw_icon_show_2)).setImageResource(R.drawable.tw_pay_help_front_expand);
				((ImageView) viewGroup.findViewById(R.id.tw_icon_2)).setImageResource(R.drawable.tw_pay_help_behind_expand);
			} else {
				((ImageView) viewGroup.findViewById(R.id.tw_icon_show_2)).setImageResource(R.drawable.tw_pay_help_front_collapse);
				((ImageView) viewGroup.findViewById(R.id.tw_icon_2)).setImageResource(R.drawable.tw_pay_help_behind_collapse);
			}
			TextView tv = (TextView) viewGroup.findViewById(R.id.tw_text_2);
			tv.setText(mList.get(info.tag - 1));
			v = viewGroup;
		} else {
			Log.i("shu", "\u951f\u65a4\u62f73\u951f\u65a4\u62f7\u951f\u65a4\u62f7\n");
			v = mInflater
					.inflate(R.layout.tw_pay_help_3_item, null);
			TextView tv = (TextView) v
					.findViewById(R.id.tw_pay_help_3_item_tv);
			tv.setText(mList.get(info.tag - 1));
			// 父项为 7~11 的三级条目显示图标
			ImageView itemImage=(ImageView)v.findViewById(R.id.tw_pay_help_3_item_image);
			if(info.parentId>=7 && info.parentId<=11){
				itemImage.setVisibility(View.VISIBLE);
			}else{
				itemImage.setVisibility(View.GONE);
			}
			// Only the row tagged 12 has its contact details turned into links.
			if (info.tag == ELEMENT_ITEM_12) {
				getContactInfoText(tv, mList.get(info.tag - 1));
			}
		}
		// Tag and listener are set on every row, whatever its level, so onClick can find the row's
		// record by tag.
		v.setTag(info.tag);
		v.setOnClickListener(this);
		return v;
	}

	protected void getContactInfoText(TextView tv, String contactInfo) {
		// Null or empty text is left as the plain text the caller already set.
		if (contactInfo == null || contactInfo.length() < 1) {
			return;
		}

		String phone = "4000000000";
		String url = "http://pay.vendor.example/kefu.html";
		// Spans are built only when the text holds the phone number or the page address. Only the
		// first occurrence of each is linked, and both get the same tint.
		if (contactInfo.indexOf(phone) != -1 || contactInfo.indexOf(url) != -1) {
			SpannableString ss = new SpannableString(contactInfo);
			// phone
			int start = contactInfo.indexOf(phone);
			if (start != -1) {
				int end = start + phone.length();
				// With the tel: scheme, tapping the number hands it to the dialer instead of a
				// browser.
				ss.setSpan(new URLSpan("tel:" + phone), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(0xf6, 0xa8, 0x88)),
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// url
			start = contactInfo.indexOf(url);
			if (start != -1) {
				int end = start + url.length();
				ss.setSpan(new URLSpan(url), start, end,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				ss.setSpan(new ForegroundColorSpan(Color.rgb(0xf6, 0xa8, 0x88)),
						start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tv.setText(ss);
			// 使其可点击
			tv.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * Compared against ChildViewInfo.level; any level that is neither of these is drawn as level
	 * 3.
	 */
	private final static int ELEMENT_LEVEL_1 = 1;
	private final static int ELEMENT_LEVEL_2 = 2;

	private final static int ELEMENT_ITEM_12 = 12;


}
