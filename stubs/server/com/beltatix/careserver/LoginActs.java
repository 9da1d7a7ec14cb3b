/*
 * Part of the care server stand-in (see CareServer): the acts of the login flow. A parent's account
 * (by login id) holds password, mobile, email, nickName, sinaId, tencent, children (comma separated), the
 * last loginType and its points: signDate (yyyy-MM-dd), checkDays, shareDate, sharePoints, totalPoints. A
 * third-party login (type 1 Sina, 2 Tencent, 3 YXT, 5 WeChat, 6 QQ, 8 app token) reaches the account whose
 * field for that type holds the id, or makes one the first time. A child's phone is opened when it has a
 * record; its password, type (terminal), plat (0 Beijing, 1 Hangzhou), nick, show (function flags),
 * guardian (the account that bound it first) and register info (kind, registered, place) are read here. A
 * student phone registers with 01 (role S or M).
 */
package com.beltatix.careserver;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

final class LoginActs {

	private static final String UNKNOWN = AccountActs.UNKNOWN, NO_ACCOUNT = "该帐号未注册";
	private static final Map<String, String> THIRD = Map.of("1", "sinaId", "2", "tencent", "3", "yxtId", "5", "wechatId",
			"6", "qqId", "8", "appToken");
	private static final int SHARE_POINTS = 5, MAX_SHARE_POINTS = 20;

	static void register(CareServer s) {
		// login: type|id|password (third-party types: password -1); 213 gives each child's head photo time
		s.on("200", (req, data) -> {
			String type = req.f(0), id = req.f(1);
			if (type.equals("0")) {
				if (!data.accounts.containsKey(id))
					return "<200|" + NO_ACCOUNT + ">";
				if (!req.f(2).equals(data.account(id).get("password")))
					return "<200|密码错误>";
			} else {
				String field = THIRD.get(type);
				if (field == null || id.isEmpty())
					return "<200|登录方式错误>";
				id = find(data, field, id);
			}
			data.account(id).put("loginType", type);
			StringBuilder heads = new StringBuilder("<213");
			for (String number : AccountActs.children(data, id))
				heads.append('|').append(number).append(',').append(data.phones.getOrDefault(number, Map.of()).getOrDefault("headTime", "-1"));
			return "<200|0>" + info(data, id) + "<210|" + String.join("|", AccountActs.children(data, id)) + "><212|" + id + ">"
					+ heads + ">" + points(data, "220", id);
		});
		// register an account: id|password
		s.on("201", (req, data) -> {
			if (req.f(0).isEmpty() || req.f(1).isEmpty())
				return "<201|帐号和密码不能为空>";
			if (data.accounts.containsKey(req.f(0)))
				return "<201|该帐号已注册>";
			Map<String, String> a = data.account(req.f(0));
			a.put("password", req.f(1));
			if (req.f(0).matches("1\\d{10}"))
				a.put("mobile", req.f(0));
			return "<201|0>";
		});
		// the account's own info: id|nickName|email|mobile|sinaId|tencent ("-1" or empty: none)
		s.on("202", (req, data) -> {
			if (!data.accounts.containsKey(req.f(0)))
				return "<202|" + NO_ACCOUNT + ">";
			Map<String, String> a = data.account(req.f(0));
			String[] keys = { "nickName", "email", "mobile", "sinaId", "tencent" };
			for (int i = 0; i < keys.length; i++)
				a.put(keys[i], req.f(i + 1).equals("-1") ? "" : req.f(i + 1));
			return "<202|0>" + info(data, req.f(0));
		});
		// bind a child's number: id|number|the phone's password|1
		s.on("210", (req, data) -> {
			String id = req.f(0), number = req.f(1);
			if (!data.accounts.containsKey(id))
				return "<210|" + NO_ACCOUNT + ">";
			if (!data.phones.containsKey(number))
				return "<210|" + UNKNOWN + ">";
			Map<String, String> p = data.phone(number);
			if (!req.f(3).equals("1"))
				return "<210|操作类型错误>";
			if (!req.f(2).equals(p.get("password")))
				return "<210|终端密码错误>";
			List<String> children = AccountActs.children(data, id);
			String guardian = p.get("guardian");
			if (!children.contains(number)) {
				if (guardian != null && !guardian.isEmpty() && !guardian.equals(id))
					return "<210|2><210|" + guardian + ">";
				children.add(number);
				data.account(id).put("children", String.join(",", children));
			}
			if (guardian == null || guardian.isEmpty())
				p.put("guardian", id);
			return "<210|0><210|" + String.join("|", children) + ">";
		});
		// the IM token: id
		s.on("212", (req, data) -> data.accounts.containsKey(req.f(0)) ? "<212|0><212|" + req.f(0) + ">"
				: "<212|" + NO_ACCOUNT + ">");
		// the server that serves a child's number: this one
		s.on("214", (req, data) -> data.phones.containsKey(req.f(0)) ? "<214|0><214|" + req.host + ">"
				: "<214|" + UNKNOWN + ">");
		// a child's number's configuration: id|number (its settings, register info, pedometer goal 152 and positions)
		s.on("99", (req, data) -> {
			String number = req.f(1);
			if (!data.phones.containsKey(number))
				return "<99|" + UNKNOWN + ">";
			if (!AccountActs.children(data, req.f(0)).contains(number))
				return "<99|该号码未绑定>";
			Map<String, String> p = data.phone(number);
			String show = p.getOrDefault("show", "0000000000");
			return "<99|0><30|" + p.getOrDefault("plat", "1") + "><26|" + p.getOrDefault("nick", "") + "><120|" + show
					+ "><6003|" + number + "," + p.getOrDefault("search", "0") + "><6004|" + number + "|" + p.getOrDefault("guardian", "-1")
					+ ">" + SettingActs.elements(data, number) + "<27|" + p.getOrDefault("kind", "-1") + "|"
					+ p.getOrDefault("registered", "-1") + "|" + p.getOrDefault("place", "-1") + "><152|" + number + ","
					+ p.getOrDefault("goal", "null") + ">" + PositionActs.elements(data, number);
		});
		// daily sign-in: id; the n-th day running earns 10, 15, .. 30 points
		s.on("220", (req, data) -> {
			if (!data.accounts.containsKey(req.f(0)))
				return "<220|" + NO_ACCOUNT + ">";
			Map<String, String> a = data.account(req.f(0));
			String today = LocalDate.now().toString();
			if (today.equals(a.get("signDate")))
				return "<220|今天已经签到过了>";
			int days = days(a);
			a.put("signDate", today);
			a.put("checkDays", String.valueOf(days + 1));
			add(a, "totalPoints", Math.min(30, days * 5 + 10));
			return "<220|0>" + points(data, "220", req.f(0));
		});
		// a share: id; 5 points each, at most 20 a day
		s.on("222", (req, data) -> {
			if (!data.accounts.containsKey(req.f(0)))
				return "<222|" + NO_ACCOUNT + ">";
			Map<String, String> a = data.account(req.f(0));
			String today = LocalDate.now().toString();
			int shared = today.equals(a.get("shareDate")) ? Integer.parseInt(a.getOrDefault("sharePoints", "0")) : 0;
			int earned = Math.min(SHARE_POINTS, MAX_SHARE_POINTS - shared);
			a.put("shareDate", today);
			a.put("sharePoints", String.valueOf(shared + earned));
			add(a, "totalPoints", earned);
			return "<222|0>" + points(data, "222", req.f(0));
		});
		// student phone login: number|password
		s.on("00", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<999|该号码未注册>";
			if (!req.f(1).equals(data.phone(req.f(0)).get("password")))
				return "<902|密码错误>";
			return "<00|0><00|-1|-1|" + req.host + ">";
		});
		// student phone registration: number|password|nick|device id|os version|flag (0 student, 2 manager phone,
		// 1 again after being told it was registered)
		s.on("01", (req, data) -> {
			String number = req.f(0);
			if (!number.matches("1\\d{10}") || req.f(1).isEmpty())
				return "<01|1|号码或密码错误>";
			if (data.phones.containsKey(number) && data.phone(number).containsKey("password") && !req.f(5).equals("1"))
				return "<01|2|该号码曾注册>";
			Map<String, String> p = data.phone(number);
			String[] keys = { "password", "nick", "deviceId", "osVersion" };
			for (int i = 0; i < keys.length; i++)
				p.put(keys[i], req.f(i + 1));
			if (!req.f(5).equals("1"))
				p.put("role", req.f(5).equals("2") ? "M" : "S");
			return "<01|0>";
		});
		// the numbers a parent watches: id
		s.on("10100", (req, data) -> data.accounts.containsKey(req.f(0))
				? "<10100|0><10100|" + String.join("|", AccountActs.children(data, req.f(0))) + ">"
				: "<10100|1|" + NO_ACCOUNT + ">");
	}

	/** The account whose field holds the third-party id; made on its first login. */
	private static String find(CareData data, String field, String id) {
		for (Map.Entry<String, Map<String, String>> a : data.accounts.entrySet()) {
			if (id.equals(a.getValue().get(field)))
				return a.getKey();
		}
		data.account(id).put(field, id);
		return id;
	}

	/** <202|id|mobile|email|sinaId|tencent|nickName|loginType>, -1 where none. */
	private static String info(CareData data, String id) {
		Map<String, String> a = data.account(id);
		StringBuilder sb = new StringBuilder("<202|").append(id);
		for (String k : new String[] { "mobile", "email", "sinaId", "tencent", "nickName", "loginType" }) {
			String v = a.get(k);
			sb.append('|').append(v == null || v.isEmpty() ? "-1" : v);
		}
		return sb.append('>').toString();
	}

	/** Days signed in running up to yesterday or today. */
	private static int days(Map<String, String> a) {
		LocalDate now = LocalDate.now();
		String last = a.get("signDate");
		boolean running = now.toString().equals(last) || now.minusDays(1).toString().equals(last);
		return running ? Integer.parseInt(a.getOrDefault("checkDays", "0")) : 0;
	}

	/** <tag|signed today (1) or not (0)|days running|shared points today|their maximum|total points> */
	private static String points(CareData data, String tag, String id) {
		Map<String, String> a = data.account(id);
		String today = LocalDate.now().toString();
		return "<" + tag + "|" + (today.equals(a.get("signDate")) ? "1" : "0") + "|" + days(a) + "|"
				+ (today.equals(a.get("shareDate")) ? a.getOrDefault("sharePoints", "0") : "0") + "|" + MAX_SHARE_POINTS
				+ "|" + a.getOrDefault("totalPoints", "0") + ">";
	}

	private static void add(Map<String, String> a, String key, int n) {
		a.put(key, String.valueOf(Integer.parseInt(a.getOrDefault(key, "0")) + n));
	}
}
