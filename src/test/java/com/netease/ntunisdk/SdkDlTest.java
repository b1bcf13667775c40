/*
 * Robolectric tests of the SdkDl channel obtained through SdkMgr, working against Downjoy, whose
 * fields and setters let a test steer and inspect the channel. setUp records every listener
 * callback as text in events and sets CPID, APPID and SERVER_ID. init() adds APP_KEY, runs init
 * and idles the main looper. Tests then compare the event list to the expected order.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnLogoutDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkDlTest {
	final ArrayList<String> events = new ArrayList<String>();
	Activity activity;
	SdkBase sdk;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkMgr.init(activity);
		sdk = SdkMgr.getInst();
		sdk.setLoginListener(new OnLoginDoneListener() {
			@Override
			public void loginDone(int code) {
				events.add("login " + code);
			}
		});
		sdk.setLogoutListener(new OnLogoutDoneListener() {
			@Override
			public void logoutDone(int code) {
				events.add("logout " + code);
			}
		});
		sdk.setOrderListener(new OnOrderCheckListener() {
			@Override
			public void orderCheckDone(OrderInfo order) {
				events.add("order " + order.getOrderStatus() + " " + order.getOrderErrReason());
			}
		});
		sdk.setExitListener(new OnExitListener() {
			@Override
			public void onExitDone() {
				events.add("exit");
			}
		});
		// Each key gets its own lowercase name as the value. APP_KEY is added only by init(), so
		// the bare init call in the first test runs without it.
		for (String key : new String[] { "CPID", "APPID", "SERVER_ID" }) {
			sdk.setPropStr(key, key.toLowerCase());
		}
	}

	Downjoy init() {
		sdk.setPropStr("APP_KEY", "key");
		sdk.init(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				events.add("init " + code);
			}
		});
		// Runs the main-looper work init posted, so the splash dialog is up when init() returns.
		shadowOf(Looper.getMainLooper()).idle();
		return Downjoy.getInstance();
	}

	void login(Downjoy downjoy) {
		downjoy.setAccount(new LoginInfo("uid1", "ann", "Ann", "token1"));
		sdk.login();
	}

	@Test
	public void initChecksTheKeysThenShowsTheSplash() {
		sdk.init(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				events.add("init " + code);
			}
		});
		sdk.setPropInt("FLOAT_BTN_POS", 2);
		Downjoy downjoy = init();
		// FLOAT_BTN_POS 2 set before init reaches Downjoy as location 1, following the mapping
		// checked in the next test.
		assertEquals(1, downjoy.initLocation);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("init 1"), events);
		// Two seconds pass StartupDialog's 1500 ms delay, which dismisses the splash and only then
		// reports init 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(Arrays.asList("init 1", "init 0"), events);
	}

	@Test
	public void floatPositionsMapToDownjoyPositions() {
		// Positions 1 to 5 map one lower (1→0 … 5→4); 0, 6 and 7 all give 5.
		int[] expected = { 5, 0, 1, 2, 3, 4, 5, 5 };
		for (int pos = 0; pos < expected.length; ++pos) {
			assertEquals(expected[pos], ((SdkDl) sdk).getDangleFloatBtnPos(pos));
		}
	}

	@Test
	public void loginAndLogoutSetTheSessionProps() {
		// Before init, login reports 6 and logout 2. After init, a login with no account set
		// reports 1, and one with the account set reports 0.
		sdk.login();
		sdk.logout();
		Downjoy downjoy = init();
		sdk.login();
		login(downjoy);
		assertEquals("uid1", sdk.getLoginUid());
		assertEquals("token1", sdk.getLoginSession());
		// From LoginInfo uid1, ann, Ann, token1, the uid, USR_NAME and session come from the
		// first, second and fourth values.
		assertEquals("ann", sdk.getPropStr("USR_NAME"));
		sdk.logout();
		assertFalse(sdk.hasLogin());
		assertEquals("not_login", sdk.getLoginSession());
		assertEquals("", sdk.getPropStr("UIN"));
		assertEquals(Arrays.asList("login 6", "logout 2", "login 1", "login 0", "logout 0"), events);
	}

	@Test
	public void ordersArePaidOnlyWhenLoggedInAndPaid() {
		Downjoy downjoy = init();
		events.clear();
		// Before login the check reports status 3 with reason UnkownError. Logged in but unpaid
		// gives status 3, and paid gives status 2 with the earlier reason text left in place. The
		// amount 12.0 equals the 6f price times the 2 passed last.
		OrderInfo order = new OrderInfo("o1", "gems", "100 gems", 6f, 2);
		sdk.checkOrder(order);
		login(downjoy);
		sdk.checkOrder(order);
		downjoy.setPaid(true);
		sdk.checkOrder(order);
		assertEquals(Arrays.asList("order 3 UnkownError", "login 0",
				"order 3 order o1 of 12.0 not paid", "order 2 order o1 of 12.0 not paid"), events);
	}

	@Test
	public void managerAndFloatIconNeedALogin() {
		Downjoy downjoy = init();
		// Before login, openManager and hiding the float button do nothing, yet sdkOnPause still
		// pauses Downjoy. After login both act, and showing the button again clears paused.
		sdk.openManager();
		sdk.setFloatBtnVisible(false);
		assertFalse(downjoy.memberCenterOpened || downjoy.paused);
		sdk.sdkOnPause();
		assertTrue(downjoy.paused);
		sdk.sdkOnResume();
		login(downjoy);
		sdk.openManager();
		sdk.setFloatBtnVisible(false);
		assertTrue(downjoy.memberCenterOpened && downjoy.paused);
		sdk.setFloatBtnVisible(true);
		assertFalse(downjoy.paused);
	}

	@Test
	public void exitOnlyWhenFinishing() {
		Downjoy downjoy = init();
		// exit destroys Downjoy only once the activity is finishing, and by then the exit listener
		// has fired.
		sdk.openExitView();
		sdk.exit();
		assertFalse(downjoy.destroyed);
		activity.finish();
		sdk.exit();
		assertTrue(downjoy.destroyed);
		assertTrue(events.contains("exit"));
	}

	@Test
	public void channelAndVersions() {
		assertEquals("dangle", sdk.getChannel());
		assertEquals("4.2", sdk.getSDKVersion());
		assertEquals("4.2(2)", sdk.getUniSDKVersion());
	}
}
