/* Stand-in for the GetJar rewards SDK's coins offer page (obfuscated c_2): no offer is shown and
 * nothing is bought; launching it answers at once with a CloseResponse. */
package com.beltetor.sdk;

import android.os.Bundle;
import android.os.ResultReceiver;

import com.beltetor.sdk.response.CloseResponse;

public class c_2 {

	final ResultReceiver receiver;
	String productId;
	String name;
	String description;
	int amount;
	f kind;

	public c_2(ResultReceiver receiver) {
		this.receiver = receiver;
	}

	public void a(String productId, String name, String description, int amount, f kind) {
		this.productId = productId;
		this.name = name;
		this.description = description;
		this.amount = amount;
		this.kind = kind;
	}

	public void a() {
		if (receiver != null) {
			Bundle result = new Bundle();
			result.putSerializable("response", new CloseResponse());
			receiver.send(0, result);
		}
	}
}
