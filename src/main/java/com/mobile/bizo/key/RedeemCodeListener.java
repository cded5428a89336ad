/*
 * Handles the outcome of one redeemed code for BatchActivity, then closes the verifying dialog if
 * one was shown.
 */
package com.mobile.bizo.key;

import android.util.Log;

import com.batch.android.aa;
import com.batch.android.u;
import com.batch.android.v;
import com.batch.android.x;

class RedeemCodeListener implements com.batch.android.p {
	final BatchActivity activity;
	
	private final UnlockCallback callback;
	private final boolean showVerifyingDialog;
	
	RedeemCodeListener(BatchActivity activity, UnlockCallback callback, boolean showVerifyingDialog) {
		this.activity = activity;
		this.callback = callback;
		this.showVerifyingDialog = showVerifyingDialog;
	}
		
	/**
	 * Features are applied before the callback hears of the success.
	 */
	@Override
	public void a(String callCode, aa offer) {
		Log.i("batch", "onRedeemCodeSuccess");
		activity.handleUnlockedFeatures(offer.b(), false);
		if(callback != null) {
			callback.onUnlockSuccess(callCode);
		}
		if(showVerifyingDialog) {
			activity.hideBatchVeryfingDialog();
		}
	}
	
	@Override
	public void a(String callCode, x reason, u details) {
		// INVALID_CODE with ALREADY_CONSUMED details starts a restore instead of an error.
		// Otherwise the callback may claim the failure by returning true, and only unclaimed
		// failures, or any failure with no callback, reach handleBatchError.
		if(reason == x.INVALID_CODE && details != null && details.a() == v.ALREADY_CONSUMED) {
			activity.onBatchFeatureRestoreNeeded();
			if(callback != null) {
				callback.onRestoreNeeded(callCode);
			}
		} else {
			boolean handled = false;
			if(callback != null) {
				handled = callback.onUnlockFailed(callCode, reason);
			}
			if(!handled) {
				activity.handleBatchError(reason);
			}
		}
		// Reached from both branches, so the dialog never outlives a failure.
		if(showVerifyingDialog) {
			activity.hideBatchVeryfingDialog();
		}
	}
}
