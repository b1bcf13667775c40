/*
 * Implemented by listeners registered through EplayCore.addKeyboardStateListener.
 */
package com.netease.eplay.callback;

public interface KeyboardStateListener {

	void onKeyboardStateChanged(boolean visible, int heightDifference);
}
