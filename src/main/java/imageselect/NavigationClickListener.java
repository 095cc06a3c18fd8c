package imageselect;

import android.view.View;

import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

/** The toolbar's back arrow: the same as the back key. */
public class NavigationClickListener implements View.OnClickListener {
    private final ActivityImageSelect select;

    public NavigationClickListener(ActivityImageSelect select) {
        this.select = select;
    }

    @Override
    public void onClick(View v) {
        select.onBackPressed();
    }
}
