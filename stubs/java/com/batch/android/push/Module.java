/* Stand-in for the offers/push SDK's Module: a part of the SDK that follows the app's lifecycle. */
package com.batch.android.push;

import com.batch.android.runtime.RuntimeManager;

public abstract class Module {

	RuntimeManager runtime;

	/**
	 * Hands the runtime to the module
	 */
	public void dispatchEvent(RuntimeManager rm) {
		runtime = rm;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
