package com.beltatix.care.babycare.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 守护宝的常量：服务器地址、协议号（actType，同时也是服务器返回的各段标签）、终端类型和界面参数
 */
public class Constant {

	// 服务器地址（主机:端口），由系统属性 care.server 指定
	public static String SERVER = System.getProperty("care.server", "localhost:8080");

	// 默认的接口地址
	public static String HTTPURL_DEFAULT = "http://" + SERVER + "/s";
	// 当前使用的接口地址，分配服务器后（DSTB_ACTTYPE）改为分配的地址
	public static String HTTPURL = HTTPURL_DEFAULT;
	// 头像上传地址
	public static String HTTPURL_IMG = "http://" + SERVER + "/upload";
	// 头像下载地址（后接 号码.jpg）
	public static String HTTPURL_IMG_DOWNLOAD = "http://" + SERVER + "/img/";
	// 宝宝图片下载地址（后接文件名）
	public static String BABY_IMAGE_DOWNLOAD_HTTPURL = "http://" + SERVER + "/img/";
	// 新版本下载地址
	public static String downloadUrl = "http://" + SERVER + "/download/";

	// 字段分隔符
	public static final String SEPERATOR = "|";

	// 登录、帐号
	public static final String LOGIN_ACTTYPE = "20";
	public static final String MOD_PWD_ACTTYPE = "21";
	public static final String RESET_PASSWORD = "22";
	public static final String FIND_PWD_ACTTYPE = "23";
	public static final String ACTIVETYPE = "25";
	public static final String NICK_ACTTYPE = "26";
	public static final String ACCOUNT_ACTTYPE = "27";
	public static final String ACCOUNT_CZ_ACTTYPE = "28";
	public static final String ACCOUNT_QUERY_QCTTYPE = "29";
	public static final String LOGIN_GROUP = "200";
	public static final String ADDBABY_ACTTYPE = "211";
	public static final String GROUP_TOKEN = "212";
	public static final String HEAD_ACTTYPE = "213";
	public static final String DSTB_ACTTYPE = "214";

	// 终端设置
	public static final String PLAT_TYPE = "30";
	public static final String MOBILE_ACTTYPE = "31";
	public static final String WHILELIST_ACTTYPE = "32";
	public static final String WHILELIST_ACTTYPE_BJ = "33";
	public static final String WHILELISTMSG_ACTTYPE_BJ = "35";
	public static final String CONTACTlIST_ACTTYPE = "36";
	public static final String SOS_ACTTYPE = "37";
	public static final String SOSL = "38";
	public static final String SOSGA366 = "39";
	public static final String PROFILE_ACTTYPE = "40";
	public static final String ALARMMANAGER_ACTTYPE = "41";
	public static final String INTERVAL_ACTTYPE = "42";
	public static final String CONTINUE_ACTYPE = "43";
	public static final String CONTINUE_USER_ACTTYPE = "44";
	public static final String VIBRATE_ACTTYPE = "45";
	public static final String LOC_TIMING_L = "46";
	public static final String LOC_TIMING_GA365 = "47";

	// 定位
	public static final String ONCE_POSITION_ACTTYPE = "130";
	public static final String POISITION_ACTYPE = "131";
	public static final String HISTORYPOS_ACTTYPE = "132";
	public static final String AREAALARM = "133";
	public static final String AREAALARM_GA366 = "134";
	public static final String AREAALARM_HISTORYPOS = "135";
	public static final String LOC_SHARE = "136";

	// 计步
	public static final String STEPGET_ACTTYPE = "150";
	public static final String STEP_HISTORY_ACTTYPE = "151";
	public static final String STEP_GOAL_ACTTYPE = "152";

	// 版本、功能显示、找人
	public static final String VERSION_ACTYPE = "160";
	public static final String SHOWTYPE = "120";
	public static final String SEARCH = "6003";

	// 单次定位的请求命令
	public static final String ONCE_ORDER_REQ = "1";
	// 客户端类型
	public static final String clientType = "1";

	// 定位方式：1 GPS，2 GPSONE，3 基站，4 WIFI
	public static final String gps = "1";
	public static final String gpsone = "2";
	public static final String cell = "3";
	public static final String wiff = "4";

	// 定位精度圆的半径（米）
	public static final int GPS_CIRCLE = 50;
	public static final int GPSONE_CIRCLE = 100;
	public static final int CELL_CIRCLE = 500;

	// 定位查询次数和间隔（毫秒）
	public static final int POSITION_COUNT = 6;
	public static final int POSITION_INTERVAL = 10000;

	// 激活查询次数和间隔（毫秒）
	public static final int ACTIVE_COUNT = 5;
	public static final int ACTIVE_INTERVAL = 5000;

	// 定位模式的存储名，网络平台定位
	public static final String pos = "locate_mode";
	public static final String netPlatform = "0";

	// 平台
	public static final String PLAT_BJ = "0";
	public static final String PLAT_HZ = "1";

	// 终端类型
	public static final String MOBILE_GA200_OLD = "1";
	public static final String MOBILE_GA200_NEW = "2";
	public static final String MOBILE_GA300 = "3";
	public static final String MOBILE_S210 = "4";
	public static final String MOBILE_AD = "5";
	public static final String MOBILE_S158 = "6";
	public static final String MOBILE_GA366 = "11";

	// 按键设置的项数
	public static final int MOBILESET_LIST_LENGTH = 6;

	// 呼入设置（与下拉框的位置对应）
	public static final String CALLIN_LIST_MOBILESET = "0";
	public static final String CALLIN_ALL = "1";
	public static final String CALLIN_MOBILESET = "2";

	// 版本：1 有新版本，0 已是最新
	public static final String VERSION_NEW = "1";
	public static final String VERSION_OLD = "0";

	// 自费用户
	public static final String USER_SELF = "1";

	// 套餐编号与名称
	public static Map<String, String> hashMap = new HashMap<String, String>();

	public static void setHashMap() {
		hashMap.put("0", "体验套餐");
		hashMap.put("1", "个人自费套餐");
		hashMap.put("2", "集团套餐");
	}
}
