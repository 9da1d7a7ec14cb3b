package com.selmemex.max.been;

import android.content.Context;

/**
 * 按名字查找资源id（布局、控件、字符串、图片、数组、尺寸），找不到时返回0
 */
public class MResource {

	public static int getLayout(Context context, String name) {
		return getIdByName(context, "layout", name);
	}

	public static int getId(Context context, String name) {
		return getIdByName(context, "id", name);
	}

	public static int getString(Context context, String name) {
		return getIdByName(context, "string", name);
	}

	public static int getDrawable(Context context, String name) {
		return getIdByName(context, "drawable", name);
	}

	public static int getArray(Context context, String name) {
		return getIdByName(context, "array", name);
	}

	public static int getDimen(Context context, String name) {
		return getIdByName(context, "dimen", name);
	}

	private static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
