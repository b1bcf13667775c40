/*
 * Wraps the image loader reached through f_2.a(). init configures it once with default settings
 * for the context. loadImage passes a URL, shared options and the caller's listener.
 */
package com.netease.eplay.media.image;

import android.content.Context;

import com.a.a.b.f_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads images through the image loader, keeping each one in its disk cache.
 */
public class ImageLoaderHelper {
	/**
	 * Built once and shared by every load; each image is cached both in memory and on disk.
	 */
	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static void init(Context context) {
		// Must run before any loadImage call; EplayCore.init calls it.
		f_2.a().a(ImageLoaderConfiguration.createDefault(context));
	}

	/**
	 * type tells what the image is for (1: an avatar); every type is loaded the same way.
	 */
	public static void loadImage(int type, String url, com.a.a.b.f.a listener) {
		f_2.a().a(url, OPTIONS, listener);
	}
}
