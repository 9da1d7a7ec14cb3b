package com.selmemex.max.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.selmemex.max.been.HistoryHour;
import com.selmemex.max.database.DatabaseProvider;
import com.selmemex.max.helper.CalculateHelper;
import com.selmemex.max.helper.DialogHelper;
import com.selmemex.max.helper.Log;
import com.selmemex.max.main.MainActivity;
import com.selmemex.max.service.BLEService;

import java.util.List;

/**
 * 同步的两个后台步骤：
 * type 1 向手环请求 count 天的活动数据（每天4包，每包6小时，从序号 sn 的那天往前）；
 * type 2 把收到的每小时记录存入数据库，然后通知界面刷新。
 */
public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

	public static final int TYPE_REQUEST_ACTIVITY = 1;
	public static final int TYPE_SAVE_HISTORY = 2;
	/** 每天的包数，每包6小时 */
	public static final int PACKETS_PER_DAY = 4;
	private static final long WRITE_INTERVAL = 50;

	private final Context context;
	private final int type;
	private BLEService mService;
	private int count, sn;
	private List<HistoryHour> historyList;
	private int profileID;
	private ProgressDialog dialog;

	public MyAsyncTask(Context context, BLEService mService, int count, int sn, int type) {
		this.context = context;
		this.mService = mService;
		this.count = count;
		this.sn = sn;
		this.type = type;
	}

	public MyAsyncTask(Context context, List<HistoryHour> historyList, int profileID, ProgressDialog dialog, int type) {
		this.context = context;
		this.historyList = historyList;
		this.profileID = profileID;
		this.dialog = dialog;
		this.type = type;
	}

	@Override
	protected Void doInBackground(Void... params) {
		if (type == TYPE_REQUEST_ACTIVITY) {
			requestActivity();
		} else if (type == TYPE_SAVE_HISTORY) {
			for (HistoryHour history : historyList) {
				history.setBurn(CalculateHelper.calculateBurn(context, history.getStep()));
			}
			DatabaseProvider.insertHistoryHour(context, profileID, historyList);
		}
		return null;
	}

	private void requestActivity() {
		for (int day = 0; day < count && mService != null; day++) {
			int daySn = (sn - day + 256) % 256;
			for (int packet = 0; packet < PACKETS_PER_DAY; packet++) {
				Log.i("MyAsyncTask", "request activity sn = " + daySn + ", hour = " + packet * 6);
				mService.get_activity_by_sn(daySn, packet * 6);
				try {
					Thread.sleep(WRITE_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		if (type == TYPE_SAVE_HISTORY) {
			DialogHelper.hideDialog(dialog);
			MainActivity.sendHistoryDataChangeBroadcast(context);
		}
	}
}
