/*
 * Callback pair marking when scrolling on a WheelView starts and when it finishes.
 */
package com.beltatix.care.babycare.view.wheel.widget.views;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
