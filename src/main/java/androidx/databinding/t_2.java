package androidx.databinding;

import android.os.Parcel;
import android.os.Parcelable;

import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;

/** The app's Parcelable creators, one per kind: 22 AppInfoBean. */
@SuppressWarnings("rawtypes")
public final class t_2 implements Parcelable.Creator {
    private final int kind;

    public t_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        switch (kind) {
            case 22:
                return new AppInfoBean(in);
            default:
                throw new IllegalStateException("no creator of kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        switch (kind) {
            case 22:
                return new AppInfoBean[size];
            default:
                throw new IllegalStateException("no creator of kind " + kind);
        }
    }
}
