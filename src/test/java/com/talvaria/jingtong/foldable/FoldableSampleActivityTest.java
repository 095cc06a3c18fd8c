/*
 * Drives FoldableSampleActivity with a fake window layout. The library's tracker is overridden so
 * the activity reads the static LAYOUT flow. posture pushes a new layout into that flow and drains
 * the main looper, so the activity's collectors update both text views before the test asserts.
 * The test walks three postures: no folding feature, a horizontal half-open hinge and a vertical
 * flat hinge. It then destroys the activity and checks that the fold manager's listeners are gone
 * and that a later posture no longer changes the text.
 */
package com.talvaria.jingtong.foldable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;

import androidx.window.core.Bounds;
import androidx.window.layout.FoldingFeature.Orientation;
import androidx.window.layout.FoldingFeature.State;
import androidx.window.layout.HardwareFoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** FoldableSampleActivity shows the fold and tabletop state and follows the device's posture. */
@RunWith(RobolectricTestRunner.class)
public class FoldableSampleActivityTest {
    /** The device's window layout, handed to the app through the library's tracker hook. */
    private static final MutableStateFlow<WindowLayoutInfo> LAYOUT = StateFlowKt.MutableStateFlow(null);

    /**
     * A null state publishes a layout with no folding features; otherwise a single hinge is built.
     * Its bounds have zero extent on one axis: 1080 wide by 0 high at y 1000 for horizontal, 0
     * wide by 2000 high at x 540 for vertical. The feature's orientation follows from those
     * bounds.
     */
    private static void posture(State state, Orientation orientation) {
        Rect hinge = orientation == Orientation.HORIZONTAL ? new Rect(0, 1000, 1080, 1000) : new Rect(540, 0, 540, 2000);
        LAYOUT.setValue(new WindowLayoutInfo(state == null ? Collections.emptyList() : Collections.singletonList(
                new HardwareFoldingFeature(new Bounds(hinge), HardwareFoldingFeature.Type.Companion.getHINGE(), state))));
        // Idling the main looper lets the new value reach the activity's collectors before the
        // caller reads the text views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFoldAndDeskModeAsPostureChanges() {
        // The override has to be installed before the activity is built, so that the tracker the
        // activity asks for hands back LAYOUT; reset at the end removes it again.
        WindowInfoTracker.overrideDecorator(tracker -> activity -> LAYOUT);
        // The first layout has no folding feature, which the activity reports as folded and not in
        // desk mode.
        posture(null, null);
        ActivityController<FoldableSampleActivity> controller = Robolectric.buildActivity(FoldableSampleActivity.class).setup();
        FoldableSampleActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前是否折叠：true", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：false", activity.secondTextView.getText().toString());

        // A half-opened hinge lying horizontally is the posture the activity reports as desk mode.
        posture(State.HALF_OPENED, Orientation.HORIZONTAL);
        assertEquals("当前是否折叠：半折叠", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：true", activity.secondTextView.getText().toString());

        posture(State.FLAT, Orientation.VERTICAL);
        assertEquals("当前是否折叠：完全展开", activity.firstTextView.getText().toString());
        assertEquals("当前是否桌面模式：false", activity.secondTextView.getText().toString());
        // After the flat posture the manager itself also reports not folded.
        FoldStateManager manager = activity.getFoldStateManager();
        assertFalse(manager.isFolded());

        controller.pause().stop().destroy();
        // Destroy empties the manager's listener list, so the half-open posture pushed next leaves
        // the text at the flat state.
        assertTrue(manager.getListenerHolder().getListeners().isEmpty());
        posture(State.HALF_OPENED, Orientation.HORIZONTAL);
        assertEquals("当前是否折叠：完全展开", activity.firstTextView.getText().toString());
        WindowInfoTracker.reset();
    }
}
