package com.beltatix.care;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** A handler on the main looper that keeps the message a background job hands it. */
public class Answer extends Handler {
	public int what;
	private Bundle data;

	public Answer() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		what = msg.what;
		data = msg.getData();
	}

	/** Starts the job on its own thread and waits until it answered. */
	public Answer of(Runnable job) throws Exception {
		new Thread(job).start();
		ServerTest.waitUntil(() -> data != null);
		return this;
	}

	public String get(String key) {
		return data.getString(key);
	}
}
