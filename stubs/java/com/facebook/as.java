/* Stand-in for the Facebook SDK's request callback (obfuscated name). */
package com.facebook;

public interface as {
	void a(az response);
}
