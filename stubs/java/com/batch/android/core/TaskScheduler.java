/* Stand-in for the offers/push SDK's TaskScheduler: runs tasks one at a time on a background thread. */
package com.batch.android.core;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskScheduler {

	private static final TaskScheduler instance = new TaskScheduler();

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static TaskScheduler getInstance(Context context) {
		return instance;
	}

	public void schedule(Task task) {
		executor.submit(task);
	}
}
