/*
 * Runs as its own thread and uploads the paths one after another. Each upload is a separate POST
 * of the raw file bytes, and the reply bodies are collected in path order. The first IOException
 * stops the loop and calls onFailed with the exception's text. Later files are not sent, and URLs
 * already gathered are dropped. Both callbacks run on this thread.
 */
package com.netease.eplay.media.upload;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * POSTs each file to the upload URL; the server answers each with the file's URL.
 */
public class ImageUploader extends Thread {
	private final String uploadUrl;
	private final ArrayList paths;
	private final UploadCallback callback;

	public ImageUploader(String uploadUrl, ArrayList paths, UploadCallback callback) {
		this.uploadUrl = uploadUrl;
		this.paths = paths;
		this.callback = callback;
	}

	@Override
	public void run() {
		ArrayList urls = new ArrayList();
		try {
			for (int i = 0; i < paths.size(); ++i) {
				// Every element of paths must be a String path or the cast throws.
				urls.add(upload((String) paths.get(i)));
			}
		} catch (IOException e) {
			callback.onFailed(new UploadError(e.toString()));
			return;
		}
		// An empty paths list makes no request and reports an empty list.
		callback.onSuccess(urls);
	}

	private String upload(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/octet-stream");
		OutputStream out = conn.getOutputStream();
		// copy closes the file stream. The connection's stream is closed separately, because copy
		// closes only its input.
		copy(new FileInputStream(path), out);
		out.close();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		copy(conn.getInputStream(), body);
		// The whole body is taken as the URL, so any trailing newline stays in it.
		return body.toString("UTF-8");
	}

	/**
	 * Reads until read returns 0 or -1, then closes only the input stream.
	 */
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
