package crypto;

import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

/**
 * SM4 on bytes (ECB, PKCS#7 padding) as {@link Sm4Util} does on texts: parseKey reads the 128-bit
 * key from its 32 hex digits, encrypt runs the cipher in mode 1 (encrypt) or 2 (decrypt).
 */
public final class DeviceModuleCompanion {
    public static final int ENCRYPT = 1;
    public static final int DECRYPT = 2;

    private DeviceModuleCompanion() {
    }

    /** The key's bytes; null when the text is not 32 hex digits. */
    public static byte[] parseKey(String hexKey) {
        if (hexKey == null || hexKey.length() != 32 || !hexKey.matches("[0-9a-fA-F]+")) return null;
        return Hex.decode(hexKey);
    }

    public static byte[] encrypt(int mode, byte[] data, byte[] key) throws InvalidCipherTextException {
        if (mode != ENCRYPT && mode != DECRYPT) throw new IllegalArgumentException("mode " + mode);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine(), new PKCS7Padding());
        cipher.init(mode == ENCRYPT, new KeyParameter(key));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int len = cipher.processBytes(data, 0, data.length, out, 0);
        len += cipher.doFinal(out, len);
        byte[] result = new byte[len];
        System.arraycopy(out, 0, result, 0, len);
        return result;
    }
}
