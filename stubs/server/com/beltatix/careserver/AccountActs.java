/*
 * Part of the care server stand-in (see CareServer): the acts of the account, baby, pedometer, version and
 * password-retrieval screens. The child's phone record holds its nick, password, card balance
 * (points, start, end), register info (kind, registered, place), sync flag, baby info (birthday, height,
 * weight), guardian and the last SMS code sent to it; the steps are the list "steps.<number>" of
 * `yyyyMMdd|steps`; unused recharge cards the list "cards" of `password|points`; the app's versions the
 * list "version" of `name|notes`, oldest first (the file of version V is served at /download/shouhubao_V.apk).
 */
package com.beltatix.careserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class AccountActs {

	static final String UNKNOWN = "该号码未开通守护宝业务";
	private static final Random random = new Random();

	static void register(CareServer s) {
		// nick of the child's phone: number|nick
		s.on("26", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<26|" + UNKNOWN + ">";
			data.phone(req.f(0)).put("nick", req.f(1));
			return "<26|0><26|" + req.f(1) + ">";
		});
		// password of the child's phone: number|old|new
		s.on("21", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<21|" + UNKNOWN + ">";
			Map<String, String> p = data.phone(req.f(0));
			if (!req.f(1).equals(p.get("password")))
				return "<21|原密码错误>";
			p.put("password", req.f(2));
			return "<21|0>";
		});
		// card balance: number
		s.on("29", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<29|" + UNKNOWN + ">";
			Map<String, String> p = data.phone(req.f(0));
			return "<29|0><29|" + p.getOrDefault("points", "0") + "|" + p.get("start") + "|" + p.get("end") + ">";
		});
		// recharge with an unused card: number|card password
		s.on("28", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<28|" + UNKNOWN + ">";
			List<String> cards = data.list("cards");
			for (String card : cards) {
				String[] c = card.split("\\|");
				if (c[0].equals(req.f(1))) {
					cards.remove(card);
					Map<String, String> p = data.phone(req.f(0));
					int left = Integer.parseInt(p.getOrDefault("points", "0")) + Integer.parseInt(c[1]);
					p.put("points", String.valueOf(left));
					return "<28|0><28|" + c[1] + "|" + left + "|" + p.get("start") + "|" + p.get("end") + ">";
				}
			}
			return "<28|充值卡密码错误>";
		});
		// sync state: number|1 asks (0|0 synced, 0|1 not), number|2 syncs
		s.on("155", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)) || !req.f(1).matches("[12]"))
				return "<155|1>";
			Map<String, String> p = data.phone(req.f(0));
			if (req.f(1).equals("2"))
				p.put("synced", "1");
			return "<155|0|" + (req.f(1).equals("2") ? "2" : "1".equals(p.get("synced")) ? "0" : "1") + ">";
		});
		// baby info: loginId|number|password|nick|birthday|height|weight|type (0 unbind, 2 modify, 3 query)
		s.on("211", (req, data) -> {
			List<String> children = children(data, req.f(0));
			if (!children.contains(req.f(1)))
				return "<211|该号码未绑定>";
			if (req.f(7).equals("0")) {
				children.remove(req.f(1));
				data.account(req.f(0)).put("children", String.join(",", children));
				return "<211|0>";
			}
			Map<String, String> p = data.phone(req.f(1));
			if (req.f(7).equals("3"))
				return "<211|0><211|" + req.f(1) + "," + p.getOrDefault("nick", "-1") + "," + p.getOrDefault("birthday", "-1")
						+ "," + p.getOrDefault("height", "-1") + "," + p.getOrDefault("weight", "-1") + ">";
			if (!req.f(2).equals(p.get("password")))
				return "<211|密码错误>";
			String[] keys = { "nick", "birthday", "height", "weight" };
			for (int i = 0; i < keys.length; i++) {
				if (!req.f(i + 3).equals("-1"))
					p.put(keys[i], req.f(i + 3));
			}
			return "<211|0>";
		});
		// SMS code: loginId|number|1 sends a code to the number; loginId|number|2|code checks it, then binds the
		// number to the account (that becomes its guardian when it has none); with 3 the account becomes its guardian
		s.on("6004", (req, data) -> {
			if (!data.phones.containsKey(req.f(1)) || !data.accounts.containsKey(req.f(0)))
				return "<6004|" + UNKNOWN + ">";
			if (!req.f(2).matches("[123]"))
				return "<6004|操作类型错误>";
			Map<String, String> p = data.phone(req.f(1));
			if (req.f(2).equals("1")) {
				p.put("smscode", String.format("%06d", random.nextInt(1000000)));
				return "<6004|0>";
			}
			if (req.f(3).isEmpty() || !req.f(3).equals(p.get("smscode")))
				return "<6004|验证码错误>";
			p.remove("smscode");
			if (req.f(2).equals("3") || p.getOrDefault("guardian", "").isEmpty())
				p.put("guardian", req.f(0));
			List<String> children = children(data, req.f(0));
			if (!children.contains(req.f(1)))
				children.add(req.f(1));
			data.account(req.f(0)).put("children", String.join(",", children));
			return "<6004|0><6004|" + req.f(1) + "|" + p.get("guardian") + "><6005|" + String.join("|", children) + ">";
		});
		// today's steps: loginId|number|0
		s.on("150", (req, data) -> {
			if (!data.phones.containsKey(req.f(1)))
				return "<150|2|-1>";
			String steps = steps(data, req.f(1)).get(day(new Date()));
			return "<150|0|" + (steps == null ? "-1" : steps) + ">";
		});
		// steps of the ten days from a day: number|yyyyMMdd
		s.on("151", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<151|" + UNKNOWN + ">";
			Map<String, String> steps = steps(data, req.f(0));
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(new SimpleDateFormat("yyyyMMdd").parse(req.f(1)));
			} catch (ParseException e) {
				return "<151|日期错误>";
			}
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 10; i++, c.add(Calendar.DATE, 1)) {
				String d = day(c.getTime());
				sb.append(i == 0 ? "" : ",").append(d).append('|').append(steps.getOrDefault(d, "0"));
			}
			return "<151|0><" + sb + ">";
		});
		// the daily goal: number|goal (-1 asks)
		s.on("152", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<152|" + UNKNOWN + ">";
			Map<String, String> p = data.phone(req.f(0));
			if (!req.f(1).equals("-1")) {
				if (!req.f(1).matches("[1-9]\\d{0,5}"))
					return "<152|目标步数错误>";
				p.put("goal", req.f(1));
			}
			return "<152|0><152|" + req.f(0) + "," + p.getOrDefault("goal", "null") + ">";
		});
		// version check: the app's version name
		s.on("160", (req, data) -> {
			List<String> versions = data.list("version");
			String[] newest = versions.isEmpty() ? new String[] { req.f(0), "-" }
					: versions.get(versions.size() - 1).split("\\|", 2);
			String mod = newest[0].equalsIgnoreCase(req.f(0)) ? "0" : "1";
			return "<160|0><160|" + mod + "|" + newest[0] + "|" + newest[1] + ">";
		});
		// who logs in with this number: 1 a parent's account or a child's phone, 2 a student's phone (registered by 01)
		s.on("1000", (req, data) -> {
			if (data.accounts.containsKey(req.f(0)))
				return "<1000|0><1000|1>";
			if (data.phones.containsKey(req.f(0)))
				return "<1000|0><1000|" + (data.phone(req.f(0)).containsKey("role") ? "2" : "1") + ">";
			return "<1000|1|该号码未注册>";
		});
		// a parent's account password is reset when its own number is given: loginId|parent's number
		s.on("23", (req, data) -> {
			if (!data.accounts.containsKey(req.f(0)))
				return "<23|该号码未注册>";
			Map<String, String> a = data.account(req.f(0));
			if (!req.f(1).equals(a.get("mobile")))
				return "<23|号码与帐号不符>";
			a.put("password", String.format("%06d", random.nextInt(1000000)));
			return "<23|0>";
		});
		// a student's password request, sent on to the student's phone: student number|parent's number
		s.on("1001", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<1001|1|该号码未注册>";
			boolean parent = false;
			for (Map.Entry<String, Map<String, String>> a : data.accounts.entrySet())
				parent |= req.f(1).equals(a.getValue().get("mobile")) && children(data, a.getKey()).contains(req.f(0));
			if (!parent)
				return "<1001|1|家长号码不正确>";
			data.phone(req.f(0)).put("pwdrequest", req.f(1));
			return "<1001|0>";
		});
	}

	/** The numbers bound to the account ("children", comma separated). */
	static List<String> children(CareData data, String loginId) {
		String c = data.accounts.containsKey(loginId) ? data.account(loginId).get("children") : null;
		return c == null || c.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(c.split(",")));
	}

	private static Map<String, String> steps(CareData data, String number) {
		Map<String, String> m = new HashMap<String, String>();
		for (String item : data.list("steps." + number)) {
			String[] r = item.split("\\|");
			m.put(r[0], r[1]);
		}
		return m;
	}

	private static String day(Date d) {
		return new SimpleDateFormat("yyyyMMdd").format(d);
	}
}
