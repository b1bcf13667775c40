/*
 * Keeps one shared static map whose operations all lock on the class.
 */
package com.netease.eplay.local;

import java.util.HashMap;

/**
 * Item lists kept in memory, by cache key.
 */
public class LocalCache {
	private static final HashMap lists = new HashMap();

	public static synchronized void put(String key, Object value) {
		lists.put(key, value);
	}

	/**
	 * Returns null for a key never put; EplayCore.onImageFileReady reads that as having no entry.
	 */
	public static synchronized Object get(String key) {
		return lists.get(key);
	}

	public static synchronized void clear() {
		lists.clear();
	}
}
