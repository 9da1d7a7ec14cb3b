package com.beltatix.care.studentcare.groupadmin;

/**
 * 一键上课的8节课时段（HHmm）
 */
public class GroupSilenceModel {
	public static String[] startTime = { "0800", "0855", "1000", "1055", "1400", "1455", "1600", "1655" };
	public static String[] endTime = { "0845", "0940", "1045", "1140", "1445", "1540", "1645", "1740" };
}
