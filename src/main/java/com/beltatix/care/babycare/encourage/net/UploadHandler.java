/*
 * Handles upload results: message 0 is only logged, and message 1 starts a DownloadThread on a new
 * thread to fetch the image from the server.
 */
package com.beltatix.care.babycare.encourage.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class UploadHandler extends Handler {

	private Activity activity;

	public UploadHandler() {

	}

	public UploadHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 0:
			Log.i("UPLOAD", "-----OK----");
			break;
		case 1:
			Log.i("UPLOAD", "-----UPLOAD fail----");
			// The activity must be non-null here, because the download writes into its files
			// directory and the download handler refreshes it.
			new Thread(new DownloadThread(new DownloadHandler(activity),
					activity)).start();

			break;

		default:
			break;
		}

	}
}
