/*
 * Sends request type 51 with params built from the caller's type, a name and the list of URLs.
 */
package com.netease.eplay.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the list of uploaded file URLs on the server.
 */
public class UploadRequest extends BaseRequest {
	/**
	 * The outer request type. The constructor's type argument goes inside params as "type".
	 */
	public static final int TYPE = 51;

	public UploadRequest(int type, String name, ArrayList list) {
		super(TYPE, params(type, name, list));
	}

	/**
	 * Returns null on JSONException, and the request then has no "params" key. The list becomes a
	 * JSON array in the same order.
	 */
	private static JSONObject params(int type, String name, ArrayList list) {
		try {
			return new JSONObject().put("type", type).put("name", name)
					.put("list", new JSONArray(list));
		} catch (JSONException e) {
			return null;
		}
	}
}
