/*
 * Handles a bundle of purchase results by checking each value it holds. A successful purchase
 * marks the matching effect as bought and posts an unlock runnable. Blacklisted and
 * unsupported-device results post toast runnables, and any other type is only logged. All UI work
 * goes through runOnActivity, which runs it on the activity's UI thread and skips it while
 * activity is unset.
 */
package dalvitor.guns.movie.maker;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.beltetor.sdk.response.BlacklistedResponse;
import com.beltetor.sdk.response.CloseResponse;
import com.beltetor.sdk.response.DeviceUnsupportedResponse;
import com.beltetor.sdk.response.PurchaseResponse;
import com.beltetor.sdk.response.PurchaseSucceededResponse;

import java.util.Iterator;

/**
 * Receives GetJar purchase results and unlocks the purchased effect.
 */
public class GetJarEffectUnlocker extends ResultReceiver {

    /**
     * Set by the owner; while it is null, runOnActivity does nothing.
     */
    Activity activity;

    /**
     * Needed because a receiver built with a null handler gets onReceiveResult on whatever thread
     * sends the result, not the UI thread.
     */
    private void runOnActivity(Runnable action) {
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        Log.d("GetJarUnlocker", "onReceiveResult");

        // Every key is checked, so a bundle carrying several responses takes each matching branch
        // in turn.
        Iterator<String> e = resultData.keySet().iterator();
        while (e.hasNext()) {
            String key = e.next();
            Object value = resultData.get(key);
            if (value instanceof PurchaseSucceededResponse) {
                PurchaseSucceededResponse resp = (PurchaseSucceededResponse) value;
                String gStringProductID = resp.a();
                Log.d("GetJarUnlocker", "productId=" + gStringProductID);
                // The product id is parsed as a decimal integer and used as the key into
                // effectsById.
                Effect effect = (Effect) MovieStorage.effectsById.get(Integer.parseInt(gStringProductID));
                // The bought flag is written before the UI runnable is posted.
                MovieStorage.setEffectBought(activity, effect.getProductKey(), true);
                runOnActivity(new DungeonsUnlockRunnable(this));
            }
            else if (value instanceof BlacklistedResponse) {
                Log.d("GetJarUnlocker", "blacklisted");
                runOnActivity(new PurchaseRejectedToastRunnable(this));
            }
            else if (value instanceof CloseResponse) {
                Log.d("GetJarUnlocker", "closed");
            }
            else if (PurchaseResponse.class.isAssignableFrom(value.getClass())) {
                Log.d("GetJarUnlocker", "PurchaseResponse");
            }
            else if (value instanceof DeviceUnsupportedResponse) {
                Log.d("GetJarUnlocker", "DeviceUnsupported");
                runOnActivity(new UnsupportedDeviceToastRunnable(this));
            }
            else {
                Log.d("GetJarUnlocker", "Unrecognized");
            }
        }
    }

    protected GetJarEffectUnlocker() {
        super(null);
    }
}
