package com.selmemex.max.task;

import android.content.Context;

import com.selmemex.max.service.BLEService;

/**
 * 同步超时后重新请求当天（序号 sn）的活动数据
 */
public class SyncTodayTask extends MyAsyncTask {

	public SyncTodayTask(Context context, BLEService mService, int count, int sn) {
		super(context, mService, count, sn, TYPE_REQUEST_ACTIVITY);
	}
}
