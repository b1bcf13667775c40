/*
 * Reply to request type 18: a result code and, when present, the user.
 */
package com.netease.eplay.response;

import com.netease.eplay.content.UserInfo;

import org.json.JSONObject;

public class LoginResponse extends BaseResponse {
	public int result;
	public UserInfo userInfo;

	public LoginResponse(JSONObject json) {
		// A missing "result" reads as 0.
		result = json.optInt("result");
		JSONObject user = json.optJSONObject("user");
		// userInfo stays null when the reply has no "user" object.
		if (user != null) {
			userInfo = new UserInfo(user);
		}
	}
}
