package com.batch.android.runtime;

import android.app.Activity;
import android.content.Context;

import com.batch.android.core.Logger;
import com.batch.android.MessageSender;

import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Lock based state manager for the Batch SDK
 *
 * Provide control over SDK state
 *
 * Exposes State listening and state transition mechanism
 */
public class RuntimeManager {

	/**
	 * The listener that will be notified when an Offer has to be saved by {@link #runOnUiThread(Runnable)}
	 */
	private OfferListener listener;

	/**
	 * The current SDK state
	 *
	 *	Access is protected by the read and write locks
	 */
	State state = State.OFF;

	// Read & Write locks protecting state access
	private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Package-private so UiRunTask can take the read lock directly on the UI thread.
	 */
	ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
	private ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();

	/*
	 * Current activity, used to implement runOnUiThread
	 */
	Activity activity;

	// Context accessibility
	private Context context;

	/**
	 * The date when the state was marked READY
	 */
	private Date readyDate;

    /**
     * Constructor
     *
     * 	The library is OFF by default so you need to update
	 * 		state yourself to start the library
     *
     * @param listener
     */
    public RuntimeManager(OfferListener listener) {
    	// Rejected here so saveOffer can call the listener without a null check.
    	if (listener == null) {
    		throw new NullPointerException("listener==null");
    	}
    	this.listener = listener;
    }

	/**
	 * Update the library state with the given transition
	 *
	 * The transition is run sync and protected by write lock
	 *
	 * @param transition
	 * @return false when the transition is not applied, true otherwise
	 */
	public boolean updateState(StateTransition transition) {
		// Locked before the try, so the finally only unlocks a lock that was acquired. The
		// transition runs with no concurrent reader or writer, so a slow transition stalls every
		// state reader.
		writeLock.lock();
		boolean didChange = false;
		try {
			State newState = transition.apply(state);
			// A null result leaves the state untouched; the finally still releases the lock.
			if (newState == null) {
				return false;
			}
			state = newState;
			didChange = true;
		} finally {
			writeLock.unlock();
		}

		return didChange;
	}

	/**
	 * Same as {@link #updateState(StateTransition)}, but only if the current state is requiredState,
	 *  which can be useful to avoid concurrent modification of the RuntimeManager state
	 *
	 * @param requiredState the required current state for the transition
	 * @param transition
	 * @return true if the state transitioned, false otherwise
	 */
	public boolean updateStateIf(State requiredState, StateTransition transition) {
		boolean didChange = false;
		writeLock.lock();
		try {
			// The check and the transition share one write lock, so no other writer can change the
			// state between them.
			if (state != requiredState) {
				return false;
			}
			
			State newState = transition.apply(state);
			if (newState == null) {
				return false;
			}
			state = newState;
			didChange = true;
		} finally {
			writeLock.unlock();
		}

		return didChange;
	}

	/**
	 * Read current state through the given callback.
	 *
	 * The update is run locked with a read lock.
	 *
	 * The function is blocking until the callback is executed.
	 *
	 * @param listener
	 */
	public void readState(StateListener listener) {
		// The callback runs holding the read lock. Calling updateState from inside it would
		// deadlock, because a ReentrantReadWriteLock read lock cannot be upgraded to the write
		// lock.
		readLock.lock();
		try {
			listener.onState(state);
		} finally {
			readLock.unlock();
		}
	}

	/**
	 * Same as {@link RuntimeManager#readState(StateListener)} but only run if the current state is equal to requiredState
	 *
	 * @param requiredState the required current state
	 * @param listener
	 * @return true if the callback was executed, false otherwise
	 */
	public boolean readStateIf(State requiredState, StateListener listener) {
		readLock.lock();
		try {
			if (state != requiredState) {
				return false;
			}
			listener.onState(state);
		} finally {
			readLock.unlock();
		}

		return true;
	}

    /**
     * Run runnable if and only if the state was READY at the time of the call
     *
     * The runnable execution is surrounded by the read lock
     *
     * If you need to update the state, you may use {@link #updateState(StateTransition)}
     *			after your Runnable was run
     *
     * @param runnable
     * @return true if the runnable was run
     */
    public boolean runIfReady(Runnable runnable) {
    	return runIfState(State.READY, runnable);
    }

    /**
     * Run r if and only if the state was requiredState at the time of the call
     *
     * The runnable execution is surrounded by the read lock
     *
     *
     * @param requiredState
     * @param r
     * @return true if r was run, false otherwise
     */
 	public boolean runIfState(State requiredState, Runnable r) {
 		// r runs under the read lock, so the state cannot leave requiredState until r returns. r
 		// must not call updateState, since the lock cannot be upgraded.
 		readLock.lock();

 		try {
 			if (state != requiredState) {
 				return false;
 			}

 			r.run();
 		} finally {
 			readLock.unlock();
 		}

 		return true;
 	}

	/**
	 * Run runnable on the Main UI Thread
	 *
	 * You may pass an {@link OfferRunnable} so that it can be offered for later execution
	 *
	 * If the state is not READY at the time of the call or runOnUIThread failed, offer the Runnable by notifying the OfferListener that may offer for later execution
	 *
	 * @param r
	 * @return false if the runnable could not be posted, true otherwise
	 */
	public boolean runOnUiThread(final Runnable r) {
		// Success only means the post happened while READY. UiRunTask checks the state again when
		// it runs. A failed runnable that is not an OfferRunnable is dropped.
		boolean success = runIfReady(new UiPostRunnable(this, r));
		if (!success && r instanceof OfferRunnable) {
			OfferRunnable oR = (OfferRunnable) r;
			MessageSender sender = oR.offer();
			Logger.debug("runOnUIThread failed with offer, saving for later");
			saveOffer(sender);
		}
		return success;
	}

	/**
	 * Poll for the last time when READY state was asked
	 * The date is then reset to null
	 * @return a timestamp if a ready time was recorded, null otherwise
	 */
	public Long pollReadyTime() {
		// Read-and-reset: a second call returns null until markReady records a new date.
		Long timestamp = null;
		try {
			if (readyDate != null) {
				timestamp = readyDate.getTime();
			}

			return timestamp;
		} finally {
			// Runs after the return value is computed, so the caller still gets the date.
			this.readyDate = null;
		}
	}

	/**
	 * Mark that the runtime transitionned to ready
	 *
	 * The current state should be READY when calling this
	 */
	public void markReady() {
		// Only records while READY; otherwise the previous date is kept.
		if (state == State.READY) {
			readyDate = new Date();	
		}
	}

	/**
	 * Set an activity
	 *
	 * @param activity an activity, can be null
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Get current Activity
	 *
	 * @return the current activity, null if none has been set
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Set context
	 * @param context a context, can be null
	 */
	public void setContext(Context context) {
		// Keeps only the application context, so holding it does not keep an Activity alive.
		this.context = context != null ? context.getApplicationContext() : context;
	}

	/**
	 * Get context, it will always be the application one
	 * @return application's Context
	 */
	public Context getContext() {
		return this.context;
	}

	/**
	 * Ask to save an offer
	 * @param offer
	 */
	public void saveOffer(MessageSender offer) {
		listener.save(offer);
	}
}
