/*
 * Handles update-check messages by reading "type" and "result" from the message bundle. "update"
 * shows the result text only when toasts are enabled, and "needUpdate" always shows it and starts
 * a fresh update check. A missing or empty type shows a generic failure text when toasts are
 * enabled. Other types are ignored. Only the three-argument constructor sets ctx, which the toast
 * branches use.
 */
package com.beltatix.care.groupcare.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.beltatix.care.babycare.about.version.UpdateManager;
import com.beltatix.care.studentcare.util.Util;

public class UpdateHandler extends Handler {

	Context ctx;
	Activity act;
	BaseAdapter adapter;
	private String type;
	private String result;
	boolean isToast;
	private UpdateManager mUpdateManager;
	
	public UpdateHandler(Context ctx,UpdateManager mUpdateManager,boolean isToast) {
		this.ctx = ctx;
		this.mUpdateManager = mUpdateManager;
		this.isToast = isToast;
	}

	public UpdateHandler(Activity act) {
		this.act = act;
	}
	
	public UpdateHandler(BaseAdapter adp) {
		this.adapter = adp;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		String showMessage = "请求失败，请稍候重试";

		super.handleMessage(msg);
		Bundle b = msg.getData();
		type = b.getString("type");
		result = b.getString("result");
		if (!Util.isEmpty(type)) {
			if (type.equals("update")) {
				if (isToast) {
					Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
				}
			} else if (type.equals("needUpdate")) {
				Toast.makeText(ctx, result, Toast.LENGTH_SHORT).show();
				// Replaces the manager passed to the constructor with a new one before checking.
				mUpdateManager = new UpdateManager(ctx);
				mUpdateManager.checkUpdateInfo(ctx);
			}
		} else {
			if (isToast) {
				Toast.makeText(ctx, showMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	
	
	public UpdateHandler(Looper looper) {

	}

}
