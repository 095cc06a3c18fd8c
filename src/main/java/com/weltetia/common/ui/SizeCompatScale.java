package com.weltetia.common.ui;

import android.app.Activity;
import android.content.res.Configuration;

import com.weltetia.jdsdk.IPlatformEnv;
import com.weltetia.jdsdk.JdSdk;

/**
 * The screen scale factor of the adaptive widgets (ISizeCompatWrapper's mode bits).
 */
public final class SizeCompatScale {
    /** The design width (dp) phone layouts are drawn for. */
    public static final float DESIGN_WIDTH_DP = 375f;
    /** The extra scale a pad gets with bit 8. */
    public static final float PAD_EXTRA_SCALE = 1.15f;

    private SizeCompatScale() {
    }

    /**
     * The factor for activity's screen under mode: 1 in elder or large-font mode unless bit 0x10
     * is set; on a pad (smallest width 600dp or more) PAD_EXTRA_SCALE with bit 8, else 1; on a
     * phone screen width / DESIGN_WIDTH_DP with bit 0x20, else 1.
     */
    public static float of(Activity activity, int mode) {
        Configuration c = activity.getResources().getConfiguration();
        IPlatformEnv env = JdSdk.getInstance().getPlatformEnv();
        boolean elderOrLarge = env != null
                && (((mode & 2) > 0 && env.isElderModel()) || ((mode & 4) > 0 && env.isLargeFontMode()));
        if (elderOrLarge && (mode & 0x10) == 0) {
            return 1f;
        }
        if (c.smallestScreenWidthDp >= 600) {
            return (mode & 8) > 0 ? PAD_EXTRA_SCALE : 1f;
        }
        if ((mode & 0x20) == 0 || c.screenWidthDp <= 0) {
            return 1f;
        }
        return c.screenWidthDp / DESIGN_WIDTH_DP;
    }
}
