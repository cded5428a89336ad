/* Stand-in for the GetJar rewards SDK's client settings (obfuscated g): only keeps the values. */
package com.beltetor.sdk;

public class g {

	final int size;
	final Float first;
	final Float second;

	public g(int size, Float first, Float second) {
		this.size = size;
		this.first = first;
		this.second = second;
	}
}
