/*
 * Start, cancel and listener hooks that KeyVerificationTask implements over AsyncTask.
 */
package com.mobile.bizo.key;

public interface KeyTaskControl {
	void startTask();
	void setListener(KeyTaskListener taskListener);
	void cancelTask(boolean mayInterruptIfRunning);
}
