package baseui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowInsetsControllerCompat;

import com.talvaria.jingtong.R;

/**
 * A plain screen: its layout (getLayoutId) with the common title bar (title_bar: back button and
 * title) when the layout holds one; initPage then initListeners set it up.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public TextView titleView;
    public ImageView backView;

    public abstract int getLayoutId();

    public abstract void initPage(Bundle savedInstanceState);

    public void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initPage(savedInstanceState);
        initListeners();
    }

    public void initTitleBar() {
        titleView = findViewById(R.id.title_bar_title);
        backView = findViewById(R.id.title_bar_back);
    }

    public void setPageTitle(CharSequence title) {
        if (titleView != null) titleView.setText(title);
    }

    public void enableBack() {
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(v -> finish());
        }
    }

    /** Moves a screen's own title bar below the status bar (its top margin becomes the bar's height). */
    public void adjustToolbarMargin(View toolbar) {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        if (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            params.topMargin = height;
            toolbar.setLayoutParams(params);
        }
    }

    public void setLightStatusBar(boolean light) {
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(light);
    }
}
