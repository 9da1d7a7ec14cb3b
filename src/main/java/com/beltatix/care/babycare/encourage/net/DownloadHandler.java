/*
 * Gets the result of an image download on the thread that owns this handler's looper. Message 0
 * means success and refreshes the current activity's views; message 1 means failure and is only
 * logged.
 */
package com.beltatix.care.babycare.encourage.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.beltatix.care.babycare.encourage.BabyInfoActivity;
import com.beltatix.care.babycare.encourage.EncourageMainActivity;

public class DownloadHandler extends Handler {

	private Activity activity;

	public DownloadHandler(Activity activity) {
		this.activity = activity;
	}

	public DownloadHandler() {

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			Log.i("DOWNLOAD", "-----OK----");
			// Only an exact class match is refreshed, not a subclass. Message 0 needs the activity
			// from the one-argument constructor to be non-null.
			if (activity.getClass() == EncourageMainActivity.class) {
				((EncourageMainActivity) activity).refeshViews();
			} else if (activity.getClass() == BabyInfoActivity.class) {
				((BabyInfoActivity) activity).refeshViews();
			}
			break;
		case 1:
			Log.i("DOWNLOAD", "-----download fail----");
			break;

		default:
			break;
		}

	}
}
