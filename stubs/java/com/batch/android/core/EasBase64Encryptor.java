/* Stand-in for the offers/push SDK's EAS base64 encryptor: EAS bytes written as Base64 text. */
package com.batch.android.core;

import android.util.Base64;

class EasBase64Encryptor extends EasEncryptor {

	EasBase64Encryptor(String key) {
		super(key);
	}

	@Override
	String toText(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	@Override
	byte[] fromText(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	@Override
	public String getName() {
		return "EAS-BASE64";
	}
}
