/*
 * init swaps in a new empty map and drops earlier values; release sets it to null. Both lock on
 * the class.
 */
package com.netease.eplay.cache;

import java.util.HashMap;

/**
 * Values kept for one open store session; none before init or after release.
 */
public class SessionCache {
	private static HashMap values;

	public static synchronized void init() {
		values = new HashMap();
	}

	public static synchronized void release() {
		values = null;
	}
}
