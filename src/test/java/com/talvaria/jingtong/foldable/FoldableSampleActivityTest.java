package com.talvaria.jingtong.foldable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import androidx.window.layout.FoldingFeature.Orientation;
import androidx.window.layout.FoldingFeature.State;
import androidx.window.layout.HardwareFoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** FoldableSampleActivity shows the fold and tabletop state and follows the device's posture. */
@RunWith(RobolectricTestRunner.class)
public class FoldableSampleActivityTest {

    private static void posture(State state, Orientation orientation) {
        WindowInfoTracker.Companion.overrideWindowLayoutInfo(new WindowLayoutInfo(state == null
                ? Collections.emptyList()
                : Collections.singletonList(new HardwareFoldingFeature(new Rect(0, 1000, 1080, 1000), state, orientation))));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFoldAndDeskModeAsPostureChanges() {
        posture(null, null);
        ActivityController<FoldableSampleActivity> controller = Robolectric.buildActivity(FoldableSampleActivity.class).setup();
        FoldableSampleActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前是否折叠：true", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：false", activity.secondTextView.getText().toString());

        posture(State.HALF_OPENED, Orientation.HORIZONTAL);
        assertEquals("当前是否折叠：半折叠", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：true", activity.secondTextView.getText().toString());

        posture(State.FLAT, Orientation.VERTICAL);
        assertEquals("当前是否折叠：完全展开", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：false", activity.secondTextView.getText().toString());
        FoldStateManager manager = activity.getFoldStateManager();
        assertFalse(manager.isFolded());

        controller.pause().stop().destroy();
        assertTrue(manager.getListenerHolder().getListeners().isEmpty());
        posture(State.HALF_OPENED, Orientation.HORIZONTAL);
        assertEquals("当前是否折叠：完全展开", activity.firstTextView.getText().toString());
    }
}
