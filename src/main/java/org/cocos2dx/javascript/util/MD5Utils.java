/*
 * Hashes strings with MD5 into fixed-width hex.
 */
package org.cocos2dx.javascript.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Returns the MD5 of the string's UTF-8 bytes as 32 lower-case hex characters.
     */
    public static String toMD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // The signum 1 keeps the BigInteger non-negative, and %032x pads with leading zeros,
            // so a digest whose first byte is 0 still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
