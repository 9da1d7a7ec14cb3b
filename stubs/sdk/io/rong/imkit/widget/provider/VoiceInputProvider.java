/* Stand-in for RongCloud IM's VoiceInputProvider (not served by any registry): the voice input of the chat screen. */
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class VoiceInputProvider extends InputProvider {

	private final RongContext context;

	public VoiceInputProvider(RongContext context) {
		this.context = context;
	}
}
