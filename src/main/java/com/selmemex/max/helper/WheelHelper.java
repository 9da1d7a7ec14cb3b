package com.selmemex.max.helper;

import com.beltatix.care.babycare.view.wheel.widget.views.WheelView;

public class WheelHelper {

	/** 让滚轮停在 value 所在的位置 */
	public static void setWheelCurrentItem(String value, String[] array, WheelView wheel) {
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(value)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
	}
}
