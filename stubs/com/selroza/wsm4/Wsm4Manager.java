package com.selroza.wsm4;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Wsm4 white-box SM4 library (native, not loadable on the JVM). It does no
 * cryptography: a record is written as the Base64 of its UTF-8 bytes, so each record stays one
 * line, and read back the same way.
 */
public final class Wsm4Manager {
    private Wsm4Manager() {
    }

    public static Wsm4Manager newInstance(Context context) {
        return new Wsm4Manager();
    }

    public String wsm4Encrypt(String plain) {
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String wsm4Decrypt(String encoded) {
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
