package com.batch.android.runtime;

/**
 * A Runnable that will wrap a runnable in a runOnUiThread allowing quick blocking
 *     calls to {@link RuntimeManager#runOnUiThread(Runnable)} on background thread
 *  This runs the wrapped runnable on UI Thread
 *  if the the state didn't switch from READY between the UIThread post and the actual runOnUIThread run
 */
class UiPostRunnable implements Runnable {

    final RuntimeManager runtimeMng;
    final Runnable r;

    UiPostRunnable(RuntimeManager mng, Runnable r) {
        this.runtimeMng = mng;
        this.r = r;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        // Posts instead of running, so the calling thread does not wait for the UI thread.
        // activity must be set when this runs.
        runtimeMng.activity.runOnUiThread(new UiRunTask(this));
    }

}
