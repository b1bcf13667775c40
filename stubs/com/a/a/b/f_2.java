/*
 * Forwards each call to the Universal Image Loader singleton. Its fail reasons reach the listener
 * wrapped in b, and f() wraps the disk cache in a new e on every call.
 */
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Stand-in for the obfuscated image loader the code was built against: a thin adapter that hands
 * every call on to Universal Image Loader, which does the work.
 */
public class f_2 {
	private static final f_2 instance = new f_2();
	private final ImageLoader loader = ImageLoader.getInstance();

	public static f_2 a() {
		return instance;
	}

	public void a(ImageLoaderConfiguration configuration) {
		loader.init(configuration);
	}

	public void a(String uri, DisplayImageOptions options, final com.a.a.b.f.a listener) {
		loader.loadImage(uri, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.a(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.a(imageUri, view, new com.a.a.b.a.b(failReason));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.a(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.b(imageUri, view);
			}
		});
	}

	/** Whether the loader is initialized. */
	public boolean b() {
		return loader.isInited();
	}

	/** Clears the memory cache. */
	public void d() {
		loader.clearMemoryCache();
	}

	/** The disk cache. */
	public e f() {
		return new e(loader.getDiskCache());
	}
}
