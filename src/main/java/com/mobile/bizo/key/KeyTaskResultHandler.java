/*
 * Turns a finished TaskResult into KeyActivity callbacks, then clears activity.keyTask so the
 * finished task is no longer retained.
 */
package com.mobile.bizo.key;

class KeyTaskResultHandler implements KeyTaskListener {
	final KeyActivity activity;
	
	KeyTaskResultHandler(KeyActivity activity) {
		this.activity = activity;
	}
	
	public void onProgress(String message, Integer value){}

	@Override
	public void onResult(TaskResult taskResult) {
		// When isRetryable() is true, only ALL_ITEMS_UNLOCKED and SOME_ITEMS_UNLOCKED lead to a
		// callback; any other value is ignored.
		if(taskResult.isRetryable()) {
			if(taskResult.getResult().equals(UnlockResult.ALL_ITEMS_UNLOCKED)) {
				activity.onUnlockAllItems();
			} else if(taskResult.getResult().equals(UnlockResult.SOME_ITEMS_UNLOCKED)) {
				activity.onUnlockSomeItems();
			}
		} else {
			UnlockResult result = (UnlockResult) taskResult.getResult();
			// handleUnlockError gets the first chance; the switch runs only when it returns false,
			// and values without a case show nothing.
			if(!activity.handleUnlockError(result)) {
				switch (result) {
				case SERVER_ERROR:
					activity.onServerError();
					break;
				case CONNECTION_ERROR:
					activity.onConnectionError();
					break;
				case DEVICE_ERROR:
					activity.onDeviceError();
					break;
				case HASH_ERROR:
					activity.onHashError();
					break;
				case KEY_ERROR:
					activity.onKeyError();
					break;
				}
			}
		}
		activity.keyTask = null;
	}
}
