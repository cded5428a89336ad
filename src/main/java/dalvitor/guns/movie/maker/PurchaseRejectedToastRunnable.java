/*
 * Shows a long purchase-rejected toast on the unlocker's activity; it must run on a thread with a
 * looper, usually the UI thread.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

class PurchaseRejectedToastRunnable implements Runnable {
    final GetJarEffectUnlocker unlocker;

    PurchaseRejectedToastRunnable(GetJarEffectUnlocker getJarEffectUnlocker) {
        this.unlocker = getJarEffectUnlocker;
    }

    public void run() {
        Toast.makeText(this.unlocker.activity, "Purchase rejected by GetJar", Toast.LENGTH_LONG).show();
    }

}
