/* Part of the care server stand-in (see CareServer): the list of the actType groups it answers. */
package com.beltatix.careserver;

final class Acts {

	static void registerAll(CareServer server) {
	}
}
