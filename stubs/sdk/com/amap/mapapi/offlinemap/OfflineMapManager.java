/* Stand-in for the old AMap SDK's OfflineMapManager (not served by any registry): a small fixed catalogue of cities; a download fetches nothing but reports its progress to the listener step by step on the main thread. */
package com.amap.mapapi.offlinemap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class OfflineMapManager {
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode);
	}

	/** Statuses given to onDownload. */
	private static final int CONNECTING = 0, LOADING = 1, CONNECTED = 2, PAUSED = 3, DONE = 4;
	private static final int STEP = 20, STEP_MS = 500;
	private static final String[][] CATALOGUE = { { "北京", "010" }, { "上海", "021" }, { "天津", "022" },
			{ "重庆", "023" }, { "广州", "020" }, { "深圳", "0755" }, { "南京", "025" }, { "杭州", "0571" },
			{ "武汉", "027" }, { "成都", "028" }, { "西安", "029" }, { "苏州", "0512" } };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final OfflineMapDownloadListener listener;
	/** Percent downloaded, by city name. */
	private final Map<String, Integer> progress = new HashMap<String, Integer>();
	private String current;
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			int done = Math.min(100, progress.get(current) + STEP);
			progress.put(current, done);
			if (done < 100) {
				listener.onDownload(LOADING, done);
				handler.postDelayed(this, STEP_MS);
			} else {
				current = null;
				listener.onDownload(DONE, 100);
			}
		}
	};

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
	}

	public ArrayList<City> getOfflineCityList() {
		ArrayList<City> cities = new ArrayList<City>();
		for (String[] c : CATALOGUE)
			cities.add(new City(c[0], c[1]));
		return cities;
	}

	/** Starts (or resumes) the city's download; false when the catalogue has no such city. */
	public boolean downloadByCityName(String name) {
		String found = null;
		for (City city : getOfflineCityList())
			if (city.getCity().equalsIgnoreCase(name) || city.code.equals(name))
				found = city.getCity();
		if (found == null)
			return false;
		handler.removeCallbacksAndMessages(null);
		current = found;
		final int done = progress.containsKey(found) ? progress.get(found) : 0;
		progress.put(found, done);
		if (done == 100) {
			current = null;
			post(DONE, 100, 0);
			return true;
		}
		post(CONNECTING, done, 0);
		post(CONNECTED, done, STEP_MS);
		handler.postDelayed(step, 2 * STEP_MS);
		return true;
	}

	private void post(final int status, final int completeCode, int delayMs) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onDownload(status, completeCode);
			}
		}, delayMs);
	}

	/** Pauses the running download, keeping what was done. */
	public void pause() {
		if (current == null)
			return;
		handler.removeCallbacksAndMessages(null);
		post(PAUSED, progress.get(current), 0);
		current = null;
	}

	/** Stops the running download and drops what it had done. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
		if (current != null)
			progress.remove(current);
		current = null;
	}

	/** Deletes the city's downloaded map. */
	public void remove(String name) {
		if (name.equals(current))
			stop();
		progress.remove(name);
	}
}
