/*
 * Shows a full-screen dialog filled with one colour. After 1500 ms it dismisses the dialog and
 * then calls the finish listener.
 */
package com.netease.ntunisdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * The splash: a full-screen dialog of one colour, dismissed after a short delay.
 */
public class StartupDialog {
	static final long SPLASH_MILLIS = 1500;

	public interface StartupFinishListener {

		void finishListener();
	}

	public static void popStartup(Context ctx, final StartupFinishListener finishListener, int color) {
		final Dialog dialog = new Dialog(ctx, android.R.style.Theme_NoTitleBar_Fullscreen);
		View view = new View(ctx);
		view.setBackgroundColor(color);
		dialog.setContentView(view);
		dialog.show();
		// The handler is bound to the main looper whichever thread calls popStartup, so dismiss
		// and the listener run on the UI thread. Dismiss runs first, so the splash is already gone
		// when the listener fires.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
				finishListener.finishListener();
			}
		}, SPLASH_MILLIS);
	}
}
