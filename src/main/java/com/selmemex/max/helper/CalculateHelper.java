package com.selmemex.max.helper;

import android.content.Context;

import com.selmemex.max.been.Profile;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.global.Global;

/**
 * 由步数和用户资料（身高、体重）计算卡路里、距离，以及单位换算
 */
public class CalculateHelper {

	public static final double DEFAULT_HEIGHT = 175;
	public static final double DEFAULT_WEIGHT = 70;
	/** 步长 = 身高 x 0.45 */
	public static final double STEP_LENGTH_RATE = 0.45;
	public static final double KM_PER_MILE = 1.609344;
	public static final double CM_PER_INCH = 2.54;
	public static final double LBS_PER_KG = 2.2046226;

	/** 当前用户的身高、体重，没有资料时用默认值 */
	private static double[] getHeightAndWeight(Context context) {
		double height = DEFAULT_HEIGHT;
		double weight = DEFAULT_WEIGHT;
		Profile profile = DatabaseProvider.queryProfile(context, ProfileHelper.getProfileName());
		if (profile != null) {
			if (profile.getHeight() != 0) {
				height = profile.getHeight();
			}
			if (profile.getWeight() != 0) {
				weight = profile.getWeight();
			}
		}
		return new double[] { height, weight };
	}

	/** 消耗的卡路里（kcal），和图表用的是同一个公式 */
	public static double calculateBurn(Context context, int step) {
		if (step == 0) {
			return 0;
		}
		double[] hw = getHeightAndWeight(context);
		double burn = 0.53 * hw[0] + 0.58 * hw[1] + 0.04 * step - 135;
		return burn < 0 ? 0 : burn;
	}

	/** 距离：unit 为 ProfileHelper.TYPE_UNIT_IMPERIAL 时是英里，否则是公里 */
	public static double calculateDistance(Context context, int step, int unit) {
		double km = step * getHeightAndWeight(context)[0] * STEP_LENGTH_RATE / 100000;
		if (unit == ProfileHelper.TYPE_UNIT_IMPERIAL) {
			return km / KM_PER_MILE;
		}
		return km;
	}

	public static double cmToInch(double cm) {
		return cm / CM_PER_INCH;
	}

	public static double inchToCm(double inch) {
		return inch * CM_PER_INCH;
	}

	public static double kgToLbs(double kg) {
		return kg * LBS_PER_KG;
	}

	public static double LbsToKg(double lbs) {
		return lbs / LBS_PER_KG;
	}

	/** 无符号的字节值 */
	public static int getByteValue(byte b) {
		return b & 0xFF;
	}

	/** 写给手环的语言标记：Global.ARRAY_LANGUAGE 里的序号加1，未知的语言为1（English） */
	public static byte getLanguageMark(Context context, String language) {
		for (int i = 0; i < Global.ARRAY_LANGUAGE.length; i++) {
			if (Global.ARRAY_LANGUAGE[i].equals(language)) {
				return (byte) (i + 1);
			}
		}
		return 0x01;
	}
}
