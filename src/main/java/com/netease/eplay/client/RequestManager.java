/*
 * Numbers each outgoing request from a shared counter, sends it through MessageSender with a
 * RequestCallback that holds the id and the game's listener, and returns the id at once. The reply
 * arrives later on the sender's thread. The build methods turn outcomes into the strings the
 * listener receives. Each string holds three keys, and a null value drops its key.
 */
package com.netease.eplay.client;

import com.netease.eplay.content.TopicInfo;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.request.BaseRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Numbers the game's requests, sends them, and builds the messages that answer them: each a JSON
 * object {"requestId":N,"type":"kind", ...}.
 */
public class RequestManager {
	private final EPlaySDKListener listener;
	/**
	 * Changed only through nextRequestId and starts at 0, so ids run 1, 2, 3 and so on. init's
	 * status request takes 1, so the game's first send gets 2.
	 */
	private int lastRequestId;

	RequestManager(EPlaySDKListener listener) {
		this.listener = listener;
	}

	private synchronized int nextRequestId() {
		return ++lastRequestId;
	}

	public int send(int type, JSONObject params) {
		int requestId = nextRequestId();
		MessageSender.getInstance().send(new BaseRequest(type, params),
				new RequestCallback(this, requestId, listener));
		return requestId;
	}

	/**
	 * The reply's topic id becomes the topic's serverId before the callback checks it.
	 */
	public int postTopic(final TopicInfo topic) throws JSONException {
		int requestId = nextRequestId();
		// A missing "topicId" gives an empty serverId, because optString returns "" when the key
		// is absent.
		BaseRequest msg = new BaseRequest(11, topic.toJson()) {
			@Override
			public void onReply(JSONObject reply) {
				topic.serverId = reply.optString("topicId");
			}
		};
		MessageSender.getInstance().send(msg, new RequestCallback(this, requestId, listener, topic));
		return requestId;
	}

	/**
	 * message(4, "error", "code", 7) gives {"requestId":4,"type":"error","code":7}, though
	 * JSONObject does not fix the key order. A null value removes the key instead of storing null.
	 */
	private static String message(int requestId, String type, String key, Object value)
			throws JSONException {
		return new JSONObject().put("requestId", requestId).put("type", type).put(key, value)
				.toString();
	}

	/**
	 * Every element must be a TopicInfo or the cast throws. An empty list gives "topics":[].
	 */
	String buildListMessage(int requestId, ArrayList list) throws JSONException {
		JSONArray topics = new JSONArray();
		for (int i = 0; i < list.size(); ++i) {
			topics.put(((TopicInfo) list.get(i)).toJson());
		}
		return message(requestId, "list", "topics", topics);
	}

	String buildErrorMessage(int requestId, int code) throws JSONException {
		return message(requestId, "error", "code", code);
	}

	String buildPostTopicMessage(int requestId, TopicInfo topic) throws JSONException {
		return message(requestId, "postTopic", "topic", topic.toJson());
	}

	String buildLoginMessage(int requestId, UserInfo user, String avatarPath) throws JSONException {
		// avatarPath is added inside the user object. When it is null, the key is left out.
		return message(requestId, "login", "user", user.toJson().put("avatarPath", avatarPath));
	}

	/**
	 * Returns null instead of throwing, unlike the other builders.
	 */
	String buildExceptionMessage(int requestId, String reason) {
		try {
			return message(requestId, "exception", "reason", reason);
		} catch (JSONException e) {
			return null;
		}
	}

	String buildInitFailedMessage(int requestId, int code) throws JSONException {
		return message(requestId, "initFailed", "code", code);
	}

	String buildBalanceMessage(int requestId, String amount) throws JSONException {
		return message(requestId, "balance", "amount", amount);
	}

	String buildLockMessage(int requestId, String freezeId) throws JSONException {
		return message(requestId, "lock", "freezeId", freezeId);
	}

	String buildUnlockMessage(int requestId, String result) throws JSONException {
		return message(requestId, "unlock", "result", result);
	}

	String buildPaymentMessage(int requestId, String result) throws JSONException {
		return message(requestId, "payment", "result", result);
	}

	String buildRefundMessage(int requestId, String result) throws JSONException {
		return message(requestId, "refund", "result", result);
	}
}
