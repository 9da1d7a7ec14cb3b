/*
 * Part of the care server stand-in (see CareServer): the acts of the main screen and its menus. Each is
 * a command passed on to the child's phone (a phone with "online=0" is switched off and refuses it) and kept in
 * the phone's record: "listen" the number it is to call back so that the parent listens in (140), "follow" the
 * follow-me state `account,flag,wifi MAC` (6001), "search" the search-people state, 1 on or 0 off (6003; the
 * configuration 99 reports it).
 */
package com.beltatix.careserver;

import java.util.Map;

final class StartActs {

	static void register(CareServer s) {
		// listen in: number|the parent's number
		s.on("140", (req, data) -> {
			String refused = refused(data, null, req.f(0));
			if (refused != null)
				return "<140|" + refused + ">";
			if (!req.f(1).matches("1\\d{10}"))
				return "<140|号码格式错误>";
			data.phone(req.f(0)).put("listen", req.f(1));
			return "<140|0>";
		});
		// follow me: account|number|flag|wifi MAC|0|-1|-1
		s.on("6001", (req, data) -> {
			String refused = refused(data, req.f(0), req.f(1));
			if (refused != null)
				return "<6001|" + refused + ">";
			if (!req.f(2).matches("[01]"))
				return "<6001|1>";
			data.phone(req.f(1)).put("follow", req.f(0) + "," + req.f(2) + "," + req.f(3));
			return "<6001|0>";
		});
		// search people: account|number|flag
		s.on("6003", (req, data) -> {
			String refused = refused(data, req.f(0), req.f(1));
			if (refused != null)
				return "<6003|" + refused + ">";
			if (!req.f(2).matches("[01]"))
				return "<6003|操作类型错误>";
			data.phone(req.f(1)).put("search", req.f(2));
			return "<6003|0>";
		});
	}

	/** Why a command to the phone is refused (account given: the phone must be bound to it), or null. */
	private static String refused(CareData data, String account, String number) {
		if (!data.phones.containsKey(number))
			return AccountActs.UNKNOWN;
		if (account != null && !AccountActs.children(data, account).contains(number))
			return "该号码未绑定";
		Map<String, String> p = data.phone(number);
		return "0".equals(p.get("online")) ? "终端不在线" : null;
	}
}
