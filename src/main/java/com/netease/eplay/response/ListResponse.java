/*
 * Reply to request type 30, holding the topics the server listed.
 */
package com.netease.eplay.response;

import com.netease.eplay.content.TopicInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListResponse extends BaseResponse {
	/**
	 * null when the reply has no topic list.
	 */
	public ArrayList items;

	public ListResponse(JSONObject json) throws JSONException {
		// optJSONArray returns null when "topics" is missing or is not an array, and items then
		// stays null.
		JSONArray topics = json.optJSONArray("topics");
		if (topics != null) {
			items = new ArrayList();
			for (int i = 0; i < topics.length(); ++i) {
				// getJSONObject throws when an element is not an object, so one bad element fails
				// the whole reply.
				items.add(new TopicInfo(topics.getJSONObject(i)));
			}
		}
	}
}
