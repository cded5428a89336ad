/*
 * Gets the verifying text with value 0 on attach, then the result.
 */
package com.mobile.bizo.key;

public interface KeyTaskListener {
	void onProgress(String message, Integer value);
	void onResult(TaskResult result);
}
