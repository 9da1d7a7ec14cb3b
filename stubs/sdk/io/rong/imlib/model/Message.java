/* Stand-in for RongCloud IM's Message (not served by any registry): a received message, from its sender. */
package io.rong.imlib.model;

public class Message {

	private final String senderUserId;

	public Message(String senderUserId) {
		this.senderUserId = senderUserId;
	}
}
