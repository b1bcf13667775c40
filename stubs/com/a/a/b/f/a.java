/*
 * Receives image-load callbacks relayed by f_2.
 */
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Stand-in for the obfuscated loader's image-loading listener: started, completed, failed,
 * cancelled.
 */
public interface a {

	void a(String imageUri, View view);

	void a(String imageUri, View view, Bitmap bitmap);

	void a(String imageUri, View view, com.a.a.b.a.b reason);

	void b(String imageUri, View view);
}
