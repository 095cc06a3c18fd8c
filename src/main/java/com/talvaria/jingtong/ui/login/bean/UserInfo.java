/*
 * Holds a user's profile (ids, name, mobile, auth level, verification timestamps, elder-mode flag,
 * service code and login type) together with nested certificate data. Of the three types here,
 * only UserCertInfo implements Parcelable, so it alone can be written into a Parcel. UserInfo and
 * CandidateUserInfo are plain holders reached only through getters and setters. A UserCertInfo can
 * hang off the user directly and also off a CandidateUserInfo, which pairs it with its own mobile
 * number.
 */
package com.talvaria.jingtong.ui.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfo {

    private String userId;
    private String name;
    private String mobile;
    /**
     * Nested certificate record, null until set; it is independent of the top-level cid, ctype,
     * firstName and lastName, and no setter here copies values between them.
     */
    private UserCertInfo userCertInfo;
    private String authLevel;
    private String bankCardAuthTimestamp;
    private String faceAuthTimestamp;
    /**
     * Primitive flag, so an unset value reads as false rather than null.
     */
    private boolean elderMode;
    private String serviceCode;
    private String uniqueId;
    private String loginType;
    private CandidateUserInfo candidateUserInfo;
    private String firstName;
    private String lastName;
    /**
     * Same names as fields in UserCertInfo but stored separately; reading the top-level cid does
     * not consult userCertInfo, so callers must pick which copy they mean.
     */
    private String cid;
    private String ctype;
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public UserCertInfo getUserCertInfo() {
        return userCertInfo;
    }

    public void setUserCertInfo(UserCertInfo userCertInfo) {
        this.userCertInfo = userCertInfo;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public String getBankCardAuthTimestamp() {
        return bankCardAuthTimestamp;
    }

    public void setBankCardAuthTimestamp(String bankCardAuthTimestamp) {
        this.bankCardAuthTimestamp = bankCardAuthTimestamp;
    }

    public String getFaceAuthTimestamp() {
        return faceAuthTimestamp;
    }

    public void setFaceAuthTimestamp(String faceAuthTimestamp) {
        this.faceAuthTimestamp = faceAuthTimestamp;
    }

    public boolean isElderMode() {
        return elderMode;
    }

    public void setElderMode(boolean elderMode) {
        this.elderMode = elderMode;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public CandidateUserInfo getCandidateUserInfo() {
        return candidateUserInfo;
    }

    public void setCandidateUserInfo(CandidateUserInfo candidateUserInfo) {
        this.candidateUserInfo = candidateUserInfo;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCtype() {
        return ctype;
    }

    public void setCtype(String ctype) {
        this.ctype = ctype;
    }


    /**
     * Certificate and identity-document details, parcelable so the record can be written into a
     * Parcel and rebuilt from one. Every field is a String except sex, so unset fields are null
     * and sex is 0.
     */
    public static class UserCertInfo implements Parcelable {

        private String cid;
        private String ctype;
        private String name;
        /**
         * Stored as an int and written with writeInt, so an unset value crosses a parcel as 0, not
         * as a missing value.
         */
        private int sex;
        private String validityPeriod;
        private String firstName;
        private String lastName;
        private String cardValidity;
        private String birthday;
        private String expiryDate;
        private String idCardBegin;
        private String idCardEnd;
        private String nation;
        private String passportNumber;

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCardValidity() {
            return cardValidity;
        }

        public void setCardValidity(String cardValidity) {
            this.cardValidity = cardValidity;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCtype() {
            return ctype;
        }

        public void setCtype(String ctype) {
            this.ctype = ctype;
        }

        public String getExpiryDate() {
            return expiryDate;
        }

        public void setExpiryDate(String expiryDate) {
            this.expiryDate = expiryDate;
        }

        public String getFirstName() {
            return firstName;
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        public String getIdCardBegin() {
            return idCardBegin;
        }

        public void setIdCardBegin(String idCardBegin) {
            this.idCardBegin = idCardBegin;
        }

        public String getIdCardEnd() {
            return idCardEnd;
        }

        public void setIdCardEnd(String idCardEnd) {
            this.idCardEnd = idCardEnd;
        }

        public String getLastName() {
            return lastName;
        }

        public void setLastName(String lastName) {
            this.lastName = lastName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getPassportNumber() {
            return passportNumber;
        }

        public void setPassportNumber(String passportNumber) {
            this.passportNumber = passportNumber;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getValidityPeriod() {
            return validityPeriod;
        }

        public void setValidityPeriod(String validityPeriod) {
            this.validityPeriod = validityPeriod;
        }

        /**
         * Returning 0 declares that the parcel carries no file descriptors, which holds because
         * only strings and one int are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cid);
            dest.writeString(this.ctype);
            dest.writeString(this.name);
            dest.writeInt(this.sex);
            dest.writeString(this.birthday);
            dest.writeString(this.nation);
            dest.writeString(this.expiryDate);
            dest.writeString(this.passportNumber);
            dest.writeString(this.validityPeriod);
            dest.writeString(this.firstName);
            dest.writeString(this.lastName);
            dest.writeString(this.idCardBegin);
            dest.writeString(this.idCardEnd);
            dest.writeString(this.cardValidity);
        }

        /**
         * No-argument constructor for building an empty record and filling it through the setters.
         */
        public UserCertInfo() {
        }

        /**
         * Reads values back in exactly the order writeToParcel wrote them; the fourth value is
         * read as an int because sex was written with writeInt.
         */
        public UserCertInfo(Parcel in) {
            this.cid = in.readString();
            this.ctype = in.readString();
            this.name = in.readString();
            this.sex = in.readInt();
            this.birthday = in.readString();
            this.nation = in.readString();
            this.expiryDate = in.readString();
            this.passportNumber = in.readString();
            this.validityPeriod = in.readString();
            this.firstName = in.readString();
            this.lastName = in.readString();
            this.idCardBegin = in.readString();
            this.idCardEnd = in.readString();
            this.cardValidity = in.readString();
        }

        /**
         * Parcelable requires this public static field named CREATOR to rebuild instances;
         * createFromParcel delegates to the Parcel constructor above.
         */
        public static final Creator<UserCertInfo> CREATOR = new Creator<UserCertInfo>() {
            @Override
            public UserCertInfo createFromParcel(Parcel source) {
                return new UserCertInfo(source);
            }

            @Override
            public UserCertInfo[] newArray(int size) {
                // Returns an array of the requested size whose slots are all null; the framework
                // fills them.
                return new UserCertInfo[size];
            }
        };
    }

    /**
     * Pairs a certificate record with a mobile number; not parcelable, and both fields stay null
     * until set.
     */
    public static class CandidateUserInfo {
        private UserCertInfo userCertInfo;
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public UserCertInfo getUserCertInfo() {
            return userCertInfo;
        }

        public void setUserCertInfo(UserCertInfo userCertInfo) {
            this.userCertInfo = userCertInfo;
        }
    }


}
