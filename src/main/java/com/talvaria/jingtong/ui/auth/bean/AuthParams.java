/*
 * Carries the fields collected during identity authentication (ID card, passport, permit and face
 * data) between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in exactly the same order, because a Parcel stores values without their
 * names. If one field is added, removed or moved on only one side, every value after it is read
 * into the wrong field.
 */
package com.talvaria.jingtong.ui.auth.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvaria.jingtong.utils.ParcelCreator;

public class AuthParams implements Parcelable {

    public String name;

    public String idCard;

    public String idCardStart;

    public String idCardEnd;

    public String loginValidity;

    public String formattedIdCardStart;

    public String formattedIdCardEnd;

    public int validTimeType;

    public String sex;

    public String birth;

    public String formattedBirth;

    public String nationalityCode;

    public String passportNum;

    public String sureName;

    public String giveName;

    public String expiryDate;

    public String formattedExpiryDate;

    public String mobile;

    public String certType;

    public String passNum;

    public String effectiveDate;

    public String formattedEffectiveDate;

    public String underAgeCheck;

    public String mLoginId;

    public String mSecurityId;

    public String mServiceCode;

    public byte[] faceData;

    public String cardTypeId;

    /**
     * Android looks up this static CREATOR field by name when it rebuilds AuthParams from a
     * Parcel.
     */
    public static final Parcelable.Creator<AuthParams> CREATOR = new ParcelCreator(1);

    /**
     * Leaves every field null or 0; callers fill the public fields directly.
     */
    public AuthParams() {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(name);
        parcel.writeString(idCard);
        parcel.writeString(idCardStart);
        parcel.writeString(idCardEnd);
        parcel.writeString(loginValidity);

        parcel.writeString(formattedIdCardStart);
        parcel.writeString(formattedIdCardEnd);
        // The only primitive field: written with writeInt and read back with readInt at the same
        // position.
        parcel.writeInt(validTimeType);
        parcel.writeString(sex);
        parcel.writeString(birth);
        parcel.writeString(formattedBirth);
        parcel.writeString(nationalityCode);
        parcel.writeString(passportNum);
        parcel.writeString(sureName);
        parcel.writeString(giveName);
        parcel.writeString(expiryDate);
        parcel.writeString(formattedExpiryDate);
        parcel.writeString(mobile);
        parcel.writeString(certType);
        parcel.writeString(passNum);
        parcel.writeString(effectiveDate);
        parcel.writeString(formattedEffectiveDate);
        parcel.writeString(underAgeCheck);

        parcel.writeString(mLoginId);
        parcel.writeString(mSecurityId);
        parcel.writeString(mServiceCode);
        // writeByteArray accepts null, and createByteArray on the reading side then returns null,
        // so absent face data survives the round trip.
        parcel.writeByteArray(faceData);

        parcel.writeString(cardTypeId);
    }

    /**
     * Reads fields in the same order that writeToParcel writes them.
     */
    public AuthParams(Parcel in) {
        name = in.readString();
        idCard = in.readString();
        idCardStart = in.readString();
        idCardEnd = in.readString();
        loginValidity = in.readString();

        formattedIdCardStart = in.readString();
        formattedIdCardEnd = in.readString();
        validTimeType = in.readInt();
        sex = in.readString();
        birth = in.readString();
        formattedBirth = in.readString();
        nationalityCode = in.readString();
        passportNum = in.readString();
        sureName = in.readString();
        giveName = in.readString();
        expiryDate = in.readString();
        formattedExpiryDate = in.readString();
        mobile = in.readString();
        certType = in.readString();
        passNum = in.readString();
        effectiveDate = in.readString();
        formattedEffectiveDate = in.readString();
        underAgeCheck = in.readString();

        mLoginId = in.readString();
        mSecurityId = in.readString();
        mServiceCode = in.readString();
        faceData = in.createByteArray();

        cardTypeId = in.readString();

    }
}
