/*
 * Part of the care server stand-in (see CareServer): the acts of the child phone's settings (SystemSetActivity and
 * its screens). Each setting is kept on the child's phone record, its value i (from 1) under "field.i"; a request
 * `number|values..` stores them, a request with the number alone queries them, and both answer
 * `<actType|0><actType|..>`, the element that babycare HttpUtil.parseContent reads into MobileInfo. elements()
 * gives all of them for one phone (e.g. for the settings returned at login). The record's "type" is the terminal
 * type that the key set (31) and contacts (36) elements carry. Fields: keys (31), whitelist (32), callList (33),
 * msgList (35), contacts (36: method, then "mobile,nick;.."), sos (37), sosList (38), sos366 (39), profile (40),
 * alarm (41), continue (43), vibrate (45), locTiming (46), locTiming365 (47), silence (55), alarmSwitch (6002:
 * fall, power, low battery); activation (25) is "sent" once asked for.
 */
package com.beltatix.careserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SettingActs {

	static final String UNKNOWN = AccountActs.UNKNOWN;
	static final String FAILED = "修改配置信息失败，请重试";

	private static final String NUM = "-1|\\d{3,13}";
	private static final String TIME = "-1|\\d{4}";

	/** actType -> {field, value before any setting, number of request fields before the values, rule of each value} */
	private static final Map<String, Object[]> SETTINGS = new LinkedHashMap<String, Object[]>();

	static {
		add("31", "keys", "-1|0|-1|0|-1|-1", 0, NUM, "-1|[01]", NUM, "-1|[01]", NUM, NUM);
		add("32", "whitelist", rep("-1", 6), 0, rules(6, NUM));
		add("33", "callList", "0|" + rep("-1", 10), 0, join(new String[] { "[012]" }, rules(10, "-1|\\d{3,13}\\*?")));
		add("35", "msgList", "0|" + rep("-1", 10), 0, join(new String[] { "[012]" }, rules(10, NUM)));
		add("36", "contacts", "1|", 0, "[13]", "(\\d{3,13},[^,;]+;){0,20}");
		add("37", "sos", "-1", 0, "\\d{3,13}");
		add("38", "sosList", rep("-1", 5), 0, rules(5, NUM));
		add("39", "sos366", "-1", 0, NUM);
		add("40", "profile", rep("0|-1|-1|-1|0", 6), 0, rules(6, "[01]", TIME, TIME, "-1|[1-7]{1,7}", "[0-3]"));
		add("41", "alarm", rep("0|-1|-1", 3), 1, rules(3, "[01]", TIME, "-1|[1-7]{1,7}"));
		add("43", "continue", rep("-1", 9), 0, rules(3, "-1|1", TIME, TIME));
		add("45", "vibrate", rep("-1", 9), 0, rules(3, "[01]", "|\\d{4}", "|\\d{4}"));
		add("46", "locTiming", rep("0|-1", 6) + "|" + rep("-1", 4), 0, join(rules(6, "[01]", TIME), rules(4, NUM)));
		add("47", "locTiming365", rep("0|-1", 8) + "|" + rep("-1", 4), 0, join(rules(8, "[01]", TIME), rules(4, NUM)));
		add("55", "silence", rep("0000", 8), 0, rules(8, "\\d{4}"));
		add("6002", "alarmSwitch", "0|0|0", 0, rules(3, "[01]"));
	}

	static void register(CareServer s) {
		for (final String act : SETTINGS.keySet()) {
			s.on(act, (req, data) -> answer(act, req, data));
		}
		s.on("25", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<25|" + UNKNOWN + ">";
			data.phone(req.f(0)).put("activation", "sent");
			return "<25|0>";
		});
	}

	private static String answer(String act, CareServer.Request req, CareData data) {
		String number = req.f(0);
		if (!data.phones.containsKey(number))
			return "<" + act + "|" + UNKNOWN + ">";
		Map<String, String> phone = data.phone(number);
		Object[] s = SETTINGS.get(act);
		if (req.f.length > 1) {
			String[] v = Arrays.copyOfRange(req.f, 1 + (Integer) s[2], req.f.length);
			if (!valid(act, v, (String[]) s[3], phone))
				return "<" + act + "|" + FAILED + ">";
			if (act.equals("45")) {
				for (int i = 0; i < 9; i += 3) {
					if (!v[i].equals("1"))
						v[i] = v[i + 1] = v[i + 2] = "-1";
				}
			}
			// 北京平台：SOS号码是按键1的号码时随按键1一起修改
			String sosNumber = value("37", phone);
			boolean sos = act.equals("31") && "0".equals(phone.get("plat")) && !sosNumber.equals("-1")
					&& value("31", phone).split("\\|")[0].equals(sosNumber);
			for (int i = 0; i < v.length; i++)
				phone.put(s[0] + "." + (i + 1), v[i]);
			if (sos) {
				phone.put("sos.1", v[0]);
				return "<31|0>" + element(act, number, phone) + element("37", number, phone);
			}
		}
		return "<" + act + "|0>" + element(act, number, phone);
	}

	private static boolean valid(String act, String[] v, String[] rules, Map<String, String> phone) {
		if (v.length != rules.length)
			return false;
		for (int i = 0; i < v.length; i++) {
			if (!v[i].matches(rules[i]))
				return false;
		}
		if (act.equals("43") || act.equals("45")) {
			// 启用的时间段：开始早于结束，且互不交叉
			for (int i = 0; i < 9; i += 3) {
				if (!v[i].equals("1"))
					continue;
				if (!(v[i + 1] + v[i + 2]).matches("\\d{8}") || v[i + 1].compareTo(v[i + 2]) >= 0)
					return false;
				for (int j = 0; j < i; j += 3) {
					if (v[j].equals("1") && v[j + 1].compareTo(v[i + 2]) < 0 && v[i + 1].compareTo(v[j + 2]) < 0)
						return false;
				}
			}
		}
		if (act.equals("37")) {
			// 北京平台的SOS号码是按键号码之一
			String[] keys = value("31", phone).split("\\|");
			return Arrays.asList(keys[0], keys[2], keys[4], keys[5]).contains(v[0]);
		}
		return true;
	}

	private static String value(String act, Map<String, String> phone) {
		Object[] s = SETTINGS.get(act);
		String[] v = ((String) s[1]).split("\\|", -1);
		for (int i = 0; i < v.length; i++)
			v[i] = phone.getOrDefault(s[0] + "." + (i + 1), v[i]);
		return String.join("|", v);
	}

	/** The element that HttpUtil.parseContent reads for this actType. */
	static String element(String act, String number, Map<String, String> phone) {
		String v = value(act, phone);
		String type = phone.getOrDefault("type", "");
		if (act.equals("31"))
			return "<31|" + type + "|" + v + ">";
		if (act.equals("36")) {
			String[] f = v.split("\\|", -1);
			StringBuilder sb = new StringBuilder();
			int n = 0;
			for (String c : f[1].split(";")) {
				if (!c.isEmpty()) {
					sb.append('|').append(c.replace(',', '-'));
					n++;
				}
			}
			return "<36|" + type + "|" + f[0] + "|" + n + sb + ">";
		}
		if (act.equals("45")) {
			String[] f = v.split("\\|");
			StringBuilder sb = new StringBuilder("<45");
			for (int i = 0; i < 3; i++)
				sb.append('|').append(i + 1).append('|').append(f[i * 3]).append('|').append(f[i * 3 + 1]).append('|').append(f[i * 3 + 2]);
			return sb + ">";
		}
		if (act.equals("6002"))
			return "<6002|" + number + "," + v.replace('|', ',') + ">";
		return "<" + act + "|" + v + ">";
	}

	/** Every setting element of the phone (of SOS and timed location, the one its terminal type uses). */
	static String elements(CareData data, String number) {
		String type = data.phone(number).getOrDefault("type", "");
		boolean ga366 = type.equals("11"), ga365 = type.equals("24") || type.equals("34");
		StringBuilder sb = new StringBuilder();
		for (String act : SETTINGS.keySet()) {
			if (!(act.equals(ga366 ? "38" : "39") || act.equals(ga365 ? "46" : "47")))
				sb.append(element(act, number, data.phone(number)));
		}
		return sb.toString();
	}

	private static void add(String act, String field, String initial, int skip, String... rules) {
		SETTINGS.put(act, new Object[] { field, initial, skip, rules });
	}

	private static String rep(String unit, int n) {
		String[] a = new String[n];
		Arrays.fill(a, unit);
		return String.join("|", a);
	}

	private static String[] rules(int n, String... unit) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < n; i++)
			l.addAll(Arrays.asList(unit));
		return l.toArray(new String[0]);
	}

	private static String[] join(String[] a, String[] b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
