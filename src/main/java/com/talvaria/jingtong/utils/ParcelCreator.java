package com.talvaria.jingtong.utils;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvaria.jingtong.ui.auth.bean.AuthParams;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;

/** The app's Parcelable creators, one per kind: 1 AuthParams, 22 AppInfoBean. */
@SuppressWarnings("rawtypes")
public final class ParcelCreator implements Parcelable.Creator {
    private final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 1:
                return new AuthParams(in);
            case 22:
                return new AppInfoBean(in);
            default:
                throw new IllegalStateException("no creator of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 1:
                return new AuthParams[size];
            case 22:
                return new AppInfoBean[size];
            default:
                throw new IllegalStateException("no creator of kind " + kind);
        }
    }
}
