/*
 * Queues every request on one worker thread, so requests are posted one at a time in the order
 * send was called. Each task POSTs the request's JSON, reads the whole reply as JSON and reports
 * to the callback. An I/O error gives a send failure with code 3. A reply "error" gives a receive
 * failure. Otherwise the task calls onReply and then OnMessageReceived with a typed response.
 */
package com.netease.eplay.client;

import com.netease.eplay.callback.MessageCallback;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.response.BalanceResponse;
import com.netease.eplay.response.BaseResponse;
import com.netease.eplay.response.ListResponse;
import com.netease.eplay.response.LockBalanceResponse;
import com.netease.eplay.response.LoginResponse;
import com.netease.eplay.response.PaymentBalanceResponse;
import com.netease.eplay.response.PostTopicResponse;
import com.netease.eplay.response.RefundBalanceResponse;
import com.netease.eplay.response.StatusResponse;
import com.netease.eplay.response.UnlockBalanceResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each request to the server on its own thread, in order, and hands the reply to the
 * request's callback (none when the callback is null).
 */
class MessageSender {
	private static final MessageSender instance = new MessageSender();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Set by EplayCore.init; it is read only when a queued task runs.
	 */
	String serverUrl;

	static MessageSender getInstance() {
		return instance;
	}

	void send(final BaseRequest msg, final MessageCallback callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject reply;
					try {
						// A reply body that is not JSON throws JSONException. That is only logged
						// below, and the callback hears nothing.
						reply = new JSONObject(post(msg.toJson().toString()));
					} catch (IOException e) {
						EplayLog.error(EplayLog.TAG_NET_IO, "send failed: " + e);
						if (callback != null)
							callback.OnMessageSendFailed(msg, new MessageCallback.SendError(3));
						return;
					}
					// "type" is read before the error check, so a reply without "type" ends in the
					// JSONException path even when it carries an error.
					int type = reply.getInt("type");
					if (reply.has("error")) {
						if (callback != null)
							callback.OnMessageRecvFailed(msg,
									new MessageCallback.ReceiveError(reply.getInt("error")));
						return;
					}
					// Runs before the callback, so a postTopic request has already set the topic's
					// serverId when RequestCallback sees the reply.
					msg.onReply(reply);
					if (callback != null)
						callback.OnMessageReceived(type, parse(type, reply));
				} catch (JSONException e) {
					EplayLog.error(e);
				}
			}
		});
	}

	/**
	 * Types not listed give a plain BaseResponse. For example, UploadRequest's type 51 gets one.
	 */
	private static BaseResponse parse(int type, JSONObject reply) throws JSONException {
		switch (type) {
		case 30:
			return new ListResponse(reply);
		case 11:
			return new PostTopicResponse(reply);
		case 18:
			return new LoginResponse(reply);
		case 100:
			return new StatusResponse(reply);
		case 93:
			return new BalanceResponse(reply);
		case 97:
			return new LockBalanceResponse(reply);
		case 94:
			return new UnlockBalanceResponse(reply);
		case 98:
			return new PaymentBalanceResponse(reply);
		case 95:
			return new RefundBalanceResponse(reply);
		default:
			return new BaseResponse();
		}
	}

	/**
	 * A 4xx or 5xx status makes getInputStream throw IOException, which send reports as a send
	 * failure. Both body and reply use UTF-8.
	 */
	private String post(String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			reply.write(buffer, 0, n);
		}
		in.close();
		return reply.toString("UTF-8");
	}
}
