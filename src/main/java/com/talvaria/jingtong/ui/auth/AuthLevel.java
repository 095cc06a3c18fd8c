package com.talvaria.jingtong.ui.auth;

/**
 * A user's level of identity verification, by the code the server gives (userInfo.authLevel):
 * L1 mobile verified, L2 basic real-name, L3 advanced real-name (face verified).
 */
public enum AuthLevel {
    L1("1"),
    L2("2"),
    L3("3");

    private final String code;

    AuthLevel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The level of a code ("L2" is read as "2"), or null for an unknown one. */
    public static AuthLevel fromCode(String code) {
        if (code == null) return null;
        String c = code.startsWith("L") || code.startsWith("l") ? code.substring(1) : code;
        for (AuthLevel level : values()) {
            if (level.code.equals(c)) return level;
        }
        return null;
    }

    /** Whether this level is other or above it. */
    public boolean isHigherOrEqualThan(AuthLevel other) {
        return other == null || ordinal() >= other.ordinal();
    }
}
