package pager;

import androidx.viewpager.widget.ViewPager;

import com.talvaria.jingtong.base.gallery.preview_picture.PreviewActivity;

/** The picture viewer turned a page: it becomes the current one and the indicator counts it. */
public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final PreviewActivity activity;

    public PageChangeListener(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.pageIndicator.setText((position + 1) + "/" + activity.imagePaths.size());
    }
}
