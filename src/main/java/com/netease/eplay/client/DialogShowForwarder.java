/*
 * Show listener attached by DialogShowForwarder's owner, DialogHandler. It passes each show event
 * to every listener in the host's dialogShowListeners list, in order, and skips a null list.
 */
package com.netease.eplay.client;

import android.content.DialogInterface;

class DialogShowForwarder implements DialogInterface.OnShowListener {
	final DialogHandler handler;

	DialogShowForwarder(DialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onShow(DialogInterface dialog) {

		if (handler.host.dialogShowListeners != null) {
			for (int i = 0; i < handler.host.dialogShowListeners.size(); ++i) {
				handler.host.dialogShowListeners.get(i).onShow(
								dialog);
			}
		}

	}

}
