/*
 * Holds one app entry as parsed from server JSON; the hot-app list and the search endpoint both
 * return lists of it. It can also be passed between Android components as a Parcelable. Fields
 * match JSON keys by name, and only isSelected has an explicit key. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with matching read and write
 * kinds, because a parcel carries no field names.
 */
package com.talvaria.jingtong.ui.setting.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talvaria.jingtong.utils.ParcelCreator;

public class AppInfoBean implements Parcelable {

    /**
     * Android looks up this static field to rebuild instances from a parcel; building the object
     * is left to the shared ParcelCreator.
     */
    public static final Creator<AppInfoBean> CREATOR = new ParcelCreator(22);

    private String appPosition;
    private String appId;
    private String appName;
    private String appBrief;
    private String appShortName;
    /**
     * Boxed so a missing JSON value stays null rather than 0; for the same reason it is parcelled
     * with writeValue.
     */
    private Integer firstRowShowNum;
    private String appIconUrl;
    /**
     * Primitive, so an absent JSON value reads as 0.
     */
    private int appFrontendType;
    private int role;
    private String authLevel;
    private String forwardUrl;
    private String gwUrl;
    private String caStatus;
    /**
     * Boxed like firstRowShowNum, unlike the primitive legalAuthType below, which defaults to 0.
     */
    private Integer authType;
    private int legalAuthType;
    private int maintenance;
    private String maintenanceBackgroundUrl;
    private String maintenanceReason;
    private String bundle;
    private String tracking;
    /**
     * The explicit key pins the JSON name to isSelected; the boolean defaults to false when the
     * key is absent.
     */
    @SerializedName("isSelected")
    private boolean isSelected;

    /**
     * Every field starts as null, 0 or false until it is parsed or set.
     */
    public AppInfoBean() {
    }

    public String getAppBrief() {
        return appBrief;
    }

    public int getAppFrontendType() {
        return appFrontendType;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPosition() {
        return appPosition;
    }

    public String getAppShortName() {
        return appShortName;
    }

    public String getAuthLevel() {
        return authLevel;
    }

    public Integer getAuthType() {
        return authType;
    }

    public String getBundle() {
        return bundle;
    }

    public String getCaStatus() {
        return caStatus;
    }

    public Integer getFirstRowShowNum() {
        return firstRowShowNum;
    }

    public String getForwardUrl() {
        return forwardUrl;
    }

    public String getGwUrl() {
        return gwUrl;
    }

    public int getLegalAuthType() {
        return legalAuthType;
    }

    public int getMaintenance() {
        return maintenance;
    }

    public String getMaintenanceBackgroundUrl() {
        return maintenanceBackgroundUrl;
    }

    public String getMaintenanceReason() {
        return maintenanceReason;
    }

    public int getRole() {
        return role;
    }

    public String getTracking() {
        return tracking;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAppBrief(String appBrief) {
        this.appBrief = appBrief;
    }

    public void setAppFrontendType(int appFrontendType) {
        this.appFrontendType = appFrontendType;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPosition(String appPosition) {
        this.appPosition = appPosition;
    }

    public void setAppShortName(String appShortName) {
        this.appShortName = appShortName;
    }

    public void setAuthLevel(String authLevel) {
        this.authLevel = authLevel;
    }

    public void setAuthType(Integer authType) {
        this.authType = authType;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setCaStatus(String caStatus) {
        this.caStatus = caStatus;
    }

    public void setFirstRowShowNum(Integer firstRowShowNum) {
        this.firstRowShowNum = firstRowShowNum;
    }

    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }

    public void setGwUrl(String gwUrl) {
        this.gwUrl = gwUrl;
    }

    public void setLegalAuthType(int legalAuthType) {
        this.legalAuthType = legalAuthType;
    }

    public void setMaintenance(int maintenance) {
        this.maintenance = maintenance;
    }

    public void setMaintenanceBackgroundUrl(String maintenanceBackgroundUrl) {
        this.maintenanceBackgroundUrl = maintenanceBackgroundUrl;
    }

    public void setMaintenanceReason(String maintenanceReason) {
        this.maintenanceReason = maintenanceReason;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format: appPosition comes first and isSelected last. A new
     * field must go at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appPosition);
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.appBrief);
        dest.writeString(this.appShortName);
        // writeValue tags the value with its type, so null survives the round trip, which writeInt
        // could not do.
        dest.writeValue(this.firstRowShowNum);
        dest.writeString(this.appIconUrl);
        dest.writeInt(this.appFrontendType);
        dest.writeInt(this.role);
        dest.writeString(this.authLevel);
        dest.writeString(this.forwardUrl);
        dest.writeString(this.gwUrl);
        dest.writeString(this.caStatus);
        dest.writeValue(this.authType);
        dest.writeInt(this.legalAuthType);
        dest.writeInt(this.maintenance);
        dest.writeString(this.maintenanceBackgroundUrl);
        dest.writeString(this.maintenanceReason);
        dest.writeString(this.bundle);
        dest.writeString(this.tracking);
        // Stored as one byte, 1 for true and 0 for false, matching the readByte check in the
        // constructor.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a bean by reading values in the exact order writeToParcel wrote them; a mismatch
     * would shift every later field.
     */
    public AppInfoBean(Parcel in) {
        this.appPosition = in.readString();
        this.appId = in.readString();
        this.appName = in.readString();
        this.appBrief = in.readString();
        this.appShortName = in.readString();
        // readValue gets Integer's class loader, and a null written by writeValue comes back as
        // null.
        this.firstRowShowNum = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appIconUrl = in.readString();
        this.appFrontendType = in.readInt();
        this.role = in.readInt();
        this.authLevel = in.readString();
        this.forwardUrl = in.readString();
        this.gwUrl = in.readString();
        this.caStatus = in.readString();
        this.authType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.legalAuthType = in.readInt();
        this.maintenance = in.readInt();
        this.maintenanceBackgroundUrl = in.readString();
        this.maintenanceReason = in.readString();
        this.bundle = in.readString();
        this.tracking = in.readString();
        // Any nonzero byte reads as true, so the 1 or 0 written above round-trips.
        this.isSelected = in.readByte() != 0;
    }

}
