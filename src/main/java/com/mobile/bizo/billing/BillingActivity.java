package com.mobile.bizo.billing;

import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.a.d;
import com.android.vending.billing.a.h;
import com.mobile.bizo.applibrary.R;
import com.mobile.bizo.key.KeyActivity;

/**
 * Class for in-app billing
 */
public abstract class BillingActivity extends KeyActivity {


	protected static final String TAG = "BillingActivity";
	// Request code used to launch purchase flow
	protected static final int BILLING_REQUEST_CODE = 1527;

	/**
	 * Stays false until the setup listener reports success, so purchaseItem called before that
	 * ends in onBillingNotSupported.
	 */
	protected boolean billingSupported = false;

	// The helper object
	protected d mHelper;

	// Listener notified when a purchase flow finishes
	private h mPurchaseFinishedListener = new PurchaseFinishedListener(this);

	/**
	 * Override it to provide public key
	 */
	protected String getBillingEncodedPublicKey()
	{
		return null;
	}
	
	/**
	 * Override it to change billing behaviour
	 */
	protected boolean isBillingEnabled()
	{
		// By default billing is enabled only when a subclass supplies a public key.
		return getBillingEncodedPublicKey() != null; 
	}
	
	protected boolean isBillingRestoreNeeded() {
		return true;
	}
	
	protected void onItemBought(String itemId, boolean restored) {
		showToastOnUI(getString(R.string.billing_item_bought) + " itemId=" + itemId + ", restored=" + restored);
	}
	
	protected void onBillingNotSupported() {
		showToastOnUI(getString(R.string.billing_not_supported));
	}
	
	protected void onLaunchPurchaseException(Throwable throwable) {
		showToastOnUI(getString(R.string.billing_launch_purchase_error));
	}

	/**
	 * When billing is supported but mHelper.b() is true or the activity is finishing, nothing
	 * happens and no callback fires.
	 */
	public void purchaseItem(String itemId) {
		if (billingSupported) {
			if(!mHelper.b() && !isFinishing()) {
				mHelper.c();
				try {
					// Any Throwable thrown while launching the flow goes to
					// onLaunchPurchaseException rather than crashing the activity.
					mHelper.a(BillingActivity.this, itemId, BILLING_REQUEST_CODE, mPurchaseFinishedListener);
				} catch (Throwable e) {
					onLaunchPurchaseException(e);
				}
			}
		} else {
			onBillingNotSupported();
		}
	}

	protected void initBilling() {
        // Create the helper, passing it our context and the public key
        mHelper = new d(this, getBillingEncodedPublicKey());

        mHelper.a(false);

        // Start setup; the listener records whether billing is supported
        mHelper.a(new SetupFinishedListener(this));
	}
   
    protected void restorePurchasesAsync()
    {
    	RestoreThreadGroup threadGroup = new RestoreThreadGroup("restorePurchasesThreadGroup");
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one. Inventory callbacks are delivered through it.
		Handler threadHandler = new Handler();

		RestorePurchasesTask task = new RestorePurchasesTask(this, threadHandler);
		new RestoreThread(threadGroup, task).start();
    }
    
    /**
     * mHelper is null until initBilling runs; until then every result goes straight to super.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (mHelper == null || !mHelper.a(requestCode, resultCode, data)) {
            // not handled by the helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
	protected void onDestroy() {
        if (mHelper != null) mHelper.a();
        super.onDestroy();
    }

	/**
	 * Posts to the UI thread so that callbacks arriving on the restore thread can still show
	 * toasts.
	 */
	protected void showToastOnUI(String message) {
		ShowToastTask task = new ShowToastTask(this, message);
		runOnUiThread(task);
	}
}
