/*
 * Turns keys into stable file names; a null text throws NullPointerException at getBytes, before
 * any hashing.
 */
package com.jalralin.baseutils.codec.hash;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a text as 32 hex digits, used to name files after a uri or key. */
public final class HashUtils {

    public static String hash(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking each nibble with 0xF keeps sign extension of negative bytes out, so byte
                // -1 (0xFF) gives "ff".
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // The fallback clears the sign bit, so the name never starts with a minus.
            return String.valueOf(text.hashCode() & 0x7fffffff);
        }
    }
}
