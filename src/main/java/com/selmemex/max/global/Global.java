package com.selmemex.max.global;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public class Global {

	/** 手环广播的名字都以此开头 */
	public static final String DEVICE_NAME = "SH";

	/** 手环的GATT服务：一个写入命令的特征值，一个通知返回数据的特征值 */
	public static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTIC_WRITE_AND_READ = UUID.fromString("0000fff6-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_CHARACTERISTIC_NOTI = UUID.fromString("0000fff7-0000-1000-8000-00805f9b34fb");
	/** Client Characteristic Configuration */
	public static final UUID UUID_DESCRIPTOR_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public static final DecimalFormat df_1 = new DecimalFormat("00");
	public static final DecimalFormat df_1_1 = new DecimalFormat("0");
	public static final DecimalFormat df_2 = new DecimalFormat("0");
	public static final DecimalFormat df_3 = new DecimalFormat("0.00");

	public static final SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	public static final SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH);
	public static final SimpleDateFormat sdf_HH = new SimpleDateFormat("HH", Locale.ENGLISH);

	public static final String[] ARRAY_MINUTE = new String[60];
	public static final String[] ARRAY_MINUTE_ONE = { "00" };
	public static final String[] ARRAY_DURATION = { "5mins", "10mins", "15mins", "20mins", "25mins", "30mins" };
	/** 手环显示的语言，序号加1就是写给手环的语言标记 */
	public static final String[] ARRAY_LANGUAGE = { "English", "中文", "日本語" };

	static {
		for (int i = 0; i < ARRAY_MINUTE.length; i++) {
			ARRAY_MINUTE[i] = df_1.format(i);
		}
	}
}
