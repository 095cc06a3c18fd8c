/*
 * Produces the MD5 digest of a byte array as a lowercase hex string. Each digest byte becomes two
 * characters looked up in HEX, so a 16-byte digest yields 32 characters.
 */
package digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex.
 */
public final class Md5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    public static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The high nibble comes first. For byte 0xAB (-85), the shift gives a negative int
                // whose low four bits are 0xA, so the mask yields 'a'; the low nibble yields 'b'.
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // A missing MD5 provider is rethrown unchecked, so callers need no checked-exception
            // handling.
            throw new IllegalStateException("MD5 not available", e);
        }
    }
}
