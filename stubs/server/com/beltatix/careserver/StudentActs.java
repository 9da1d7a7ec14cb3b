/*
 * Part of the care server stand-in (see CareServer): the acts of the student phone's screens: audio books (03),
 * the phone log (1040), feedback (110), the parent's answer to a supervision request (6010) and group
 * administration (3010-3030, 5010). Data: list "books" (name|developer|size|minutes|description|image|audio file,
 * the files served at /img/ and /download/), list "log.<student>" (type 1 call, 2 message|sender|receiver|
 * yyyy-MM-dd HH:mm:ss|seconds), list "feedback.<number>", list "groups.<manager>" (id,name) and list
 * "group.<manager>.<id>" (account:nick:agreement 1 agreed, 0 refused, 2 pending:online:0 in class, 1 not:
 * privilege 0 granted, 1 not).
 */
package com.beltatix.careserver;

import java.util.List;

final class StudentActs {

	static void register(CareServer s) {
		s.on("03", (req, data) -> {
			int page, npp;
			try {
				page = Integer.parseInt(req.f(0));
				npp = Integer.parseInt(req.f(1));
			} catch (NumberFormatException e) {
				return "<03|1|参数错误>";
			}
			List<String> books = data.list("books");
			StringBuilder sb = new StringBuilder("<03|0|" + books.size() + ">");
			for (int i = Math.max(0, (page - 1) * npp); i < Math.min(books.size(), page * npp); i++) {
				String[] b = books.get(i).split("\\|");
				sb.append('<').append(String.join("|", b[0], b[1], b[2], b[3], b[4])).append("|http://").append(req.host)
						.append("/img/").append(b[5]).append("|http://").append(req.host).append("/download/").append(b[6]).append('>');
			}
			return sb.toString();
		});
		s.on("1040", (req, data) -> {
			if (!data.phones.containsKey(req.f(0)))
				return "<999|该号码未注册>";
			if (!req.f(1).equals("1") && !req.f(1).equals("2"))
				return "<1040|1|查询类型错误>";
			StringBuilder sb = new StringBuilder("<1040|0>");
			for (String r : data.list("log." + req.f(0))) {
				String[] f = r.split("\\|");
				if (f[0].equals(req.f(1)) && f[3].startsWith(req.f(2)))
					sb.append("<1040|").append(r).append('>');
			}
			return sb.length() > 8 ? sb.toString() : sb + "<1040>";
		});
		s.on("110", (req, data) -> {
			if (req.f(0).isEmpty() || req.f(1).trim().isEmpty())
				return "<110|1|反馈内容不能为空>";
			data.list("feedback." + req.f(0)).add(req.content.substring(req.content.indexOf('|') + 1));
			return "<110|0>";
		});
		s.on("6010", (req, data) -> {
			List<String> ms = holder(data, req.f(0), req.f(4).isEmpty() ? null : req.f(4), req.f(1));
			if (ms == null)
				return "<6010|1|没有该监护申请>";
			set(ms, req.f(1), 2, req.f(7).equals("0") ? "1" : "0");
			set(ms, req.f(1), 5, req.f(6));
			return "<6010|0>";
		});
		s.on("3010", (req, data) -> {
			if (!known(data, req.f(0)))
				return "<999|该号码未注册>";
			List<String> groups = groups(data, req.f(0));
			if (req.f(1).trim().isEmpty() || named(groups, req.f(1).trim()) >= 0)
				return "<3010|1|分组名为空或已存在>";
			int id = 0;
			for (String g : groups)
				id = Math.max(id, Integer.parseInt(id(g)));
			groups.add((id + 1) + "," + req.f(1).trim());
			return "<3010|0><3010|" + req.f(1).trim() + "|" + (id + 1) + ">";
		});
		s.on("3011", (req, data) -> {
			if (!known(data, req.f(0)))
				return "<999|该号码未注册>";
			List<String> groups = groups(data, req.f(0));
			StringBuilder sb = new StringBuilder();
			for (String g : groups) {
				List<String> ms = members(data, req.f(0), id(g));
				sb.append(g).append(',').append(ms.size()).append(ms.isEmpty() ? "" : "," + String.join("&", ms)).append(';');
			}
			return "<3011|0><3011|" + groups.size() + "|" + (sb.length() == 0 ? ";" : sb) + ">";
		});
		s.on("3013", (req, data) -> {
			if (!known(data, req.f(0)))
				return "<999|该号码未注册>";
			if (req.f(1).equals("0"))
				return remove(data, req.f(0), req.f(2)) ? "<3013|0>" : "<3013|1|该成员不在分组中>";
			List<String> groups = groups(data, req.f(0));
			int i = group(groups, req.f(1));
			if (i < 0)
				return "<3013|1|分组不存在>";
			groups.remove(i);
			data.lists.remove("group." + req.f(0) + "." + req.f(1));
			return "<3013|0>";
		});
		s.on("3014", (req, data) -> {
			if (!known(data, req.f(0)))
				return "<999|该号码未注册>";
			List<String> from = holder(data, req.f(0), req.f(2), req.f(1));
			if (from == null || group(groups(data, req.f(0)), req.f(3)) < 0)
				return "<3014|1|该成员不在原分组中或目标分组不存在>";
			members(data, req.f(0), req.f(3)).add(from.remove(member(from, req.f(1))));
			return "<3014|0>";
		});
		s.on("3015", (req, data) -> {
			List<String> groups = groups(data, req.f(0));
			int i = group(groups, req.f(1));
			if (i < 0 || req.f(2).trim().isEmpty() || named(groups, req.f(2).trim()) >= 0)
				return "<3015|1|分组不存在，或新名称为空或已存在>";
			groups.set(i, req.f(1) + "," + req.f(2).trim());
			return "<3015|0>";
		});
		s.on("5010", (req, data) -> {
			if (!known(data, req.f(0)) || !data.phones.containsKey(req.f(1)))
				return "<999|该号码未注册>";
			if (group(groups(data, req.f(0)), req.f(4)) < 0 || holder(data, req.f(0), null, req.f(1)) != null)
				return "<5010|1|分组不存在或该成员已在分组中>";
			String nick = data.phone(req.f(1)).getOrDefault("nick", req.f(1));
			members(data, req.f(0), req.f(4)).add(req.f(1) + ":" + nick + ":2:false:1:1");
			return "<5010|0>";
		});
		for (final String act : new String[] { "3020", "3021" }) {
			s.on(act, (req, data) -> {
				boolean one = !req.f(4).equals("0");
				int n = 0;
				for (String g : groups(data, req.f(0))) {
					List<String> ms = members(data, req.f(0), id(g));
					for (String m : ms.toArray(new String[0])) {
						String account = m.substring(0, m.indexOf(':'));
						if (one ? account.equals(req.f(4)) : id(g).equals(req.f(3))) {
							set(ms, account, 4, act.equals("3020") ? "0" : "1");
							n++;
						}
					}
				}
				return n > 0 ? "<" + act + "|0>" : "<" + act + "|1|没有可设置的成员>";
			});
		}
		s.on("3030", (req, data) -> remove(data, req.f(0), req.f(1)) ? "<3030|0>" : "<3030|1|该成员不在分组中>");
	}

	private static boolean known(CareData data, String number) {
		return data.accounts.containsKey(number) || data.phones.containsKey(number);
	}

	private static List<String> groups(CareData data, String manager) {
		return data.list("groups." + manager);
	}

	private static List<String> members(CareData data, String manager, String id) {
		return data.list("group." + manager + "." + id);
	}

	private static String id(String group) {
		return group.substring(0, group.indexOf(','));
	}

	private static int group(List<String> groups, String id) {
		for (int i = 0; i < groups.size(); i++)
			if (id(groups.get(i)).equals(id))
				return i;
		return -1;
	}

	private static int named(List<String> groups, String name) {
		for (int i = 0; i < groups.size(); i++)
			if (groups.get(i).substring(groups.get(i).indexOf(',') + 1).equals(name))
				return i;
		return -1;
	}

	private static int member(List<String> members, String account) {
		for (int i = 0; i < members.size(); i++)
			if (members.get(i).startsWith(account + ":"))
				return i;
		return -1;
	}

	/** The members of the manager's group id (of any group when id is null) that hold the account, or null. */
	private static List<String> holder(CareData data, String manager, String id, String account) {
		for (String g : groups(data, manager)) {
			List<String> ms = members(data, manager, id(g));
			if ((id == null || id.equals(id(g))) && member(ms, account) >= 0)
				return ms;
		}
		return null;
	}

	private static boolean remove(CareData data, String manager, String account) {
		List<String> ms = holder(data, manager, null, account);
		return ms != null && ms.remove(ms.get(member(ms, account)));
	}

	private static void set(List<String> members, String account, int field, String value) {
		int i = member(members, account);
		String[] f = members.get(i).split(":");
		f[field] = value;
		members.set(i, String.join(":", f));
	}
}
