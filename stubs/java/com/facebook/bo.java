/* Stand-in for the Facebook SDK's session status callback (obfuscated name). */
package com.facebook;

public interface bo {
	void a(ba session, bt state, Exception exception);
}
