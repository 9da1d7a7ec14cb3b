/*
 * Part of the care server stand-in (see CareServer): the acts of positions. A locate request is sent on
 * to the child's phone (its time, yyyyMMddHHmmss, is kept as "reqTime"; each costs a point of the card balance
 * "points" where the phone has one); when asked for that request's result, the phone (unless "online=0") reports
 * the next point of its track, the list "track.<number>" of `lng|lat|address|mode|power` (mode 1 GPS, 2 GPSONE,
 * 3 cell, 4 WIFI), taken in turn ("located" counts the reports). The report becomes the phone's "lastLoc"
 * (`lng,lat,address,time,mode,power`) and joins its history, the list "history.<number>" of `yyyyMMddHHmmss|lat|lng`.
 * Fences are the list "fences.<number>" of `id,name,2,3,lng,lat,radius,begin,end,..` (at most 3); the user
 * relation is the phone's "relate" (4 times `number,flag1,flag2,flag3`). elements() gives the fence and relation
 * elements of a phone (for the settings returned at login).
 */
package com.beltatix.careserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class PositionActs {

	private static final String UNKNOWN = AccountActs.UNKNOWN;
	private static final String[] RADIUS = { "", "50", "100", "500", "100" };
	private static final int MAX_FENCES = 3;

	static void register(CareServer s) {
		// locate now: [user|]number|1 asks; [user|]number|lastLoc gives the last position; user|number|reqTime|client|times
		// gives that request's result, as the old poll 100 does with number|reqTime|client|times
		s.on("130", (req, data) -> {
			int n = req.f.length == 2 || req.f.length == 4 ? 0 : 1;
			String number = req.f(n);
			if (!data.phones.containsKey(number))
				return "<130|1|" + UNKNOWN + ">";
			if (n == 1 && data.accounts.containsKey(req.f(0)) && !AccountActs.children(data, req.f(0)).contains(number))
				return "<130|1|该号码未绑定>";
			Map<String, String> p = data.phone(number);
			if (req.f(n + 1).equals("lastLoc"))
				return p.containsKey("lastLoc") ? located(p) : "<130|1|暂无定位信息>";
			if (req.f.length > n + 2)
				return report(data, number, req.f(n + 1));
			int points = Integer.parseInt(p.getOrDefault("points", "1"));
			if (points <= 0)
				return "<130|1|点卡余额不足，请充值后再定位>";
			if (p.containsKey("points"))
				p.put("points", String.valueOf(points - 1));
			p.put("reqTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
			return "<130|0|" + p.get("reqTime") + ">";
		});
		s.on("100", (req, data) -> data.phones.containsKey(req.f(0)) ? report(data, req.f(0), req.f(1))
				: "<130|1|" + UNKNOWN + ">");
		// history by days: number|yyyyMMdd|yyyyMMdd, newest first
		s.on("132", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<132|" + UNKNOWN + ">";
			String h = history(data, "132", req);
			return h.isEmpty() ? "<132|该时间段内没有轨迹信息>" : "<132|0>" + h;
		});
		s.on("133", (req, data) -> fence("133", req, data));
		s.on("134", (req, data) -> fence("134", req, data));
		// user relation: number|4 times (user|flag1|flag2|flag3) sets it; the number alone queries it with the periods (43)
		s.on("44", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<44|" + UNKNOWN + ">";
			Map<String, String> p = data.phone(req.f(0));
			if (req.f.length > 1) {
				if (!req.content.matches("\\d+(\\|(-1|\\d{3,13})\\|[01]\\|[01]\\|[01]){4}"))
					return "<44|" + SettingActs.FAILED + ">";
				p.put("relate", req.content.substring(req.f(0).length() + 1).replace('|', ','));
			}
			return "<44|0>" + SettingActs.element("43", req.f(0), p) + relation(p);
		});
		// location shared: id|kind; 5 points each
		s.on("136", (req, data) -> {
			if (!data.accounts.containsKey(req.f(0)))
				return "<136|该帐号未注册>";
			Map<String, String> a = data.account(req.f(0));
			a.put("totalPoints", String.valueOf(Integer.parseInt(a.getOrDefault("totalPoints", "0")) + 5));
			return "<136|0>";
		});
		// student phone: number|device|1|0 asks, number|device|1|reqTime gives the result
		s.on("1010", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<999>";
			Map<String, String> p = data.phone(req.f(0));
			if (req.f(3).equals("0")) {
				p.put("reqTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
				return "<1010|0|" + p.get("reqTime") + ">";
			}
			String[] r = report(data, req.f(0), req.f(3)).split("[<>|]");
			return r[2].equals("2") ? "<1010|0><1010|" + r[3] + "|" + r[4] + "|" + r[5] + "|" + r[7] + "|" + r[6] + ">"
					: "<1010|1|" + r[3] + ">";
		});
		s.on("1050", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<999>";
			String h = history(data, "1050", req);
			return h.isEmpty() ? "<1050|1|该时间段内没有位置信息>" : "<1050|0>" + h;
		});
	}

	/** The phone's report for the request: the next point of its track, or the same one asked again. */
	private static String report(CareData data, String number, String reqTime) {
		Map<String, String> p = data.phone(number);
		if (reqTime.equals(p.get("reported")))
			return located(p);
		if (!reqTime.equals(p.get("reqTime")))
			return "<130|1|没有该定位请求>";
		List<String> track = data.list("track." + number);
		if ("0".equals(p.get("online")) || track.isEmpty())
			return "<130|1|终端未上报位置>";
		int n = Integer.parseInt(p.getOrDefault("located", "0"));
		String[] t = track.get(n % track.size()).split("\\|");
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		p.put("located", String.valueOf(n + 1));
		p.put("reported", reqTime);
		p.put("lastLoc", t[0] + "," + t[1] + "," + t[2] + "," + time + "," + t[3] + "," + t[4]);
		data.list("history." + number).add(time + "|" + t[1] + "|" + t[0]);
		return located(p);
	}

	/** <130|2|lng|lat|address|time|mode|power|radius><131|lng|lat> */
	private static String located(Map<String, String> p) {
		String[] l = p.get("lastLoc").split(",");
		return "<130|2|" + String.join("|", l) + "|" + RADIUS[Integer.parseInt(l[4])] + "><131|" + l[0] + "|" + l[1] + ">";
	}

	/** The <tag|id|lat|lng|time> elements of the positions from day f(1) to day f(2), newest first. */
	private static String history(CareData data, String tag, CareServer.Request req) {
		List<String> days = new ArrayList<String>();
		for (String h : data.list("history." + req.f(0))) {
			String day = h.substring(0, 8);
			if (day.compareTo(req.f(1)) >= 0 && day.compareTo(req.f(2)) <= 0)
				days.add(h);
		}
		days.sort(null);
		StringBuilder sb = new StringBuilder();
		for (int i = days.size() - 1; i >= 0; i--) {
			String[] h = days.get(i).split("\\|");
			sb.append('<').append(tag).append('|').append(days.size() - i).append('|').append(h[1]).append('|').append(h[2])
					.append('|').append(h[0]).append('>');
		}
		return sb.toString();
	}

	/** handleType|id|number|2|3|name|lng|lat|radius|begin|end|..: 1 adds, 2 updates, 3 deletes the fence id. */
	private static String fence(String tag, CareServer.Request req, CareData data) {
		String number = req.f(2);
		if (!data.phones.containsKey(number))
			return "<" + tag + "|" + UNKNOWN + ">";
		List<String> fences = data.list("fences." + number);
		int at = -1, next = 1;
		for (int i = 0; i < fences.size(); i++) {
			int id = Integer.parseInt(fences.get(i).split(",")[0]);
			at = String.valueOf(id).equals(req.f(1)) ? i : at;
			next = Math.max(next, id + 1);
		}
		String type = req.f(0);
		if (!type.equals("1") && at < 0)
			return "<" + tag + "|该围栏不存在>";
		if (type.equals("3")) {
			fences.remove(at);
			return "<" + tag + "|0>" + fences(tag, fences);
		}
		if (type.equals("1") && fences.size() >= MAX_FENCES)
			return "<" + tag + "|最多只能设置" + MAX_FENCES + "个电子围栏>";
		String[] f = req.f;
		// 134 (GA366) fences keep a time: begin<end (HHmm), interval (minutes) and days (1-7)
		if (f.length < 13 || f[5].isEmpty() || f[5].contains(",") || !(f[6] + f[7]).matches("[\\d.]+")
				|| !f[8].matches("[2-4]\\d\\d|500") || tag.equals("134") && !(f[9].matches("\\d{4}")
						&& f[10].matches("\\d{4}") && f[9].compareTo(f[10]) < 0 && f[11].matches("\\d+") && f[12].matches("[1-7]+")))
			return "<" + tag + "|" + SettingActs.FAILED + ">";
		StringBuilder item = new StringBuilder(type.equals("1") ? String.valueOf(next) : f[1]).append(',').append(f[5])
				.append(',').append(f[3]).append(',').append(f[4]);
		for (int i = 6; i < f.length; i++)
			item.append(',').append(f[i]);
		if (type.equals("1"))
			fences.add(item.toString());
		else
			fences.set(at, item.toString());
		return "<" + tag + "|0>" + fences(tag, fences);
	}

	private static String fences(String tag, List<String> fences) {
		return "<" + tag + "|" + fences.size() + (fences.isEmpty() ? "" : "|" + String.join("|", fences)) + ">";
	}

	private static String relation(Map<String, String> p) {
		return "<44|" + p.getOrDefault("relate", "-1,0,0,0,-1,0,0,0,-1,0,0,0,-1,0,0,0").replace(',', '|') + ">";
	}

	/** The fence (of the phone's terminal type) and user relation elements of a phone. */
	static String elements(CareData data, String number) {
		Map<String, String> p = data.phone(number);
		String tag = "11".equals(p.get("type")) ? "134" : "133";
		return fences(tag, data.list("fences." + number)) + relation(p);
	}
}
