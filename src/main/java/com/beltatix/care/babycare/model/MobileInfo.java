package com.beltatix.care.babycare.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 当前关爱终端（孩子的手机/手表）的信息，由服务器返回的内容填充
 */
public class MobileInfo {

	// 当前关爱的号码和终端密码
	public static String SUBMOBILE = "";
	public static String mobilePwd = "";
	// 昵称
	public static String nick = "";
	// 终端类型、平台和类型说明
	public static String mobileType = "";
	public static String mobilePlat = "";
	public static String terminalType = "";
	// 帐号类型（套餐）
	public static String account_type = "";
	// 融云的token，-1表示没有
	public static String TOKEN = "-1";
	// 监护人
	public static String guardian = "";
	public static String guardian2 = "";
	// 最近一次请求的结果
	public static String resultCode = "";

	// 经纬度：pos[0] 经度，pos[1] 纬度
	public static double[] pos = new double[2];
	// 定位地址和时间
	public static String position = "";
	// 历史位置
	public static List<PositionInfo> posiList = new ArrayList<PositionInfo>();
	// 电子围栏
	public static List<AreaAlarmInfo> areaList = new ArrayList<AreaAlarmInfo>();
	// 定位间隔
	public static String INTERVAL_TIME = "";

	// 按键设置
	public static Map<Integer, String> mobileSetMap = new HashMap<Integer, String>();
	// 白名单
	public static Map<Integer, String> whileListInfo_hz = new HashMap<Integer, String>();
	public static Map<Integer, String> whileListInfo_bj = new HashMap<Integer, String>();
	public static Map<Integer, String> whileListMsg_bj = new HashMap<Integer, String>();
	// 呼入、短信接收设置
	public static String callIn = "";
	public static String msgIn = "";
	// SOS号码
	public static String sos = "";
	// 通讯录及其设置方式
	public static List<Map<String, String>> ContactList = new ArrayList<Map<String, String>>();
	public static String ContactListMethod = "";

	// 情景模式：启用标志|开始|结束|星期|模式
	public static String[] profile = new String[] { "0|-1|-1|-1|0", "0|-1|-1|-1|0", "0|-1|-1|-1|0",
			"0|-1|-1|-1|0", "0|-1|-1|-1|0", "0|-1|-1|-1|0" };
	// 闹钟：启用标志|时间|星期
	public static String[] AlarmManager = new String[] { "0|-1|-1", "0|-1|-1", "0|-1|-1" };

	// 连续定位的时间段
	public static String[] conFlags = new String[] { "-1", "-1", "-1" };
	public static Map<Integer, String> continueTimeMap = new HashMap<Integer, String>();
	public static Map<String, TimeInfo> contiList = new HashMap<String, TimeInfo>();
	public static Map<Integer, UserRelateInfo> usersRelateList = new HashMap<Integer, UserRelateInfo>();
	// 震动时段
	public static Map<String, TimeInfo> vibrateList = new HashMap<String, TimeInfo>();

	// 跟随、跌倒、开关机、低电量提醒
	public static boolean isFllowStart = false;
	public static boolean fallSwitch = false;
	public static boolean pwrSwitch = false;
	public static boolean lowbattSwitch = false;

	// 计步：当天步数（-1为未取到）、目标步数、历史步数
	public static String Step = "-1";
	public static String GoalStep = "0";
	public static List<String> stepList = new ArrayList<String>();

	// 头像更新时间
	public static String headTime = "-1";
	public static String[] headTimeStr;

	// 版本
	public static String versionName = "";
	public static VersionInfo versionInfo = new VersionInfo();
	public static String apkFile = "";

	// 帐号和点卡信息
	public static SelfInfo selfInfo = new SelfInfo();
	public static CardInfo cardInfo = new CardInfo();
}
