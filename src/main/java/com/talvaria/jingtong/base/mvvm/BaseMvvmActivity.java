/*
 * Subclasses supply the binding and the ViewModel class. onCreate fixes the order: binding,
 * content view, ViewModel, initView, initData. So initView can already use binding, the bar views
 * and viewModel. When a bar is wanted, the binding's root is wrapped in a vertical page built in
 * code, and the bar views are kept in fields for the title and button helpers. Loading is shared:
 * showLoading and hideLoading count callers on one dialog, and each observe dispatcher pairs its
 * own show with exactly one hide once its ResultState leaves loading.
 */
package com.talvaria.jingtong.base.mvvm;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import toast.ToastUtils;

/**
 * Base of the app's screens: builds the binding (createBinding), frames its root with the title
 * bar and the bottom bar, makes the ViewModel named by getViewModelClass (none when it is null),
 * then runs initView and initData. Requests reach the screen as ResultState values through
 * observe(...).
 */
public abstract class BaseMvvmActivity<VB extends ViewBinding, VM extends ViewModel> extends AppCompatActivity {
    /**
     * Set in onCreate from createBinding() through an unchecked cast, so createBinding must return
     * the VB type.
     */
    public VB binding;
    /**
     * Stays null when getViewModelClass() returns null.
     */
    public VM viewModel;

    /** The title bar (null when hasToolbar() is false), its title, right button and divider. */
    public Toolbar toolbar;
    public TextView titleView;
    public TextView rightButton;
    public View titleDivider;
    /** A strip as high as the system navigation bar, below the content. */
    public View bottomBar;
    /**
     * Built on the first showLoading and reused after that.
     */
    private Dialog loadingDialog;
    /**
     * The number of showLoading calls still waiting for their hideLoading; the dialog closes only
     * when this returns to 0.
     */
    private int loadingCount;

    /**
     * Its root becomes the page's middle part, or the whole page when neither bar is shown.
     */
    public abstract ViewBinding createBinding();

    /**
     * Any ViewModel subclass, or null for a screen without one. The instance comes from
     * ViewModelProvider keyed on this activity, so it survives configuration changes.
     */
    public abstract Class<?> getViewModelClass();

    /**
     * The base never calls initToolbar or initStatusBar, so a subclass calls them here when it
     * wants them.
     */
    public void initView(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public boolean hasToolbar() {
        return true;
    }

    public boolean hasBottomBar() {
        return true;
    }

    /** False keeps the screen on Back (the start page). */
    public boolean allowsBackNavigation() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before createContentView, which reads its root.
        binding = (VB) createBinding();
        setContentView(createContentView());
        Class<?> vmClass = getViewModelClass();
        if (vmClass != null) {
            viewModel = (VM) new ViewModelProvider(this).get((Class<? extends ViewModel>) vmClass);
        }
        initView(savedInstanceState);
        initData();
    }

    /** The page: title bar, the binding's root, bottom bar (each bar only when its has...() says so). */
    public View createContentView() {
        View content = binding.getRoot();
        // With no bars the root is used directly, and every bar field stays null; the helpers
        // below check for that.
        if (!hasToolbar() && !hasBottomBar()) return content;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        if (hasToolbar()) {
            toolbar = new Toolbar(this);
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.setContentInsetsRelative(0, 0);
            titleView = new TextView(this);
            titleView.setTextColor(Color.BLACK);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setSingleLine(true);
            toolbar.addView(titleView, new Toolbar.LayoutParams(Gravity.CENTER));
            rightButton = new TextView(this);
            rightButton.setVisibility(View.GONE);
            rightButton.setPadding(dp(12), 0, dp(12), 0);
            toolbar.addView(rightButton, new Toolbar.LayoutParams(Gravity.END | Gravity.CENTER_VERTICAL));
            page.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
            titleDivider = new View(this);
            titleDivider.setBackgroundColor(0xFFEEEEEE);
            page.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Height 0 with weight 1 gives the content all the height left between the bars.
        page.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (hasBottomBar()) {
            bottomBar = new View(this);
            // Starts at 0 height; the insets listener grows it to the navigation bar's height.
            page.addView(bottomBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            ViewCompat.setOnApplyWindowInsetsListener(bottomBar, (v, insets) -> {
                Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // Example: a 126 px navigation bar inset sets the height to 126. When the height
                // is unchanged, the check skips setLayoutParams and the layout request it would
                // make.
                if (lp.height != nav.bottom) {
                    lp.height = nav.bottom;
                    v.setLayoutParams(lp);
                }
                // The insets are returned unconsumed, so other views still receive them.
                return insets;
            });
        }
        return page;
    }

    /** Makes the title bar the action bar; its back button (home) goes Back. */
    public void initToolbar() {
        // Without a title bar there is nothing to set up.
        if (toolbar == null) return;
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        // The action bar's own title is hidden, so only the centred titleView shows the text.
        if (bar != null) bar.setDisplayShowTitleEnabled(false);
        titleView.setText(getTitle());
    }

    /** A white status bar with dark icons. */
    public void initStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(Color.WHITE);
        setStatusBarDark(true);
    }

    /** Dark (true) or light status-bar icons. */
    public void setStatusBarDark(boolean dark) {
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(dark);
    }

    public void showBackButton() {
        showBackButton(true);
    }

    public void showBackButton(boolean show) {
        // Before initToolbar there is no support action bar. In that case hiding only clears the
        // toolbar's navigation icon, and showing does nothing.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(show);
        } else if (toolbar != null && !show) {
            toolbar.setNavigationIcon(null);
        }
    }

    public void setToolbarTitle(CharSequence title) {
        // Goes through the Activity title, so onTitleChanged updates titleView.
        setTitle(title);
    }

    /** setTitle(...) shows in the title bar. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) titleView.setText(title);
    }

    public void setDividerVisible(boolean visible) {
        if (titleDivider != null) titleDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRightButtonVisible(boolean visible) {
        if (rightButton != null) rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomVisible(boolean visible) {
        if (bottomBar != null) bottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Full screen hides the status bar. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** A secure screen can't be captured (FLAG_SECURE). */
    public void isSecureScreen(boolean secure) {
        if (secure) getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        else getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button goes through onBackPressed, so allowsBackNavigation blocks it too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onBackPressed() {
        // When this is false, super is not called and Back does nothing.
        if (allowsBackNavigation()) super.onBackPressed();
    }

    /** observe(liveData, observer, false, false, false). */
    public void observe(LiveData liveData, BaseMVVMActivity$ResourceObserver observer) {
        observe(liveData, observer, false, false, false);
    }

    /**
     * Hands liveData's values to observer for this screen's lifetime. A ResultState is unwrapped:
     * loading calls onStart (with a loading dialog when showLoading), done calls onSuccess with its
     * data, error calls onError (after a toast of its message unless quietError). Any other value
     * goes to onSuccess as it is. english picks the dialog's language.
     */
    public void observe(LiveData liveData, BaseMVVMActivity$ResourceObserver observer,
                        boolean showLoading, boolean quietError, boolean english) {
        // Each call gets its own dispatcher, so each observation tracks its own share of the
        // loading dialog.
        liveData.observe(this, new StateDispatcher(observer, showLoading, quietError, english));
    }

    /** A plain LiveData observer for this screen's lifetime. */
    @SuppressWarnings("unchecked")
    public void observe(LiveData liveData, Observer observer) {
        liveData.observe(this, observer);
    }

    public void showLoading(boolean english) {
        // A finishing or destroyed screen shows no dialog and does not count the call.
        if (isFinishing() || isDestroyed()) return;
        // Two overlapping requests give a count of 2, and the dialog stays until both have called
        // hideLoading.
        loadingCount++;
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so Back cannot close it while a request runs.
            loadingDialog.setCancelable(false);
            LinearLayout box = new LinearLayout(this);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(dp(24), dp(24), dp(24), dp(24));
            box.addView(new ProgressBar(this));
            TextView text = new TextView(this);
            // The tag lets later calls find this text view again in the reused dialog.
            text.setTag("loading_text");
            box.addView(text);
            loadingDialog.setContentView(box);
        }
        // Looked up on every call because the language can differ from one call to the next.
        TextView text = loadingDialog.getWindow().getDecorView().findViewWithTag("loading_text");
        text.setText(english ? "Loading..." : "加载中...");
        loadingDialog.show();
    }

    public boolean isLoadingShown() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void hideLoading() {
        // Extra calls never push the count below 0.
        if (loadingCount > 0) loadingCount--;
        if (loadingCount == 0 && loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Closed before the screen goes away, whatever the count.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        super.onDestroy();
    }

    private int dp(float v) {
        // Converts dp to whole pixels for this display; for example, 12 dp at density 2.0 gives
        // 24.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics()));
    }

    private final class StateDispatcher implements Observer<Object> {
        private final BaseMVVMActivity$ResourceObserver observer;
        private final boolean showLoading;
        private final boolean quietError;
        private final boolean english;
        /**
         * True while this dispatcher has added to loadingCount and still owes one hideLoading.
         */
        private boolean loadingShown;

        StateDispatcher(BaseMVVMActivity$ResourceObserver observer, boolean showLoading, boolean quietError, boolean english) {
            this.observer = observer;
            this.showLoading = showLoading;
            this.quietError = quietError;
            this.english = english;
        }

        @Override
        public void onChanged(Object value) {
            if (!(value instanceof ResultState)) {
                observer.onSuccess(value);
                return;
            }
            ResultState<?> state = (ResultState<?>) value;
            if (state.isLoading()) {
                // Repeated loading states count only once, so a single hide later balances them.
                if (showLoading && !loadingShown) {
                    loadingShown = true;
                    showLoading(english);
                }
                // onStart runs for every loading value, whether or not a dialog is shown.
                observer.onStart();
                return;
            }
            // Any state that is not loading ends this dispatcher's share of the dialog before the
            // callbacks run.
            if (loadingShown) {
                loadingShown = false;
                hideLoading();
            }
            // Every state that is neither loading nor success is handled as an error.
            if (state.isSuccess()) {
                observer.onSuccess(state.data);
            } else {
                if (!quietError) ToastUtils.show(state.message);
                observer.onError(state.code, state.message, state.raw);
            }
        }
    }
}
