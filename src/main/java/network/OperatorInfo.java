package network;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import appcore.AppHolder;

/** The SIM's operator (MCC+MNC, such as "46001"). */
public final class OperatorInfo {
    public static final OperatorInfo instance = new OperatorInfo();

    private OperatorInfo() {
    }

    /** The SIM operator's code, or null without a SIM (or, when mobile data must be on, with it off). */
    public String getOperator(boolean mobileDataEnabled) {
        TelephonyManager tm = (TelephonyManager) AppHolder.context.getSystemService(Context.TELEPHONY_SERVICE);
        if (mobileDataEnabled && tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !tm.isDataEnabled()) {
            return null;
        }
        String operator = tm == null ? null : tm.getSimOperator();
        return TextUtils.isEmpty(operator) ? null : operator;
    }
}
