/* Stand-in for RongCloud IM's Conversation (not served by any registry): a conversation with one user; the stand-in receives no messages. */
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}

	private final ConversationType type;
	private final String targetId;

	public Conversation(ConversationType type, String targetId) {
		this.type = type;
		this.targetId = targetId;
	}

	public int getUnreadMessageCount() {
		return 0;
	}
}
