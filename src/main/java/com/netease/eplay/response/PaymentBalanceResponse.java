/*
 * Reply to type 98 in MessageSender.parse; it reads "result" as BalanceResponse does.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class PaymentBalanceResponse extends BalanceResponse {

	public PaymentBalanceResponse(JSONObject json) {
		super(json);
	}
}
