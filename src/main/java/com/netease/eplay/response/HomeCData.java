/*
 * Parses a JSON string; a malformed string throws JSONException.
 */
package com.netease.eplay.response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCData {
	public final JSONObject data;

	public HomeCData(String json) throws JSONException {
		data = new JSONObject(json);
	}
}
