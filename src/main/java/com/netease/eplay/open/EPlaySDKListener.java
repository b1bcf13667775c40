/*
 * Implemented by the game and passed to EplayCore.init, which hands it to RequestManager.
 */
package com.netease.eplay.open;

/**
 * The game's listener: every answer arrives as a JSON string.
 */
public interface EPlaySDKListener {

	void onGetMessage(String message);
}
