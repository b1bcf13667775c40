/*
 * Reply to type 95 in MessageSender.parse; it reads "result" as BalanceResponse does.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class RefundBalanceResponse extends BalanceResponse {

	public RefundBalanceResponse(JSONObject json) {
		super(json);
	}
}
