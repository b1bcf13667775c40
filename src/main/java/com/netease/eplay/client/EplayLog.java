package com.netease.eplay.client;

import android.util.Log;

/**
 * Nothing is printed until setEnabled(true). Even then, TAG_INNER and TAG_IP_CFG messages are
 * never printed.
 */
public class EplayLog {

	/**
	 * Tag for printing log that doesn't fit into below in this library.
	 */
	public static final int TAG_EPLAY = 1;

	/**
	 * Tag for printing log that related to image loading and caching.
	 */
	public static final int TAG_IMAGE = 2;

	/**
	 * Tag for printing log about network input/output in sdk
	 */
	public static final int TAG_NET_IO = 3;

	/**
	 * Tag for printing log related to ui library development. 
	 */
	public static final int TAG_UI = 4;
	
	/**
	 * Tag for printing log related to sdk.
	 */
	public static final int TAG_SDK = 5;
	
	/**
	 * Tag for printing log related to login.
	 */
	public static final int TAG_LOGIN = 6;
	
	/**
	 * 内部使用的log tag，正常情况下不打印
	 */
	public static final int TAG_INNER = 10;
	
	/**
	 * 服务器Ip配置相关
	 */
	public static final int TAG_IP_CFG = 11;

	/**
	 * Whether printing log is enabled in this library.
	 */
	private static boolean enabled = false;

	private EplayLog() {
	}

	/**
	 * Get corresponding tag name from specified id.
	 */
	private static final String tagFor(int id) {
		// Unknown ids fall back to "Eplay".
		switch (id) {
		case TAG_EPLAY:
			return "Eplay";
		case TAG_IMAGE:
			return "EplayImage";
		case TAG_NET_IO:
			return "EplayNetIO";
		case TAG_UI:
			return "EplayUI";
		case TAG_SDK:
			return "EplaySDK";
		case TAG_LOGIN:
			return "EplayLogin";
		case TAG_INNER:
			return "EplayInner";
		case TAG_IP_CFG:
			return "EplayIPCfg";
		default:
			return "Eplay";
		}
	}

	public static final void error(int tag, String msg) {
		// Null messages are dropped silently.
		if (enabled && msg != null && isTagEnabled(tag)) {
			Log.e(tagFor(tag), msg);
		}
	}

	public static final void error(String msg) {
		error(TAG_EPLAY, msg);
	}

	/**
	 * The exception overloads skip the tag check and always use "EplayException"; only the enabled
	 * flag gates them.
	 */
	public static final void error(Exception e) {
		if (enabled && e != null) {
			Log.e("EplayException", "", e);
		}
	}

	public static final void warn(int tag, String msg) {
		if (enabled && msg != null && isTagEnabled(tag)) {
			Log.w(tagFor(tag), msg);
		}
	}

	public static final void warn(String msg) {
		warn(TAG_EPLAY, msg);
	}

	public static final void warning(Exception e) {
		if (enabled && e != null) {
			Log.w("EplayException", "", e);
		}
	}

	public static final void info(int tag, String msg) {
		if (enabled && msg != null && isTagEnabled(tag)) {
			Log.i(tagFor(tag), msg);
		}
	}

	public static final void info(String msg) {
		info(TAG_EPLAY, msg);
	}

	public static final void verbose(int tag, String msg) {
		if (enabled && msg != null && isTagEnabled(tag)) {
			Log.v(tagFor(tag), msg);
		}
	}

	public static final void verbose(String msg) {
		verbose(TAG_EPLAY, msg);
	}

	public static final void debug(int tag, String msg) {
		if (enabled && msg != null && isTagEnabled(tag)) {
			Log.d(tagFor(tag), msg);
		}
	}

	public static final void debug(String msg) {
		debug(TAG_EPLAY, msg);
	}

	/**
	 * Swallows the exception and logs nothing.
	 */
	public static final void ignore(Exception e) {
	}

	/**
	 * Set whether printing log is enabled.
	 */
	public static final void setEnabled(boolean enabled) {
		EplayLog.enabled = enabled;
	}
	
	/**
	 * Decides by tag alone, the same for every log level. Every tag except TAG_INNER and
	 * TAG_IP_CFG passes.
	 */
	private static boolean isTagEnabled(int tag) {
		boolean result = true;
		switch(tag)
		{
		case EplayLog.TAG_INNER:
		case EplayLog.TAG_IP_CFG:
			result = false;
			break;
		default:
			break;
		}
		return result;
	}
}
