/*
 * Lays out EdgeSnapDragView, DraggableView and MaxHeightScrollView in a 1000 × 2000 FrameLayout
 * and checks where they end up. hosted gives a ViewGroup a 200 × 200 child so that it wraps to
 * that size, then makes the parent the content view. idle advances the looper so layout passes and
 * snap animations run. Tests trace edge snapping after layout, after a drag ends and after a width
 * change, clamping after the parent shrinks, and the scroll view's height cap.
 */
package com.talvaria.jingtong.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvaria.jingtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The dragged floating views: edge snapping and staying inside the parent; the height-capped scroll view. */
@RunWith(RobolectricTestRunner.class)
public class DragViewsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout parent = new FrameLayout(activity);

    private <T extends View> T hosted(T view) {
        // A WRAP_CONTENT ViewGroup with no child would measure as zero, and the edge positions
        // below depend on a width of 200 px.
        if (view instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view).addView(new View(activity), new FrameLayout.LayoutParams(200, 200));
        }
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(parent, new FrameLayout.LayoutParams(1000, 2000));
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void edgeSnapViewGoesToTheChosenEdgeOnceLaidOutAndSnapsToTheNearerEdge() {
        EdgeSnapDragView view = new EdgeSnapDragView(activity);
        view.setToEdge(false);
        hosted(view);
        idle(50);
        // setToEdge(false) puts the view on the right edge: 1000 − 200 = 800.
        assertEquals("right edge once laid out", 800f, view.getX(), 0.5f);

        float[] ended = {-1};
        view.setDragEventListener(new EdgeSnapDragView.OnDragListener() {
            @Override
            public void onDragEnded(float x, float y) {
                ended[0] = x;
            }

            @Override
            public void onDragStarted() {
            }

            @Override
            public void onDragMoved() {
            }
        });
        view.setSnapDuration(200);
        view.setX(290);
        // Starting at x 290, the centre is at 390, left of the parent's middle at 500, so the view
        // snaps to 0 and the listener gets that final x.
        view.animateSnapToEdge();
        idle(500);
        assertEquals(0f, view.getX(), 0.5f);
        assertEquals(0f, ended[0], 0.5f);
        // Once the 200 ms snap has ended, animating is false again.
        assertFalse(view.animating);

        // With width 300 at x 700 the centre is at 850, right of 500, and the right edge is 1000 −
        // 300 = 700.
        view.setX(700);
        view.getLayoutParams().width = 300;
        view.requestLayout();
        idle(50);
        assertEquals("a new width snaps to the nearer edge again", 700f, view.getX(), 0.5f);
    }

    @Test
    public void draggableViewStaysInsideItsParentAfterAConfigurationChange() {
        DraggableView view = hosted(new DraggableView(activity, null));
        idle(50);
        view.setX(750);
        view.setY(1900);
        // Shrinking the parent to 600 × 1000 leaves the view at 750, 1900, outside its new bounds.
        parent.getLayoutParams().width = 600;
        parent.getLayoutParams().height = 1000;
        parent.requestLayout();
        idle(50);
        // Called directly; the view re-reads its parent size and clamps to 600 − 200 = 400 and
        // 1000 − 200 = 800.
        view.onConfigurationChanged(activity.getResources().getConfiguration());
        idle(50);
        assertEquals(600, view.parentWidth);
        assertEquals(400f, view.getX(), 0.5f);
        assertEquals(800f, view.getY(), 0.5f);
    }

    @Test
    public void scrollViewIsCappedAtItsMaxHeight() {
        MaxHeightScrollView scroll = new MaxHeightScrollView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.scrollMaxHeight, "120px").build());
        View content = new View(activity);
        // 500 px of content would exceed the 120 px cap.
        content.setMinimumHeight(500);
        scroll.addView(content, new FrameLayout.LayoutParams(100, FrameLayout.LayoutParams.WRAP_CONTENT));
        // AT_MOST 1000 would allow more than 120, so only the cap limits the height.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        assertEquals(120, scroll.getMeasuredHeight());
        // An exact 90 px from the parent still yields 120.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        assertEquals("the cap replaces the parent's limit", 120, scroll.getMeasuredHeight());
    }
}
