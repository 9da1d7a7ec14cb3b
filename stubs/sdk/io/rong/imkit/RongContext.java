/* Stand-in for RongCloud IM's RongContext (not served by any registry): the kit's shared context object. */
package io.rong.imkit;

public class RongContext {

	private static final RongContext instance = new RongContext();

	public static RongContext getInstance() {
		return instance;
	}
}
