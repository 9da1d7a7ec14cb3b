/*
 * Text wheel data source giving item strings by index, their count and a maximum length.
 */
package com.beltatix.care.babycare.view.wheel.widget.views;

public interface WheelAdapter {
	
	String getItem(int index);
	
	int getItemsCount();
	
	int getMaximumLength();
}
