/*
 * A ViewPager adapter over the media list it is given, inflating each page fresh in
 * instantiateItem and removing it in destroyItem. Because getItemPosition answers POSITION_NONE,
 * every notifyDataSetChanged drops and rebuilds the live pages. The observable's notifyChanged
 * tells its registered observers first, then this adapter.
 */
package preview;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.adapter.ImageSelectViewPagerAdapter$onSingleTabListener;
import com.talvaria.jingtong.base.gallery.ui.ActivityImageSelect;

import java.util.List;

import media.SelectedMedia;

/**
 * The preview pager's pages: each picture (or a video's cover, with a play mark) zoomable; a tap
 * tells the listener. Telling observable (or observer, when set) of a change rebuilds the pages.
 */
public class NativeBridge extends PagerAdapter {
    public final ActivityImageSelect select;
    public final List<SelectedMedia> items;
    public ImageSelectViewPagerAdapter$onSingleTabListener listener;
    public DataSetObserver observer;
    public final DataSetObservable observable = new DataSetObservable() {
        @Override
        public void notifyChanged() {
            super.notifyChanged();
            notifyDataSetChanged();
        }
    };

    public NativeBridge(ActivityImageSelect select, List<SelectedMedia> items) {
        this.select = select;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page View itself is the key object that instantiateItem returns, so an identity
        // check suffices.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager discard every page on a data change, so removed or reordered items never
        // keep a stale picture.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_image_select_page, container, false);
        PhotoView photo = page.findViewById(R.id.iv_page_photo);
        ImageView play = page.findViewById(R.id.iv_page_play);
        SelectedMedia item = items.get(position);
        // A video without a thumbnail falls back to its path, which Glide is then asked to load as
        // the picture.
        String shown = item.isVideo && item.videoThumbnail != null ? item.videoThumbnail : item.path;
        play.setVisibility(item.isVideo ? View.VISIBLE : View.GONE);
        // Glide is tied to the activity, so loads follow its lifecycle; the placeholder shows
        // until the picture arrives.
        Glide.with(select).load(shown).placeholder(R.drawable.gallery_image_placeholder).into(photo);
        photo.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSingleTab();
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
