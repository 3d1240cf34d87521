package com.elvodex.healthandfitness.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elvodex.healthandfitness.helper.DatabaseHelper;
import com.elvodex.healthandfitness.helper.DatabaseManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's Application: sets up the database and the image loader, and keeps the running
 * ElvoDexAsyncTasks of each activity so that they reach the new instance after a rotation.
 */
public class ElvoDex extends Application {

	private static Context context;

	/**
	 * Running tasks by the name of the activity class that started them.
	 */
	private final HashMap<String, List<ElvoDexAsyncTask<?, ?, ?>>> activityTasks = new HashMap<String, List<ElvoDexAsyncTask<?, ?, ?>>>();

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();

		DatabaseManager.initializeInstance(new DatabaseHelper(context));

		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(options).build());
	}

	public void addTask(Activity activity, ElvoDexAsyncTask<?, ?, ?> task) {
		String key = activity.getClass().getName();
		List<ElvoDexAsyncTask<?, ?, ?>> tasks = activityTasks.get(key);
		if (tasks == null) {
			tasks = new ArrayList<ElvoDexAsyncTask<?, ?, ?>>();
			activityTasks.put(key, tasks);
		}
		tasks.add(task);
	}

	public void removeTask(ElvoDexAsyncTask<?, ?, ?> task) {
		for (List<ElvoDexAsyncTask<?, ?, ?>> tasks : activityTasks.values()) {
			tasks.remove(task);
		}
	}

	/**
	 * Called when the activity goes away (onPause); its tasks keep running without it.
	 */
	public void detach(Activity activity) {
		handTasksTo(activity, null);
	}

	/**
	 * Called when an activity comes back (onResume), possibly a new instance after a rotation.
	 */
	public void attach(Activity activity) {
		handTasksTo(activity, activity);
	}

	private void handTasksTo(Activity key, Activity activity) {
		List<ElvoDexAsyncTask<?, ?, ?>> tasks = activityTasks.get(key.getClass().getName());
		if (tasks != null) {
			for (ElvoDexAsyncTask<?, ?, ?> task : tasks) {
				task.setActivity(activity);
			}
		}
	}

	public static boolean isConnectedToNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Values kept between runs.
	 */
	public static class Data {
		private static final String PREFERENCES = "elvodex_data";
		private static final String LAST_UPDATE_TIMESTAMP = "last_update_timestamp";

		/**
		 * Posts are fetched again on resume once the last update is older than this (ms).
		 */
		private static final long UPDATE_INTERVAL = 30 * 60 * 1000;

		private static SharedPreferences preferences() {
			return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		}

		/**
		 * The service's timestamp of the last saved response, 0 before the first.
		 */
		public static long getLastUpdateTimestamp() {
			return preferences().getLong(LAST_UPDATE_TIMESTAMP, 0);
		}

		public static void setLastUpdateTimestamp(long timestamp) {
			preferences().edit().putLong(LAST_UPDATE_TIMESTAMP, timestamp).apply();
		}

		public static boolean shouldUpdate() {
			return System.currentTimeMillis() - getLastUpdateTimestamp() > UPDATE_INTERVAL;
		}
	}
}
