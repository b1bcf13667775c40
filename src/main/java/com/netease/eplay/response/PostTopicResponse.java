/*
 * Reply to request type 11; a missing "result" reads as 0.
 */
package com.netease.eplay.response;

import org.json.JSONObject;

public class PostTopicResponse extends BaseResponse {
	public int result;

	public PostTopicResponse(JSONObject json) {
		result = json.optInt("result");
	}
}
