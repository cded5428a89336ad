package com.batch.android.core;

import android.util.Base64;

/**
 * Encryptor class factory
 */
class EncryptorFactory {

    /**
     * Get encryptor for the given encryption type from value
     */
    protected static Encryptor getEncryptor(int t) {
        // Int codes go through EncryptionType.fromValue, so an unknown code ends up as a null
        // encryptor.
        return getEncryptor(t, null);
    }

    /**
     * Get encryptor for the given encryption type from value and key
     */
    protected static Encryptor getEncryptor(int t, String k) {
        return getEncryptor(EncryptionType.fromValue(t), k);
    }

    /**
     * Get encryptor for the given encryption type
     */
    protected static Encryptor getEncryptor(EncryptionType eT) {
        return getEncryptor(eT, null);
    }

    /**
     * Get encryptor for the given encryption type and key, using the default key if none is given
     */
    protected static Encryptor getEncryptor(EncryptionType eT, String k) {
        Encryptor res = null;

        // A null type returns null instead of throwing, so callers must check the result.
        if (eT != null) {
            // Without an explicit key, every type uses the same built-in default key.
            if (k == null) {
                k = KeyUtils.toKey(getDefaultKey());
            }

            switch (eT) {
                case EAS:
                    res = new EasEncryptor(k);
                    break;
                case EAS_HEX:
                    res = new EasHexEncryptor(k);
                    break;
                case EAS_BASE64:
                    res = new EasBase64Encryptor(k);
                    break;
            }
        }

        return res;
    }

    /**
     * "Create" the default encryption key
     */
    private static byte[] getDefaultKey() {
        // The default key is assembled at runtime by KeyUtils.mix from two Base64-decoded
        // fragments.
        return KeyUtils.mix(Base64.decode("Rkt2Qg==", Base64.DEFAULT), Base64.decode("RmY5bWJTd2J1U3Jw", Base64.DEFAULT));
    }
}
