package com.batch.android.runtime;

/**
 * Callback interface for stateful operation
 */
public interface StateListener {

	/**
	 * Called with the current state value
	 *
	 * @param state current state of the runtime manager
	 */
	public void onState(State state);

}
