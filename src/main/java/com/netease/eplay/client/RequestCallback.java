/*
 * Callback bound to one SDK request. It maps each response type, receive-failure code and
 * send-failure code to a message built by RequestManager and tags that message with the request
 * id. The message is delivered to the EPlaySDKListener. A login response that has an avatar URL is
 * handed to ImageLoadCallback, which delivers the message after the image load. Status responses
 * also update EplayCore's initialized flag.
 */
package com.netease.eplay.client;

import com.netease.eplay.cache.TopicCache;
import com.netease.eplay.callback.MessageCallback;
import com.netease.eplay.content.TopicInfo;
import com.netease.eplay.content.UserInfo;
import com.netease.eplay.media.image.ImageLoaderHelper;
import com.netease.eplay.open.EPlaySDKListener;
import com.netease.eplay.request.BaseRequest;
import com.netease.eplay.response.BalanceResponse;
import com.netease.eplay.response.BaseResponse;
import com.netease.eplay.response.ListResponse;
import com.netease.eplay.response.LockBalanceResponse;
import com.netease.eplay.response.LoginResponse;
import com.netease.eplay.response.PaymentBalanceResponse;
import com.netease.eplay.response.PostTopicResponse;
import com.netease.eplay.response.RefundBalanceResponse;
import com.netease.eplay.response.StatusResponse;
import com.netease.eplay.response.UnlockBalanceResponse;

import java.util.ArrayList;

import org.json.JSONException;

class RequestCallback implements MessageCallback {
	final RequestManager manager;
	/**
	 * Included in every built message so replies can be matched to requests; ImageLoadCallback
	 * reads it as well.
	 */
	int requestId;

	/**
	 * Optional data from the second constructor. Only the topic-post branch reads it, and only
	 * when it is a TopicInfo.
	 */
	private Object payload;
	/**
	 * May be null; every branch checks it before delivering a message.
	 */
	EPlaySDKListener listener;

	RequestCallback(RequestManager manager, int requestId,
			EPlaySDKListener listener) {
		this.manager = manager;
		this.requestId = requestId;
		this.listener = listener;
	}

	RequestCallback(RequestManager manager, int requestId,
			EPlaySDKListener listener, Object payload) {
		this.manager = manager;
		this.requestId = requestId;
		this.listener = listener;
		this.payload = payload;
	}

	@Override
	public void OnMessageReceived(int messageType, BaseResponse message)
			throws JSONException {
		// Message types without a case are ignored and nothing is delivered.
		switch (messageType) {
		case 30: {
			// A null item list is reported as error 1001, the same code used for unmatched results
			// elsewhere.
			ArrayList list = ((ListResponse) message).items;
			if (list != null) {
				String content = manager.buildListMessage(requestId, list);
				if (listener != null)
					listener.onGetMessage(content);
			} else {
				String content = manager.buildErrorMessage(requestId, 1001);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		// Result 0 is success. The other results map as 26 to 30, 5 to 31, 21 to 32, and anything
		// else to 1001.
		case 11: {
			PostTopicResponse response = ((PostTopicResponse) message);
			int result = response.result;
			if (result == 0) {
				// If the payload is not a TopicInfo, including when it is null, a successful post
				// delivers nothing.
				if (payload instanceof TopicInfo) {
					TopicInfo t = (TopicInfo) payload;
					TopicCache.save(t);

					// serverId must be non-null here or equals throws. A mismatch is reported with
					// code 32, the same code as result 21.
					if (t.serverId.equals(t.id)) {
						String content = manager.buildPostTopicMessage(requestId, t);
						if (listener != null)
							listener.onGetMessage(content);
					} else {
						String content = manager.buildErrorMessage(requestId, 32);
						if (listener != null)
							listener.onGetMessage(content);
					}

				}

			} else if (result == 26) {
				String content = manager.buildErrorMessage(requestId, 30);
				if (listener != null)
					listener.onGetMessage(content);
			} else if (result == 5) {
				String content = manager.buildErrorMessage(requestId, 31);
				if (listener != null)
					listener.onGetMessage(content);
			} else if (result == 21) {
				String content = manager.buildErrorMessage(requestId, 32);
				if (listener != null)
					listener.onGetMessage(content);
			} else {
				String content = manager.buildErrorMessage(requestId, 1001);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		// Result 0 with a user goes to the avatar check. Result 19 maps to error 20, and a missing
		// user or any other result maps to error 21.
		case 18: {
			LoginResponse response = (LoginResponse) message;
			if (response.result == 0) {
				UserInfo user = response.userInfo;
				if (user != null) {
					if (user.avatarUrl != null
							&& !user.avatarUrl.isEmpty()) {
						// Nothing is delivered here; ImageLoadCallback sends the login message
						// later with the avatar file path or an empty path.
						ImageLoaderHelper.loadImage(1,
								user.avatarUrl, new ImageLoadCallback(this, user));
					} else {
						String content = manager.buildLoginMessage(requestId, user, "");
						if (listener != null)
							listener.onGetMessage(content);
					}
				} else {
					String content = manager.buildErrorMessage(requestId, 21);
					if (listener != null)
						listener.onGetMessage(content);
				}
			} else if (response.result == 19) {
				String content = manager.buildErrorMessage(requestId, 20);
				if (listener != null)
					listener.onGetMessage(content);
			} else {
				String content = manager.buildErrorMessage(requestId, 21);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		// Status 0 marks the core as initialized. Status 1 while still uninitialized reports init
		// failure 2. Any other status, or status 1 after initialization, delivers nothing.
		case 100 : {
			if (((StatusResponse) message).status == 0) {
				EplayCore.getInstance().initialized = true;
			}
			if (!EplayCore.getInstance().isInitialized()
					&& ((StatusResponse) message).status == 1) {
				String content = manager.buildInitFailedMessage(requestId, 2);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		case 22 : {
			// Reports init failure 1 only if initialization has not happened yet; after that, type
			// 22 delivers nothing.
			if (!EplayCore.getInstance().isInitialized()) {
				String content = manager.buildInitFailedMessage(requestId, 1);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		// The five balance cases share one pattern: a non-null result string is wrapped by the
		// matching build method, and a null result delivers nothing.
		case 93: {
			BalanceResponse response = (BalanceResponse) message;
			String amount = response.getResult();
			if (amount != null) {
				String content = manager.buildBalanceMessage(requestId, amount);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		case 97: {
			LockBalanceResponse response = (LockBalanceResponse) message;
			String freezeID = response.getResult();
			if (freezeID != null) {
				String content = manager.buildLockMessage(requestId, freezeID);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		case 94: {
			UnlockBalanceResponse response = (UnlockBalanceResponse) message;
			String result = response.getResult();
			if (result != null) {
				String content = manager.buildUnlockMessage(requestId, result);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		case 98: {
			PaymentBalanceResponse response = (PaymentBalanceResponse) message;
			String result = response.getResult();
			if (result != null) {
				String content = manager.buildPaymentMessage(requestId, result);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		case 95: {
			RefundBalanceResponse response = (RefundBalanceResponse) message;
			String result = response.getResult();
			if (result != null) {
				String content = manager.buildRefundMessage(requestId, result);
				if (listener != null)
					listener.onGetMessage(content);
			}
			break;
		}
		default: {
			break;
		}
		}

	}

	@Override
	public void OnMessageRecvFailed(BaseRequest message,
			ReceiveError e) throws JSONException {
		// Receive-error codes map the same way as the topic-post results: 5 to 31, 19 to 20, 21 to
		// 32, 26 to 30, and anything else to 1001.
		switch (e.getCode()) {
		case 5:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 31);
				listener.onGetMessage(content);
			}
			break;
		case 19: {
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 20);
				listener.onGetMessage(content);
			}
			break;
		}
		case 21: {
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 32);
				listener.onGetMessage(content);
			}
			break;
		}
		case 26: {
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 30);
				listener.onGetMessage(content);
			}
			break;
		}
		default: {
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 1001);
				listener.onGetMessage(content);
			}
			break;
		}
		}
	}

	/**
	 * 处理网络层消息下发失败
	 */
	@Override
	public void OnMessageSendFailed(BaseRequest message,
			SendError e) throws JSONException {
		// Send-error codes map 3 to 10, 4 to 11, 5 to 4, both 10 and 11 to 12, and anything else
		// to 1001. As in OnMessageRecvFailed, the message is built only when a listener is set.
		switch (e.getCode()) {
		case 3:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 10);
				listener.onGetMessage(content);
			}
			break;
		case 4:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 11);
				listener.onGetMessage(content);
			}
			break;
		case 5:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 4);
				listener.onGetMessage(content);
			}
			break;
		case 10:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 12);
				listener.onGetMessage(content);
			}
			break;
		case 11:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 12);
				listener.onGetMessage(content);
			}
			break;
		default:
			if (listener != null) {
				String content = manager.buildErrorMessage(requestId, 1001);
				listener.onGetMessage(content);
			}
			break;

		}
	}

}
