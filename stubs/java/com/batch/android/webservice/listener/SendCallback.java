/* Stand-in for the offers/push SDK's SendCallback: the outcome of an events web service call. */
package com.batch.android.webservice.listener;

import com.batch.android.WsError;
import com.batch.android.events.Event;

import java.util.List;

public interface SendCallback {

	void onSuccess(List<Event> posted);

	void onError(WsError error, List<Event> posted);

	void onFinished();
}
