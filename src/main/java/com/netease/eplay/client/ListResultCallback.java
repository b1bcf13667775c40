/*
 * Upload callback that, on success, wraps the returned list together with the stored type and name
 * in an UploadRequest and sends it through MessageSender with no callback; failures are ignored.
 */
package com.netease.eplay.client;

import com.netease.eplay.media.upload.UploadCallback;
import com.netease.eplay.media.upload.UploadError;
import com.netease.eplay.request.UploadRequest;

import java.util.ArrayList;

class ListResultCallback implements UploadCallback {
	final EplayCore host;
	private final int type;
	private final String name;

	ListResultCallback(EplayCore host, int type, String name) {
		this.host = host;
		this.type = type;
		this.name = name;
	}

	@Override
	public void onFailed(UploadError result) {

	}

	@Override
	public void onSuccess(ArrayList list) {
		UploadRequest msg = new UploadRequest(type, name, list);
		MessageSender.getInstance().send(msg, null);
	}

}
