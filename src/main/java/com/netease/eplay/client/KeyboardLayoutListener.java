/*
 * Global layout listener that works only while the host's keyboardDetectEnabled is set. It decides
 * whether the soft keyboard is visible by comparing the screen height with the height of the
 * window's visible frame. The host's keyboard listeners are called only when that state changes.
 */
package com.netease.eplay.client;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import com.netease.eplay.callback.KeyboardStateListener;
import com.netease.eplay.util.ScreenSize;
import com.netease.eplay.util.ScreenUtil;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final EplayCore host;

	KeyboardLayoutListener(EplayCore host) {
		this.host = host;
	}

	@Override
	public void onGlobalLayout() {
		if (host.keyboardDetectEnabled) {
			ScreenSize metrics = ScreenUtil.getScreenSize();
			if (metrics == null) {
				return;
			}

			int screenHeight = metrics.getHeight();

			int minKeyboardHeight = screenHeight / 3; // 小于该高度则认为键盘已隐藏
			Rect r = new Rect();
			host.getActivity().getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(r);
			int visibleHeight = r.bottom - r.top;
			int heightDifference = screenHeight - visibleHeight;
			// Example: on a 1920 px screen the threshold is 640, so a visible frame 1000 px tall
			// gives a difference of 920 and visible is true.
			boolean visible = heightDifference > minKeyboardHeight;

			// 键盘状态改变才回调
			if ((host.keyboardVisible && !visible)
					|| (!host.keyboardVisible && visible)) {
				host.keyboardVisible = visible;

				if (host.keyboardListeners != null) {
					for (int i = 0; i < host.keyboardListeners.size(); ++i) {
						KeyboardStateListener listener = host.keyboardListeners
								.get(i);
						listener.onKeyboardStateChanged(
								host.keyboardVisible,
								heightDifference);
					}

				}
			}
		}
	}

}
