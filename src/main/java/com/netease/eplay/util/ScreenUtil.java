/*
 * Stores two sizes in statics at init, both read from the activity's default display. They keep
 * the values from the last init call.
 */
package com.netease.eplay.util;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * The sizes of the game's window and of the whole screen, read at init; null before that.
 */
public class ScreenUtil {
	private static ScreenSize windowSize;
	private static ScreenSize screenSize;

	public static void init(Activity activity) {
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		// getSize gives the area available to the app, which may be smaller than the real size by
		// the system bars.
		display.getSize(size);
		windowSize = new ScreenSize(size.x, size.y);
		// Reuses the same Point. This is safe because the window size was already copied into its
		// own ScreenSize.
		display.getRealSize(size);
		screenSize = new ScreenSize(size.x, size.y);
	}

	public static ScreenSize getWindowSize() {
		return windowSize;
	}

	public static ScreenSize getScreenSize() {
		return screenSize;
	}
}
