package com.mobile.bizo.common;

import android.os.AsyncTask;

public class AsyncTaskHelper {

	/**
	 * Runs the task on the thread pool, so it does not wait behind other AsyncTasks.
	 */
	public static void executeAsyncTaskParallel(AsyncTask task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
	}

}
