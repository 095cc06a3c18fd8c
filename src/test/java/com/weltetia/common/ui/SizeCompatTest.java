/*
 * Checks how the adaptive text views size their text from the platform env installed in JdSdk and
 * from their size-compat mode bits. The anonymous env reads its elder and large flags from two
 * test fields. Its rules are fixed: elder mode adds 4 sp and large font multiplies by 1.5. The
 * qualifier gives a 450 dp wide screen, and the expected auto-size results scale by 450/375.
 * activity() installs the env before building the activity, and clearEnv removes it after each
 * test.
 */
package com.weltetia.common.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talvaria.jingtong.R;
import com.weltetia.jdsdk.GlobalEnvConfig;
import com.weltetia.jdsdk.IPlatformEnv;
import com.weltetia.jdsdk.JdSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Elder mode, large font and auto size through the adaptive text views, on their mode bits. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w450dp-h800dp")
public class SizeCompatTest {
    /**
     * Read by the env at each size computation, so the tests flip it and then set a size or mode
     * to see the effect.
     */
    private boolean elder;
    private boolean large;

    private final IPlatformEnv env = new IPlatformEnv() {
        @Override
        public boolean isElderModel() {
            return elder;
        }

        @Override
        public float getElderFontSize(float originalSize) {
            return originalSize + 4;
        }

        @Override
        public boolean isLargeFontMode() {
            return large;
        }

        @Override
        public float getLargeFontSize(Context context, float originalSize) {
            return originalSize * 1.5f;
        }
    };

    @After
    public void clearEnv() {
        // Initialising with null removes this test's env, so it cannot affect tests that run
        // later.
        JdSdk.getInstance().init(null);
    }

    private Activity activity() {
        // The env goes in first, then a plain Activity is built to serve as the views' context.
        JdSdk.getInstance().init(GlobalEnvConfig.Builder.create(RuntimeEnvironment.getApplication()).platformEnv(env).build());
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static float sp(Context c, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, c.getResources().getDisplayMetrics());
    }

    /**
     * Sets each given boolean attribute to "true" on a fresh attribute set.
     */
    private static AttributeSet attrs(int... booleanAttrs) {
        org.robolectric.android.AttributeSetBuilder b = Robolectric.buildAttributeSet();
        for (int a : booleanAttrs) {
            b.addAttribute(a, "true");
        }
        return b.build();
    }

    @Test
    public void elderModeWinsOverLargeFontAndEachNeedsItsBit() {
        Activity a = activity();
        JDAdaptiveTextView view = new JDAdaptiveTextView(a, attrs(R.attr.supportElderMode, R.attr.supportLargeSize));
        elder = true;
        large = true;
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // With both modes active, elder wins: 14 + 4 = 18 sp, not 14 × 1.5 = 21.
        assertEquals(sp(a, 18), view.getTextSize(), 0.01f);

        elder = false;
        // The large-font path gives 14 × 1.5 = 21 sp.
        view.setSizeCompatMode(4);
        assertEquals("large font without the elder bit", sp(a, 21), view.getTextSize(), 0.01f);

        view.setSizeCompatMode(2);
        // Elder mode is off, so the size stays at 14 sp.
        assertEquals("elder bit but no mode active", sp(a, 14), view.getTextSize(), 0.01f);

        elder = true;
        view.setSizeCompatMode(2 | 0x10 | 0x20);
        // 18 × 450 / 375 = 21.6 sp.
        assertEquals("0x10 lets the phone's screen scale apply on top", sp(a, 18 * 450 / 375f), view.getTextSize(), 0.01f);
    }

    @Test
    public void autoSizeScalesPhonesByScreenWidthOnlyWithTheirBit() {
        Activity a = activity();
        JDAdaptiveButton button = new JDAdaptiveButton(a, attrs(R.attr.supportAutoSize, R.attr.autoSizeForPhone));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 15 × 450 / 375 = 18 sp.
        assertEquals(sp(a, 15 * 450 / 375f), button.getTextSize(), 0.01f);

        float density = a.getResources().getDisplayMetrics().density;
        // 10 px × density is 10 dip, which is taken as 10 sp and scaled to 12 sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 10 * density);
        assertEquals("px is taken as dip and set in sp", sp(a, 10 * 450 / 375f), button.getTextSize(), 0.01f);

        button.setSizeCompatMode(1);
        // Mode 1 lacks the phone bit, so the size drops back to 10 sp.
        assertEquals("no phone bit, no scale", sp(a, 10), button.getTextSize(), 0.01f);

        JDAdaptiveTextView outside = new JDAdaptiveTextView(RuntimeEnvironment.getApplication(),
                attrs(R.attr.supportAutoSize, R.attr.autoSizeForPhone));
        outside.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The application context is not an Activity, so no screen scale applies. The expected
        // value uses the activity's metrics, which match the application's here.
        assertEquals("no Activity context, no scale", sp(a, 15), outside.getTextSize(), 0.01f);
    }
}
