/*
 * Shows a toast with the given text for the platform's long or short duration, using the given
 * context.
 */
package com.beltatix.care.babycare.encourage.net;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
	public static void showToastLong(Context mContext, String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
	}

	public static void showToastShort(Context mContext, String text) {
		Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
	}
}
