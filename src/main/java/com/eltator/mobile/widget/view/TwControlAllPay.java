/*
 * Drives the coin-purchase payment flows. Card payments run on a background thread that posts the
 * order through PayService and reports the outcome to the supplied Handler as negative message
 * codes. The alipay and upmpPay paths hand a prepared order to TwMobileSecurePayer or
 * UnionpayUtils under a shared lock. Order strings come from the get...OrderInfo builders, which
 * compute the coin amount by integer division of productCount by the exchange rate captured at
 * construction. getAlipayId, getUpmpOrderInfo and getWechatId fetch server orders and return null
 * on failure. The id must be stored with setAlipayId before alipay or upmpPay, because both read
 * it.
 */
package com.eltator.mobile.widget.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eltator.mobile.TwControlCenter;
import com.eltator.mobile.TwListeners;
import com.eltator.mobile.alipay.TwMobileSecurePayHelper;
import com.eltator.mobile.alipay.TwMobileSecurePayer;
import com.eltator.mobile.base.CommonFunctionUtils;
import com.eltator.mobile.base.R;
import com.eltator.mobile.log.Log;
import com.eltator.mobile.model.AlipayOrderResult;
import com.eltator.mobile.model.CoinInfo;
import com.eltator.mobile.model.ShenzhoufuResult;
import com.eltator.mobile.service.PayService;
import com.eltator.mobile.status.TwBaseInfo;
import com.eltator.mobile.utils.ImageUtils;
import com.eltator.mobile.utils.UnionpayUtils;
import com.eltator.mobile.utilss.Rsa;
import com.eltator.mobile.widget.TwTransferInfo;

import java.net.URLEncoder;

public class TwControlAllPay {

    private static final String TAG = "TwControlAllPay";

    /**
     * Static, so one listener serves every instance and the last call to setOnPayFinishListener
     * wins; it is invoked on the card-payment worker threads, not the UI thread.
     */
    private static TwListeners.OnPayFinishListener mOnPayFinishListener = null;

    /**
     * Static lock, so alipay and upmpPay calls from any instance run one at a time.
     */
    private static final Object object = new Object();
    private Context mContext;
    private CoinInfo mCoinInfo;
    private Handler mHandler;
    /**
     * Read by getAlipayOrderInfo for out_trade_no and passed to UnionpayUtils.pay; stays null
     * until setAlipayId is called.
     */
    private String alipayId = null;

    public TwControlAllPay(Context ctx, Handler handler) {
        mContext = ctx;
        // Takes the reference held at construction time; if that static field is null then, every
        // order-info builder throws when it reads the exchange rate.
        mCoinInfo = TwInnerChooseKindFragment.mCoinInfo;
        mHandler = handler;
    }

    /**
     * 设置支付完成回调监听
     */
    public static void setOnPayFinishListener(TwListeners.OnPayFinishListener listener) {
        mOnPayFinishListener = listener;
    }

    /**
     * sendMsg reads mHandler when a result arrives, so swapping it while a card payment is in
     * flight redirects that payment's message.
     */
    public void setmHandler(Handler handler) {
        mHandler = handler;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    /**
     * Returns at once; the network call and the result dispatch happen on a new thread.
     */
    public void payByJCard(final int orderType, final TwTransferInfo buyInfo) {
        if (buyInfo == null) {
            Log.i(TAG, "payByJCard WdToBuyInfo is null");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                int result = 0;

                // Built before the try block, so an exception here, for example a zero or
                // non-numeric exchange rate, is not caught below and no message is sent.
                String strInfo = getJCardOrderInfo(orderType, buyInfo);
                try {
                    PayService mPayService = new PayService();
                    String des = (String) buyInfo.getValueByKey("payDescription");
                    result = mPayService.payByJCard(TwBaseInfo.gAppId, TwBaseInfo.gAppKey,
                            (String) buyInfo.getValueByKey("cooOrderSerial"), strInfo,
                            CommonFunctionUtils.getCorpsId(mContext), des, CommonFunctionUtils.getPlaceId(mContext));
                    Log.i(TAG, "payByJCard status:" + result);
                    // Status mapping: 1 notifies the listener and then sends -80, -1 sends -79, -2
                    // sends -77, -3 sends -78, and any other status sends no message.
                    if (result == 1) {
                        if (mOnPayFinishListener != null) {
                            mOnPayFinishListener.onPayFinishListener(ImageUtils.getIntKeyForValue(mContext, "eltator_recharge_number"));
                        }
                        sendMsg(-80, result + "");
                    } else if (result == -1) {
                        sendMsg(-79, result + "");
                    } else if (result == -2) {
                        sendMsg(-77, result + "");
                    } else if (result == -3){
                        sendMsg(-78, result + "");
                    }
                } catch (Exception e1) {
                    // An exception from PayService also reports -79, carrying whatever status was
                    // set before the failure (0 if the call never returned).
                    sendMsg(-79, result + "");
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    public void upmpPay(Context context, int viewId, TwTransferInfo buyInfo){
        if(buyInfo == null){
            Log.i(TAG, "payByAlipay WdToBuyInfo is null");
            return;
        }
        // Holds the shared lock while the helper is bound to mHandler and the click flag is
        // cleared, so concurrent calls cannot interleave these steps.
        synchronized (object) {
            TwMobileSecurePayHelper mspHelper = new TwMobileSecurePayHelper(mContext);
            mspHelper.setAllpayHandler(mHandler);
            TwInnerUpmpView.isClick = false;
            try {
                // Needs mContext to be an Activity; a ClassCastException from the cast is caught
                // below and shown as a toast.
                UnionpayUtils.pay((Activity)mContext,alipayId,"00");
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(mContext, R.string.tw_remote_call_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void wechatPay(){
        TwMobileSecurePayHelper mspHelper = new TwMobileSecurePayHelper(mContext);
        mspHelper.setAllpayHandler(mHandler);
        TwInnerUpmpView.isClick = false;
    }

    /*
     * 支付宝支付
     */
    public void alipay(int viewId, TwTransferInfo buyInfo,AlipayOrderResult result) {
        if (buyInfo == null) {
            Log.i(TAG, "payByAlipay WdToBuyInfo is null");
            return;
        }

        synchronized (object) {
            TwMobileSecurePayHelper mspHelper = new TwMobileSecurePayHelper(mContext);
            mspHelper.setAllpayHandler(mHandler);
            TwInnerAlipayView.isClick = false;
            try {
                // Order of steps matters: build the order string, sign exactly that string,
                // URL-encode only the signature, then append sign and sign_type.
                String orderInfo = getAlipayOrderInfo(mContext,buyInfo,result);
                String signType = getSignType();
                String strsign = sign(signType,orderInfo);
                Log.i(TAG, "sign:" + strsign);
                /**
                 * 仅需对sign 做URL编码
                 */
                strsign = URLEncoder.encode(strsign, "UTF-8");
                // Produces partner="..."&...&return_url="m.alipay.com"&sign="<encoded
                // signature>"&sign_type="RSA", with the signature covering everything before
                // &sign.
                String info = orderInfo + "&sign=" +"\"" + strsign+"\"" + "&" + getSignType();
                TwMobileSecurePayer msp = new TwMobileSecurePayer();
                // The payer's result comes back to mHandler under message code -74.
                msp.pay(info, mHandler, -74,(Activity)mContext);
            } catch (Exception ex) {
                // Any failure in building, signing, encoding or launching ends here with a toast
                // and no handler message.
                ex.printStackTrace();
                Toast.makeText(mContext, R.string.tw_remote_call_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /*
     * 点卡支付
     */
    public void payByPhoneCard(final int cardType, int viewId, final TwTransferInfo buyInfo) {

        if (buyInfo == null) {
            Log.i(TAG, "payByPhoneCard WdToBuyInfo is null");
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                // Stays null if payByShenzhou throws, so the catch reports the text "null".
                ShenzhoufuResult result = null;

                String strInfo = getShenZhouFuOrderInfo(cardType, buyInfo);
                try {
                    PayService mPayService = new PayService();
                    String des = (String) buyInfo.getValueByKey("payDescription");
                    result = mPayService.payByShenzhou(TwBaseInfo.gAppId, TwBaseInfo.gAppKey,
                            (String) buyInfo.getValueByKey("cooOrderSerial"), strInfo,
                            CommonFunctionUtils.getCorpsId(mContext), des, CommonFunctionUtils.getPlaceId(mContext));
                    Log.i(TAG, "payByPhoneCard status:" + result);
                    // Success is judged by getRet, failures by getError: 1 sends -76 after the
                    // listener, errors -1/-2/-3 send -79/-77/-78, and anything else sends -79; a
                    // null result makes getRet throw, which is caught and reported as -79.
                    if (result.getRet() == 1) {
                        if (mOnPayFinishListener != null) {
                            mOnPayFinishListener.onPayFinishListener(ImageUtils.getIntKeyForValue(mContext, "eltator_recharge_number"));
                        }
                        // The message object is the result's toString, not the numeric status.
                        sendMsg(-76, result + "");
                    } else if(result.getError() == -1){
                        sendMsg(-79, result + "");
                    } else if(result.getError() == -2){
                        sendMsg(-77, result + "");
                    } else if(result.getError() == -3){
                        sendMsg(-78, result + "");
                    } else {
                        sendMsg(-79, result + "");
                    }
                } catch (Exception e1) {
                    sendMsg(-79, result + "");
                    e1.printStackTrace();
                }
            }
        }).start();
    }

    public String getShenZhouFuOrderInfo(int cardType, TwTransferInfo buyInfo) {

        String userName = TwControlCenter.getInstance().getAccount(mContext);
        // Integer division drops the remainder: productCount 550 with exchange_rate "100" gives 5,
        // and a rate that does not parse throws NumberFormatException.
        int payCount = (Integer) buyInfo.getValueByKey("productCount")
                / Integer.parseInt(mCoinInfo.getExchange_rate());
        String strOrderInfo = "";
        // cardmoney and paymoney both carry the same converted amount; cardType is sent as
        // cardtypecombine.
        strOrderInfo += "cardtypecombine=" + cardType + "&cardmoney=" + payCount + "&paymoney=" + payCount + "&cardno="
                + buyInfo.getValueByKey("payCardId") + "&cardpwd="
                + buyInfo.getValueByKey("payCardPassword") + "&username=" + userName + "&merOrderid="
                + buyInfo.getValueByKey("cooOrderSerial") + "&serverid="
                + buyInfo.getValueByKey("payServerId") + "&agentid="
                + CommonFunctionUtils.getAgentId(mContext);
        // 日志中隐藏卡密
        Log.i(TAG, "shenzfu orderInfo:" + strOrderInfo.replaceAll("cardpwd=[^&]*", "cardpwd=***"));
        // Only the logged copy is masked; the returned string still contains the card password.
        return strOrderInfo;
    }

    /**
     * 拼接卡类支付订单信息
     */
    public String getJCardOrderInfo(int cardType, TwTransferInfo buyInfo) {

        String userName = TwControlCenter.getInstance().getAccount(mContext);
        int payCount = (Integer) buyInfo.getValueByKey("productCount")
                / Integer.parseInt(mCoinInfo.getExchange_rate());
        String strOrderInfo = "";
        // Same fields as getShenZhouFuOrderInfo in a different order, with cardtypecombine and
        // cardmoney placed last.
        strOrderInfo += "paymoney=" + payCount + "&cardno=" + buyInfo.getValueByKey("payCardId")
                + "&cardpwd=" + buyInfo.getValueByKey("payCardPassword") + "&username=" + userName
                + "&merOrderid=" + buyInfo.getValueByKey("cooOrderSerial") + "&serverid="
                + buyInfo.getValueByKey("payServerId") + "&agentid="
                + CommonFunctionUtils.getAgentId(mContext) + "&cardtypecombine=" + cardType + "&cardmoney=" + payCount;

        // 日志中隐藏卡密
        Log.i(TAG, "JCard orderInfo:" + strOrderInfo.replaceAll("cardpwd=[^&]*", "cardpwd=***"));
        // The caller receives the unmasked string, including cardpwd.
        return strOrderInfo;
    }

    public String getAlipayOrderInfo(Context ctx, TwTransferInfo info, AlipayOrderResult result) {

        int payCount = (Integer) info.getValueByKey("productCount")
                / Integer.parseInt(mCoinInfo.getExchange_rate());
        Log.i(TAG, "getOrderInfo payCount:" + payCount);
        // Joins the app id and the stored alipay id, e.g. gAppId "1001" and alipayId "A7" give
        // "1001_A7".
        String trade_no = TwBaseInfo.gAppId + "_" + alipayId;
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + result.getPartnerid() + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&";
        // seller_id takes the same value as partner, both from getPartnerid.
        orderInfo += "seller_id=" + "\"" + result.getPartnerid() + "\"";
        // 商户网站唯一订单号
        orderInfo += "&";
        orderInfo += "out_trade_no=" + "\"" + trade_no + "\"";

        // 商品名称
        orderInfo += "&";
        orderInfo += "subject=" + "\"虚拟币购买\"";
        // 商品详情
        orderInfo += "&";
        // body uses the raw productCount, while total_fee uses the converted amount, e.g. body
        // "...:500" with total_fee "5".
        orderInfo += "body=" + "\"" + info.getValueByKey("payDescription") +":"+info.getValueByKey("productCount")+ "\"";
        // 商品金额
        orderInfo += "&";
        orderInfo += "total_fee=" + "\"" + payCount + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&";
        orderInfo += "notify_url=" + "\"" + result.getNotify_url() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Logged before signing, so the log shows the exact content that sign receives.
        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        return orderInfo;
    }

    /**
     * get the sign type we use.
     * 
     */
    public String getSignType() {
        // Returns the whole key="value" pair, which alipay appends verbatim after the signature.
        return "sign_type=\"RSA\"";
    }

    /**
     * sign the order info.
     * 
     */
    public String sign(String signType,String content) {
        // Signs the content string as given by the caller and returns the signature, which alipay
        // then URL-encodes.
        return Rsa.sign(content, "YOUR_RSA_PRIVATE_KEY");
    }

    /**
     * With no handler set, nothing is sent and gIsPayCallback is left unchanged.
     */
    private void sendMsg(int opertionType, String obj) {
        if (mHandler != null) {
            // The flag is set before the message is posted, so the handler already sees it as true
            // when the message arrives.
            TwBaseInfo.gIsPayCallback = true;
            Log.i(TAG, "set  gIsPayCallback = true");
            Message message = new Message();
            message.what = opertionType;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 获取支付宝支付订单
     */
    public AlipayOrderResult getAlipayId(String serverId, String payMoney, String userName, String agentId,String ext) {
        String appId = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        AlipayOrderResult alipayReslt = null;
        PayService mPayService = new PayService();
        try {
            alipayReslt = mPayService.alipayUpload(appId, appKey, serverId, payMoney, userName, agentId, CommonFunctionUtils.getCorpsId(mContext), ext, CommonFunctionUtils.getPlaceId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return alipayReslt;
    }

    /**
     * 获取银联支付订单
     */
    public AlipayOrderResult getUpmpOrderInfo(String serverId, String payMoney, String userName, String agentId, String des) {
        String appId = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        AlipayOrderResult alipayReslt = null;
        PayService mPayService = new PayService();
        try {
            alipayReslt = mPayService.UpmpUpload(appId, appKey, serverId, payMoney, userName, agentId, CommonFunctionUtils.getCorpsId(mContext), des, CommonFunctionUtils.getPlaceId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getUpmpOrderInfo exc:" + e.toString());
            e.printStackTrace();
        }
        return alipayReslt;
    }

    /**
     * 获取微信支付订单
     */
    public AlipayOrderResult getWechatId(String serverId, String payMoney, String userName, String agentId,String ext) {
        String appId = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        AlipayOrderResult alipayReslt = null;
        PayService mPayService = new PayService();
        try {
            alipayReslt = mPayService.wechatUpload(appId, appKey, serverId, payMoney, userName, agentId, CommonFunctionUtils.getCorpsId(mContext), ext, CommonFunctionUtils.getPlaceId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return alipayReslt;
    }
}
