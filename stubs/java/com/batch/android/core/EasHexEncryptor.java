/* Stand-in for the offers/push SDK's EAS hex encryptor: EAS bytes written as hex text. */
package com.batch.android.core;

class EasHexEncryptor extends EasEncryptor {

	EasHexEncryptor(String key) {
		super(key);
	}

	@Override
	String toText(byte[] bytes) {
		StringBuilder buf = new StringBuilder();
		for (byte b : bytes) {
			buf.append(String.format("%02x", b & 0xff));
		}
		return buf.toString();
	}

	@Override
	byte[] fromText(String text) {
		byte[] res = new byte[text.length() / 2];
		for (int i = 0; i < res.length; i++) {
			res[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return res;
	}

	@Override
	public String getName() {
		return "EAS-HEX";
	}
}
