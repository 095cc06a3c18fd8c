package com.talvaria.jingtong.ui.auth;

/**
 * What the user typed into one card type's form, kept while another type is shown: name, number
 * and, for the mainland ID card, whether each field was masked.
 */
public class CachedCertInfo {
    public String name;
    public String idNumber;
    public Boolean nameDesensitized;
    public Boolean idDesensitized;

    public CachedCertInfo() {
    }

    public CachedCertInfo(String name, String idNumber) {
        this.name = name;
        this.idNumber = idNumber;
    }
}
