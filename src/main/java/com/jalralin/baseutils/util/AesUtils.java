/*
 * Encrypts a string with AES in CBC mode without cipher padding: the value's UTF-8 bytes are first
 * turned into lowercase hex text by toHex, that text is filled out with NUL characters to a
 * multiple of 16, and the key's UTF-8 bytes serve as both key and IV. Any failure is printed and
 * gives null.
 */
package com.jalralin.baseutils.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtils {

    public static byte[] encryptAes(String key, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

            String text = toHex(value.getBytes("UTF-8"));
            // The pad is always 1 to 16 characters: "hi" becomes the 4-character hex text 6869 and
            // gets 12 NULs, but a 16-character text gets a whole extra 16.
            int padding = 16 - (text.length() % 16);
            for (int i = 0; i < padding; i++) {
                text += '\0';
            }
            byte[] encrypted = text.getBytes("UTF-8");
            // The IV must be 16 bytes for AES/CBC, so only a key of 16 UTF-8 bytes gets past init.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(key.getBytes("UTF-8")));

            return cipher.doFinal(encrypted);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public static String toHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] value = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // Masking before the shift keeps a negative byte's sign out of the index, so 0xFF
            // yields "ff".
            value[i * 2] = hexDigits[(bytes[i] & 0xF0) >>> 4];
            value[i * 2 + 1] = hexDigits[bytes[i] & 0x0F];
        }

        return new String(value);
    }
}
