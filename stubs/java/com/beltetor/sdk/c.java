/* Stand-in for the GetJar rewards SDK's callback holder (obfuscated c). */
package com.beltetor.sdk;

public class c {

	/** Called with the account the user picked, or null when none was picked. */
	public interface a {
		void a(i account);
	}
}
