/* Stand-in for the Facebook SDK's HTTP methods (obfuscated name). */
package com.facebook;

public enum aj {
	POST
}
