/*
 * Shows the price of the product handed over through TwChangeCenterView, lets the user switch
 * payment type and starts the payment. onCreateView inflates the layout once and runs initView,
 * which reads coin info and the purchase info, binds widgets and defaults to the zhifubao page.
 * setPageType decides which widgets show and which listener is registered. The sure button either
 * fetches an order on a background task (upmp, wechat, zhifubao) or validates card input and calls
 * TwControlAllPay directly. Results come back to mHandler as message codes, which are turned into
 * a result sent to EltaTorCallBackListener and then either a failure dialog or the PAY_PASS view.
 */
package com.eltator.mobile.widget.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.eltator.mobile.EltaTorCallBackListener;
import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.activity.ControlCenterActivity;
import com.eltator.mobile.alipay.TwPayType;
import com.eltator.mobile.alipay.TwResultChecker;
import com.eltator.mobile.bainap.datas.BaiNapDatas;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.R;
import com.eltator.mobile.custom.CustProgressDialog;
import com.eltator.mobile.model.AlipayOrderResult;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.widget.TwChangeCenterView;
import com.eltator.mobile.widget.TwTransferInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Lint's API-level warnings are suppressed for the whole class.
 */
@SuppressLint("NewApi")
public class TwInnerChooseMoneyFragment extends Fragment implements View.OnClickListener,TwListeners.OnClickKindChooseListener{
	private  static final  String TAG = "TwInnerChooseMoneyFragment";
	private View mConvertView = null;
	private GridView mChoiceGrideView;
	private TextView mOrderMoney;
	private ScrollView mScrollView;
	private CoinInfo mCoinInfo;
	private TextView mGameText;
	private TextView mAccountText;
	private TextView changeTypeText;
	private GridAdapter mAdapter;
	/**
	 * Index of the chosen grid amount, -1 meaning none; GridAdapter checks the box at this index,
	 * and setPageType does not reset it when the list changes.
	 */
	private int mCurrentChoice = -1;
	/**
	 * Clone of the PAY_CENTER transfer info made in initView; stays null when that info is absent
	 * or cloning fails, and then the sure button does nothing.
	 */
	private TwTransferInfo mToBuyInfo;
	private EditText mCardID;
	private EditText mCardPassWord;
	private TextView mChoiceResultShowText;
	private Button mSureButton;
	private List<String>  mList;
	private TwPayType mPayType;
	/**
	 * Starts as an empty TwTransferInfo(1) and is replaced by a clone of mToBuyInfo each time a
	 * card type is chosen; card id, password and the chosen productCount are written into it, so
	 * card payments send this object rather than mToBuyInfo.
	 */
	private TwTransferInfo mCardToBuyInfo;
	private LinearLayout mGameLayout;
	private LinearLayout mAccountLayout;
	private LinearLayout mCardLayout;
	private Dialog mProgressdialog = null;
	/**
	 * Starts at 1.0 and is overwritten from the coin info rates only by the card cases of
	 * setPageType.
	 */
	private float mRate = 1.0F;
	/**
	 * Assigned only by the zhifubao case when the BaiNap switch is on; the handler calls it after
	 * a successful -74 result.
	 */
	private TwListeners.OnPayFinishListener mOnPayFinishListener;
	/**
	 * Needs initView to have bound changeTypeText, mCardLayout, mChoiceGrideView and mAdapter
	 * first. Online types clear mList and hide the card fields and grid; card types clone fresh
	 * purchase info, load the amount list from a string array and take their rate from mCoinInfo,
	 * which must then be non-null.
	 */
	public void setPageType(TwPayType type) {
		mPayType = type;
		
		//设置页面内容
		switch(mPayType) {
		
		case upmp:
		{
			// upmp and wechat register the BaiNap instance on ControlCenterActivity, zhifubao
			// keeps it in mOnPayFinishListener, and the card types register it on TwControlAllPay.
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				ControlCenterActivity.setOnPayFinishListener(BaiNapDatas.getInstance());
			}
			
			changeTypeText.setText(R.string.tw_pay_upmp);
			mList = null;
			mCardLayout.setVisibility(View.GONE);
			mChoiceGrideView.setVisibility(View.GONE);
		}
			break;
		case wechat:
		{
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				ControlCenterActivity.setOnPayFinishListener(BaiNapDatas.getInstance());
			}
			changeTypeText.setText(R.string.tw_pay_wechat);
			mList = null;
			mCardLayout.setVisibility(View.GONE);
			mChoiceGrideView.setVisibility(View.GONE);
		}
			break;
		case zhifubao:
		{
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				mOnPayFinishListener = BaiNapDatas.getInstance();
			}
			changeTypeText.setText(R.string.tw_pay_alipay);
			mList = null;
			mCardLayout.setVisibility(View.GONE);
			mChoiceGrideView.setVisibility(View.GONE);
		}
			break;
		case mobileCard:
			{
				// Cloned first so the amount picked and the card input go into a fresh copy rather
				// than one left from an earlier card type.
				createInfoForCard();
				if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
					TwControlAllPay.setOnPayFinishListener(BaiNapDatas.getInstance());
				}
				changeTypeText.setText(R.string.tw_pay_mobile);
				mList = Arrays.asList(getResources().getStringArray(R.array.tw_mobile_choice));
				mRate = mCoinInfo.getRate().getShenzhoufu();
				mCardLayout.setVisibility(View.VISIBLE);
				mChoiceGrideView.setVisibility(View.VISIBLE);
			}
			// Only a non-empty list is pushed to the adapter; each entry is an amount in yuan that
			// the grid shows and the click listener parses as an int.
			if(mList != null && mList.size() > 0) {
				mAdapter.setList(mList);
			}
			break;
		case unicomCard:
		{
			createInfoForCard();
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				TwControlAllPay.setOnPayFinishListener(BaiNapDatas.getInstance());
			}
			changeTypeText.setText(R.string.tw_pay_unicom);
			mList = Arrays.asList(getResources().getStringArray(R.array.tw_unicom_choice));
			mRate = mCoinInfo.getRate().getShenzhoufu();
			mCardLayout.setVisibility(View.VISIBLE);
			mChoiceGrideView.setVisibility(View.VISIBLE);
		}
			if(mList != null && mList.size() > 0) {
				mAdapter.setList(mList);
			}
			break;
		case telecomCard:
		{
			createInfoForCard();
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				TwControlAllPay.setOnPayFinishListener(BaiNapDatas.getInstance());
			}
			changeTypeText.setText(R.string.tw_pay_telcom);
			mList = Arrays.asList(getResources().getStringArray(R.array.tw_telecom_choice));
			mRate = mCoinInfo.getRate().getShenzhoufu();
			mCardLayout.setVisibility(View.VISIBLE);
			mChoiceGrideView.setVisibility(View.VISIBLE);
		}
			if(mList != null && mList.size() > 0) {
				mAdapter.setList(mList);
			}
			break;
		case jCard:
		{
			createInfoForCard();
			if(BaiNapDatas.getInstance().isBaiNapSwitchOn()) {
				TwControlAllPay.setOnPayFinishListener(BaiNapDatas.getInstance());
			}
			changeTypeText.setText(R.string.tw_pay_jcard);
			mList = Arrays.asList(getResources().getStringArray(R.array.tw_jcard_choice));
			mRate = mCoinInfo.getRate().getJCard();
			mCardLayout.setVisibility(View.VISIBLE);
			// jCard shows the card fields but hides the grid, so its loaded list can never be
			// clicked and productCount stays at the cloned value.
			mChoiceGrideView.setVisibility(View.GONE);
		}
			if(mList != null && mList.size() > 0) {
				mAdapter.setList(mList);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once and reused when the fragment view is created again; it is
		// detached from any old parent first, since a view already attached to a parent cannot be
		// returned to a new container.
		if(mConvertView == null) {
			mConvertView = inflater.inflate(R.layout.tw_pay_fragement_money,null);
		}
		
		ViewGroup p = (ViewGroup) mConvertView.getParent();
		if (p != null) {
			p.removeView(mConvertView);
		}
		// initView still runs on every creation, so widgets are rebound and the page goes back to
		// zhifubao.
		initView();
		sb = new StringBuffer();
		return mConvertView;
	}
	private void initView() {
		// Coin info is read first because the price and game name below depend on it; a null
		// result leaves the price showing an error text.
		mCoinInfo = ImageUtils.getCoinInfoFromSharePreferences(getActivity());
		mChoiceGrideView = (GridView)mConvertView.findViewById(R.id.tw_show_choice_gridview);
		mChoiceGrideView.setOnItemClickListener(new MyItemClickLIstener());
		mAdapter = new GridAdapter(getActivity());
		mChoiceGrideView.setAdapter(mAdapter);
		mOrderMoney = (TextView)mConvertView.findViewById(R.id.tw_pay_fragment_pay_money);
		mOrderMoney.setOnClickListener(this);
		TwTransferInfo info = TwChangeCenterView.getTransferInfo(TwChangeCenterView.PAY_CENTER);
		if(info != null) {
			Log.i("info", info.toString() + ".." + info.getValueByKey("productCount"));
			// The productCount entry must hold an Integer, or this cast throws.
			int productCount = (Integer)info.getValueByKey("productCount");
			if(mCoinInfo == null) {
				Toast.makeText(getActivity(), "获取数据失败，请重试！", Toast.LENGTH_SHORT).show();
				mOrderMoney.setText("获取数据失败");
			}
			else {
				// Integer division, so the shown price drops any remainder: productCount 1050 with
				// exchange rate "10" shows 105元, and so does 1055.
				mOrderMoney.setText(productCount/Integer.parseInt(mCoinInfo.getExchange_rate()) + "元");
			}
			try {
				// Later steps work on a clone rather than on the instance held by
				// TwChangeCenterView.
				mToBuyInfo = info.clone();
			} catch (CloneNotSupportedException e) {
				mToBuyInfo = null;
			}
			
		}
		mScrollView = (ScrollView)mConvertView.findViewById(R.id.tw_scrollview_pay_fragment);
		// Passes this fragment, which implements OnClickKindChooseListener, to
		// TwInnerChooseKindFragment.
		TwInnerChooseKindFragment.getInstance(this);
		changeTypeText = (TextView)mConvertView.findViewById(R.id.tw_show_exchange_rate_text);
		
		mGameText = (TextView)mConvertView.findViewById(R.id.tw_pay_fragment_pay_game);
		mGameText.setText(mCoinInfo == null ? "" : mCoinInfo.getName());
		mAccountText = (TextView)mConvertView.findViewById(R.id.tw_pay_fragment_pay_account);
		mAccountText.setText(TwControlCenter.getInstance().getGameRoleName(getActivity()));
		
		
		mCardID = (EditText)mConvertView.findViewById(R.id.tw_cardId);
		mCardPassWord = (EditText)mConvertView.findViewById(R.id.tw_cardPassword);
		mChoiceResultShowText = (TextView)mConvertView.findViewById(R.id.tw_choice_result);
		mSureButton = (Button)mConvertView.findViewById(R.id.tw_sure_button);
		mSureButton.setOnClickListener(this);
		
		mCardLayout = (LinearLayout)mConvertView.findViewById(R.id.tw_pay_fragment_pay_card_layout);
		mGameLayout = (LinearLayout)mConvertView.findViewById(R.id.tw_pay_game_layout);
		mAccountLayout = (LinearLayout)mConvertView.findViewById(R.id.tw_pay_account_layout);
		
		// Placeholder until a card type clones mToBuyInfo into it.
		mCardToBuyInfo = new TwTransferInfo(1);
		
		// Must come last, since setPageType uses the views found above.
		setPageType(TwPayType.zhifubao);
	}
	/**
	 * Replaces mCardToBuyInfo with a new clone, dropping earlier card input and amount; if
	 * mToBuyInfo is null or cloning fails, the old object is kept.
	 */
	private void createInfoForCard() {
		if(mToBuyInfo == null) {
			return;
		}
		try {
			mCardToBuyInfo = mToBuyInfo.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		// Tapping the price flips the game row and the account row separately, so each one
		// switches between shown and hidden.
		if(v == mOrderMoney) {
			if(mGameLayout.getVisibility() == View.VISIBLE) {
				mGameLayout.setVisibility(View.GONE);
			}
			else {
				mGameLayout.setVisibility(View.VISIBLE);
			}
			
			if(mAccountLayout.getVisibility() == View.VISIBLE) {
				mAccountLayout.setVisibility(View.GONE);
			}
			else {
				mAccountLayout.setVisibility(View.VISIBLE);
			}
		}
		else if(v == mSureButton && mToBuyInfo != null && mCoinInfo != null) {
			// payControl gets mHandler, so the results of the calls below come back through
			// handleMessage.
			final TwControlAllPay payControl = new TwControlAllPay(getActivity(), mHandler);
			String userName = TwControlCenter.getInstance().getAccount(getActivity());
			String serverId = (String) mToBuyInfo.getValueByKey("payServerId");
			String des = (String) mToBuyInfo.getValueByKey("payDescription");
			String agentId = CommonFunctionUtils.getAgentId(getActivity());
			
			// Same integer division as the shown price; it is saved under eltator_recharge_number
			// so the handler can read it back when it reports a finished payment.
			int payCount = ((Integer)mToBuyInfo.getValueByKey("productCount"))/Integer.parseInt(mCoinInfo.getExchange_rate());
			
			ImageUtils.setSharePreferences(getActivity(),	"eltator_recharge_number", payCount);
			
			sb.setLength(0);
			switch(mPayType) {
				case upmp: {
					if(mToBuyInfo == null)
					{
						Log.i("TwInnerChooseMoneyFragment", "toPay WdToBuyInfo is null");
					} else 
					{
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						// The order is fetched off the UI thread with parameters in the order
						// serverId, payCount, userName, agentId, des; onPostExecute runs on the UI
						// thread, saves the order id and starts the payment, while a null result
						// sends -79, which the handler turns into the failure dialog.
						mAsyncTask = new AsyncTask<String,Integer,AlipayOrderResult>() {
							
							@Override
							protected AlipayOrderResult doInBackground(
									String... params) {
								AlipayOrderResult result = payControl.getUpmpOrderInfo(params[0], params[1], params[2],params[3],params[4]);
								return result;
							}
							@Override
							protected void onPostExecute(AlipayOrderResult result) {
								if(result != null) {
									payControl.setAlipayId(result.getOrderid());
									payControl.upmpPay(getActivity(), TwChangeCenterView.PAY_CENTER, mToBuyInfo);
								}
								else {
									mHandler.sendEmptyMessage(-79);
								}
								super.onPostExecute(result);
							}
						};
						String[] params = { serverId, String.valueOf(payCount), userName,
								agentId, des };
						mAsyncTask.execute(params);
					}
						
				}
					break;
				case wechat: {
					
					// Checks that the package named here is installed before any dialog shows; if
					// it is not, only a toast appears and no message reaches the handler.
					boolean wechatInstalled = CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm");
					
					if(!wechatInstalled)
					{
						Toast.makeText(getActivity(),"您尚未安装微信，请安装后重试！",Toast.LENGTH_SHORT).show();
					}else
					{
						if(mToBuyInfo == null)
						{
							Log.i("TwInnerChooseMoneyFragment", "toPay wechat WdToBuyInfo is null");
						} else 
						{
							mProgressdialog = new CustProgressDialog(
									getActivity(), R.style.tw_LoginDialog,
									getString(R.string.tw_is_loading));
							mProgressdialog.show();
							
							// Works out to the same value as payCount above.
							int wechatPayCount = ((Integer)mToBuyInfo.getValueByKey("productCount"))/Integer.parseInt(mCoinInfo.getExchange_rate());
							
							String[] Parmas = { serverId, String.valueOf(wechatPayCount), userName,agentId, des };
								
								
								GetPrepayIdTask getPrepayId = new GetPrepayIdTask(Parmas,payControl);
								getPrepayId.execute();
						}
					}
				}
					break;
				case zhifubao:{
					if(mToBuyInfo == null) {
						Log.i("TwInnerChooseMoneyFragment", "toPay WdToBuyInfo is null");
					}
					else {
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						// Same flow as upmp, but the whole order result is passed on to
						// payControl.alipay as well.
						mAsyncTask = new AsyncTask<String,Integer,AlipayOrderResult>() {
							
							@Override
							protected AlipayOrderResult doInBackground(
									String... params) {
								AlipayOrderResult result = payControl.getAlipayId(params[0], params[1], params[2],params[3],params[4]);
								return result;
							}
							@Override
							protected void onPostExecute(AlipayOrderResult result) {
								if(result != null) {
									payControl.setAlipayId(result.getOrderid());
									payControl.alipay(TwChangeCenterView.PAY_CENTER, mToBuyInfo,result);
								}
								else {
									mHandler.sendEmptyMessage(-79);
								}
								super.onPostExecute(result);
							}
						};
						String[] params = { serverId, String.valueOf(payCount), userName,
								agentId, des };
						mAsyncTask.execute(params);
					}
					
						
				}
					break;
				case mobileCard:
					// checkInputParams writes the card id and password into mCardToBuyInfo, so it
					// must run before the pay call; the integer passed differs for each card case.
					if(checkInputParams()) {
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						payControl.payByPhoneCard(0, TwChangeCenterView.PAY_CENTER, mCardToBuyInfo);
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.tw_error_pay_input), Toast.LENGTH_SHORT).show();
					}
					break;
				case unicomCard:
					if(checkInputParams()) {
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						payControl.payByPhoneCard(1, TwChangeCenterView.PAY_CENTER, mCardToBuyInfo);
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.tw_error_pay_input), Toast.LENGTH_SHORT).show();
					}
					break;
				case telecomCard:
					if(checkInputParams()) {
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						payControl.payByPhoneCard(2, TwChangeCenterView.PAY_CENTER, mCardToBuyInfo);
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.tw_error_pay_input), Toast.LENGTH_SHORT).show();
					}
					break;
				case jCard:
					if(checkInputParams()) {
						mProgressdialog = new CustProgressDialog(
								getActivity(), R.style.tw_LoginDialog,
								getString(R.string.tw_is_loading));
						mProgressdialog.show();
						// For jCard the amount is the productCount cloned from mToBuyInfo, because
						// its grid is hidden.
						payControl.payByJCard(9001, mCardToBuyInfo);
					}
					else {
						Toast.makeText(getActivity(), getString(R.string.tw_error_pay_input), Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Holds the most recent order task; each press of the sure button replaces it.
	 */
	private AsyncTask<String,Integer,AlipayOrderResult> mAsyncTask = null;
	private StringBuffer sb;
	/**
	 * Valid only when both card fields are non-empty, and whitespace-only input passes; on success
	 * it also stores the values in mCardToBuyInfo, so this check has a side effect.
	 */
	public boolean checkInputParams() {
		boolean valid = true;
		String account = mCardID.getText().toString();
		String password = mCardPassWord.getText().toString();
		if(account == null || account.length() < 1
				|| password == null || password.length() < 1) {
			valid = false;
		}
		else {
			mCardToBuyInfo.addElement("payCardId",account);
			mCardToBuyInfo.addElement("payCardPassword",password);
		}
		return valid;
	}

	
	/**
	 * Inner class so getView can read the fragment's mCurrentChoice.
	 */
	public class GridAdapter extends BaseAdapter {
 		/**
 		 * Shadows the fragment's mList; setList keeps a reference to the list it is given.
 		 */
 		private List<String> mList = null;
		private LayoutInflater mInflater;
		private Context mContext;
		public GridAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		public void setList(List<String> list) {
			mList = list;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return mList == null? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			Log.i(TAG, "getView index: " + index + "....." + mCurrentChoice);
			CheckBox checkBox = null;
			// The CheckBox is kept as the row's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.tw_pay_gridview_item, null);
				checkBox = (CheckBox) convertView
						.findViewById(R.id.tw_text_item);
				convertView.setTag(checkBox);
			}
			else {
				checkBox = (CheckBox) convertView.getTag();
			}

			String text = mList.get(index);
			if(text != null) {
				checkBox.setText(text + mContext.getString(R.string.tw_pay_money_yuan));
			}
			// The checked state is set on every bind because a recycled row still carries the
			// state of the row it last showed.
			if (index == mCurrentChoice) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
			return convertView;
		}
		
	}
	/**
	 * Scrolls the form back to the top when the kind-choose callback fires.
	 */
	@Override
	public void onClickKindChooseListener() {
		mScrollView.scrollTo(0, 0);
	}
	/**
	 * The dialog cannot be cancelled; its only button exits the platform and sets gIsPayCallback.
	 */
	private void dialog(Activity ctx) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage(getString(R.string.tw_alipay_fail));
        builder.setNegativeButton(getString(R.string.tw_show_ensure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                TwChangeCenterView.exitPlatform();
                dialog.dismiss();
                TwBaseInfo.gIsPayCallback = true;
            }
        });
        builder.setCancelable(false);
        builder.create().show();
    }

	/**
	 * Maps message codes to a result: -80 gives 0, -79/-78/-77 give -150, -76 gives -151, -74 is
	 * parsed, -81 only closes the progress dialog and returns, and any other code gives -150.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			// Every branch that reaches the code after the switch overwrites this 1.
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
					// Takes the text between "resultStatus={" and "};memo=": for
					// "resultStatus={9000};memo={}" the start is 0+14 and the result is "9000". If
					// a marker is missing, substring throws, and the catch below gives -150; a
					// null obj fails the same way.
					String strRet = (String) msg.obj;
					try {
						// 获取交易状态码，具体状态代码请参看文档
						String tradeStatus = "resultStatus={";
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);
						TwResultChecker resultChecker = new TwResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						Log.i(TAG, "验签:" + retVal);
						//如果验签有错，直接走错误码
						if(retVal == 1) {
							result = -150;
							break;
						}
						// Only the exact status "9000" counts as success; the listener gets the
						// recharge number saved in onClick.
						if (tradeStatus.equals("9000")) {
							//通知到中心
							if(mOnPayFinishListener != null) {
								mOnPayFinishListener.onPayFinishListener(ImageUtils.getIntKeyForValue(getActivity(), "eltator_recharge_number"));
							}
							result = 0;
						} else {
							result = -150;
						}
					} catch (Exception e) {
						e.printStackTrace();
						result = -150;
					}
					break;
				case -81:
					CommonFunctionUtils.cancelDialog(mProgressdialog);
					return ;
				default:
					result = -150;
					break;
			}
			// The progress dialog is closed and the result is forwarded before the view changes;
			// -150 opens the failure dialog, while 0 and -151 go to the PAY_PASS view with the
			// result as pay_pass_type.
			CommonFunctionUtils.cancelDialog(mProgressdialog);
			if(EltaTorCallBackListener.mOnPayProcessListener != null) {
				EltaTorCallBackListener.mOnPayProcessListener.sendEmptyMessage(result);
			}
			if(result == -150) {
				dialog(getActivity());
			}
			else {
				Log.i(TAG, "TwInnerChooseMoneyFragmentresult:"+result);
				TwTransferInfo info = new TwTransferInfo(TwChangeCenterView.PAY_PASS);
				info.addElement("pay_pass_type", result);
				TwChangeCenterView.addTransferInfo(info);
				TwChangeCenterView.toShowNextView(TwChangeCenterView.PAY_PASS, null);
			}
		}

	};
	private class MyItemClickLIstener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index, long arg3) {
			Log.i(TAG, "onItemClick: " + index);
			// Clicking the item already chosen does nothing.
			if(mCurrentChoice != index) {
				mCurrentChoice = index;
				mAdapter.notifyDataSetChanged();
				// The inverse of the shown price: item "50" with exchange rate "10" stores
				// productCount 500 in mCardToBuyInfo; the item text must parse as an int.
				mCardToBuyInfo.addElement("productCount", Integer.parseInt(mList.get(mCurrentChoice))* Integer.parseInt(mCoinInfo.getExchange_rate()));
			}
		}
		
	}
	private class GetPrepayIdTask extends AsyncTask<Void, Void, AlipayOrderResult> {

		private String accessToken;
		private String[] strParmas;
		private TwControlAllPay payControl;
		public GetPrepayIdTask(String accessToken) {
			this.accessToken = accessToken;
		}
		/**
		 * The params follow the same order as the other order tasks: serverId, count, userName,
		 * agentId, des.
		 */
		public GetPrepayIdTask(String[] params,TwControlAllPay control) {
			this.strParmas = params;
			this.payControl = control;
		}
		

		@Override
		protected void onPreExecute() {
			
		}
	 
		@Override
		protected void onPostExecute(AlipayOrderResult result) {
			// A failed order lookup sends -79, which leads to the failure dialog.
			if(result == null) {
				mHandler.sendEmptyMessage(-79);
				return;
			}
			RequestMsg msg = new RequestMsg();
			// strParmas[1] is the count in yuan, so the money is times 100: "105" becomes 10500.
			msg.setMoney(Integer.valueOf(strParmas[1])*100);
			msg.setTokenId(result.getToken_id());
			msg.setOutTradeNo(result.getOrderid());
			msg.setTradeType(MainApplication.PAY_WX_WAP);
			payControl.wechatPay();
			PayPlugin.unifiedH5Pay(getActivity(), msg);
		}
	
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	
		/**
		 * Runs off the UI thread; payControl and strParmas come from the two-argument constructor.
		 */
		@Override
		protected AlipayOrderResult doInBackground(Void... params) {
			AlipayOrderResult result = payControl.getWechatId(strParmas[0], strParmas[1], strParmas[2],strParmas[3],strParmas[4]);
			return result;
		}
	}
	
	
}
