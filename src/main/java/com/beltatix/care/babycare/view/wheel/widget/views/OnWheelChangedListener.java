/*
 * Callback receiving the WheelView along with its old and new values when a change is reported.
 */
package com.beltatix.care.babycare.view.wheel.widget.views;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
