/*
 * Keeps one process-wide list of activities. Each activity is added once and removed singly, or
 * all are finished together. Every method locks on the holder.
 */
package com.gardavik.util;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 已打开界面的登记表：界面创建时登记，销毁时移除，退出或强制升级时一起关闭。
 */
public class ActivityHolder {

	private static ActivityHolder instance;

	private final ArrayList<Activity> activities = new ArrayList<Activity>();

	public static synchronized ActivityHolder getInstance() {
		if (instance == null) {
			instance = new ActivityHolder();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/** 界面销毁后移出登记表 */
	public synchronized void removeFinished(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭所有登记的界面 */
	public synchronized void finishAllActivity() {
		// Loops over a copy and skips activities that are already finishing, then empties the list
		// so later calls start clean.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
	}
}
