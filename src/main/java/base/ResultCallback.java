package base;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talvaria.jingtong.R;

/**
 * Base of the app's plain screens: sets the layout of {@link #getLayoutId()}, lets the screen find
 * its views ({@link #initView}) and then load its data ({@link #initData}). The layout may hold a
 * title bar (toolbar, tv_toolbar_title).
 */
public abstract class ResultCallback extends AppCompatActivity {
    protected Toolbar toolbar;

    public abstract int getLayoutId();

    public abstract void initData();

    public void initView(Bundle savedInstanceState) {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData();
    }

    public void setTitleText(String title) {
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** The title bar's back arrow closes the screen. */
    public void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void setToolbarVisible(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Full screen hides the status bar. */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The status bar takes the colour of the screen's background. */
    public void initViewState() {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        Drawable background = root == null ? null : root.getBackground();
        if (background instanceof ColorDrawable) {
            getWindow().setStatusBarColor(((ColorDrawable) background).getColor());
        }
    }
}
