package com.batch.android.core;

/**
 * Interface describing en/decryption services
 */
interface Encryptor {

    /**
     * Encode a string to a string
     */
    String encodeToString(String data);

    /**
     * Encode a string to bytes
     */
    byte[] encodeToBytes(String data);

    /**
     * Decode a string to a string
     */
    String decodeToString(String data);

    /**
     * Decode bytes to bytes
     */
    byte[] decodeBytes(byte[] data);

    /**
     * Get encryptor name
     */
    String getName();
}
