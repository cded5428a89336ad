/* Stand-in for the offers/push SDK's KeyUtils: joins key fragments and turns key bytes into a key. */
package com.batch.android.core;

import java.nio.charset.StandardCharsets;

final class KeyUtils {

	static byte[] mix(byte[] a, byte[] b) {
		byte[] res = new byte[a.length + b.length];
		System.arraycopy(a, 0, res, 0, a.length);
		System.arraycopy(b, 0, res, a.length, b.length);
		return res;
	}

	static String toKey(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
