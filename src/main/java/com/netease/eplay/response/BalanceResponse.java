/*
 * Base of the lock, unlock, payment and refund replies, which MessageSender.parse picks by type.
 * It also parses the plain balance reply, type 93.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

/**
 * A wallet reply: its result is the reply's "result" string, or null.
 */
public class BalanceResponse extends BaseResponse {
	private final String result;

	public BalanceResponse(JSONObject json) {
		result = json.optString("result", null);
	}

	public String getResult() {
		return result;
	}
}
