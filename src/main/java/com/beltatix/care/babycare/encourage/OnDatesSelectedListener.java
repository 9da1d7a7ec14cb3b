/*
 * Callback that receives a chosen date as separate year, month and day strings.
 */
package com.beltatix.care.babycare.encourage;

/**
 * 日历界面自定义接口
 *
 */
public interface OnDatesSelectedListener {
	void OnDatesSelected(String year,String month,String day);
}
