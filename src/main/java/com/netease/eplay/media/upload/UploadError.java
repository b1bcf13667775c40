/*
 * Carries the text of the exception that stopped an upload run.
 */
package com.netease.eplay.media.upload;

public class UploadError {
	public final String reason;

	public UploadError(String reason) {
		this.reason = reason;
	}
}
