package com.talvaria.jingtong.ui.auth;

/**
 * The forms of the identity screen, by the ids IDCardTypePicker offers (1-8). Several server
 * certificate codes share one form (CertType).
 */
public enum IdCardType {
    MAINLAND_ID_CARD(1, "中华人民共和国居民身份证"),
    HK_MACAU_PASS_CARD(2, "港澳居民来往内地通行证"),
    TAIWAN_PASS_CARD(3, "台湾居民来往大陆通行证"),
    FOREIGNER_PERMANENT_RESIDENCE_CARD(4, "外国人永久居留身份证"),
    OVERSEAS_CHINESE_PASSPORT(5, "华侨护照（国内签发）"),
    HK_MACAU_RESIDENCE_PERMIT(6, "港澳居民居住证"),
    TAIWAN_RESIDENCE_PERMIT(7, "台湾居民居住证"),
    INTERNATIONAL_PASSPORT(8, "International passport");

    private final int id;
    private final String displayName;

    IdCardType(int id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public int getId() {
        return id;
    }

    public String getIdString() {
        return String.valueOf(id);
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The form of an id, or null for an unknown one. */
    public static IdCardType fromId(int id) {
        for (IdCardType type : values()) {
            if (type.id == id) return type;
        }
        return null;
    }
}
