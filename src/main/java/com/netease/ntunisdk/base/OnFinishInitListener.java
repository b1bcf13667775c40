/*
 * Given to SdkBase.init; it hears the init result code once.
 */
package com.netease.ntunisdk.base;

public interface OnFinishInitListener {

	/**
	 * code 0: the channel is ready; any other code: init failed.
	 */
	void finishInit(int code);
}
