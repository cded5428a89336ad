/*
 * Runs on the UI thread what RuntimeManager.runOnUiThread posted, holding the runtime's read lock
 * so the state cannot change meanwhile. The wrapped runnable runs only if the state is still
 * READY. Otherwise, or when it throws NoAutomaticRedeemListenerException, an OfferRunnable is
 * turned into a MessageSender and saved through the runtime's OfferListener for later.
 */
package com.batch.android.runtime;

import com.batch.android.MessageSender;
import com.batch.android.core.Logger;
import com.batch.android.core.NoAutomaticRedeemListenerException;

/**
 * Ui thread worker for {@link UiPostRunnable}
 *  Runs {@link UiPostRunnable#r} or offers it
 */
class UiRunTask implements Runnable {

    final UiPostRunnable postRunnable;

    UiRunTask(UiPostRunnable postRunnable) {
        this.postRunnable = postRunnable;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        postRunnable.runtimeMng.readLock.lock();
        try {
            // The state is checked again because it may have left READY between the post and this
            // run; the earlier check happened on the posting thread.
            if (postRunnable.runtimeMng.state == State.READY) {
                try {
                    postRunnable.r.run(); // should be a non-blocking runnable
                } catch (NoAutomaticRedeemListenerException e) {
                    if (postRunnable.r instanceof OfferRunnable) {
                        // Run with OfferRunnable : offer it for later
                        Logger.debug("runOnUIThread failed : Try to dispatch Offer but no listener found, saving for later");
                        MessageSender sender = ((OfferRunnable) postRunnable.r).offer();
                        Logger.debug("runOnUIThread failed : NoAutomaticRedeemListener, saving for later");
                        postRunnable.runtimeMng.saveOffer(sender);
                    } else {
                        // A plain Runnable that throws this exception has no offer to save, so it
                        // is only logged and dropped.
                        Logger.error("runOnUIThread : NoAutomaticRedeemListenerException without OfferRunnable, should never happend");
                    }
                }
            } else {
                if (postRunnable.r instanceof OfferRunnable) {
                    // State change, offer
                    MessageSender sender = ((OfferRunnable) postRunnable.r).offer();
                    Logger.debug("runOnUIThread failed with offer, saving for later");
                    postRunnable.runtimeMng.saveOffer(sender);
                }
            }
        } finally {
            postRunnable.runtimeMng.readLock.unlock();
        }
    }

}
