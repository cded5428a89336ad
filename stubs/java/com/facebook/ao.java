/* Stand-in for the Facebook SDK's graph request (obfuscated name): it is never sent. */
package com.facebook;

import android.os.Bundle;

public class ao {
	final as callback;

	public ao(ba session, String graphPath, Bundle parameters, aj method, as callback) {
		this.callback = callback;
	}
}
