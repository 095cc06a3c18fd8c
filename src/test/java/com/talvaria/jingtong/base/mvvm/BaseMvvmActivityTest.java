/*
 * Subclasses BaseMvvmActivity with a minimal page: a FrameLayout binding, a ViewModel holding one
 * LiveData, and initView and initData recording their calls. The first test checks the order in
 * which the base class sets the page up and the title bar it provides. The others pass ResultState
 * values through observe to a ResourceObserver. Loading shows the indicator and calls onStart,
 * done hides it and delivers the data, an error reaches onError with a toast unless the quiet flag
 * is on, and a value that is not a ResultState arrives as success unchanged.
 */
package com.talvaria.jingtong.base.mvvm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.viewbinding.ViewBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseMvvmActivityTest {
    public static class PageViewModel extends ViewModel {
        final MutableLiveData<Object> result = new MutableLiveData<>();
    }

    public static class PageActivity extends BaseMvvmActivity<ViewBinding, PageViewModel> {
        final List<String> calls = new ArrayList<>();

        @Override
        public ViewBinding createBinding() {
            FrameLayout root = new FrameLayout(this);
            // getRoot is the interface's single method, so the lambda returns the same FrameLayout
            // on every call.
            return () -> root;
        }

        @Override
        public Class<?> getViewModelClass() {
            return PageViewModel.class;
        }

        @Override
        public void initView(Bundle savedInstanceState) {
            // Records whether the base class had already created the ViewModel when initView ran.
            calls.add("initView " + (viewModel != null));
            initToolbar();
            setTitle("Page title");
        }

        @Override
        public void initData() {
            calls.add("initData");
        }
    }

    /** The page: the title bar shows setTitle's text; the ViewModel exists before initView, which runs before initData. */
    @Test
    public void buildsThePageAroundTheBinding() {
        PageActivity a = Robolectric.buildActivity(PageActivity.class).setup().get();
        assertEquals(List.of("initView true", "initData"), a.calls);
        assertEquals("Page title", a.titleView.getText().toString());
        assertNotNull(a.getSupportActionBar());
        // The base class placed the binding's root inside a parent that is attached to the window.
        assertTrue(((View) a.binding.getRoot().getParent()).isAttachedToWindow());
    }

    @Test
    public void observeUnwrapsResultStates() {
        PageActivity a = Robolectric.buildActivity(PageActivity.class).setup().get();
        List<String> heard = new ArrayList<>();
        BaseMVVMActivity$ResourceObserver<Object> observer = new BaseMVVMActivity$ResourceObserver<Object>() {
            @Override public void onSuccess(Object result) { heard.add("success " + result); }
            @Override public void onError(int code, String message, Object raw) { heard.add("error " + code + " " + message); }
            @Override public void onStart() { heard.add("start"); }
        };
        MutableLiveData<Object> ld = a.viewModel.result;
        a.observe(ld, observer, true, false, false);
        ld.setValue(ResultState.loading());
        // The loading indicator appears only after the main looper runs what observe posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isLoadingShown());
        ld.setValue(ResultState.done("data"));
        // Hiding happens within setValue itself; no idling is needed before this check.
        assertTrue(!a.isLoadingShown());
        ld.setValue(ResultState.error(500, "server down", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("server down", ShadowToast.getTextOfLatestToast());
        // A value that is not a ResultState is passed to onSuccess unchanged.
        ld.setValue("plain");
        // onStart was heard once, for the loading state only.
        assertEquals(List.of("start", "success data", "error 500 server down", "success plain"), heard);
    }

    /** quietError leaves the error to the observer: no toast. */
    @Test
    public void quietErrorShowsNoToast() {
        PageActivity a = Robolectric.buildActivity(PageActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        a.observe(a.viewModel.result, new BaseMVVMActivity$ResourceObserver<Object>() {
            @Override public void onSuccess(Object result) { }
            @Override public void onError(int code, String message, Object raw) { codes.add(code); }
        }, false, true, false);
        a.viewModel.result.setValue(ResultState.error(7, "quiet", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(7), codes);
        // No toast at all was shown during this test.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
