/*
 * Runs the card-payment screen: it lets the user pick a face value from a grid, enter a card
 * number and password, then hands the order to TwControlAllPay and reacts to the reply. The
 * constructor picks a display multiplier from the pay type captured when the object is created.
 * resume clones the pending order from the PAY_CENTER slot, fills the choice list, and picks the
 * default choice. Clicks on grid items keep mCurrentChoice, the summary text and the order's
 * productCount in step. Replies arrive on mHandler, which dismisses the progress dialog, notifies
 * the shared pay listener, and then either shows a failure alert or moves to the PAY_PASS view.
 */
package com.eltator.mobile.widget.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.alipay.TwResultChecker;
import com.eltator.mobile.base.R;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwFrameInnerView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 充值卡支付的内部面板
 */
public class TwInnerCardPayView extends TwFrameInnerView implements View.OnClickListener {

	private static final String TAG = "WdInnerCardPayView";

	private TextView mTitleTextView; // 标题

	private TextView mTitleLeftButton; // 左侧按钮

	private TextView mTitleRightButton; // 右侧按钮

	private EditText mCardID;

	private EditText mCardPassWord;

	private TextView mChoiceResultShowText;

	private TextView mExchangeRateText;

	private GridView mChoiceGrideView;

	private Button mSureButton;

	private View mFrameView;

	private ScrollView mScrollView;
	private CoinInfo mCoinInfo;

	private GridAdapter mAdapter;

	/**
	 * Index into mList of the selected face value; GridAdapter reads it to highlight a cell, and
	 * it decides the productCount written into the order.
	 */
	private int mCurrentChoice = 0;
	private List<String> mList;

	private TwTransferInfo mToBuyInfo;
	/**
	 * Multiplier used only for the amounts shown to the user; it stays 1.00 when the pay type
	 * matches no case in the constructor.
	 */
	private float mRate = 1.00f;// 比率

	/**
	 * 处理直充界面的跳转消息
	 */
	private Handler mHandler = new Handler() {
		// Maps the controller's reply code to a result: -80 gives 0, -79 to -77 give -150, -76
		// gives -151, and any other code gives -150. Case -74 is decided by parsing the reply
		// string.
		public void handleMessage(Message msg) {
			int result = 1;
			switch (msg.what) {
			case -80:
				result = 0;
				break;
			case -79:
			case -78:
			case -77:
				result = -150;
				break;
			case -76:
				result = -151;
				break;
			case -74:
				// 支付宝返回结果，先验签再判断状态
				String strRet = (String) msg.obj;
				// The status sits between "resultStatus={" and "};memo="; for example
				// "resultStatus={9000};memo=..." yields "9000". The start index is advanced past
				// the marker's length.
				int imemoStart = 0;
				String tradeStatus="resultStatus={";
				int imemoEnd=0;
				try {
					 imemoStart=strRet.indexOf("resultStatus=");
					imemoStart+=tradeStatus.length();
					imemoEnd=strRet.indexOf("};memo=");
					tradeStatus=strRet.substring(imemoStart, imemoEnd);

					TwResultChecker resultChecker = new TwResultChecker(strRet);
					int retVal = resultChecker.checkSign();
					Log.i(TAG,"验签:"+retVal);

					// A checkSign value of 1 forces failure before the status is looked at;
					// otherwise only the status "9000" counts as success (0).
					if(retVal==1 ){
						result=-150;
					}else{
						if(tradeStatus.equals("9000")){
							result=0;
						}
						else{
							result=-150;
						}
					}

				} catch (Exception e) {
					// If parsing or checking throws, result keeps its initial value 1 and flow
					// goes on to the PAY_PASS branch below.
					e.printStackTrace();
					break;
				}
				break;
			default:
				result = -150;
				break;
			}
			// The progress dialog opened in toPay is closed on every reply, whatever the code.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
			if(EltaTorCallBackListener.mOnPayProcessListener!=null){
				EltaTorCallBackListener.mOnPayProcessListener.sendEmptyMessage(result);
			}
			// Only -150 shows the failure alert; 0, 1 and -151 are passed to the PAY_PASS view as
			// pay_pass_type.
			if(result==-150){
					dialog(mContext);
			}else{
				TwTransferInfo info = new TwTransferInfo(TwChangeCenterView.PAY_PASS);
				info.addElement("pay_pass_type", result);
				TwChangeCenterView.addTransferInfo(info);
				TwChangeCenterView.toShowNextView(
					TwChangeCenterView.PAY_PASS, null);
			}
		};
	};

	private Context mContext;
	/**
	 * The pay type is read once, when the object is created, so later calls to setmPayType do not
	 * change how this view pays.
	 */
	private TwPayType mPayType=TwInnerPayCenterView.getmPayType();
	private Dialog mDialog;

	public TwInnerCardPayView(Context context) {
		super(context);
		this.mContext = context;
		mCoinInfo = TwInnerPayCenterView.mCoinInfo;
		// Phone-card types share one multiplier; for example an alipay rate of 0.9 makes every
		// shown amount nine tenths of the base amount.
		switch (mPayType) {
		case zhifubao:
			mRate = mCoinInfo.getRate().getAlipay();// 比率
			break;
		case mobileCard:
		case unicomCard:
		case telecomCard:
			mRate = mCoinInfo.getRate().getShenzhoufu();
			break;
		case jCard:
			mRate = mCoinInfo.getRate().getJCard();
			break;

		default:
			break;
		}
	}

	@Override
	protected View getBaseView(LayoutInflater inflater) {
		// The choice layout is placed inside the shared frame's ScrollView, replacing whatever the
		// frame's layout put there.
		mFrameView = inflater.inflate(R.layout.tw_pay_frame, null);
		View view = inflater.inflate(R.layout.tw_pay_choice_money_card, null);

		mScrollView = (ScrollView) mFrameView
				.findViewById(R.id.tw_frame_scroll);
		mScrollView.removeAllViews();
		mScrollView.addView(view);
		return mFrameView;
	}

	@Override
	protected void initVariable() {
		// 初始化标题设置为false
		isTitleVisible = false;
		isTitleLeftVisible = false;
		mAdapter = null;

		mCurrentChoice = 0;
	}

	@Override
	protected void initChildView(View view) {

		mTitleLeftButton = (TextView) view
				.findViewById(R.id.tw_title_bar_button_left);
		mTitleLeftButton.setText(R.string.tw_topbar_ret);
		mTitleLeftButton.setOnClickListener(this);

		mTitleRightButton = (TextView) view
				.findViewById(R.id.tw_title_bar_button_right);
		mTitleRightButton.setText(R.string.tw_title_help);
		mTitleRightButton.setOnClickListener(this);

		mTitleTextView = (TextView) view
				.findViewById(R.id.tw_title_bar_title);
		mTitleTextView.setTextSize(16);

		mCardID = (EditText) view.findViewById(R.id.tw_cardId);
		mCardPassWord = (EditText) view.findViewById(R.id.tw_cardPassword);

		mChoiceResultShowText = (TextView) view
				.findViewById(R.id.tw_choice_result_card);
		mExchangeRateText = (TextView) view
				.findViewById(R.id.tw_show_exchange_rate_text_card);
		// Shown rate is the exchange rate times mRate, truncated to int; for example "10" and 0.95
		// give 9. parseInt throws if the exchange rate is not a plain integer.
		int rate=(int)(Integer.parseInt(TwInnerPayCenterView.mCoinInfo
				.getExchange_rate())*mRate);
		String coinName=TwInnerPayCenterView.mCoinInfo.getB_name();
		mExchangeRateText.setText(mContext.getString(
				R.string.tw_exchangeRateText,String.valueOf(rate),coinName));
		mChoiceGrideView = (GridView) view
				.findViewById(R.id.tw_show_choice_gridview_card);

		mAdapter = new GridAdapter(super.getContext());

		mSureButton = (Button) view.findViewById(R.id.tw_sure_button_card);
		mSureButton.setText(mContext.getString(R.string.tw_sure_pay));

		mSureButton.setOnClickListener(this);

		mChoiceGrideView.setVisibility(View.VISIBLE);

	}

	@Override
	protected void resume(boolean isNeedNext, int from) {
		// The view works on a clone, so the order stored under PAY_CENTER is not edited through
		// this view. If cloning is refused, mToBuyInfo is null and setDefaultChoice skips its
		// work.
		if (isNeedNext) {
			try {
				mToBuyInfo = TwChangeCenterView.getTransferInfo(
						TwChangeCenterView.PAY_CENTER)
						.clone();
			} catch (CloneNotSupportedException e) {
				mToBuyInfo = null;
			}

		} else {
			Log.i(TAG, "resume boolean is false");
		}
		// resumeByPayType must fill mList before setDefaultChoice, which indexes into it.
		resumeByPayType(mPayType);
		setDefaultChoice();
		if (mList != null && mList.size() > 0) {
			mAdapter.setList(mList);
			// 设置适配器对象
			mChoiceGrideView.setAdapter(mAdapter);
			// 设置Item点击事件
			mChoiceGrideView.setOnItemClickListener(new MyItemClickLIstener());
			mChoiceResultShowText.setText(getResultShowText(Integer
					.parseInt(mList.get(mCurrentChoice))));
		}
	}

	/**
	 * 当存在默认选择的时候的处理
	 */
	private void setDefaultChoice() {
		if (mToBuyInfo != null) {
			int coinCount = (Integer) mToBuyInfo.getValueByKey("productCount");

			if (coinCount >= 1) {
				int rate = Integer.parseInt(TwInnerPayCenterView.mCoinInfo
						.getExchange_rate());

				// Picks the first value whose coins cover the requested count. With values 10, 30,
				// 50, an exchange rate of 10 and a count of 250, index 0 gives 100 (too few) and
				// index 1 gives 300, so the choice is 1. If no value covers the count, the last
				// index remains selected.
				for (int i = 0; i < mList.size(); i++) {
					if (coinCount <= Integer.parseInt(mList.get(i)) * rate) {
						mCurrentChoice = i;
						break;
					} else {
						mCurrentChoice = i;

					}
				}
				// productCount is rewritten to the chosen value times the exchange rate, for
				// example 30 × 10 = 300. mRate is not applied here.
				mToBuyInfo.addElement("productCount", Integer.parseInt(mList
						.get(mCurrentChoice))
						* Integer.parseInt(mCoinInfo.getExchange_rate()));

			} else {
				// When the count is below 1, the current choice (0 after initVariable) sets
				// productCount.
				mToBuyInfo.addElement("productCount", Integer.parseInt(mList
						.get(mCurrentChoice))
						* Integer.parseInt(mCoinInfo.getExchange_rate()));
			}

		}
	}

	/**
	 * 得到结果展示的方法
	 *
	 * @param value
	 * @return
	 */
	private Spanned getResultShowText(int value) {
		StringBuilder builder = new StringBuilder();

		// Builds HTML with the coin amount in bold red; for example an exchange rate of "10",
		// value 30 and mRate 0.9 give 270.
		String resultText = builder
				.append(mContext.getString(R.string.tw_pay_you_will))
				.append("<font color='red'><b>")
				.append((int)(Integer.parseInt(mCoinInfo
						.getExchange_rate())
						* value*mRate))
				.append("</b></font>")
				.append(TwInnerPayCenterView.mCoinInfo.getB_name()).toString();

		return Html.fromHtml(resultText);
	}

	@Override
	public void onClick(View v) {
		if (v == mTitleLeftButton) {
			// Resets the shared pay type before going back; this view keeps its own copy in
			// mPayType.
			TwInnerPayCenterView.setmPayType(TwPayType.maxError);
			TwChangeCenterView.back(mContext);

		} else if (v == mTitleRightButton) {
			// 需要到客服面板
			TwChangeCenterView.toShowNextView(
					TwChangeCenterView.PAY_HELP,
					null);
		} else if (v == mSureButton) {
			TwInnerPayCenterView.setmPayType(TwPayType.maxError);
			// Only when checkInputParams succeeds does the payment start; otherwise an error toast
			// is shown.
			if (checkInputParams(mPayType)) {
				toPay(mPayType);
			} else {
				Toast.makeText(
						mContext,
						mContext.getString(R.string.tw_error_parameters),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	public boolean checkInputParams(TwPayType type) {
		boolean returnValue = true;
		String cardID = mCardID.getText().toString();
		String cardPass = mCardPassWord.getText().toString();

		// Both fields must be non-empty. The card id and password are stored in the order only
		// when the check passes.
		if (cardID == null || cardID.length() < 1 || cardPass == null
				|| cardPass.length() < 1) {
			returnValue = false;
			return returnValue;
		}
		mToBuyInfo.addElement("payCardId", cardID);
		mToBuyInfo.addElement("payCardPassword", cardPass);

		return returnValue;
	}

	/**
	 * 进行充值
	 *
	 * @param payType
	 */
	public void toPay(TwPayType payType) {
		TwControlAllPay controller = new TwControlAllPay(
				super.getContext(), mHandler);
				// The progress dialog is kept in mDialog so that mHandler can dismiss it when the
				// reply arrives.
				mDialog = new CustProgressDialog(
				getContext(),
				R.style.tw_LoginDialog,
				getContext().getString(
						R.string.tw_is_paying ));
		mDialog.show();
		// The first argument to payByPhoneCard selects the carrier: 0 for mobile, 1 for unicom, 2
		// for telecom. For jCard the code 10 is passed.
		switch (payType) {
				case mobileCard:
					controller.payByPhoneCard(0, TwChangeCenterView.PAY_CENTER, mToBuyInfo);
					break;
				case unicomCard:
					controller.payByPhoneCard(1, TwChangeCenterView.PAY_CENTER, mToBuyInfo);
					break;
				case telecomCard:
					controller.payByPhoneCard(2, TwChangeCenterView.PAY_CENTER, mToBuyInfo);
					break;
			case jCard:
				controller.payByJCard(10,mToBuyInfo);
				break;
		}
	}

	/**
	 * 恢复的其他需要加入的内容
	 *
	 * @param payType
	 */
	void resumeByPayType(TwPayType payType) {
		// Loads the face values as strings from resources; they must parse as integers, because
		// the other methods call parseInt on them.
		switch (payType) {
					case zhifubao:
						mList = Arrays.asList(getResources().getStringArray(
								R.array.tw_alipay_choice));
						mTitleTextView.setText(getFormatTitle(R.string.tw_pay_alipay));
						break;
					case mobileCard:
						mList = Arrays.asList(getResources().getStringArray(
								R.array.tw_mobile_choice));
						mTitleTextView.setText(getFormatTitle(R.string.tw_pay_mobile));
						break;
					case unicomCard:
						mList = Arrays.asList(getResources().getStringArray(
								R.array.tw_unicom_choice));
						mTitleTextView.setText(getFormatTitle(R.string.tw_pay_unicom));
						break;
					case telecomCard:
						mList = Arrays.asList(getResources().getStringArray(
								R.array.tw_telecom_choice));
						mTitleTextView.setText(getFormatTitle(R.string.tw_pay_telcom));
						break;
			case jCard:
				mList = Arrays.asList(getResources().getStringArray(
						R.array.tw_jcard_choice));
				mTitleTextView.setText(getFormatTitle(R.string.tw_pay_jcard));
				break;
		}
	}

	public class GridAdapter extends BaseAdapter {

		private Context mContext;

		private List<String> mList = null;

		private LayoutInflater mInflater;

		public GridAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public void setList(List<String> list) {
			mList = list;
		}

		public int getCount() {
			return mList.size();
		}

		public Object getItem(int position) {
			return mList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses the TextView stored in the tag of a recycled cell. Each cell shows the value with
		 * the yuan suffix.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			final TextView textView;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tw_pay_gridview_item, null);
				textView = (TextView) convertView.findViewById(R.id.tw_text_item);
				convertView.setTag(textView);
			} else {
				textView = (TextView) convertView.getTag();
			}

			String price = mList.get(position);

			if (price != null) {
				textView.setText(new StringBuilder(price).append(
						mContext.getString(R.string.tw_pay_money_yuan))
						.toString());
			}
			// Only the selected cell gets a background set here; the click listener swaps
			// backgrounds directly after that.
			if (position == mCurrentChoice) {
				textView.setBackgroundResource(R.drawable.tw_choice_item_bg_select);
			}
			return convertView;
		}

	}

	/**
	 * 进行按键的处理操作
	 */
	private class MyItemClickLIstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicking the cell that is already selected does nothing. Otherwise the new cell is
			// highlighted, the old one is restored, and the summary and productCount are updated.
			if (mCurrentChoice != position) {
				TextView textView = (TextView) view
						.findViewById(R.id.tw_text_item);
				textView.setBackgroundResource(R.drawable.tw_choice_item_bg_select);
				parent.getChildAt(mCurrentChoice)
						.findViewById(R.id.tw_text_item)
						.setBackgroundResource(R.drawable.tw_choice_item_bg);

				mCurrentChoice = position;

				mChoiceResultShowText.setText(getResultShowText(Integer
						.parseInt(mList.get(mCurrentChoice))));

				mToBuyInfo.addElement("productCount",
						(Integer.parseInt(mList.get(mCurrentChoice)) * Integer
								.parseInt(mCoinInfo.getExchange_rate())));
			}
		}

	}

	/**
	 * Failure alert whose single button only closes it.
	 */
	private void dialog(Context ctx) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(mContext.getString(R.string.tw_alipay_fail));
		builder.setNegativeButton(mContext
				.getString(R.string.tw_show_ensure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

}
