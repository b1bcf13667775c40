/*
 * Robolectric tests of EplayCore's request path against CommunityServer. Each request goes out
 * through RequestManager as a numeric command with JSON arguments. Every outcome reaches the
 * EPlaySDKListener as one JSON string, and next() takes it from a blocking queue. The tests cover
 * init failure, login with avatars, topic posting and listing, wallet freezes, and how server or
 * transport errors turn into error codes.
 */
package com.netease.eplay.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.netease.eplay.cache.TopicCache;
import com.netease.eplay.callback.MessageCallback;
import com.netease.eplay.content.TopicInfo;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.response.BalanceResponse;
import com.netease.eplay.response.ListResponse;
import com.netease.eplay.response.LoginResponse;
import com.netease.eplay.response.PostTopicResponse;
import com.netease.eplay.server.CommunityServer;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EplayRequestsTest {
	/**
	 * Listener calls may come from other threads, so messages go into a thread-safe queue.
	 */
	final LinkedBlockingQueue<String> messages = new LinkedBlockingQueue<String>();
	final EPlaySDKListener listener = new EPlaySDKListener() {
		@Override
		public void onGetMessage(String message) {
			messages.add(message);
		}
	};
	CommunityServer server;
	EplayCore core;

	@Before
	public void setUp() throws Exception {
		// Resets the singleton so each test starts uninitialized; start() then inits with the
		// listener.
		ReflectionHelpers.setStaticField(EplayCore.class, "instance", null);
		server = new CommunityServer();
		core = EplayCore.getInstance();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void start(String url) {
		core.init(Robolectric.buildActivity(Activity.class).setup().get(), url, listener);
	}

	JSONObject next() throws Exception {
		// Waits up to 10 s, then fails with "no message" instead of blocking forever.
		String message = messages.poll(10, TimeUnit.SECONDS);
		assertNotNull("no message", message);
		return new JSONObject(message);
	}

	void assertError(int code) throws Exception {
		JSONObject message = next();
		assertEquals("error", message.getString("type"));
		assertEquals(code, message.getInt("code"));
	}

	void startInitialized() throws Exception {
		start(server.getUrl());
		// init completes asynchronously, so wait up to about 5 s for isInitialized before sending
		// requests.
		for (int i = 0; i < 500 && !core.isInitialized(); ++i) {
			Thread.sleep(10);
		}
		assertTrue(core.isInitialized());
	}

	@Test
	public void initFailsWhenTheServerIsDownOrClosed() throws Exception {
		// Server status 1 makes init report initFailed with code 2. With the server then closed, a
		// send reports code 1 and the core stays uninitialized.
		server.status = 1;
		start(server.getUrl());
		JSONObject message = next();
		assertEquals("initFailed", message.getString("type"));
		assertEquals(2, message.getInt("code"));

		server.closed = true;
		core.getRequestManager().send(100, new JSONObject());
		assertEquals(1, next().getInt("code"));
		assertFalse(core.isInitialized());
	}

	@Test
	public void loginCarriesTheCachedAvatarPath() throws Exception {
		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		// Ann's avatar is a real 4×4 PNG held on the server, so her login must save it to a local
		// file and return its path. Bob has no avatar and gets an empty path, and a wrong password
		// gives error 20.
		server.addAccount("ann", "pw", "Ann", server.putFile(png.toByteArray()));
		server.addAccount("bob", "pw", "Bob", "");
		startInitialized();

		core.getRequestManager().send(18, new JSONObject().put("account", "ann").put("password", "pw"));
		JSONObject user = next().getJSONObject("user");
		assertEquals("Ann", user.getString("nickname"));
		assertTrue(new File(user.getString("avatarPath")).isFile());

		core.getRequestManager().send(18, new JSONObject().put("account", "bob").put("password", "pw"));
		assertEquals("", next().getJSONObject("user").getString("avatarPath"));

		core.getRequestManager().send(18, new JSONObject().put("account", "bob").put("password", "no"));
		assertError(20);
	}

	@Test
	public void postedTopicsAreCachedAndListed() throws Exception {
		startInitialized();
		RequestManager manager = core.getRequestManager();
		// postTopic returns the request id that the reply echoes, and the topic is kept in
		// TopicCache under its local id t1.
		int id = manager.postTopic(new TopicInfo("t1", "Hello", "first"));
		JSONObject message = next();
		assertEquals(id, message.getInt("requestId"));
		assertEquals("Hello", message.getJSONObject("topic").getString("title"));
		assertTrue(((Map) ReflectionHelpers.getStaticField(TopicCache.class, "topics")).containsKey("t1"));
		manager.postTopic(new TopicInfo("t2", "Again", "second"));
		next();

		// An empty title is refused with error 30 and never stored. The list command 30 then
		// returns only t1 and t2, in posting order.
		manager.postTopic(new TopicInfo("t3", "", "untitled"));
		assertError(30);

		manager.send(30, new JSONObject());
		message = next();
		assertEquals("list", message.getString("type"));
		assertEquals(2, message.getJSONArray("topics").length());
		assertEquals("t2", message.getJSONArray("topics").getJSONObject(1).getString("id"));
	}

	@Test
	public void walletLocksUnlocksPaysAndRefunds() throws Exception {
		// With a balance of 100, freezes of 30 and 50 leave 20 (command 93). Unfreezing the first
		// (94) gives 50 back. Paying the second freeze (98) leaves 50, and adding 5 (95) makes 55.
		server.setBalance(100);
		startInitialized();
		RequestManager manager = core.getRequestManager();
		manager.send(97, new JSONObject().put("amount", 30));
		String first = next().getString("freezeId");
		manager.send(97, new JSONObject().put("amount", 50));
		String second = next().getString("freezeId");
		manager.send(93, new JSONObject());
		assertEquals("20", next().getString("amount"));
		manager.send(94, new JSONObject().put("freezeId", first));
		assertEquals("50", next().getString("result"));
		manager.send(98, new JSONObject().put("freezeId", second));
		JSONObject message = next();
		assertEquals("payment", message.getString("type"));
		assertEquals("50", message.getString("result"));
		manager.send(95, new JSONObject().put("amount", 5));
		assertEquals("55", next().getString("result"));
	}

	@Test
	public void errorRepliesAndAnUnreachableServerBecomeErrors() throws Exception {
		server.setBalance(10);
		startInitialized();
		// Freezing 11 against a balance of 10 gives error 31; once the server is stopped, a
		// balance request gives 10.
		core.getRequestManager().send(97, new JSONObject().put("amount", 11));
		assertError(31);

		server.stop();
		core.getRequestManager().send(93, new JSONObject());
		assertError(10);
	}

	@Test
	public void errorCodesMapToMessages() throws Exception {
		// Drives RequestCallback directly with no server to check each mapping. Receive errors 5,
		// 19, 21, 26 become 31, 20, 32, 30. Send errors 3, 4, 5, 10, 11 become 10, 11, 4, 12, 12,
		// and any other code becomes 1001.
		RequestCallback callback = new RequestCallback(new RequestManager(listener), 7, listener);
		int[][] received = { { 5, 31 }, { 19, 20 }, { 21, 32 }, { 26, 30 }, { 99, 1001 } };
		for (int[] pair : received) {
			callback.OnMessageRecvFailed(null, new MessageCallback.ReceiveError(pair[0]));
			assertError(pair[1]);
		}
		int[][] sent = { { 3, 10 }, { 4, 11 }, { 5, 4 }, { 10, 12 }, { 11, 12 }, { 99, 1001 } };
		for (int[] pair : sent) {
			callback.OnMessageSendFailed(null, new MessageCallback.SendError(pair[0]));
			assertError(pair[1]);
		}
		int[][] posted = { { 26, 30 }, { 5, 31 }, { 21, 32 }, { 1, 1001 } };
		for (int[] pair : posted) {
			// Post results 26, 5, 21 become 30, 31, 32; result 1 becomes 1001.
			callback.OnMessageReceived(11, new PostTopicResponse(new JSONObject().put("result", pair[0])));
			assertError(pair[1]);
		}
		// A list reply without topics gives 1001. A login reply with no result, or with result 3,
		// gives 21.
		callback.OnMessageReceived(30, new ListResponse(new JSONObject()));
		assertError(1001);
		callback.OnMessageReceived(18, new LoginResponse(new JSONObject()));
		assertError(21);
		callback.OnMessageReceived(18, new LoginResponse(new JSONObject().put("result", 3)));
		assertError(21);
		// An empty balance reply sends nothing; the null poll at the end confirms no stray message
		// is left.
		callback.OnMessageReceived(93, new BalanceResponse(new JSONObject()));

		TopicInfo topic = new TopicInfo("mine", "T", "C");
		topic.serverId = "other";
		// The topic already carries serverId "other", so even an empty post reply is reported as
		// error 32.
		new RequestCallback(new RequestManager(listener), 8, listener, topic)
				.OnMessageReceived(11, new PostTopicResponse(new JSONObject()));
		assertError(32);
		assertNull(messages.poll());
	}
}
