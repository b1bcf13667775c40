/*
 * Looks up files in a Universal Image Loader disk cache.
 */
package com.a.a.b;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

/**
 * Stand-in for the obfuscated loader's disk cache: hands on to Universal Image Loader's.
 */
public class e {
	private final DiskCache cache;

	e(DiskCache cache) {
		this.cache = cache;
	}

	/** The cached file for the uri, or null. */
	public File a(String uri) {
		return cache.get(uri);
	}
}
