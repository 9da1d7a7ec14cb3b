/* Part of the care server stand-in (see CareServer): the list of the actType groups it answers. */
package com.beltatix.careserver;

final class Acts {

	static void registerAll(CareServer server) {
		EncourageActs.register(server);
		AccountActs.register(server);
		StudentActs.register(server);
		SettingActs.register(server);
		LoginActs.register(server);
		PositionActs.register(server);
		StartActs.register(server);
		AppActs.register(server);
	}
}
