/*
 * Adapts the Downjoy channel SDK to the SdkBase interface. init checks four configured properties
 * and creates the Downjoy instance. After the instance's init callback, it places the float
 * button, registers logout handling and shows the startup splash, and the splash's end reports
 * init success. Login, payment, logout, exit and member-center calls all go through the single
 * downjoy field, and most of them refuse or report failure while it is null. A successful login
 * stores UIN, SESSION and USR_NAME as properties, which the session, uid and payment methods read
 * back later.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.InitListener;
import com.downjoy.LoginInfo;
import com.downjoy.LogoutListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.StartupDialog;

/**
 * 当乐 SDK 接入
 */
public class SdkDl extends SdkBase implements StartupDialog.StartupFinishListener {

	public SdkDl(Context ctx) {
		super(ctx);
	}

	/**
	 * Assigned only from Downjoy.getInstance in init and cleared in exit, so a failed init leaves
	 * it null and most methods then take their not-initialised branches.
	 */
	private Downjoy downjoy = null;
	/**
	 * Only gates logging of the user's id, name and nickname after login; set through
	 * setDebugMode.
	 */
	private boolean isDebugMode = false;// 是否使用 debug 模式，默认关闭
	private final static String CHANNEL_ID = "dangle";
	private static final String LOG_TAG = "UniSDK dangle";
	private static final String SDK_VERSION = "4.2";
	/**
	 * Kept so that finishListener can report success after the splash; failures are reported
	 * straight from init instead.
	 */
	private OnFinishInitListener initListener = null;
	
	/**
	 * Runs when the startup dialog shown in init's callback closes; 0 here is the only place init
	 * success is reported.
	 */
	@Override
	public void finishListener(){
		// 闪屏结束后通知初始化完成
		if(initListener!=null){
			initListener.finishInit(0);
		}
	}
	
	/**
	 * 根据要求设置浮标位置 
	 * 
	 * @param ntPos	要求的位置
	 * @return 当乐浮标位置
	 */
	int getDangleFloatBtnPos(int ntPos){
		// 默认浮标位置
		int newPos = 5;

		Log.i(LOG_TAG, "floatBtn position=" + newPos);
		// Maps positions 1 to 6 onto Downjoy positions 0 to 5, and any other value, e.g. 0 or 7,
		// keeps the default 5; the FLOAT_BTN_POS default of 5 used in init becomes 4.
		switch (ntPos){
		case 1:
			newPos = 0;
			break;
		case 2:
			newPos = 1;
			break;
		case 3:
			newPos = 2;
			break;
		case 4:
			newPos = 3;
			break;
		case 5:
			newPos = 4;
			break;
		case 6:
			newPos = 5;
			break;			
		}
		return newPos;
	}

	@Override
	public void init(OnFinishInitListener initListner) {
		this.initListener = initListner;

		// 默认参数
		this.setPropInt("FEATURE_HAS_LOGOUT", 1);
		this.setPropInt("FEATURE_HAS_MANAGER", 1);
		
		// 开启退出界面
		this.setPropInt("FEATURE_EXIT_VIEW", 1);

		String mCpId = getPropStr("CPID");
		String mAppId = getPropStr("APPID");
		String mServerId = getPropStr("SERVER_ID");
		String mAppKey = getPropStr("APP_KEY");
		// 四个字段有一个为空，都无法使用当乐 SDK 的接口
		if (TextUtils.isEmpty(mCpId) || TextUtils.isEmpty(mAppId)
				|| TextUtils.isEmpty(mServerId) || TextUtils.isEmpty(mAppKey)) {
			Log.e(LOG_TAG, "SdkDl init failed because the input is invalid! Pls check!");
			// Fails at once with code 1 without creating an instance, so downjoy stays null for
			// every later call.
			initListner.finishInit(1);
			return;
		}

		downjoy = Downjoy.getInstance(myCtx, mCpId, mAppId, mServerId, mAppKey,
				new InitListener() {
					@Override
					public void onInitComplete() {
						Log.i(LOG_TAG, "SdkDl getInstance, result is " + downjoy);
						// Reads the field holding getInstance's return value; if it is null here,
						// init is reported as failed with code 1.
						if (downjoy != null) {
							downjoy.showDownjoyIconAfterLogined(true);
							// 设置浮标初始位置，需要在弹出闪屏前设置
							downjoy.setInitLocation(getDangleFloatBtnPos(getPropInt("FLOAT_BTN_POS", 5)));							
							
							// Logout results arrive here rather than in logout(), which only
							// starts the SDK call; success clears the common login properties
							// before reporting 0.
							downjoy.setLogoutListener(new LogoutListener() {
								
								@Override
								public void onLogoutSuccess() {
									resetCommonProp();
									logoutDone(0);
								}
								
								@Override
								public void onLogoutError(String msg) {
									logoutDone(1);									
								}
							});


							// Passing this as the listener routes the splash's end to
							// finishListener, which completes init; SPLASH_COLOR defaults to -1.
							StartupDialog.popStartup(myCtx, SdkDl.this, getPropInt("SPLASH_COLOR", -1));
						} else {
							initListner.finishInit(1);
						}
					}
				});

	}

	@Override
	public void exit() {
		// Assumes myCtx is an Activity; teardown and super.exit run only when it is already
		// finishing, otherwise the call does nothing.
		Activity activity = (Activity) myCtx;
		if (activity.isFinishing()) {
			if (downjoy != null) {
				downjoy.destroy();
				downjoy = null;
			}
			super.exit();
		}
	}

	@Override
	public void login(){
		
		// Without an instance, the login state is reset to the same values that getLoginSession
		// and getLoginUid fall back to, and code 6 is reported.
		if(downjoy==null){
			this.setLoginStat(0);
			this.setPropStr("UIN", "");
			this.setPropStr("SESSION", "not_login");
			loginDone(6);
		}else{
			Log.i(LOG_TAG, "begin login...current thread:" + Thread.currentThread().getId());
			
			downjoy.openLoginDialog((Activity)myCtx, new CallbackListener<LoginInfo>()
			{
				
				@Override
				public void callback(int status, LoginInfo loginInfo)
				{
					Log.i(LOG_TAG, String.format("on login callback, status=%d", status));
					// Status 2000 with non-null info is success; 2002 is reported as code 1 and
					// any other status as code 10, both after clearing the common properties.
					if (status == 2000 && loginInfo != null) {
						Log.i(LOG_TAG, "loginSuccess");
						String uid = loginInfo.getUmid(); // 获取当乐的唯一uid
			            String username = loginInfo.getUserName();
			            String nickname = loginInfo.getNickName();
			            String sessionId = loginInfo.getToken();
						if (isDebugMode) {
							Log.i(LOG_TAG, "downjoy login success, mid:" + uid +
									"\nusername:" + username + "\nnickname:" + nickname);
						}
						// UIN and SESSION feed getLoginUid and getLoginSession, and USR_NAME is
						// later passed to the payment dialog as the player name.
						setPropStr("UIN", uid);
						setPropStr("SESSION", sessionId);
						setPropStr("USR_NAME", username);
						setLoginStat(1);
						loginDone(0);
					} else if (status == 2002) {
						resetCommonProp();
						loginDone(1);
					}else{
						resetCommonProp();
						loginDone(10);
					}
				}
			});

		}
		
	}

	@Override
	public void upLoadUserInfo(){
		
	}
	
	@Override
	public String getLoginSession() {
		// Returns the stored session only while logged in, otherwise the same not_login
		// placeholder that a failed login stores.
		return hasLogin() ? this.getPropStr("SESSION") : "not_login";
	}

	@Override
	public String getLoginUid() {
		return hasLogin()?this.getPropStr("UIN"):"";
	}

	@Override
	public void setDebugMode(boolean isDebug) {
		isDebugMode= isDebug;
	}

	@Override
	public void logout() {
		// Code 2 means there is no instance; otherwise the result comes later through the
		// LogoutListener registered in init.
		if (downjoy == null) {
			logoutDone(2);
		} else {
			downjoy.logout(myCtx);
		}
	}

	@Override
	public void checkOrder(final OrderInfo cpInfo) {
		// Orders placed before login fail at once with status 3 and never reach the SDK.
		if(!hasLogin()){
			Log.e(LOG_TAG, "checkOrder error, not login yet");
			cpInfo.setOrderStatus(3);
			cpInfo.setOrderErrReason("UnkownError");
			checkOrderDone(cpInfo);
		} else{
			// The total is unit price times count, e.g. 6.0 and 2 give 12.0.
			float amount = cpInfo.getProductCurrentPrice() * cpInfo.getCount();
			String playName = getPropStr("USR_NAME");			
			// The configured SERVER_ID is passed as the server name.
			String serverName = getPropStr("SERVER_ID");
	
			downjoy.openPaymentDialog((Activity)myCtx, amount, cpInfo.getProductName(), 
					cpInfo.getOrderDesc(), cpInfo.getOrderId(), serverName, playName, new CallbackListener<String>()
					{
			
						@Override
						public void callback(int status, String retinfo)
						{
							Log.i(LOG_TAG, String.format("on checkOrder callback, status=%d", status));
							// Status 2000 marks the order 2; any other status marks it 3, with the
							// SDK's message as the reason.
							if(status == 2000){
								Log.i(LOG_TAG, "checkOrder success");
								cpInfo.setOrderStatus(2);
								checkOrderDone(cpInfo);
							}else{
								Log.e(LOG_TAG, "checkOrder onError:" + retinfo);
								cpInfo.setOrderStatus(3);
								cpInfo.setOrderErrReason(retinfo);
								checkOrderDone(cpInfo);
							}
						}});

		}
	}

	@Override
	public void openManager() {
		// Before login this only logs; nothing is reported back to the caller.
		if (!hasLogin()) {
			Log.e(LOG_TAG, "has not logined yet!");
		} else if (downjoy != null && myCtx != null) {
			// 调用个人中心接口
			downjoy.openMemberCenterDialog((Activity)myCtx);
		}
	}

	@Override
	public String getChannel() {
		return CHANNEL_ID;
	}
	
	@Override
	public void sdkOnPause() {
		if(downjoy!=null){
			Log.i(LOG_TAG, "downjoy.pause!");
			downjoy.pause();
		}
	}

	@Override
	public void sdkOnResume() {
		if(downjoy!=null && myCtx!=null){
			Log.i(LOG_TAG, "downjoy.resume!");
			
			downjoy.resume((Activity) myCtx);
		}
	}

	@Override
	public void setFloatBtnVisible(boolean visible) {
		// Showing and hiding the float button reuse the SDK's resume and pause calls, and nothing
		// happens before login.
		if (!hasLogin()){
			Log.e(LOG_TAG, "setFloatBtn not login");
		}else if(visible){
			if(downjoy!=null && myCtx!=null){
				Log.i(LOG_TAG, "show floatBtn");
				downjoy.resume((Activity) myCtx);
			}
		}else{
			if(downjoy!=null){
				Log.i(LOG_TAG, "hide floatBtn");
				
				downjoy.pause();
			}
		}
	}
	
	@Override
	public String getSDKVersion(){
		return SDK_VERSION;
	}
	
	@Override
	public String getUniSDKVersion(){
		// Yields 4.2(2).
		return SDK_VERSION + "(2)";
	}
	
	@Override
	public boolean openExitView(){
		// Always returns false; exit is reported later through exitDone, and only when the dialog
		// returns status 2000.
		if(downjoy!=null && myCtx!=null){
			downjoy.openExitDialog((Activity)myCtx, new CallbackListener<String>(){

				@Override
				public void callback(int status, String data) {
					if(status == 2000){
						exitDone();
					}
					
				}});
		}
		return false;
	}
}
