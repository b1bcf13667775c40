/*
 * Runs both SDK parts end to end in one JUnit test under Robolectric. A local CommunityServer
 * holds one account, EplayCore is initialized against its URL, and three requests follow. The test
 * then waits for listener messages and for the advertising id. After that, SdkMgr's SdkBase gets
 * its properties and listeners, is initialized, is given a Downjoy account, logs in and checks one
 * order. The server is stopped last.
 */
package com.netease.eplay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.os.Looper;

import com.downjoy.Downjoy;
import com.downjoy.LoginInfo;
import com.google.android.gms.ads.identifier.AdvertisingIdServiceStub;
import com.netease.eplay.client.EplayCore;
import com.netease.eplay.content.TopicInfo;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.server.CommunityServer;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's part under Robolectric: starts both SDK parts against the stand-ins, calls a
 * few of their methods and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class EplayExample {

	@Test
	public void run() throws Exception {
		CommunityServer server = new CommunityServer();
		// Creates the account that the login request below sends as "ann" with "secret".
		server.addAccount("ann", "secret", "Ann", "");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Hands this binder to every bindService on that component, so the advertising-id lookup
		// started by init gets its answer from AdvertisingIdServiceStub.
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName("com.google.android.gms", "AdIdService"), new AdvertisingIdServiceStub("ad-1"));

		// Waits for three listener messages, or at most ten seconds. The result of await is not
		// checked, so the test goes on after a timeout.
		final CountDownLatch answers = new CountDownLatch(3);
		EplayCore core = EplayCore.getInstance();
		core.init(activity, server.getUrl(), new EPlaySDKListener() {
			@Override
			public void onGetMessage(String message) {
				System.out.println("eplay: " + message);
				answers.countDown();
			}
		});
		// Type 18 is the type that MessageSender.parse turns into a LoginResponse.
		core.getRequestManager().send(18, new JSONObject().put("account", "ann").put("password", "secret"));
		core.getRequestManager().postTopic(new TopicInfo("t1", "Hello", "My first topic"));
		// Type 30 is parsed as a ListResponse, which is the topic list.
		core.getRequestManager().send(30, new JSONObject());
		answers.await(10, TimeUnit.SECONDS);
		// Polls up to 100 times at 20 ms, about two seconds in all. Each round also runs the main
		// looper's due tasks, because Robolectric's paused main looper runs nothing unless the
		// test idles it.
		for (int i = 0; i < 100 && core.getAdvertisingId() == null; ++i) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		System.out.println("eplay: initialized " + core.isInitialized() + ", advertising id " + core.getAdvertisingId());

		SdkMgr.init(activity);
		final SdkBase sdk = SdkMgr.getInst();
		sdk.setPropStr("CPID", "100");
		sdk.setPropStr("APPID", "200");
		sdk.setPropStr("SERVER_ID", "1");
		sdk.setPropStr("APP_KEY", "key");
		sdk.setLoginListener(new OnLoginDoneListener() {
			@Override
			public void loginDone(int code) {
				System.out.println("unisdk: login " + code + ", uid " + sdk.getLoginUid());
			}
		});
		sdk.setOrderListener(new OnOrderCheckListener() {
			@Override
			public void orderCheckDone(OrderInfo order) {
				System.out.println("unisdk: order " + order.getOrderId() + " status " + order.getOrderStatus()
						+ ", " + order.getOrderErrReason());
			}
		});
		sdk.init(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				System.out.println("unisdk: init " + code);
			}
		});
		// Advances the main looper by two seconds of fake time, so the work that init posted runs
		// before login.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Downjoy.getInstance().setAccount(new LoginInfo("dj-7", "ann", "Ann", "session-7"));
		sdk.login();
		// An order with price 6 and count 1, whose status and reason are printed by the order
		// listener.
		sdk.checkOrder(new OrderInfo("order-1", "gems", "60 gems", 6f, 1));
		server.stop();
	}
}
