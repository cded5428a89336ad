package com.batch.android.push;

import com.batch.android.core.Logger;
import com.batch.android.core.PushUtils;
import com.batch.android.core.Task;

class PushTokenTask implements Task {
	
	final PushModule pushModule;
	
	PushTokenTask(PushModule pushModule) {
		this.pushModule = pushModule;
	}

	@Override
	public void run() {

		// Every exception is logged here, so a failed retrieval never propagates out of the task.
		try {
            /*
			 * We need to be sure we have a valid context (knowing it should be set by now because the SDK is started)
			 */
            if (pushModule.runtime.getContext() != null) {

				String token = PushUtils.getToken(pushModule.runtime.getContext(), pushModule.token);
				
				// A null or empty token is logged and nothing is saved. The previously stored
				// token stays in place.
				if (token != null && !token.isEmpty()) {
					pushModule.runtime.readState(new TokenSaveCallback(this, token));
				} else {
					Logger.error("No push token retreived");
				}
            }

        } catch (Exception e) {
            Logger.error("Error while requesting push token", e);
        }
	}

	@Override
	public String getTaskName() {
		return "pushtoken";
	}

}
