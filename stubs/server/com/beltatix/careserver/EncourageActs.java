/*
 * Part of the care server stand-in (see CareServer): the acts of the rewards, punishments and prizes
 * (babycare encourage). 3000 sets the child's nick, gender and birthday on its phone record; 3001 adds a
 * reward (type 0), punishment (1) or prize (2) to the list "encourage.<number>" as `type|yyyyMMdd|count|reason`
 * (punishments and prizes only while enough flowers are left); 3002 returns one type's records within a date
 * range, newest first; 3003 the child's info, its photo's name (uploaded to /upload under the child's number,
 * served at /img/<number>.jpg; "11111111" when none) and the flowers got, taken and left.
 */
package com.beltatix.careserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class EncourageActs {

	static void register(CareServer s) {
		s.on("3000", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)) || req.f(1).isEmpty() || !req.f(3).matches("\\d{8}"))
				return "<3000|1>";
			Map<String, String> p = data.phone(req.f(0));
			p.put("nick", req.f(1));
			p.put("gender", req.f(2));
			p.put("birthday", req.f(3));
			return "<3000|0>";
		});
		s.on("3001", (req, data) -> {
			String type = req.f(4);
			int count = req.f(3).matches("\\d{1,5}") ? Integer.parseInt(req.f(3)) : 0;
			if (!data.phones.containsKey(req.f(0)) || !type.matches("[012]") || !req.f(1).matches("\\d{8}")
					|| req.f(2).isEmpty() || count <= 0 || !type.equals("0") && count > totals(data, req.f(0))[3])
				return "<3001|1>";
			data.list("encourage." + req.f(0)).add(type + "|" + req.f(1) + "|" + count + "|" + req.f(2));
			return "<3001|0>";
		});
		s.on("3002", (req, data) -> {
			List<String[]> found = new ArrayList<String[]>();
			int sum = 0;
			for (String item : data.list("encourage." + req.f(0))) {
				String[] r = item.split("\\|", 4);
				if (r[0].equals(req.f(1)) && r[1].compareTo(req.f(2)) >= 0 && r[1].compareTo(req.f(3)) <= 0) {
					found.add(r);
					sum += Integer.parseInt(r[2]);
				}
			}
			found.sort(Comparator.comparing((String[] r) -> r[1]).reversed());
			StringBuilder records = new StringBuilder();
			for (String[] r : found)
				records.append(records.length() == 0 ? "<" : "|").append(r[1]).append(',').append(r[2]).append(',').append(r[3]);
			return "<3002|" + req.f(1) + "|" + found.size() + "|" + sum + ">" + (found.isEmpty() ? "" : records + ">");
		});
		s.on("3003", (req, data) -> {
			String number = req.f(0);
			if (!data.phones.containsKey(number))
				return "<3003|1>";
			Map<String, String> p = data.phone(number);
			int[] t = totals(data, number);
			String image = data.file(number + ".jpg") != null ? number + ".jpg" : "11111111";
			return "<3003|0|" + number + "|" + p.getOrDefault("nick", "") + "|" + p.getOrDefault("gender", "0") + "|"
					+ p.getOrDefault("birthday", "") + "|" + image + "|" + t[3] + "|" + t[0] + "|" + t[1] + "|" + t[2] + ">";
		});
	}

	/** Flowers got (rewards), taken (punishments), spent (prizes) and left. */
	private static int[] totals(CareData data, String number) {
		int[] t = new int[4];
		for (String item : data.list("encourage." + number)) {
			String[] r = item.split("\\|", 4);
			t[Integer.parseInt(r[0])] += Integer.parseInt(r[2]);
		}
		t[3] = t[0] - t[1] - t[2];
		return t;
	}
}
