package com.batch.android.runtime;

/**
 * 	Defines a state transition
 *
 *	Is used by {@link RuntimeManager#updateState(StateTransition)} to modify the SDK state
 */
public interface StateTransition {

	/**
	 * Apply a transition to a state
	 *
	 * @param current the current state
	 * @return the new state,	or null if the transition should not be applied
	 */
	public State apply(State current);

}
