/*
 * Reply to type 94 in MessageSender.parse; it reads "result" as BalanceResponse does.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class UnlockBalanceResponse extends BalanceResponse {

	public UnlockBalanceResponse(JSONObject json) {
		super(json);
	}
}
