/*
 * Receives the outcome of one ImageUploader run: either every URL or a single failure.
 */
package com.netease.eplay.media.upload;

import java.util.ArrayList;

public interface UploadCallback {

	void onFailed(UploadError result);

	/**
	 * list holds the URL of each uploaded file, in order.
	 */
	void onSuccess(ArrayList list);
}
