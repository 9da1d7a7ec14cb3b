/* Stand-in for RongCloud IM's InputProvider (not served by any registry): an input of the chat screen. */
package io.rong.imkit.widget.provider;

public abstract class InputProvider {

	public abstract static class ExtendProvider {
	}
}
