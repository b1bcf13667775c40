/*
 * Sends a GET to a URL and returns the body decoded as UTF-8. It returns null on any I/O error and
 * for any status other than 200, so 204 or 404 also give null.
 */
package com.netease.ntunisdk.base.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {

	/**
	 * The body of a GET, or null when it fails or is not answered 200.
	 */
	public static String doGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			return FileUtil.readStream(conn.getInputStream(), "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
