package com.netease.eplay.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The community dialog; it shows one page at a time.
 */
public class PageDialog extends Dialog {
	private int page;

	public PageDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Switches to the page and shows the dialog, which DialogManager then holds until release.
	 */
	public void showPage(int page) {
		this.page = page;
		DialogManager.getInstance().add(this);
		show();
	}
}
