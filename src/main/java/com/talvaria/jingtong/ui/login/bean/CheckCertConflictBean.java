/*
 * Holds a certificate-conflict check result: a conflict code, the logged-in user's mobile and the
 * mobile of the user the certificate is registered to. It uses plain nullable String fields with
 * getters and setters, and it does no validation or defaulting.
 */
package com.talvaria.jingtong.ui.login.bean;

public class CheckCertConflictBean {

    /** 冲突码 */
    private String conflictCode;

    /** 当前登录用户手机号 */
    private String currentUserMobile;

    /** 证件实名用户手机号 */
    private String certUserMobile;

    public String getCertUserMobile() {
        return certUserMobile;
    }

    public String getConflictCode() {
        return conflictCode;
    }

    public String getCurrentUserMobile() {
        return currentUserMobile;
    }

    public void setCertUserMobile(String certUserMobile) {
        this.certUserMobile = certUserMobile;
    }

    public void setConflictCode(String conflictCode) {
        this.conflictCode = conflictCode;
    }

    public void setCurrentUserMobile(String currentUserMobile) {
        this.currentUserMobile = currentUserMobile;
    }
}
