/*
 * Carries a login result between Android components as a Parcelable. It holds certificate details,
 * the user name, the CA result code, the login id, access and refresh tokens with their expiry
 * values, the mobile number, a foreigner flag, a face-check sequence number and a nested
 * UserInfo.UserCertInfo. writeToParcel and the Parcel constructor follow their own field order,
 * starting with the tokens rather than declaration order. That order only works while both sides
 * list the fields identically. Expiry values are stored as given, with no unit conversion.
 */
package com.talvaria.jingtong.ui.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * LoginBean
 * <p>
 * Description: 登录结果与 Token 信息载体
 *
 */
public class LoginBean implements Parcelable {

    public static final Parcelable.Creator<LoginBean> CREATOR = new Parcelable.Creator<LoginBean>() {
        @Override
        public LoginBean createFromParcel(Parcel source) {
            return new LoginBean(source);
        }

        @Override
        public LoginBean[] newArray(int size) {
            return new LoginBean[size];
        }
    };

    private String certType;
    private String certNo;
    private String userName;
    private String caResultCode;
    private String loginId;
    /**
     * token信息
     */
    private String accessToken;
    /**
     * A primitive long, so it reads 0 when never set and cannot represent an absent value.
     */
    private long accessTokenExpireIn;
    private String refreshToken;
    private long refreshTokenExpireIn;

    private String mobile;


    /**
     * A primitive boolean defaulting to false; it is parceled as a single byte.
     */
    private boolean foreignerAuth;

    private String faceCheckSeqNo;

    /**
     * Parceled with writeParcelable and read back with UserCertInfo's class loader; a null value
     * survives the round trip as null.
     */
    private UserInfo.UserCertInfo userCertInfo ;




    public String getAccessToken() {
        return accessToken;
    }

    public long getAccessTokenExpireIn() {
        return accessTokenExpireIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public long getRefreshTokenExpireIn() {
        return refreshTokenExpireIn;
    }

    public String getMobile() {
        return mobile;
    }
    public boolean isForeignerAuth() {
        return foreignerAuth;
    }
    public String getFaceCheckSeqNo() {
        return faceCheckSeqNo;
    }

    public String getCaResultCode() {
        return caResultCode;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCertType() {
        return certType;
    }

    public String getLoginId() {
        return loginId;
    }


    public UserInfo.UserCertInfo getUserCertInfo() {
        return userCertInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccessTokenExpireIn(long accessTokenExpireIn) {
        this.accessTokenExpireIn = accessTokenExpireIn;
    }

    public void setCaResultCode(String caResultCode) {
        this.caResultCode = caResultCode;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public void setCertType(String certType) {
        this.certType = certType;
    }

    public void setFaceCheckSeqNo(String faceCheckSeqNo) {
        this.faceCheckSeqNo = faceCheckSeqNo;
    }

    public void setForeignerAuth(boolean foreignerAuth) {
        this.foreignerAuth = foreignerAuth;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setRefreshTokenExpireIn(long refreshTokenExpireIn) {
        this.refreshTokenExpireIn = refreshTokenExpireIn;
    }

    public void setUserCertInfo(UserInfo.UserCertInfo userCertInfo) {
        this.userCertInfo = userCertInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accessToken);
        dest.writeLong(this.accessTokenExpireIn);
        dest.writeString(this.refreshToken);
        dest.writeLong(this.refreshTokenExpireIn);
        dest.writeString(this.mobile);
        dest.writeString(this.loginId);
        // Encodes the flag as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.foreignerAuth ? (byte) 1 : (byte) 0);
        dest.writeString(this.faceCheckSeqNo);
        dest.writeString(this.certNo);
        dest.writeString(this.certType);
        dest.writeString(this.userName);
        dest.writeString(this.caResultCode);
        // writeParcelable records the object's class name before its data, which lets
        // readParcelable rebuild it using the supplied class loader.
        dest.writeParcelable(this.userCertInfo, flags);
    }

    /**
     * Leaves strings and the nested cert info null, the expiry values 0 and the flag false until
     * the setters fill them.
     */
    public LoginBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, swapping the certNo and
     * certType reads here would silently swap those two values.
     */
    public LoginBean(Parcel in) {
        this.accessToken = in.readString();
        this.accessTokenExpireIn = in.readLong();
        this.refreshToken = in.readString();
        this.refreshTokenExpireIn = in.readLong();
        this.mobile = in.readString();
        this.loginId = in.readString();
        this.foreignerAuth = in.readByte() != 0;
        this.faceCheckSeqNo = in.readString();
        this.certNo = in.readString();
        this.certType = in.readString();
        this.userName = in.readString();
        this.caResultCode = in.readString();
        this.userCertInfo = in.readParcelable(UserInfo.UserCertInfo.class.getClassLoader());
    }
}
