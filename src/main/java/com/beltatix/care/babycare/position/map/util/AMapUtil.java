package com.beltatix.care.babycare.position.map.util;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.maps.AMap;

public class AMapUtil {

	/** 地图是否可用，不可用时提示 */
	public static boolean checkReady(Context context, AMap aMap) {
		if (aMap == null) {
			Toast.makeText(context, "地图未准备好", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
