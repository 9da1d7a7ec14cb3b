/*
 * Downloads the image named by TempLists.IMAGE_FILE_NAME from a fixed base URL and re-encodes it
 * as a JPEG file in the activity's files directory. It then sets the "localized" preference and
 * sends message 0 to the DownloadHandler. A malformed URL, protocol or I/O failure sends message 1
 * instead, and a response other than 200 sends no message. It runs as a Runnable on its own
 * thread. Only the two-argument constructor sets both the handler and the activity, and download
 * needs both.
 */
package com.beltatix.care.babycare.encourage.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.beltatix.care.babycare.model.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class DownloadThread implements Runnable {

	private DownloadHandler mDownloadHandler;
	private Activity activity;

	public DownloadThread(DownloadHandler mDownloadHandler, Activity activity) {
		this.mDownloadHandler = mDownloadHandler;
		this.activity = activity;
	}

	public DownloadThread() {

	}

	@Override
	public void run() {
		download();
	}

	public DownloadThread(DownloadHandler mDownloadHandler) {
		this.mDownloadHandler = mDownloadHandler;
	}

	/**
	 * The lock is held on this instance only, so two separate DownloadThread objects can still
	 * download at the same time.
	 */
	private synchronized void download() {
		OutputStream output = null;
		URL url = null;
		InputStream input = null;
		try {
			url = new URL(Constant.BABY_IMAGE_DOWNLOAD_HTTPURL
					+ TempLists.IMAGE_FILE_NAME);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");

			Log.i("url", "-------" + url.toString());
			if (conn.getResponseCode() == 200) {

				input = conn.getInputStream();

				File filesDir = activity.getFilesDir();
				File file = new File(filesDir, TempLists.IMAGE_FILE_NAME);
				// Refuses names that resolve outside filesDir. For example, "../x.jpg" has a
				// canonical path that does not start with filesDir plus the separator, so it is
				// rejected before any file is opened.
				if (!file.getCanonicalPath().startsWith(
						filesDir.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid image file name: "
							+ TempLists.IMAGE_FILE_NAME);
				}
				FileOutputStream fos = new FileOutputStream(file);

				// Decoding and then compressing at quality 100 stores a JPEG whatever format the
				// server sent. A null bitmap means the bytes were not a decodable image.
				Bitmap mBitmap = BitmapFactory.decodeStream(input);
				if (mBitmap == null) {
					throw new IOException("Unable to decode image: "
							+ TempLists.IMAGE_FILE_NAME);
				}
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

				PrefUtils pref = new PrefUtils(activity);
				// This is set only after the JPEG has been written, so a true value means a local
				// copy was produced.
				pref.setBoolean("localized", true);
				mDownloadHandler.sendEmptyMessage(0);
				Log.i("DownLoad-Thread", "-----------");
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			mDownloadHandler.sendEmptyMessage(1);
		} catch (ProtocolException e) {
			e.printStackTrace();
			mDownloadHandler.sendEmptyMessage(1);
		} catch (IOException e) {
			e.printStackTrace();
			mDownloadHandler.sendEmptyMessage(1);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
