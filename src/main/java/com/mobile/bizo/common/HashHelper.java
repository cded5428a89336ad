/*
 * Computes the MD5 digest of a file's contents and returns it as a 32-character lowercase hex
 * string, or null if MD5 is not available.
 */
package com.mobile.bizo.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashHelper {

    public static String calculateMD5(File f) throws IOException {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return null;
        }

        // IOExceptions from opening or reading propagate to the caller, and the stream is closed
        // either way.
        InputStream is = new FileInputStream(f);
        byte[] buffer = new byte[65536];
        try {
            int read = 0;
            while ((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {}
        }

        byte[] md5sum = digest.digest();
        // Signum 1 keeps the value non-negative. toString(16) drops leading zeros, so a digest
        // starting with byte 0x0a yields 31 digits, and the padding restores "0a".
        BigInteger bigInt = new BigInteger(1, md5sum);
        String output = bigInt.toString(16);
        // Fill to 32 chars
        output = String.format("%32s", output).replace(' ', '0');
        return output;
    }

}
