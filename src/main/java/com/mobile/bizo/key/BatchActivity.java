/*
 * Wires the Batch SDK into the activity lifecycle and turns its unlock results into overridable
 * callbacks. Everything is gated on getBatchKey returning non-null. onCreate sets the config.
 * onStart passes a new AutomaticOfferListener to com.batch.android.o.a, calls Batch.onStart and
 * may restore offers. onStop, onDestroy and onNewIntent forward to Batch. Text typed into
 * showBatchUnlockDialog reaches unlockWithBatchCodeAsync, and its RedeemCodeListener reports back
 * through handleUnlockedFeatures, handleBatchError and hideBatchVeryfingDialog.
 */
package com.mobile.bizo.key;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.batch.android.x;
import com.batch.android.y;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.billing.BillingActivity;

import java.util.List;

public abstract class BatchActivity extends BillingActivity {
	/**
	 * Shared by showDialog, onCreateDialog and dismissDialog. It must not collide with an id that
	 * BillingActivity or a subclass handles, or theirs would be shadowed here.
	 */
	protected final static int BATCH_VERIFYING_UNLOCK_DIALOG_ID = 1723948106;
	
	protected boolean isBatchEnabled() {
		return getBatchKey() != null;
	}

	/**
	 * Defaults to null, which disables every Batch call in this class; subclasses return their key
	 * to turn it on.
	 */
	protected String getBatchKey() {
		return null;
	}

	private com.batch.android.q restoreListener = new BatchRestoreListener(this);

	protected boolean isBatchRestoreNeeded(){
		return true;
	}
	
	protected void onBatchFeatureUnlocked(String featureName, boolean restored) {
		showToastOnUI(getString(R.string.batch_unlock_success) + " featureName=" + featureName + ", restored=" + restored);
	}
	
	/**
	 * RedeemCodeListener calls this when reason is INVALID_CODE with ALREADY_CONSUMED details, so
	 * by default the previously redeemed offers are restored.
	 */
	protected void onBatchFeatureRestoreNeeded() {
		restoreBatchOffers();
	}

	protected void onBatchConnectionError() {
		showToastOnUI(getString(R.string.batch_unlock_connection_error));
	}

	protected void onBatchKeyError() {
		showToastOnUI(getString(R.string.batch_unlock_key_error));
	}

	protected void onBatchServerError() {
		showToastOnUI(getString(R.string.batch_unlock_server_error));
	}

	public String getBatchVeryfingMessage() {
		return getString(R.string.batch_veryfing);
	}
	
	private ProgressDialog verifyingUnlockKeyDialog;
	
	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog;
		// Indeterminate and non-cancelable, so the user cannot close it; only
		// hideBatchVeryfingDialog does.
		if(id == BATCH_VERIFYING_UNLOCK_DIALOG_ID) {
			verifyingUnlockKeyDialog = new ProgressDialog(this);
			verifyingUnlockKeyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			verifyingUnlockKeyDialog.setCanceledOnTouchOutside(false);
			verifyingUnlockKeyDialog.setCancelable(false);
			verifyingUnlockKeyDialog.setIndeterminate(true);
			verifyingUnlockKeyDialog.setMessage(getBatchVeryfingMessage());
			dialog = verifyingUnlockKeyDialog;
		} else {
			dialog = super.onCreateDialog(id, args);
		}
		return dialog;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(isBatchEnabled()) {
			com.batch.android.Batch.setConfig(new com.batch.android.Config(getBatchKey()));
		}
	}

	@Override
	protected void onDestroy() {
		if(isBatchEnabled()) {
			com.batch.android.Batch.onDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if(isBatchEnabled()) {
			com.batch.android.o.a(new AutomaticOfferListener(this));

			com.batch.android.Batch.onStart(this);
			
			if(isBatchRestoreNeeded()) {
				restoreBatchOffers();
			}
		}
	}
	
	@Override
	protected void onStop() {
		if(isBatchEnabled()) {
			com.batch.android.Batch.onStop(this);
		}
		super.onStop();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		if(isBatchEnabled()) {
			com.batch.android.Batch.onNewIntent(this, intent);
		}
		super.onNewIntent(intent);
	}
	
	/**
	 * Each raw element is cast to y, so a list holding anything else throws ClassCastException; an
	 * empty list produces no callbacks.
	 */
	final void handleUnlockedFeatures(List features, boolean restored) {
		for(Object object : features) {
			y feature = (y) object;
			onBatchFeatureUnlocked(feature.a(), restored);
		}
	}
	
	protected void handleBatchError(x reason) {
		// Null, or any reason not named below, falls through to onBatchServerError.
		if(reason == x.NETWORK_ERROR) {
			onBatchConnectionError();
		} else if(reason == x.INVALID_CODE || reason == x.MISMATCH_CONDITIONS) {
			onBatchKeyError();
		} else {
			onBatchServerError();
		}
	}
	
	protected void restoreBatchOffers() {
		restoreBatchOffers(restoreListener);
	}

	private void restoreBatchOffers(com.batch.android.q listener) {
		com.batch.android.o.a(listener);
	}
	
	/**
	 * The dialog is shown before the code is passed on so it covers the whole wait;
	 * RedeemCodeListener hides it only when showDialog was true, keeping the two in step.
	 */
	public void unlockWithBatchCodeAsync(String key, boolean showDialog, UnlockCallback unlockCallback) {
		if(showDialog) {
			showDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		}
		RedeemCodeListener listener = new RedeemCodeListener(this, unlockCallback, showDialog);
		com.batch.android.o.a(key, listener);
	}

	public synchronized void showBatchUnlockDialog(boolean showVerifyingDialog, UnlockCallback unlockCallback) {
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.batch_unlock_title).setMessage(R.string.batch_unlock_message).setView(input)
		.setPositiveButton(R.string.batch_unlock_unlock_button, new UnlockDialogClickListener(this, input, showVerifyingDialog, unlockCallback))
		.setNegativeButton(R.string.batch_unlock_cancel_button, null).create().show();
	}
	
	final void hideBatchVeryfingDialog() {
		// dismissDialog throws if the dialog was never shown through showDialog, so any failure
		// here is ignored.
		try {
			dismissDialog(BATCH_VERIFYING_UNLOCK_DIALOG_ID);
		} catch (Throwable e) {
		}
	}
}
