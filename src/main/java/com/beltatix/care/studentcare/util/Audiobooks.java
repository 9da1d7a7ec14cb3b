package com.beltatix.care.studentcare.util;

import com.beltatix.care.babycare.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 有声读物：按页查询（内容为 页码|每页数量），结果放入 Info.books 和 Info.bookSize。
 * 应答为 <03|0|读物总数><名称|开发者|大小|时长|简介|图片地址|下载地址>...
 */
public class Audiobooks {

	public static String getBookInfo(String acttype, String content) {
		String res = HttpUtil.httGetMethod2(acttype, content);
		if (res == null || !res.startsWith("<" + acttype + "|0")) {
			return "error";
		}
		StringTokenizer st = new StringTokenizer(res, "<>");
		String[] head = st.nextToken().split("\\|");
		List<Info.Book> books = new ArrayList<Info.Book>();
		while (st.hasMoreTokens()) {
			String[] b = st.nextToken().split("\\|", -1);
			if (b.length >= 7) {
				books.add(new Info.Book(b[0], b[1], b[2], b[3], b[4], b[5], b[6]));
			}
		}
		Info.bookSize = head.length > 2 ? head[2] : String.valueOf(books.size());
		Info.books = books.toArray(new Info.Book[books.size()]);
		return res;
	}
}
