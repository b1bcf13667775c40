/*
 * Converts a topic to and from JSON. Both directions carry id, title and content only, so serverId
 * is never sent and never read from JSON. Keys missing from the JSON become empty strings through
 * optString.
 */
package com.netease.eplay.content;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A topic. id is given by the client; serverId is the id the server answered with.
 */
public class TopicInfo {
	public String id;
	public String serverId;
	public String title;
	public String content;

	public TopicInfo(String id, String title, String content) {
		this.id = id;
		this.title = title;
		this.content = content;
	}

	public TopicInfo(JSONObject json) {
		this(json.optString("id"), json.optString("title"), json.optString("content"));
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject().put("id", id).put("title", title).put("content", content);
	}
}
