/*
 * Turns text into a lower-case hexadecimal digest with java.security.MessageDigest; the tests use
 * it with sha1 to check request signs.
 */
package app.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    /**
     * Lower-case hex digest of the text's UTF-8 bytes, e.g. digest(s, "sha1").
     */
    public static String digest(String text, String algorithm) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Each byte gives two hex digits, high nibble first; the 0xf mask drops the sign
                // bits a negative byte carries after the shift, so the byte 0xA3 becomes "a3".
                builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // An algorithm name that MessageDigest doesn't know is reported as
            // IllegalArgumentException carrying that name.
            throw new IllegalArgumentException(algorithm, e);
        }
    }
}
