/* Stand-in for the offers/push SDK's BatchPushService: shows no push notification. */
package com.batch.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BatchPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
