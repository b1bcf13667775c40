package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Downjoy channel SDK, a sign-in and billing service that is not rebuilt here.
 * It calls no network: login answers with the account set on it (2002, cancelled, when none is
 * set), payment answers unpaid unless a test's own call sets it paid, and the member centre,
 * pause/resume, float icon and destroy only record their state.
 */
public class Downjoy {
	private static Downjoy current;

	private LoginInfo account;
	private boolean paid;
	private LogoutListener logoutListener;
	public boolean iconAfterLogin;
	public int initLocation = -1;
	public boolean memberCenterOpened;
	public boolean paused;
	public boolean destroyed;

	/**
	 * Creates the channel; init completes on the main looper, after this returns.
	 */
	public static Downjoy getInstance(Context context, String cpId, String appId, String serverId,
			String appKey, final InitListener listener) {
		current = new Downjoy();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitComplete();
			}
		});
		return current;
	}

	/** The last instance created, for the caller that plays the user. */
	public static Downjoy getInstance() {
		return current;
	}

	/** The account that the next login signs in with; null cancels it. */
	public void setAccount(LoginInfo account) {
		this.account = account;
	}

	/** Only a test's own call makes payments succeed. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void showDownjoyIconAfterLogined(boolean show) {
		iconAfterLogin = show;
	}

	public void setInitLocation(int location) {
		initLocation = location;
	}

	public void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public void openLoginDialog(Activity activity, CallbackListener<LoginInfo> listener) {
		listener.callback(account != null ? 2000 : 2002, account);
	}

	public void logout(Context context) {
		if (logoutListener != null) {
			logoutListener.onLogoutSuccess();
		}
	}

	public void openPaymentDialog(Activity activity, float amount, String productName, String desc,
			String orderId, String serverName, String playerName, CallbackListener<String> listener) {
		if (paid) {
			listener.callback(2000, orderId);
		} else {
			listener.callback(2001, "order " + orderId + " of " + amount + " not paid");
		}
	}

	public void openMemberCenterDialog(Activity activity) {
		memberCenterOpened = true;
	}

	public void pause() {
		paused = true;
	}

	public void resume(Activity activity) {
		paused = false;
	}

	public void openExitDialog(Activity activity, CallbackListener<String> listener) {
		listener.callback(2000, "");
	}

	public void destroy() {
		destroyed = true;
	}
}
