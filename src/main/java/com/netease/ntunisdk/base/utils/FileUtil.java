/*
 * Reads and writes whole text files. writeFile and readFile work on a path and
 * readAssetsFileAsString on a packaged asset. Every reader ends in readStream, which collects the
 * stream in memory and decodes it with the given charset. I/O failures come back as false or null,
 * never as an exception.
 */
package com.netease.ntunisdk.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

	/**
	 * Returns whether the text was written.
	 */
	public static boolean writeFile(String path, String text, boolean append) {
		try {
			// With append false an existing file is truncated; with true the text goes after its
			// current end.
			FileOutputStream out = new FileOutputStream(path, append);
			// The text is always encoded as UTF-8 here, whatever charset a later readFile is
			// given.
			out.write(text.getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The file's text, or null when it can't be read.
	 */
	public static String readFile(String path, String charset) {
		try {
			return readStream(new FileInputStream(path), charset);
		} catch (IOException e) {
			return null;
		}
	}

	public static String readAssetsFileAsString(Context context, String name) {
		try {
			return readStream(context.getAssets().open(name), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	public static String readStream(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read waits until it has at least one byte or hits the end, so the loop stops only at end
		// of stream (-1).
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		// readStream closes the stream it was handed once it has read it through.
		in.close();
		// An unknown charset name throws UnsupportedEncodingException, which is an IOException, so
		// the callers above return null for it.
		return out.toString(charset);
	}
}
