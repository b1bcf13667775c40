/*
 * Keeps one shared static map behind the class lock; clear empties it for every caller.
 */
package com.netease.eplay.cache;

import java.util.HashMap;

/**
 * Topic contents read from the server, by topic id.
 */
public class ContentCache {
	private static final HashMap contents = new HashMap();

	public static synchronized void clear() {
		contents.clear();
	}
}
