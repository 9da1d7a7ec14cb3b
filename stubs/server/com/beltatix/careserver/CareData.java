/*
 * Part of the care server stand-in (see CareServer): what it keeps in memory. Accounts (by login id) and
 * phones (the child's or student's number) are records of named fields; lists hold what was added over
 * time (positions, history, ...) by key; files hold uploads and downloads by name. Seeded from
 * care-data.txt, whose lines are `account|id|key=value|...`, `phone|number|key=value|...`,
 * `list|key|item` and `file|name|text`.
 */
package com.beltatix.careserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CareData {

	public static final String SEED = "stubs/server/com/beltatix/careserver/care-data.txt";

	public final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	public final Map<String, Map<String, String>> phones = new LinkedHashMap<String, Map<String, String>>();
	public final Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
	private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

	public static CareData load() throws IOException {
		CareData d = new CareData();
		d.reset();
		return d;
	}

	/** Forgets everything and reads the seed again. */
	public synchronized void reset() throws IOException {
		accounts.clear();
		phones.clear();
		lists.clear();
		files.clear();
		File seed = new File(SEED);
		String text;
		if (seed.exists()) {
			text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		} else {
			InputStream in = CareData.class.getResourceAsStream("care-data.txt");
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String line : text.split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", 3);
			String rest = f.length > 2 ? f[2] : "";
			if (f[0].equals("account") || f[0].equals("phone")) {
				Map<String, String> r = f[0].equals("account") ? account(f[1]) : phone(f[1]);
				for (String kv : rest.split("\\|")) {
					int e = kv.indexOf('=');
					if (e > 0)
						r.put(kv.substring(0, e), kv.substring(e + 1));
				}
			} else if (f[0].equals("list")) {
				list(f[1]).add(rest);
			} else if (f[0].equals("file")) {
				putFile(f[1], rest.getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/** The account's record, made empty when new. */
	public synchronized Map<String, String> account(String id) {
		Map<String, String> r = accounts.get(id);
		if (r == null) {
			r = new LinkedHashMap<String, String>();
			accounts.put(id, r);
		}
		return r;
	}

	/** The phone's record, made empty when new. */
	public synchronized Map<String, String> phone(String number) {
		Map<String, String> r = phones.get(number);
		if (r == null) {
			r = new LinkedHashMap<String, String>();
			phones.put(number, r);
		}
		return r;
	}

	public synchronized List<String> list(String key) {
		List<String> l = lists.get(key);
		if (l == null) {
			l = new ArrayList<String>();
			lists.put(key, l);
		}
		return l;
	}

	public synchronized void putFile(String name, byte[] bytes) {
		files.put(name, bytes);
	}

	public synchronized byte[] file(String name) {
		return files.get(name);
	}
}
