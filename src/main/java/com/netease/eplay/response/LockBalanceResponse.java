/*
 * Reply to type 97 in MessageSender.parse; it reads "result" as BalanceResponse does.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class LockBalanceResponse extends BalanceResponse {

	public LockBalanceResponse(JSONObject json) {
		super(json);
	}
}
