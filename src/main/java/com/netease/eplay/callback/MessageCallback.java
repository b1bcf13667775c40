/*
 * MessageSender calls at most one of the three methods for each request, on its worker thread. A
 * JSONException thrown by any of them is caught and logged there.
 */
package com.netease.eplay.callback;

import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.response.BaseResponse;

import org.json.JSONException;

/**
 * Receives the outcome of one request sent through MessageSender.
 */
public interface MessageCallback {

	void OnMessageReceived(int messageType, BaseResponse message) throws JSONException;

	void OnMessageRecvFailed(BaseRequest message, ReceiveError e) throws JSONException;

	void OnMessageSendFailed(BaseRequest message, SendError e) throws JSONException;

	/**
	 * The server answered with an error code.
	 */
	class ReceiveError {
		/**
		 * The reply's "error" value, copied unchanged.
		 */
		private final int code;

		public ReceiveError(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/**
	 * The request did not reach the server.
	 */
	class SendError {
		/**
		 * MessageSender passes 3 here when posting the request raised an IOException.
		 */
		private final int code;

		public SendError(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
