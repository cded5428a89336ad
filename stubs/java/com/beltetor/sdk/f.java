/* Stand-in for the GetJar rewards SDK's offer kind (obfuscated f). */
package com.beltetor.sdk;

public enum f {
	USER
}
