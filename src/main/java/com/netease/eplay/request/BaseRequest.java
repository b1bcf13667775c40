/*
 * Holds one outgoing request; MessageSender serializes it and later gives it the reply. Subclasses
 * such as the one in RequestManager.postTopic override onReply.
 */
package com.netease.eplay.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message for the server: its type and its parameters.
 */
public class BaseRequest {
	public final int type;
	private final JSONObject params;

	public BaseRequest(int type, JSONObject params) {
		this.type = type;
		this.params = params;
	}

	public JSONObject toJson() throws JSONException {
		// Type 18 with {"account":"ann"} gives {"type":18,"params":{"account":"ann"}}. Null params
		// drops the "params" key.
		return new JSONObject().put("type", type).put("params", params);
	}

	/**
	 * Called with the server's reply before the callback hears of it.
	 */
	public void onReply(JSONObject reply) {
	}
}
