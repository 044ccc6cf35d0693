/*
 * Tracks open screens: BaseActivity adds each one in onCreate and removes it in onDestroy, and
 * exit finishes them all.
 */
package com.galvalia.c2v.common.util;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリケーション(開いている画面を管理する)
 */
public class ApplicationEx extends Application {
	/**
	 * Set in onCreate, so it is null before the application object is created.
	 */
	private static ApplicationEx instance;
	private final List<Activity> activities = new ArrayList<>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static ApplicationEx getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 全画面を閉じて終了
	 */
	public void exit() {
		// Finishing through a copy lets the live list change during the loop.
		for (Activity activity : new ArrayList<>(activities)) {
			activity.finish();
		}
	}
}
