/*
 * Reads a user from a JSON object and writes the same three keys back. Missing keys become empty
 * strings, and a null field is left out of toJson.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	public String uid;
	public String nickname;
	public String avatarUrl;

	public UserInfo(JSONObject json) {
		uid = json.optString("uid");
		nickname = json.optString("nickname");
		avatarUrl = json.optString("avatarUrl");
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("uid", uid).put("nickname", nickname).put("avatarUrl", avatarUrl);
	}
}
