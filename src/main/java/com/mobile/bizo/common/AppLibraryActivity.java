/*
 * Shows an upgrade dialog whose buy button calls purchaseItem with the given key and whose
 * optional unlock button opens showBatchUnlockDialog. When that unlock fails and a fallback app
 * name was given, the failure reason is kept in batchUnlockFailReason and a key check starts
 * through unlockWithKeyAsync; handleUnlockError later reports the kept reason instead of the key
 * result and clears it. Both public entry points share one synchronized builder, and each call
 * creates a new dialog, keeping only the latest in upgradeDialog.
 */
package com.mobile.bizo.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.batch.android.x;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.BatchActivity;
import com.mobile.bizo.key.UnlockCallback;
import com.mobile.bizo.key.UnlockResult;

public abstract class AppLibraryActivity extends BatchActivity {
	protected static final int UPGRADE_TO_FULL_VERSION_DIALOG_ID = 48912421;
	private AlertDialog upgradeDialog;

	protected void showUpgradeToFullVersionWithUnlockDialog(final String fullVersionKey, final boolean restore, final UnlockCallback unlockListener, final String keyFallbackAppName)
	{
		showUpgradeToFullVersionDialog(fullVersionKey, true, restore, unlockListener, keyFallbackAppName);
	}

	protected void showUpgradeToFullVersionDialog(final String fullVersionKey)
	{
		showUpgradeToFullVersionDialog(fullVersionKey, false, false, null, null);
	}

	x batchUnlockFailReason;
	/**
	 * With unlockNeeded false the message has only the buy text and no neutral button is added, so
	 * restore, unlockListener and keyFallbackAppName go unused; the negative button only
	 * dismisses.
	 */
	private synchronized void showUpgradeToFullVersionDialog(final String fullVersionKey, boolean unlockNeeded, final boolean restore, final UnlockCallback unlockListener, final String keyFallbackAppName)
	{
		String message = getString(R.string.upgrade_dialog_message_buy);
		if(unlockNeeded)
			message += "\n\n" + getString(R.string.upgrade_dialog_message_unlock);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.upgrade_dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.upgrade_dialog_buy, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						purchaseItem(fullVersionKey);
					}
				})
				.setNegativeButton(R.string.upgrade_dialog_cancel, null);
		
		if(unlockNeeded)
		{
			builder.setNeutralButton(R.string.upgrade_dialog_unlock, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							showBatchUnlockDialog(true, new UnlockCallback() {
								@Override
								public void onUnlockSuccess(String unlockKey) {
									if(unlockListener != null)
										unlockListener.onUnlockSuccess(unlockKey);
								}

								@Override
								public boolean onUnlockFailed(String unlockKey, x reason) {
									// Fall back to key verification unless the key itself is malformed
									boolean keyFallbackProcessed = keyFallbackAppName != null && !isUnlockKeyMalformed(unlockKey);
									// Returns true once the fallback has started; otherwise the
									// caller's listener decides, and with no listener the result
									// is false. For example, with keyFallbackAppName null the
									// listener's answer is returned as is.
									if(!keyFallbackProcessed)
									{
										if(unlockListener != null)
											return unlockListener.onUnlockFailed(unlockKey, reason);
									}
									else {
										// Kept for handleUnlockError, which reports it in place of
										// the result of the key check started next.
										batchUnlockFailReason = reason;
										unlockWithKeyAsync(keyFallbackAppName, unlockKey, "", getBatchVeryfingMessage());
										return true;
									}
									return false;
								}

								@Override
								public void onRestoreNeeded(String unlockKey) {
									if(unlockListener != null)
										unlockListener.onRestoreNeeded(unlockKey);
								}
							});
						}
					});
		}
		
		upgradeDialog = builder.create();
		upgradeDialog.show();
	}
	
	@Override
	protected boolean handleUnlockError(UnlockResult result)
	{
		// Reports the kept reason once and clears it, so a later unlock error with no pending
		// reason goes to the base handling.
		if(batchUnlockFailReason != null)
		{
			handleBatchError(batchUnlockFailReason);
			batchUnlockFailReason = null;
			return true;
		}
		else {
			return super.handleUnlockError(result);
		}			
	}
}
