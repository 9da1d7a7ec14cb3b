/* Stand-in for RongCloud IM's RongIMClient (not served by any registry): the IM service is not rebuilt.
 * connect calls back (on the main looper) onSuccess with the token's text as the user id, or onError for an empty token.
 * No messages arrive from a service; test hook: receive(senderId) hands one to the receive listener. */
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongIMClient {

	public enum ErrorCode {
		TOKEN_EMPTY(1, "token is empty");

		private final int value;
		private final String message;

		ErrorCode(int value, String message) {
			this.value = value;
			this.message = message;
		}

		public int getValue() {
			return value;
		}

		public String getMessage() {
			return message;
		}
	}

	public interface ConnectCallback {

		void onSuccess(String userId);

		void onError(ErrorCode errorCode);

		void onTokenIncorrect();
	}

	public interface OnReceiveMessageListener {

		boolean onReceived(Message message, int left);
	}

	private String userId;
	private OnReceiveMessageListener receiveListener;

	public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveListener = listener;
	}

	/** Test hook: a message from senderId reaches the listener, as the IM service would deliver it. */
	public void receive(String senderId) {
		if (receiveListener != null) {
			receiveListener.onReceived(new Message(senderId), 0);
		}
	}

	public void connect(final String token, final ConnectCallback callback) {
		userId = TextUtils.isEmpty(token) ? null : token;
		final String id = userId;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (id != null) {
				callback.onSuccess(id);
			} else {
				callback.onError(ErrorCode.TOKEN_EMPTY);
			}
		});
	}

	/** The conversation with that user once connected (no messages arrive here, so none are unread); null before connect. */
	public Conversation getConversation(Conversation.ConversationType type, String targetId) {
		return userId == null ? null : new Conversation(type, targetId);
	}
}
