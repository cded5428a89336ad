package com.batch.android.core;

/**
 * Encryption type helper class
 */
public enum EncryptionType {
    /**
     * fromValue matches only these codes; any other int, such as 0 or 1, maps to null.
     */
    EAS(2),
    EAS_HEX(3),
    EAS_BASE64(4);

    private int value;

    /**
     * Constructor
     */
    EncryptionType(int v) {
        this.value = v;
    }

    /**
     * Get encryption type from value
     */
    public static EncryptionType fromValue(int v) {
        for (EncryptionType e : values()) {
            if (e.value == v) {
                return e;
            }
        }

        return null;
    }
}
