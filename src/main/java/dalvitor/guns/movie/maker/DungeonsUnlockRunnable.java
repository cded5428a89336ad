/*
 * When the unlocker's activity is a Dungeons, calls its isNetworkAvailable; for any other activity
 * type the run does nothing.
 */
package dalvitor.guns.movie.maker;

class DungeonsUnlockRunnable implements Runnable {
    final GetJarEffectUnlocker unlocker;

    DungeonsUnlockRunnable(GetJarEffectUnlocker getJarEffectUnlocker) {
        this.unlocker = getJarEffectUnlocker;
    }

    public void run() {
        if (this.unlocker.activity instanceof Dungeons) {
            ((Dungeons) this.unlocker.activity).isNetworkAvailable();
        }
    }
}
