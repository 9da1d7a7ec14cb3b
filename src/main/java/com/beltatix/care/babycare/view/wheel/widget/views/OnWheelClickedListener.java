/*
 * Callback told which item index of a WheelView was clicked.
 */
package com.beltatix.care.babycare.view.wheel.widget.views;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
