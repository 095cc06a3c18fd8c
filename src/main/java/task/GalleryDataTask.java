/*
 * The gallery's data flows through here. build() asks the shared repository for the folders,
 * apply() passes them to showFolders, and showFolders reads the intent limits, refills the folder
 * menu and shows one folder through showFolder. showFolder rebuilds the grid lists from that
 * folder and marks earlier picks from the adapter's selectedInfos. bindFolderRow binds the menu
 * rows, and a tap on a row reuses showFolder. gallery.folderIndex, the menu items and the grid
 * lists are the state these methods share.
 */
package task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talvaria.jingtong.base.gallery.util.GalleryOptions;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.base.gallery.ui.ActivityPictureGallery;

import java.util.List;

import gridadapter.GalleryAdapter;
import media.GalleryRepositoryProvider;
import media.ImageFolder;
import media.MediaItem;
import popmenu.PopMenuAdapter;

/**
 * Kind 15: the gallery screen's data: build() reads the folders (off the main thread; the
 * repository keeps them once read), apply() shows the folder menu and the chosen folder's grid.
 * The picking limits come from the screen's intent: maxNum (default 9) and allowSelectVideo (0: no
 * videos may be picked).
 */
public class GalleryDataTask {
    public final ActivityPictureGallery gallery;
    public final int kind;

    public GalleryDataTask(ActivityPictureGallery gallery, int kind) {
        this.gallery = gallery;
        this.kind = kind;
    }

    public Object build() {
        return GalleryRepositoryProvider.repository.load(gallery.getContentResolver(), false);
    }

    /**
     * data must be the List<ImageFolder> that build returned. The cast is unchecked, so a wrong
     * element type only fails later, when showFolder casts an item.
     */
    @SuppressWarnings("unchecked")
    public void apply(Object data) {
        showFolders(gallery, (List<ImageFolder>) data);
    }

    @SuppressWarnings("unchecked")
    public static void showFolders(ActivityPictureGallery gallery, List<ImageFolder> folders) {
        // The result can arrive after the screen started closing or before its grid adapter
        // exists, and then nothing is touched.
        if (gallery.isFinishing() || gallery.gridAdapter == null) {
            return;
        }
        Intent intent = gallery.getIntent();
        gallery.selectNum = intent.getIntExtra("maxNum", 9);
        // The flag is static, so it holds for every gallery screen until another screen reads its
        // intent.
        GalleryOptions.allowSelectVideo = intent.getIntExtra("allowSelectVideo", 1);
        // The grid enforces the same limit as the screen, and with no maxNum extra both allow 9.
        gallery.gridAdapter.maxSelectNum = gallery.selectNum;
        // Pictures picked several at a time may be edited in the preview; a single pick has none.
        gallery.multiSelect = gallery.gridAdapter.selectMore;
        gallery.progressBar.setVisibility(View.GONE);

        PopMenuAdapter menu = gallery.popMenuAdapter;
        // The folders replace the old ones rather than being appended, so a reload does not repeat
        // them.
        menu.items.clear();
        menu.items.addAll(folders);
        RecyclerView menuList = gallery.recyclerView;
        // The layout manager and adapter are attached only on the first load, and later loads just
        // notify.
        if (menuList.getAdapter() == null) {
            menuList.setLayoutManager(new LinearLayoutManager(gallery));
            menuList.setAdapter(menu);
        }
        menu.notifyDataSetChanged();
        // The folder the user had open is kept if it still exists. For example, folderIndex 4 with
        // only 3 folders falls back to 0, the all-media entry.
        showFolder(gallery, gallery.folderIndex < folders.size() ? gallery.folderIndex : 0);
        gallery.updateConfirmButton();
    }

    /** Shows folder index in the grid, with the picks made so far marked. */
    @SuppressWarnings("unchecked")
    public static void showFolder(ActivityPictureGallery gallery, int index) {
        List<Object> folders = gallery.popMenuAdapter.items;
        GalleryAdapter adapter = gallery.gridAdapter;
        // Both lists are emptied even for an out-of-range index, so the grid then shows nothing,
        // the hint appears and folderIndex keeps its old value.
        adapter.imageInfos.clear();
        adapter.mDirPhotoList.clear();
        if (index >= 0 && index < folders.size()) {
            ImageFolder folder = (ImageFolder) folders.get(index);
            gallery.folderIndex = index;
            for (MediaItem item : folder.items) {
                // Picks are found by item key, so a pick made in another folder shows here too.
                // The saved selNum is copied back, and it is 0 when the item is not picked.
                Bundle picked = adapter.selectedInfos.get(adapter.getItemKey(item));
                item.setSelected(picked != null);
                item.setSelNum(picked != null ? picked.getInt("selNum") : 0);
            }
            adapter.imageInfos.addAll(folder.items);
            adapter.mDirPhotoList.addAll(folder.items);
            gallery.titleView.setText(folderName(gallery, folder, index));
        }
        gallery.hintText.setVisibility(adapter.imageInfos.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.firstLoad = true;
        adapter.notifyDataSetChanged();
    }

    static String folderName(ActivityPictureGallery gallery, ImageFolder folder, int index) {
        // Index 0 always takes the all-media label from resources, whatever the folder's own name
        // is.
        return index == 0 ? gallery.getString(R.string.img_gallery_all_media) : folder.name;
    }

    /** A row of the folder menu; a tap shows that folder and closes the menu. */
    public static void bindFolderRow(PopMenuAdapter menu, View row, int position) {
        // The menu's listener must be the gallery screen, or this cast throws.
        ActivityPictureGallery gallery = (ActivityPictureGallery) menu.listener;
        ImageFolder folder = (ImageFolder) menu.items.get(position);
        ((TextView) row.findViewById(R.id.tv_folder_name)).setText(folderName(gallery, folder, position));
        ((TextView) row.findViewById(R.id.tv_folder_count)).setText(String.valueOf(folder.items.size()));
        // The check mark goes on the row whose position equals folderIndex, which showFolder sets
        // on a tap.
        row.findViewById(R.id.iv_folder_checked).setVisibility(position == gallery.folderIndex ? View.VISIBLE : View.GONE);
        ImageView cover = row.findViewById(R.id.iv_folder_cover);
        // With no cover path, Glide is not called for this row.
        if (folder.coverPath != null) {
            Glide.with(menu.context).load(folder.coverPath).placeholder(R.drawable.gallery_image_placeholder).into(cover);
        }
        row.setOnClickListener(v -> {
            showFolder(gallery, position);
            // Every row is redrawn so the check mark moves to the tapped folder.
            menu.notifyDataSetChanged();
            // The menu is closed only when it is open and not already hiding, so a second tap
            // during the animation does not start it again.
            if (gallery.maskView.getVisibility() == View.VISIBLE && !gallery.hideAnimator.isRunning()) {
                gallery.hideAnimator.start();
                gallery.slideUpAnimator.start();
            }
        });
    }
}
