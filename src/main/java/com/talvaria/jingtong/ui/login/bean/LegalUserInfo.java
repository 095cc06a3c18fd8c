/*
 * Holds a legal-entity user's profile as plain mutable fields with getters and setters, plus a
 * toString that prints most of them.
 */
package com.talvaria.jingtong.ui.login.bean;

/**
 * LegalUserInfo
 * <p>
 * Description: 法人端用户信息
 *
 */
public class LegalUserInfo {


    /** 用户id */
    private String userId;

    /** 用户名称 */
    private String userName;


    /** 登录方式 */
    private Integer loginType;

    /** 信用代码 */
    private String unionCode;

    /** 机构名称 */
    private String orgName;

    /** 法定代表人身份证号 */
    private String blrCardId;

    public String getBlrCardId() {
        return blrCardId;
    }

    /**
     * loginType is a boxed Integer and may be null, so unboxing it into an int throws
     * NullPointerException when it is unset.
     */
    public Integer getLoginType() {
        return loginType;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUnionCode() {
        return unionCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /** 唯一标识 */
    private String uniqueId;




    public void setBlrCardId(String blrCardId) {
        this.blrCardId = blrCardId;
    }

    public void setLoginType(Integer loginType) {
        this.loginType = loginType;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setUnionCode(String unionCode) {
        this.unionCode = unionCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }


    /**
     * Prints every field except uniqueId, which is left out. Null values print as the text null,
     * for example userId='null' or loginType=null.
     */
    @Override
    public String toString() {
        return "LegalUserInfo{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", loginType=" + loginType +
                ", unionCode='" + unionCode + '\'' +
                ", orgName='" + orgName + '\'' +
                ", blrCardId='" + blrCardId + '\'' +
                '}';
    }
}
