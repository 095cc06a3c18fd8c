/*
 * Carries an institution role list and a countdown integer between Android components as a
 * Parcelable. writeToParcel writes the typed role list first and then the int, and the Parcel
 * constructor reads them back in the same order. Each InstitutionRole likewise writes and reads
 * its three strings in matching order. Changing the order on only one side shifts every later
 * value.
 */
package com.talvaria.jingtong.ui.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * InstitutionBean
 * <p>
 * Description: 机构相关数据模型（含机构角色列表）
 */
public class InstitutionBean implements Parcelable {

    /**
     * 实例化CREATOR
     */
    public static final Creator<InstitutionBean> CREATOR = new Creator<InstitutionBean>() {
        @Override
        public InstitutionBean createFromParcel(Parcel source) {
            return new InstitutionBean(source);
        }

        @Override
        public InstitutionBean[] newArray(int size) {
            return new InstitutionBean[size];
        }
    };

    private int countdown;
    private List<InstitutionRole> institutionRoleList;

    /**
     * createTypedArrayList rebuilds each element through InstitutionRole.CREATOR; a list written
     * as null comes back as null, not as an empty list.
     */
    public InstitutionBean(Parcel in) {
        this.institutionRoleList = in.createTypedArrayList(InstitutionRole.CREATOR);
        this.countdown = in.readInt();
    }

    /**
     * Leaves institutionRoleList null and countdown 0 until the setters are called.
     */
    public InstitutionBean() {
    }

    public int getCountdown() {
        return countdown;
    }

    public List<InstitutionRole> getInstitutionRoleList() {
        return institutionRoleList;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public void setInstitutionRoleList(List<InstitutionRole> institutionRoleList) {
        this.institutionRoleList = institutionRoleList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: list first, then countdown.
        dest.writeTypedList(this.institutionRoleList);
        dest.writeInt(this.countdown);
    }

    /**
     * One role entry, parceled as uniscid, entName and operType, in that exact order on both the
     * write and read sides.
     */
    public static class InstitutionRole implements Parcelable {
        public static final Creator<InstitutionRole> CREATOR = new Creator<InstitutionRole>() {
            @Override
            public InstitutionRole createFromParcel(Parcel source) {
                return new InstitutionRole(source);
            }

            @Override
            public InstitutionRole[] newArray(int size) {
                return new InstitutionRole[size];
            }
        };

        private String uniscid;
        private String entName;
        private String operType;

        /**
         * Reads the strings in the same order writeToParcel writes them; swapping any two lines
         * here would swap those field values.
         */
        public InstitutionRole(Parcel in) {
            this.uniscid = in.readString();
            this.entName = in.readString();
            this.operType = in.readString();
        }

        public InstitutionRole() {
        }

        public String getEntName() {
            return entName;
        }

        public String getOperType() {
            return operType;
        }

        public String getUniscid() {
            return uniscid;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setOperType(String operType) {
            this.operType = operType;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uniscid);
            dest.writeString(this.entName);
            dest.writeString(this.operType);
        }
    }
}
