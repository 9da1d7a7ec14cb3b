/*
 * Part of the care server stand-in (see CareServer): the acts of the student phone's management screens: the
 * query of all its settings (101: silence periods 1020, installed apps 1030, allowed apps 1031, special numbers
 * 1081), installed (1030) and running apps (1035), setting the allowed apps (1031), the silence periods (1020)
 * and the special numbers (1081), and the parents that supervise it (1046 list, 1047 permission, 1044 cancel).
 * Data: lists "apps.<number>" and "running.<number>" (name|package); phone fields "white" (packages split by
 * ';'), "quiet.1".."quiet.4" (start,end,0 on 1 off,days Mon..Sun as 0/1,kinds sms/call/net as 0/1) and "special"
 * (four numbers split by ',', -1 for none). A supervision is the student's membership of a manager's group
 * (see StudentActs): account:nick:agreement:online:in class:privilege.
 */
package com.beltatix.careserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AppActs {

	private static final String UNKNOWN = "<999|该号码未注册>";
	private static final String TIME = "([01]\\d|2[0-3])[0-5]\\d";

	static void register(CareServer s) {
		s.on("101", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			Map<String, String> phone = data.phone(req.f(0));
			StringBuilder sb = new StringBuilder("<101|0><1020");
			for (int i = 1; i <= 4; i++)
				sb.append('|').append(phone.getOrDefault("quiet." + i, "0000,0000,1,0000000,000").replace(',', '|'));
			String white = phone.getOrDefault("white", "");
			sb.append('>').append(apps("1030", data.list("apps." + req.f(0)))).append("<1031|")
					.append(white.isEmpty() ? "0" : white.split(";").length + "|" + white.replace(';', '|'));
			return sb.append("><1081|").append(phone.getOrDefault("special", "-1,-1,-1,-1").replace(',', '|')).append('>').toString();
		});
		s.on("1030", (req, data) -> data.phones.containsKey(req.f(0)) ? "<1030|0>" + apps("1030", data.list("apps." + req.f(0))) : UNKNOWN);
		s.on("1035", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			List<String> running = data.list("running." + req.f(0));
			// nothing reported yet: the phone is asked, and its answer comes by push (2035)
			return running.isEmpty() ? "<1035|0>" : "<1035|0>" + apps("1035", running);
		});
		s.on("1031", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			List<String> ids = req.f(3).equals("0") ? new ArrayList<String>() : Arrays.asList(req.f(4).split(";"));
			List<String> installed = new ArrayList<String>();
			for (String a : data.list("apps." + req.f(0)))
				installed.add(a.substring(a.indexOf('|') + 1));
			if (!req.f(3).equals(String.valueOf(ids.size())) || !installed.containsAll(ids))
				return "<1031|1|应用不在学生机上>";
			data.phone(req.f(0)).put("white", String.join(";", ids));
			return "<1031|0>";
		});
		s.on("1020", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			String[] periods = new String[4];
			for (int i = 0; i < 4; i++) {
				String start = req.f(3 + i * 5), end = req.f(4 + i * 5);
				periods[i] = String.join(",", start, end, req.f(5 + i * 5), req.f(6 + i * 5), req.f(7 + i * 5));
				if (!periods[i].matches(TIME + "," + TIME + ",[01],[01]{7},[01]{3}"))
					return "<1020|1|静默时段格式错误>";
				if (req.f(5 + i * 5).equals("0") && start.compareTo(end) >= 0 && !(start + end).equals("00000000"))
					return "<1020|1|起始时间应小于终止时间>";
			}
			for (int i = 0; i < 4; i++)
				data.phone(req.f(0)).put("quiet." + (i + 1), periods[i]);
			return "<1020|0>";
		});
		s.on("1081", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			String numbers = String.join(",", req.f(3), req.f(4), req.f(5), req.f(6));
			if (!numbers.matches("(-1|\\d{3,15})(,(-1|\\d{3,15})){3}"))
				return "<1081|1|号码格式错误>";
			data.phone(req.f(0)).put("special", numbers);
			return "<1081|0>";
		});
		s.on("1046", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return UNKNOWN;
			StringBuilder sb = new StringBuilder("<1046|0>");
			for (Map.Entry<String, List<String>> e : supervisions(data, req.f(0)).entrySet()) {
				String[] f = e.getValue().get(index(e.getValue(), req.f(0))).split(":");
				Map<String, String> manager = data.accounts.get(e.getKey());
				sb.append("<1046|").append(e.getKey()).append('|').append(manager == null ? e.getKey() : manager.getOrDefault("nickName", e.getKey()))
						.append('|').append(f[2]).append('|').append(f[5]).append('>');
			}
			return sb.toString();
		});
		s.on("1047", (req, data) -> {
			List<String> members = supervisions(data, req.f(1)).get(req.f(0));
			if (members == null || !req.f(2).matches("有权限|无权限"))
				return "<1047|1|没有该监护或权限有误>";
			int i = index(members, req.f(1));
			String[] f = members.get(i).split(":");
			f[5] = req.f(2).equals("有权限") ? "0" : "1";
			members.set(i, String.join(":", f));
			return "<1047|0>";
		});
		s.on("1044", (req, data) -> {
			List<String> members = supervisions(data, req.f(1)).get(req.f(0));
			if (members == null)
				return "<1044|1|没有该监护>";
			members.remove(index(members, req.f(1)));
			return "<1044|0>";
		});
	}

	private static String apps(String act, List<String> apps) {
		StringBuilder sb = new StringBuilder("<" + act + "|" + apps.size());
		for (String a : apps)
			sb.append('|').append(a);
		return sb.append('>').toString();
	}

	/** By manager, the first of its groups ("group.<manager>.<id>" lists) that holds the student. */
	private static Map<String, List<String>> supervisions(CareData data, String student) {
		Map<String, List<String>> m = new LinkedHashMap<String, List<String>>();
		for (Map.Entry<String, List<String>> e : data.lists.entrySet()) {
			String[] k = e.getKey().split("\\.");
			if (k.length == 3 && k[0].equals("group") && !m.containsKey(k[1]) && index(e.getValue(), student) >= 0)
				m.put(k[1], e.getValue());
		}
		return m;
	}

	private static int index(List<String> members, String account) {
		for (int i = 0; i < members.size(); i++)
			if (members.get(i).startsWith(account + ":"))
				return i;
		return -1;
	}
}
