package crypto;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.nio.charset.StandardCharsets;

/**
 * SM4 (GB/T 32907) encryption of short texts such as a mobile number: ECB mode, PKCS#7 padding,
 * a 128-bit key given as 32 hex digits, the result as lowercase hex.
 */
public final class Sm4Util {
    private static final int KEY_SIZE = 16;

    private Sm4Util() {
    }

    /**
     * @param plainText text to encrypt (UTF-8)
     * @param hexKey    the 128-bit key as 32 hex digits
     * @return the cipher text as lowercase hex
     * @throws IllegalArgumentException when the key is not 32 hex digits
     */
    public static String sm4Encrypt(String plainText, String hexKey) throws Exception {
        byte[] key = parseKey(hexKey);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(true, new KeyParameter(key));
        byte[] in = plainText.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int len = cipher.processBytes(in, 0, in.length, out, 0);
        len += cipher.doFinal(out, len);
        return Hex.toHexString(out, 0, len);
    }

    private static byte[] parseKey(String hexKey) {
        if (hexKey == null || hexKey.length() != KEY_SIZE * 2 || !hexKey.matches("[0-9a-fA-F]+")) {
            throw new IllegalArgumentException("SM4 key must be " + KEY_SIZE * 2 + " hex digits");
        }
        return Hex.decode(hexKey);
    }
}
