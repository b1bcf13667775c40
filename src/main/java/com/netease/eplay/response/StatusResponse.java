/*
 * Reply to request type 100; a missing "status" reads as 0.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class StatusResponse extends BaseResponse {
	public int status;

	public StatusResponse(JSONObject json) {
		status = json.optInt("status");
	}
}
