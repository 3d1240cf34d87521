package com.elvodex.healthandfitness.application;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Extension of standard Android AsyncTask.
 * Use this class instead of AsyncTask on Activities which are
 * being changed on Configuration changes.
 */
public abstract class ElvoDexAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	protected Activity activity;
	protected ElvoDex app;

	/**
	 * The activity must not be null here, because the Application is read from it once and kept
	 * for the task's lifetime.
	 */
	public ElvoDexAsyncTask(Activity activity) {
		this.activity = activity;
		this.app = (ElvoDex) this.activity.getApplication();
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
		// Null means the task is detached, so subclasses must check activity before using it in
		// their callbacks.
		if (this.activity == null)
			onActivityDetached();
		else
			onActivityAttached();
	}

	protected void onActivityDetached() {
	}

	protected void onActivityAttached() {
	}

	@Override
	protected void onPreExecute() {
		// Registered with the activity that is current at start; the same task is removed again on
		// both completion and cancellation.
		app.addTask(activity, this);
	}

	@Override
	protected void onPostExecute(Result result) {
		app.removeTask(this);
	}

	@Override
	protected void onCancelled() {
		app.removeTask(this);
	}
}
