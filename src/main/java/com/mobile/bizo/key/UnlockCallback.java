/*
 * Caller hooks for one code; onUnlockFailed returning true suppresses default error handling.
 */
package com.mobile.bizo.key;

import com.batch.android.x;

public interface UnlockCallback {
	void onUnlockSuccess(String callCode);
	boolean onUnlockFailed(String callCode, x reason);
	void onRestoreNeeded(String callCode);
}
