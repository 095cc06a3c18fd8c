/*
 * Exercises widgets and helpers from shared UI libraries, each driven the way a screen would drive
 * it: by measuring and laying out views, feeding synthetic touches, drawing into a canvas or
 * calling the helper directly. The view tests build on an Activity and read widget fields to check
 * state. The last tests cover helpers with no view: translation source registration, record files
 * and a network coroutine scope bound to a lifecycle.
 */
package com.jd.calvinex.common.base.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.eldero.android.platform.network.scope.GNetScope;
import com.jd.lib.un.basewidget.widget.banner.indicator.ClassicIndicator;
import com.jd.lib.un.basewidget.widget.flow.FlowLayout;
import com.jd.lib.un.basewidget.widget.flow.TagItemView;
import com.jd.sdk.language.TransSource;
import com.jd.sdk.language.TransSourceManager;
import com.selroza.tools.FileUtils;
import com.talvaria.jingtong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/** The shared UI library widgets and helpers, each through the view or call that uses it. */
@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own started Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and the event time are the same instant, and the meta state is 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    /**
     * Measures at exactly w by h and places the view at the origin, so the sizes and edges used by
     * the tests below are known.
     */
    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void toolbarShowsTheCentralTitleAndTheRightTitleOnlyWhenAsked() {
        BaseToolbar toolbar = new BaseToolbar(activity, null);
        toolbar.setCentralTitle("办事大厅");
        assertEquals("办事大厅", toolbar.getCentralTv().getText().toString());
        assertEquals(View.GONE, toolbar.getRightTv().getVisibility());
        toolbar.setRightTitleVisibility(View.VISIBLE);
        assertEquals(View.VISIBLE, toolbar.getRightTv().getVisibility());
    }

    @Test
    public void iconFontViewDrawsWithTheBundledIconFont() {
        GIconFontView icon = new GIconFontView(activity, null);
        assertNotNull(icon.getTypeface());
        // A typeface other than the default shows that the bundled icon font was loaded.
        assertNotEquals(Typeface.DEFAULT, icon.getTypeface());
    }

    @Test
    public void networkBannerShowsItsTipAndATapAtTheRightEdgeClosesIt() {
        ViewByWatchConnectivity banner = new ViewByWatchConnectivity(activity, null);
        banner.setTips(R.string.network_status_unavailable);
        assertEquals(activity.getString(R.string.network_status_unavailable), banner.statusText.getText().toString());
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        layout(banner, screen, 120);
        // Drawing produces the snapshot the tip is shown from. The banner is first laid out at
        // full screen width so that the edge tap below lands on it.
        banner.draw(new Canvas(Bitmap.createBitmap(screen, 120, Bitmap.Config.ARGB_8888)));
        assertNotNull("the tip is drawn from a snapshot", banner.snapshot);
        banner.onTouchEvent(touch(MotionEvent.ACTION_DOWN, screen / 2f, 10));
        assertEquals(View.VISIBLE, banner.getVisibility());
        // A tap in the middle leaves the banner showing, while a tap on the last pixel column
        // closes it.
        banner.onTouchEvent(touch(MotionEvent.ACTION_DOWN, screen - 1, 10));
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void flowLayoutWrapsTagsThatDoNotFitAndTagsShowTheirCheckedState() {
        FlowLayout flow = new FlowLayout(activity, null);
        flow.setPadding(10, 0, 10, 0);
        for (int i = 0; i < 3; i++) {
            TagItemView tag = new TagItemView(activity, null);
            tag.addView(new TextView(activity), new ViewGroup.LayoutParams(100, 40));
            flow.addView(tag, new ViewGroup.MarginLayoutParams(100, 40));
        }
        // With 10 px of padding on each side, 230 px are free per line. The first two tags sit at
        // 10 and 110 and end at 210. The third would end at 310, past 240, so it wraps to x 10, y
        // 40, and the height becomes two 40 px lines.
        flow.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals("two lines of 40", 80, flow.getMeasuredHeight());
        flow.layout(0, 0, 250, 80);
        assertEquals(110, flow.getChildAt(1).getLeft());
        assertEquals(10, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());

        TagItemView tag = (TagItemView) flow.getChildAt(0);
        tag.toggle();
        assertTrue(tag.isChecked());
        boolean checkedState = false;
        for (int s : tag.getDrawableState()) {
            // The checked state must reach the drawable state, not only isChecked.
            checkedState |= s == android.R.attr.state_checked;
        }
        assertTrue(checkedState);
    }

    @Test
    public void indicatorMeasuresOneMarkPerPageAndDrawsTheSelectedPage() {
        ClassicIndicator indicator = new ClassicIndicator(activity, null);
        indicator.setCount(3, false);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Spacing goes only between marks, so three marks measure 3 widths plus 2 spacings across
        // and one mark high.
        assertEquals(3 * indicator.indicatorWidth + 2 * indicator.indicatorSpacing, indicator.getMeasuredWidth());
        assertEquals(indicator.indicatorHeight, indicator.getMeasuredHeight());
        indicator.onPageSelected(2);
        java.util.List<Integer> colors = new java.util.ArrayList<>();
        // A canvas with no bitmap that only records the paint color of each round rect drawn, in
        // draw order.
        indicator.draw(new Canvas() {
            @Override
            public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, android.graphics.Paint paint) {
                colors.add(paint.getColor());
            }
        });
        int normal = indicator.normalColor;
        // After page 2 is selected, only the third mark uses the selected color.
        assertEquals(java.util.Arrays.asList(normal, normal, indicator.selectedColor), colors);
    }

    @Test
    public void slideViewTakesOnlyHorizontalSlidesFromTheLeftEdgeAndClosesPastAThird() {
        SlideView slide = new SlideView(activity, null);
        // At 300 px wide, the left tenth is the first 30 px and a third is 100 px.
        layout(slide, 300, 500);
        boolean[] finished = {false};
        slide.setOnSlideListener(() -> finished[0] = true);

        slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        // A down at x 100 is outside the first 30 px, so a horizontal move is not intercepted.
        assertFalse("starts outside the left tenth", slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 52)));
        slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        assertTrue(slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 52)));
        slide.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 90, 52));
        // The content follows the finger: a move from 10 to 90 scrolls by -80.
        assertEquals(-80, slide.getScrollX());
        slide.onTouchEvent(touch(MotionEvent.ACTION_UP, 90, 52));
        // 80 px is short of a third of 300, so on release the view scrolls back and the listener
        // is not called.
        assertEquals("short of a third: back in place", 0, slide.getScrollX());
        assertFalse(finished[0]);

        slide.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 50));
        slide.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 160, 52));
        // A 150 px slide passes the 100 px third, so the release calls the listener.
        slide.onTouchEvent(touch(MotionEvent.ACTION_UP, 160, 52));
        assertTrue(finished[0]);
    }

    @Test
    public void translationSourcesAreKeptPerPageWithIdsNeverReused() {
        TransSource first = TransSourceManager.registerTransSource("news", () -> Collections.singletonList(new View(activity)));
        // Registering the same page twice gives two sources with increasing ids. An empty page
        // name gives null.
        TransSource second = TransSourceManager.registerTransSource("news", null);
        assertNull(TransSourceManager.registerTransSource("", null));
        assertEquals(1, first.pendingTransViews.size());
        assertTrue(second.transId > first.transId);
        assertTrue(TransSourceManager.containsTS("news", first.transId));
        // Unregistering removes only the source with that id.
        TransSourceManager.unRegisterTransSource("news", first.transId);
        assertFalse(TransSourceManager.containsTS("news", first.transId));
        assertTrue(TransSourceManager.containsTS("news", second.transId));
        TransSourceManager.release();
        TransSource third = TransSourceManager.registerTransSource("news", null);
        // release does not reset the id counter, so the next id is still larger.
        assertTrue(third.transId > second.transId);
    }

    @Test
    public void fileLinesAreWrittenOneRecordPerLineAndReadBack() throws Exception {
        File file = new File(activity.getCacheDir(), "records.txt");
        FileUtils.writeTxtFile(activity, "第一条\nsecond half", file.getPath());
        FileUtils.writeTxtFile(activity, "two", file.getPath());
        assertEquals(2, Files.readAllLines(file.toPath()).size());
        // Two writes make two lines even though the first record holds a newline, and the second
        // record's text does not appear plainly in the file. readTxtFile gives back both records,
        // each ended by a newline.
        assertFalse(Files.readString(file.toPath()).contains("two"));
        assertEquals("第一条\nsecond half\ntwo\n", FileUtils.readTxtFile(activity, file.getPath()));
        FileUtils.deleteLocalTxtFile(file.getPath());
        assertFalse(file.exists());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void networkScopeIsCancelledWhenItsOwnerIsDestroyed() {
        LifecycleOwner[] owner = new LifecycleOwner[1];
        // The registry needs its owner and the owner returns the registry, so the array lets each
        // lambda refer to the other.
        LifecycleRegistry registry = new LifecycleRegistry(() -> owner[0].getLifecycle());
        owner[0] = () -> registry;
        registry.setCurrentState(Lifecycle.State.RESUMED);
        GNetScope scope = new GNetScope(null, Dispatchers.getUnconfined()).bindLifecycle(owner[0]);
        // The block returns COROUTINE_SUSPENDED and never resumes, so the job stays active until
        // it is cancelled. The raw Function2 cast is why the unchecked warning is suppressed.
        Job job = scope.launch((kotlin.jvm.functions.Function2) (s, continuation) -> IntrinsicsKt.getCOROUTINE_SUSPENDED());
        // Going down to CREATED stops the owner but keeps the job running.
        registry.setCurrentState(Lifecycle.State.CREATED);
        assertTrue("stopping is not the scope's event", job.isActive());
        // Only destroying the owner cancels the scope's job.
        registry.setCurrentState(Lifecycle.State.DESTROYED);
        assertTrue(job.isCancelled());
    }
}
