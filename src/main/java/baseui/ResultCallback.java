package baseui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jd.calvinex.common.base.ui.widget.BaseToolbar;
import com.talvaria.jingtong.R;

/**
 * Base of the screens with the app's title bar: a status bar strip, the toolbar (in a vertical
 * LinearLayout) and a content frame (R.id.content) the screen inflates its own layout into.
 */
public class ResultCallback extends AppCompatActivity {
    public BaseToolbar toolbar;
    public View statusBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_toolbar);
    }
}
