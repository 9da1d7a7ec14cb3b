package com.beltatix.care.studentcare.util;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 读取服务器应答。应答由若干段组成，每段在 <> 或 {} 中，段内各项用 | 分隔：
 * 第一段是应答头 actType|标志|提示信息（或只有标志，如 0{...}），其后的段是附加内容，
 * 例如 <03|0><201404181102141090000001|1|系统分配号码成功> 或 0{201404181102141090000001|1|系统分配号码成功}。
 * 已由 HttpUtil 解析过的应答只剩标志本身（如 "0"）。
 */
public class Formatter {

	private static List<String> getParts(String response) {
		List<String> parts = new ArrayList<String>();
		if (response != null) {
			StringTokenizer st = new StringTokenizer(response, "<>{}");
			while (st.hasMoreTokens()) {
				String part = st.nextToken().trim();
				if (part.length() > 0) {
					parts.add(part);
				}
			}
		}
		return parts;
	}

	private static String[] getElements(String part) {
		return part == null ? new String[0] : part.split("\\|");
	}

	/** 成功标志："0" 成功，"1" 失败，"2" 号码曾注册；读不出时为空串 */
	public static String checkSuccessful(String response) {
		List<String> parts = getParts(response);
		if (parts.isEmpty()) {
			return "";
		}
		String[] head = getElements(parts.get(0));
		return (head.length > 1 ? head[1] : head[0]).trim();
	}

	/** 带提示信息的一段：应答头有提示信息时是应答头，否则是其后的第一段 */
	public static String formatMessage(String response) {
		List<String> parts = getParts(response);
		if (parts.isEmpty()) {
			return "";
		}
		if (getElements(parts.get(0)).length < 3 && parts.size() > 1) {
			return parts.get(1);
		}
		return parts.get(0);
	}

	/** 附加内容：应答头之后的第一段，没有时为空串 */
	public static String getStringExtra(String response) {
		List<String> parts = getParts(response);
		return parts.size() > 1 ? parts.get(1) : "";
	}

	public static String getSecondElement(String part) {
		return getElement(part, 1);
	}

	public static String getThirdElement(String part) {
		return getElement(part, 2);
	}

	private static String getElement(String part, int index) {
		String[] elements = getElements(part);
		return elements.length > index ? elements[index].trim() : "";
	}

	/** 是否为11位手机号码 */
	public static boolean isMobileNo(String mobile) {
		return Util.isPhoneNum(mobile);
	}
}
