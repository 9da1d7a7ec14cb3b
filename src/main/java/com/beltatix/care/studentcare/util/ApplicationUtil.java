package com.beltatix.care.studentcare.util;

import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的界面，退出时全部关闭
 */
public class ApplicationUtil {
	private static ApplicationUtil instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ApplicationUtil() {
	}

	public static synchronized ApplicationUtil getInstance() {
		if (instance == null) {
			instance = new ApplicationUtil();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		Iterator<Activity> iterator = activityList.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().isFinishing()) {
				iterator.remove();
			}
		}
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 关闭所有记录的界面 */
	public synchronized void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
