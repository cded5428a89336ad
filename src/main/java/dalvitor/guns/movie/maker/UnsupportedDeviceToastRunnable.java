/*
 * Shows a long unsupported-device toast on the unlocker's activity; it needs a thread with a
 * looper, usually the UI thread.
 */
package dalvitor.guns.movie.maker;

import android.widget.Toast;

class UnsupportedDeviceToastRunnable implements Runnable {
    final GetJarEffectUnlocker unlocker;

    UnsupportedDeviceToastRunnable(GetJarEffectUnlocker getJarEffectUnlocker) {
        this.unlocker = getJarEffectUnlocker;
    }

    public void run() {
        Toast.makeText(this.unlocker.activity, "You device is not supported by GetJar", Toast.LENGTH_LONG).show();
    }
}
