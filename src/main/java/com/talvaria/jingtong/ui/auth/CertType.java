package com.talvaria.jingtong.ui.auth;

/** The certificate types a user can verify with, by the code the server uses (userCertInfo.ctype). */
public enum CertType {
    MAINLAND_ID_CARD("111", "居民身份证"),
    HK_PASS_CARD("516", "港澳居民来往内地通行证（香港）"),
    MACAU_PASS_CARD("517", "港澳居民来往内地通行证（澳门）"),
    HK_MACAU_PASSPORT("518", "港澳特区护照"),
    HK_MACAU_PASS_CARD_NON_CHINESE("519", "港澳居民来往内地通行证（非中国籍）"),
    TAIWAN_PASS_CARD("511", "台湾居民来往大陆通行证"),
    FOREIGNER_PERMANENT_RESIDENCE_CARD("553", "外国人永久居留身份证"),
    OVERSEAS_CHINESE_PASSPORT("414", "华侨护照"),
    HK_MACAU_RESIDENCE_PERMIT("810", "港澳居民居住证"),
    TAIWAN_RESIDENCE_PERMIT("811", "台湾居民居住证"),
    FOREIGNER_PASSPORT("415", "外国护照");

    private final String code;
    private final String description;

    CertType(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    /** The type of a code, or null for an unknown one. */
    public static CertType fromCode(String code) {
        for (CertType type : values()) {
            if (type.code.equals(code)) return type;
        }
        return null;
    }
}
