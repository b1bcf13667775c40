/*
 * Handler on a given Looper that acts on two message codes. 39170 shows the page number from the
 * PAGE extra in the host's full-window dialog, and 39172 releases the DialogManager singleton. The
 * dialog is stored on the host, so later page requests reuse it.
 */
package com.netease.eplay.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.netease.eplay.ui.DialogManager;
import com.netease.eplay.ui.PageDialog;
import com.netease.eplay.util.ScreenSize;
import com.netease.eplay.util.ScreenUtil;
import com.netease.eplay.util.StyleIds;

class DialogHandler extends Handler {
	final EplayCore host;

	DialogHandler(EplayCore host, Looper looper) {
		super(looper);
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		// 打开对话框页面
		if (msg.what == 39170) {
			int page = msg.getData().getInt("PAGE");

			// The dialog is created, sized and given its listeners only once. Later messages reuse
			// it, so it keeps the window size measured at that first creation.
			if (host.bbsDialog == null) {
				host.bbsDialog = new PageDialog(host.getActivity(),
						StyleIds.dialog_bbs);
				Window dialogWindow = host.bbsDialog.getWindow();
				dialogWindow.setGravity(Gravity.CENTER);
				WindowManager.LayoutParams lp = dialogWindow
						.getAttributes();
				ScreenSize metrics = ScreenUtil.getWindowSize();
				lp.x = 0;
				lp.y = 0;
				lp.width = metrics.getWidth();
				lp.height = metrics.getHeight();
				dialogWindow.setAttributes(lp);
				host.bbsDialog
						.setOnShowListener(new DialogShowForwarder(
								this));
				host.bbsDialog
						.setOnDismissListener(new DialogDismissForwarder(
								this));
			}

			host.bbsDialog.showPage(page);
		// 释放对话框
		} else if (msg.what == 39172) {
			DialogManager.getInstance().release();
		}
		super.handleMessage(msg);
	}
}
