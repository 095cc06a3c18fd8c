/*
 * Supplies the picture viewer's pager pages, one zoomable PhotoView per entry of imagePaths, each
 * filled by Glide with a placeholder while it loads.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.preview_picture.PreviewAdapter$PreviewClickCallback;

import java.util.ArrayList;

/** The picture viewer's pages: each path (file or URL) in a zoomable view. */
public class PreviewPagerAdapter extends PagerAdapter {
    public ArrayList<String> imagePaths = new ArrayList<>();
    public PreviewAdapter$PreviewClickCallback callback;
    public Activity activity;

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The object returned by instantiateItem is the page view itself, so a page matches its
        // view by identity.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photo = new PhotoView(container.getContext());
        photo.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Glide is bound to activity, so activity is needed before the pager asks for pages; the
        // path string is passed to Glide as it is.
        Glide.with(activity).load(imagePaths.get(position)).placeholder(R.drawable.gallery_image_placeholder).into(photo);
        container.addView(photo);
        return photo;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
