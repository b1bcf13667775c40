/*
 * Passes a tag and message straight to Android's Log, at info or error level.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

public class UniSdkUtils {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
