/*
 * Keeps one channel, a new SdkDl built on every init call, so a later init replaces it; getInst
 * gives null before the first init.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.ntunisdk.SdkDl;

/**
 * Creates the channel and hands it to the game.
 */
public class SdkMgr {
	private static SdkBase inst;

	public static void init(Context ctx) {
		inst = new SdkDl(ctx);
	}

	public static SdkBase getInst() {
		return inst;
	}
}
