/*
 * A Dialog that records the page asked for and registers itself with DialogManager each time it is
 * shown.
 */
package com.netease.eplay.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * The community dialog; it shows one page at a time.
 */
public class PageDialog extends Dialog {
	private int page;

	public PageDialog(Context context, int theme) {
		super(context, theme);
		// The page container; setting it now lays out the window, so the size set later stays.
		setContentView(new FrameLayout(context));
	}

	/**
	 * Switches to the page and shows the dialog, which DialogManager then holds until release.
	 */
	public void showPage(int page) {
		this.page = page;
		// Registers before show, so release also reaches a dialog whose show call is still in
		// progress.
		DialogManager.getInstance().add(this);
		show();
	}
}
