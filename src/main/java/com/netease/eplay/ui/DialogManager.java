/*
 * Keeps one shared list of shown dialogs. PageDialog adds itself before showing, and release
 * dismisses every dialog and empties the list.
 */
package com.netease.eplay.ui;

import android.app.Dialog;

import java.util.ArrayList;

/**
 * Holds the dialogs that are shown, so that release dismisses them all.
 */
public class DialogManager {
	private static final DialogManager instance = new DialogManager();
	private final ArrayList dialogs = new ArrayList();

	public static DialogManager getInstance() {
		return instance;
	}

	void add(Dialog dialog) {
		// Skips duplicates, so a dialog shown twice is held and dismissed once.
		if (!dialogs.contains(dialog)) {
			dialogs.add(dialog);
		}
	}

	public void release() {
		for (int i = 0; i < dialogs.size(); ++i) {
			((Dialog) dialogs.get(i)).dismiss();
		}
		// Clears only after all the dismiss calls, so the loop's indexes stay valid.
		dialogs.clear();
	}
}
