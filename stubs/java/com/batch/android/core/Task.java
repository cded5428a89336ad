/* Stand-in for the offers/push SDK's Task: a named Runnable for TaskScheduler. */
package com.batch.android.core;

public interface Task extends Runnable {

	String getTaskName();
}
