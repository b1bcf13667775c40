/*
 * Callback given to ImageLoaderHelper when a login response carries an avatar URL. Each callback
 * except the two-argument a builds the login message for the stored user and sends it to the
 * owner's listener. The overload taking a Bitmap looks up a file for the URI through f_2 and
 * passes that file's path, or an empty string if none is found. The overload taking a reason, and
 * b, pass an empty path.
 */
package com.netease.eplay.client;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.f_2;
import com.netease.eplay.content.UserInfo;

import java.io.File;

class ImageLoadCallback implements com.a.a.b.f.a {
	final RequestCallback owner;
	private final UserInfo userInfo;

	ImageLoadCallback(RequestCallback owner, UserInfo userInfo) {
		this.owner = owner;
		this.userInfo = userInfo;
	}

	@Override
	public void a(String imageUri, View view) {

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		File file = f_2.a().f().a(imageUri);
		String baseImagePath = file != null ? file.getPath() : "";
		try {
			String content = owner.manager
					.buildLoginMessage(owner.requestId, userInfo, baseImagePath);
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		} catch (Exception e) {
			String content = owner.manager.buildExceptionMessage(owner.requestId, e.getMessage());
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		}
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b reason) {
		try {
			String content = owner.manager
					.buildLoginMessage(owner.requestId, userInfo, "");
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		} catch (Exception e) {
			String content = owner.manager.buildExceptionMessage(owner.requestId, e.getMessage());
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		}

	}

	@Override
	public void b(String imageUri, View view) {
		try {
			String content = owner.manager
					.buildLoginMessage(owner.requestId, userInfo, "");
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		} catch (Exception e) {
			String content = owner.manager.buildExceptionMessage(owner.requestId, e.getMessage());
			if (owner.listener != null)
				owner.listener.onGetMessage(content);
		}

	}

}
