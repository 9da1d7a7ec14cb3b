package com.beltatix.care.babycare.encourage;

/**
 * Callback that HistoryListView fires when scrolled to its last row while not already loading.
 */
public interface HistoryListener {
	  //加载数据原数据源方法回调
	  void loadData();
	}
