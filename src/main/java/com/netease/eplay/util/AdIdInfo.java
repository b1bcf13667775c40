/*
 * Holds the advertising id string read by AdIdHelper.
 */
package com.netease.eplay.util;

public class AdIdInfo {
	private final String id;

	public AdIdInfo(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
