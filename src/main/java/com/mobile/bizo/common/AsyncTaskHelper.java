/*
 * A single static helper that starts an AsyncTask with no parameters, choosing the executor by the
 * running Android version.
 */
package com.mobile.bizo.common;

import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskHelper {

	/**
	 * Runs the task on the thread pool, so it does not wait behind other AsyncTasks; before
	 * Honeycomb, execute already does.
	 */
	public static void executeAsyncTaskParallel(AsyncTask task) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
		else
			task.execute((Object[]) null);
	}

}
