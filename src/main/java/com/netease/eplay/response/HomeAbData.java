/*
 * Parses a JSON string; a malformed string throws JSONException.
 */
package com.netease.eplay.response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeAbData {
	public final JSONObject data;

	public HomeAbData(String json) throws JSONException {
		data = new JSONObject(json);
	}
}
