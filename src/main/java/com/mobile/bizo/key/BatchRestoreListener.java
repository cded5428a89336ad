/*
 * Receives restore results for BatchActivity: restored features go to handleUnlockedFeatures with
 * restored=true, while failures are only logged and the user sees nothing.
 */
package com.mobile.bizo.key;

import android.util.Log;

import com.batch.android.x;

import java.util.List;

class BatchRestoreListener implements com.batch.android.q {
	final BatchActivity activity;

	BatchRestoreListener(BatchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(List features) {
		Log.i("batch", "onRestoreSucceed");
		activity.handleUnlockedFeatures(features, true);
	}

	@Override
	public void a(x reason) {
		Log.i("batch", "onRestoreFailed with reason: " + reason);
	}
}
