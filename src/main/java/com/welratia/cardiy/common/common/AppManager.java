package com.welratia.cardiy.common.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The older screens' activity stack: each registers in onCreate and leaves in onDestroy, and
 * AppExit closes every open screen.
 */
public class AppManager {

	private static Stack<Activity> activityStack;
	private static AppManager instance;

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		activityStack.add(activity);
	}

	/**
	 * Removes the activity from the stack and finishes it unless it is finishing already.
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		if (activityStack != null) {
			activityStack.remove(activity);
		}
		if (!activity.isFinishing()) {
			activity.finish();
		}
	}

	private void finishAllActivity() {
		List<Activity> open;
		synchronized (this) {
			open = activityStack == null ? new ArrayList<Activity>() : new ArrayList<Activity>(activityStack);
			if (activityStack != null) {
				activityStack.clear();
			}
		}
		for (Activity activity : open) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Closes the app: every older screen on this stack and every newer screen that the
	 * application holds. It may be called from any thread; the screens are finished on the main
	 * thread. The process itself stays, as Android decides when to end it.
	 */
	public void AppExit(Context context) {
		Runnable exit = new Runnable() {
			@Override
			public void run() {
				finishAllActivity();
				AppContext application = AppContext.getInstance();
				if (application != null) {
					application.finishAllActivity();
				}
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			exit.run();
		} else {
			new Handler(Looper.getMainLooper()).post(exit);
		}
	}
}
