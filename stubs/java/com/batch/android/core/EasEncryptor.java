/* Stand-in for the offers/push SDK's EAS encryptor: XOR with the key bytes; strings carry the bytes as Latin-1. */
package com.batch.android.core;

import java.nio.charset.StandardCharsets;

class EasEncryptor implements Encryptor {

	private final byte[] key;

	EasEncryptor(String key) {
		this.key = key.getBytes(StandardCharsets.UTF_8);
	}

	private byte[] xor(byte[] data) {
		byte[] res = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			res[i] = (byte) (data[i] ^ key[i % key.length]);
		}
		return res;
	}

	String toText(byte[] bytes) {
		return new String(bytes, StandardCharsets.ISO_8859_1);
	}

	byte[] fromText(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	@Override
	public String encodeToString(String data) {
		return toText(encodeToBytes(data));
	}

	@Override
	public byte[] encodeToBytes(String data) {
		return xor(data.getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String decodeToString(String data) {
		return new String(xor(fromText(data)), StandardCharsets.UTF_8);
	}

	@Override
	public byte[] decodeBytes(byte[] data) {
		return xor(data);
	}

	@Override
	public String getName() {
		return "EAS";
	}
}
