/*
 * Holds the state every channel shares and declares the calls each channel subclass must
 * implement. The shared state is a string property map, a login flag and four result listeners.
 * The game sets properties and listeners, then calls init, login, checkOrder and the rest. A
 * subclass reports back through the protected loginDone, logoutDone, checkOrderDone and exitDone
 * helpers, and each helper does nothing while its listener is unset.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import java.util.HashMap;

/**
 * A channel: the game sets its props and listeners and calls its methods; the channel answers
 * through the listeners.
 */
public abstract class SdkBase {
	protected Context myCtx;
	/**
	 * Every property is stored as a string; setPropInt stores String.valueOf(value), so int and
	 * string props share one key space.
	 */
	private final HashMap<String, String> props = new HashMap<String, String>();
	/**
	 * Only the value 1 counts as logged in for hasLogin; resetCommonProp stores 0.
	 */
	private int loginStat;
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderListener;
	private OnExitListener exitListener;

	public SdkBase(Context ctx) {
		myCtx = ctx;
	}

	public void setPropInt(String key, int value) {
		props.put(key, String.valueOf(value));
	}

	public int getPropInt(String key, int defaultValue) {
		String value = props.get(key);
		// A missing key gives defaultValue, but a present value that is not a decimal int throws
		// NumberFormatException. For example, after setPropStr("X", "") the call getPropInt("X",
		// 0) throws.
		return value != null ? Integer.parseInt(value) : defaultValue;
	}

	public void setPropStr(String key, String value) {
		props.put(key, value);
	}

	public String getPropStr(String key) {
		return props.get(key);
	}

	public void setLoginStat(int stat) {
		loginStat = stat;
	}

	public boolean hasLogin() {
		return loginStat == 1;
	}

	/**
	 * Back to the logged-out props.
	 */
	public void resetCommonProp() {
		// UIN becomes the empty string and SESSION the literal not_login; SdkDlTest expects
		// exactly these after logout.
		setLoginStat(0);
		setPropStr("UIN", "");
		setPropStr("SESSION", "not_login");
	}

	public void setLoginListener(OnLoginDoneListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(OnLogoutDoneListener listener) {
		logoutListener = listener;
	}

	public void setOrderListener(OnOrderCheckListener listener) {
		orderListener = listener;
	}

	public void setExitListener(OnExitListener listener) {
		exitListener = listener;
	}

	/**
	 * Results that arrive while no listener is set are dropped silently. A listener runs on
	 * whatever thread the subclass calls this from.
	 */
	protected void loginDone(int code) {
		if (loginListener != null) {
			loginListener.loginDone(code);
		}
	}

	protected void logoutDone(int code) {
		if (logoutListener != null) {
			logoutListener.logoutDone(code);
		}
	}

	protected void checkOrderDone(OrderInfo order) {
		if (orderListener != null) {
			orderListener.orderCheckDone(order);
		}
	}

	protected void exitDone() {
		if (exitListener != null) {
			exitListener.onExitDone();
		}
	}

	/**
	 * The channel's own release is done by the channel before it calls this.
	 */
	public void exit() {
	}

	/**
	 * Completion goes to the listener passed here, not to one stored through a setter.
	 */
	public abstract void init(OnFinishInitListener listener);

	public abstract void login();

	public abstract void upLoadUserInfo();

	public abstract String getLoginSession();

	public abstract String getLoginUid();

	public abstract void setDebugMode(boolean isDebug);

	public abstract void logout();

	public abstract void checkOrder(OrderInfo order);

	public abstract void openManager();

	public abstract String getChannel();

	public abstract void sdkOnPause();

	public abstract void sdkOnResume();

	public abstract void setFloatBtnVisible(boolean visible);

	public abstract String getSDKVersion();

	public abstract String getUniSDKVersion();

	public abstract boolean openExitView();
}
