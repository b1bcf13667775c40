/*
 * save keys each topic by its client id, so a topic saved with an existing id replaces the earlier
 * one. A null topic throws.
 */
package com.netease.eplay.cache;

import com.netease.eplay.content.TopicInfo;

import java.util.HashMap;

/**
 * Topics the client has posted, by id.
 */
public class TopicCache {
	private static final HashMap topics = new HashMap();

	public static synchronized void save(TopicInfo topic) {
		topics.put(topic.id, topic);
	}

	public static synchronized void clear() {
		topics.clear();
	}
}
