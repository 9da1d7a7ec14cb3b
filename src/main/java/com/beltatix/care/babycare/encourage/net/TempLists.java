/*
 * Holds process-wide static state: three history lists of time/NUMBER/content maps, the totals,
 * and the baby profile strings. HttpMethod.parseContent2 writes this state, and DownloadThread
 * reads the image file name. Nothing synchronizes access across threads.
 */
package com.beltatix.care.babycare.encourage.net;

import com.beltatix.care.babycare.model.MobileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempLists {

	public static List<HashMap<String, String>> rewardList = new ArrayList<HashMap<String, String>>();
	public static List<HashMap<String, String>> punsihList = new ArrayList<HashMap<String, String>>();
	public static List<HashMap<String, String>> prizeList = new ArrayList<HashMap<String, String>>();

	public static String feedback = "";
	public static String totalPrize;
	public static String totalReward;
	public static String totalPunish;
	public static String image;
	/**
	 * Set at class load to MobileInfo.SUBMOBILE plus ".jpg". A query reply can later replace it
	 * with the raw image field, which gets no extension added.
	 */
	public static String IMAGE_FILE_NAME = MobileInfo.SUBMOBILE+".jpg";
	public static String leftRewardNum;
	public static String babyNick;
	public static String babyBirthDay;
	public static String babyGender;


}
