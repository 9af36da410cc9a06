/*
 * Connects the game's calls, inherited from CommonActivityWithJPush, to the U8 plugins. Login,
 * logout, exit and role-data submissions go to U8User. A payment first fetches an order from the
 * U8_ORDER_URL meta-data address and then calls U8Pay. onCreate registers one IU8SDKListener,
 * which reports logins, user switches and logouts back to the game through
 * U3DInterface.SendMessage. The role fields from the superclass are read whenever data is
 * submitted or a payment is built. Every lifecycle callback except onCreate is forwarded to U8SDK
 * before the superclass handler runs.
 */
package com.zalrilin.sstx.u8.eltator;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;

import com.u8.sdk.IU8SDKListener;
import com.u8.sdk.InitResult;
import com.u8.sdk.PayParams;
import com.u8.sdk.PayResult;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8Push;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.verify.UToken;
import com.zhwq.sstx.CommonActivityWithJPush;
import com.zhwq.sstx.MessageType;
import com.zhwq.sstx.U3DInterface;

public class MainActivity extends CommonActivityWithJPush {
	static{
		//加载我们游戏需要的库
		System.loadLibrary("main");
		System.loadLibrary("mono");
		System.loadLibrary("unity");
		Print("end load library===========");
	}

	
	
	 /**
	  * Read from the CHANNELFLAG manifest meta-data in onCreate. It is placed at the start of the
	  * string sent to the game after a successful auth.
	  */
	 private String channelFlag = "";
	
	
    /**
     * The last authenticated user id, where 0 means none yet. onAuthResult compares against it to
     * choose between a login message and a change-user message.
     */
    private int uid;
    /**
     * At most one dialog exists at a time. showProgressDialog does nothing while one is open, and
     * hideProgressDialog clears the reference so the next order can show a new one.
     */
    private ProgressDialog loadingDialog = null;


	private void hideProgressDialog(Activity actitvty){
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    private void showProgressDialog(Activity activity, String message) {
        if(loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage(message);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {

                }
            });

            loadingDialog.show();
        }
    }
    
	/**
	 * Builds a UserExtraData from the current role fields, with the type chosen by the caller, and
	 * submits it on the main thread. zoneId and balance go through Integer.parseInt, so both must
	 * hold decimal integers, or the Runnable throws NumberFormatException.
	 */
	private void submitExtendData(final int dataType){
		
		//调用SDK接口，要在主线程中
		U8SDK.getInstance().runOnMainThread(new Runnable(){

			@Override
			public void run() {
				
				UserExtraData data = new UserExtraData();
				data.setDataType(dataType);
				data.setRoleName(roleName); 			//角色名
				data.setServerID(Integer.parseInt(zoneId));		//服务器ID
				data.setServerName(zoneName);	//服务器名
				data.setRoleLevel(roleLevel);					//角色等级
				data.setRoleID(roleId);	//角色ID
				data.setMoneyNum(Integer.parseInt(balance)); 
				
				U8User.getInstance().submitExtraData(data);
				
			}
					
		});
	}
	 
	/*
	 * 创建角色信息时调用，返回游戏后台	 */
	@Override
	public void CreateRole(String str) {
		super.CreateRole(str);
		Print("U8.\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u026b=" + str);
		submitExtendData(2);
	}
	
	/**
	 * When the channel SDK supports exit, its exit flow is used and super.Exit is not called.
	 * Otherwise the superclass handles the exit.
	 */
	@Override
	public void Exit() {
		// Type 5 is submitted only when a non-empty role name has been set.
		if ((roleName != null) && !roleName.equals("")){
			submitExtendData(5);
		}
		
		//判断SDK是否实现exit方法
		if(U8User.getInstance().isSupport("exit")){
			//调用SDK接口，要在主线程中
			U8SDK.getInstance().runOnMainThread(new Runnable(){
				
				@Override
				public void run() {
					U8User.getInstance().exit();
				}
				
			});
		}else{
			super.Exit();
		}			
	}
	
	/*
	 * 初始化完成时调用	 */
	@Override
	public void Init() {
		super.Init();
		U3DInterface.Call("CheckLoginOut", "true");
	}
	
	/*
	 * 游戏内登陆过程中调用当前方法，使用U8实现登陆	 */
	@Override
	public void Login(){
		super.Login();
		
		Print("U8-Login");
		
		//调用SDK接口，要在主线程中
		U8SDK.getInstance().runOnMainThread(new Runnable(){

			@Override
			public void run() {
				U8User.getInstance().login();
			}
			
		});
	}
	
	
	/*
	 * 调用当前方法，登出已登陆账号  */
	@Override
	public void LoginOut() {
		super.LoginOut();
		// logout runs on the calling thread, and ON_LOGOUT is sent to the game at once, without
		// waiting for an SDK callback.
		U8User.getInstance().logout();
	
		U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
	}
	
	/*
	 * 支付调用当前方法，向U8SDK发起充值请求	 */
	@Override
	public void Pay(final String jsonParam){
		super.Pay(jsonParam);
		Print("U8--pay=" + jsonParam);
		// 请求SDK服务器生成订单, 然后用生成的订单去再调用pay接口。
		//调用SDK接口，要在主线程中
		
		final String[] strArray = jsonParam.split(" ");
		
		// jsonParam is split on single spaces. Token 0 becomes the extension and token 1 the
		// integer price, so the input needs at least two tokens. For example, "ext 600" gives the
		// extension "ext" and the price 600.
		U8SDK.getInstance().runOnMainThread(new Runnable(){

			@Override
			public void run() {
				PayParams param = new PayParams();
		        param.setBuyNum(1);                                                                                               
		        // balance and roleLevel are also parsed as integers here. A non-numeric value
		        // throws before any order is requested.
		        param.setCoinNum(Integer.parseInt(balance));           
		        param.setExtension(strArray[0]);
		        param.setPrice(Integer.parseInt(strArray[1]));
		        param.setProductId("");
		        param.setProductName("");
		        param.setProductDesc("");            
		        param.setRoleId(roleId);                                                                                          
		        param.setRoleLevel(Integer.parseInt(roleLevel));
		        param.setRoleName(roleName);                                                                                  
		        param.setServerId(zoneId);                                                                                          
		        param.setServerName(zoneName);                                                                                      
				param.setVip(vip);
				
				
				// OrderTask fetches the order off the main thread and then continues in
				// onGotOrder.
				String url = SDKTools.getMetaData(MainActivity.this, "U8_ORDER_URL");
				
				Print("the order url is ="+url);
				
				new OrderTask(url).execute(param);							

			}
			
		});
		
	}
	
	
	/*
	 * 角色升级信息调用当前方法，返回给游戏后台	 */
	@Override
	public void UpdateLevel(int level) {
		super.UpdateLevel(level);
		Print(level + "");
		submitExtendData(4);
	}
	
	/*
	 * 玩家信息更新时调用当前方法，返回给游戏后台	 */
	@Override
	public void UpdatePlayerInfo(String str) {
		super.UpdatePlayerInfo(str);
		Print("U8.\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2\ufffd\ufffd\ufffd\ufffd=" + str);
		submitExtendData(1);
		submitExtendData(3);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		//此处不要随便删除
		U8SDK.getInstance().onConfigurationChanged(config);
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		channelFlag = getManifestMeta(MainActivity.this, "CHANNELFLAG");
		
		//U8SDK接口类的创建，这句话必须加在类初始化时
		U8SDK.getInstance().setSDKListener(new IU8SDKListener(){

			/*
			 * 初始化结果返回	 */
			@Override
			public void onInitResult(InitResult result) {
				
			}

			/*
			 * 登陆结果返回	 */
			@Override
			public void onLoginResult(String result) {
				Print("U8SDK---The sdk login result is "+result);
			}
			
			
			// Only code 8 does more than log: it sends ON_LOGOUT to the game.
			@Override
			public void onResult(int code, String result) {
				//调用SDK接口，要在主线程中
				U8SDK.getInstance().runOnMainThread(new Runnable(){

					@Override
					public void run() {
						
						switch(code){

						case 1:
							Print("");
							break;
			
						case 2:
							Print("");
							break;
			
						case 5:
							Print("");
							break;
							
			            case 8:
			            	Print("");
			            	U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
			            	break;
			            	
			            default:break;
						}				
					}
					
				});
			}

			/*
			 * 账号切换回调	 */
			@Override
			public void onSwitchAccount() {
				Print("");
				 U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
			}

			@Override
			public void onSwitchAccount(String data) {
				Print("" + data);
			}

			// On success, the game receives channelFlag followed by "&userId=" and "&token=". If
			// no user is recorded, or the id matches the last one, the message is a login;
			// otherwise it is a change-user message. For example, with uid 0, user 42 gives
			// ON_LOGIN, and user 57 after that gives ON_CHANGE_USER. uid is updated afterwards, so
			// the next comparison uses this user. A failed token is only logged.
			@Override
			public void onAuthResult(UToken utoken) {
				//登陆验证结果返回。
	    	
	    		if(utoken.isSuc()){
	    			Print("\ufffd\ufffd\u0221Token\ufffd\u0279\ufffd:" + utoken.getToken());
	    			
	    			StringBuilder sb = new StringBuilder();
	    			sb.append(channelFlag);
	    			sb.append("&userId="+utoken.getUserID());
	    			sb.append("&token="+utoken.getToken());
	    			
	    			if(uid == 0 || uid == utoken.getUserID()){
	    				U3DInterface.SendMessage(MessageType.ON_LOGIN, sb.toString());
	    			}else {
	    				U3DInterface.SendMessage(MessageType.ON_CHANGE_USER, sb.toString());
					}
	    			
	    			uid=utoken.getUserID();
	    			
	    		}else{
	    			Print("");
	    		}
			}

			/*
			 * 支付回调	 */
			@Override
			public void onPayResult(PayResult result) {
				Print("");
			}

			/*
			 * 退出时调用	 */
			@Override
			public void onLogout() {
				Print("");
				U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
			}
			
		});	
		
		GameApplication.getApplication(); 
		
		//U8SDK接口的初始化，在SDK初始化前调用一次即可，这句话必须加在类初始化时
        U8SDK.getInstance().init(this);			
        
        //U8SDK生命周期函数，必须调用，以下的函数调用缺一不可
        U8SDK.getInstance().onCreate(savedInstanceState);

        
        //这里，游戏需要设置横竖屏,必须和配置的横竖屏一样，否则SDK的界面会出现横竖屏错乱
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        U8Push.getInstance().startPush();
				
	}

	
	@Override
	public void onDestroy() {
		U8SDK.getInstance().onDestroy();
		super.onDestroy();
	}
	
	/**
	 * Runs after OrderTask finishes. A null order is only logged, and no payment starts. Otherwise
	 * the server's order id and extension replace the PayParams values, with the extension
	 * overwriting the token taken from jsonParam, before U8Pay.pay is called.
	 */
	public void onGotOrder(final PayParams payParams, final U8Order order){
		Print("Get Order Success");
		//调用SDK接口，要在主线程中
		U8SDK.getInstance().runOnMainThread(new Runnable(){

			@Override
			public void run() {
				
				if(order == null){
					Print("");
					
					
				}
				
				if(order != null){
					
					Print(""+order.getOrder());
					
					payParams.setOrderID(order.getOrder());
					payParams.setExtension(order.getExtension());
					
					U8Pay.getInstance().pay(payParams);
				}
				
			}
			
		});
		
		
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		U8SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);

	}
    
	@Override
	public void onPause() {
		U8SDK.getInstance().onPause();
		super.onPause();
	}
	
	@Override
	public void onRestart() {
		U8SDK.getInstance().onRestart();
		super.onRestart();
	}
	
	@Override
	public void onResume() {
		U8SDK.getInstance().onResume();
		super.onResume();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		U8SDK.getInstance().onSaveInstanceState(outState);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		U8SDK.getInstance().onStart();
		super.onStart();
	}
	
	@Override
	public void onStop() {
		U8SDK.getInstance().onStop();
		super.onStop();

	}
	
	/**
	 * onPreExecute shows the dialog. doInBackground calls U8OrderUtils.getOrder and keeps the
	 * PayParams in payParams. onPostExecute hides the dialog and passes both values to onGotOrder.
	 * Pay creates a new task for each payment, since an AsyncTask can execute only once.
	 */
	class OrderTask extends AsyncTask<PayParams, Void, U8Order>{
		
		private String url = null;
		private PayParams payParams = null;
		
		public OrderTask(String url){
			this.url = url;
		}
		
		@Override
		protected U8Order doInBackground(PayParams... params) {
			// Only the first argument is used, and Pay passes exactly one.
			payParams = params[0];			
			return U8OrderUtils.getOrder(url, payParams);
		}

		@Override
		protected void onPostExecute(U8Order result) {
			hideProgressDialog(MainActivity.this);
			onGotOrder(payParams, result);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog(MainActivity.this, "");
		}
		
	}
	
}
