/*
 * Dismiss listener for the dialog built by DialogHandler. It clears the host's dialogShowing flag,
 * calls d on the f_2 singleton when its b check passes, and requests a garbage collection. It then
 * passes the event to each of the host's dismiss listeners in list order.
 */
package com.netease.eplay.client;

import android.content.DialogInterface;

import com.a.a.b.f_2;

class DialogDismissForwarder implements DialogInterface.OnDismissListener {
	final DialogHandler handler;

	DialogDismissForwarder(DialogHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		handler.host.dialogShowing = false;

		if (f_2.a().b()) {
			f_2.a().d();
		}

		System.gc();

		if (handler.host.dialogDismissListeners != null) {
			for (int i = 0; i < handler.host.dialogDismissListeners.size(); ++i) {
				handler.host.dialogDismissListeners.get(i).onDismiss(
						dialog);
			}
		}
	}

}
