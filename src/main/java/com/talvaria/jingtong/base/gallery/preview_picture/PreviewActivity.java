/*
 * Full-screen viewer that pages through the image paths passed in the launch intent and lets the
 * user close, save or share the current image. currentIndex comes from the intent; it sets the
 * page indicator and the first page and picks the path that save and share use. Save has Glide
 * resolve the path to a File and passes it to a save target. Share loads a Bitmap into another
 * target, at once on Android 10 and above, and otherwise only after the storage permission request
 * with code 102 is granted. The static helpers copy a file into the media store or the album
 * directory and write a bitmap to the external cache.
 */
package com.talvaria.jingtong.base.gallery.preview_picture;

import glidetarget.GlideImageTarget;

import tracking.ClickTracker;

import savetarget.SaveImageTarget;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.utils.DarkSystemBars;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import permission.PermissionChecks;
import com.talvaria.jingtong.base.gallery.util.AlbumUtils;
import com.jd.calvinex.common.base.ui.widget.GIconFontView;

import toast.ToastUtils;

import pager.PageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import logging.AppLog;

import theme.ThemeHelper;

import adapter.PreviewPagerAdapter;

public class PreviewActivity extends Activity implements
        View.OnClickListener,
        PreviewAdapter$PreviewClickCallback {

    public static final int INITIAL_INDEX = 0;

    /**
     * Replaced by the intent's list in onCreate, and the adapter is given that same list.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ViewPager viewPager;
    public TextView pageIndicator;
    /**
     * Zero-based index of the shown page; the indicator displays it plus one.
     */
    public int currentIndex;

    public GIconFontView saveButton;
    public GIconFontView shareButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // -1 from the theme helper means no theme, so the preview theme is used. Either theme is
        // set before super.onCreate.
        int theme = ThemeHelper.getInstance().getThemeResId(this);
        if (-1 != theme) {
            setTheme(theme);
        } else {
            setTheme(R.style.PreviewPictureTheme);
        }
        super.onCreate(savedInstanceState);
        DarkSystemBars.apply(this);

        // Hides the status bar for a full-screen view.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_picture);

        // Defaults to 1 when the extra is absent, which is the second image because indices start
        // at 0.
        currentIndex = getIntent().getIntExtra("index", 1);
        imagePaths = getIntent().getStringArrayListExtra("images");

        // With no images there is nothing to page, so a toast is shown and the activity finishes
        // before any view is wired.
        if (imagePaths == null || imagePaths.isEmpty()) {
            ToastUtils.show("");
            finish();
            return;
        }

        View closeImageView = findViewById(R.id.ib_close);
        closeImageView.setOnClickListener(this);

        saveButton = findViewById(R.id.ib_save);
        saveButton.setOnClickListener(this);
        // 设置按钮文字
        saveButton.setTextColor(Color.WHITE);
        saveButton.setText(getString(R.string.preview_save));

        shareButton = findViewById(R.id.ib_share);
        shareButton.setOnClickListener(this);
        // 设置按钮文字
        shareButton.setTextColor(Color.WHITE);
        shareButton.setText(getString(R.string.preview_share));

        pageIndicator = findViewById(R.id.tv_page_indicator);
        // Shows a one-based position: index 0 of 5 images reads 1/5.
        pageIndicator.setText((currentIndex + 1) + "/" + imagePaths.size());

        viewPager = findViewById(R.id.view_pager);

        // 监听页面滑动
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // 设置适配器
        PreviewPagerAdapter adapter = new PreviewPagerAdapter();
        // The adapter gets the same list and uses this activity as both its callback and its host.
        adapter.imagePaths = imagePaths;
        adapter.callback = this;
        adapter.activity = this;
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the pager knows its page count when it moves to the starting
        // page.
        viewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_close) {
            finish();
        } else if (view.getId() == R.id.ib_share) {
            // From Android 10 sharing goes ahead with no storage permission request. Older
            // versions first ask for read and write storage under request code 102, and
            // onRequestPermissionsResult continues from there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Android 10 (Q) 及以上版本，无需申请存储权限
                shareCurrentImage();
            } else {
                // Android 9 及以下版本，使用传统权限请求
                PermissionChecks.request(102,
                        this,
                        new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"},
                        new com.talvaria.jingtong.base.gallery.ui.GalleryAction(this, 22));
            }
        } else if (view.getId() == R.id.ib_save) {
            // currentIndex must be a valid index into imagePaths. downloadOnly has Glide resolve
            // the path to a local File and deliver it to the save target.
            final String currentPath = imagePaths.get(currentIndex);
            RequestBuilder<File> requestBuilder = Glide
                    .with(getApplicationContext())
                    .downloadOnly()
                    .load(currentPath);
            requestBuilder.into(new SaveImageTarget(this, 1));
        }
        // Every click, close included, is sent to the click tracker after it is handled.
        ClickTracker.trackClick(view);
    }

    // 分享方法
    public final void shareCurrentImage() {
        // Loads the current path as a Bitmap and delivers it to a target that also keeps that
        // path.
        final String currentPath = imagePaths.get(currentIndex);
        RequestBuilder<Bitmap> requestBuilder = Glide.with(getApplicationContext())
                .asBitmap()
                .load(currentPath);

        final GlideImageTarget target = new GlideImageTarget(3, this, currentPath);
        requestBuilder.into(target);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The result starts at 0 when results exist and at -1 otherwise, then keeps the minimum.
        // An empty array or any denied result, which is -1, makes it negative, and no share
        // happens.
        int grantResult = grantResults.length > 0 ? 0 : -1;
        for (int result : grantResults) {
            grantResult = Math.min(grantResult, result);
        }
        if (102 == requestCode && grantResult >= 0) {
            shareCurrentImage();
        }
    }

    /**
     * 保存在相册中
     */
    public static void saveImageToMediaStore(PreviewActivity sticker, String fileName, String mimeType, String currentPath) throws IOException {
        // The new entry gets the file name, the MIME type, a Pictures/JingTong relative folder and
        // the current time as date taken. RELATIVE_PATH is available from Android 10.
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/JingTong");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        // insert can return null, and then nothing is copied and no error is raised.
        Uri uri = sticker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            // Both streams close on their own. Bytes are copied in 4096-byte chunks until read
            // returns -1, and any IOException goes to the caller.
            try (OutputStream out = sticker.getContentResolver().openOutputStream(uri);
                 InputStream in = new FileInputStream(currentPath)) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            }
        }
    }

    /**
     * 复制图片到指定目录，并登记到媒体库
     */
    public static void saveImageToGallery(PreviewActivity sticker, String fileName, String mimeType, String currentPath) {
        // The destination is the album directory plus the given name. FileOutputStream overwrites
        // a file that already exists there.
        String destinationPath = new File(AlbumUtils.albumDir(sticker), fileName).getAbsolutePath();
        try (InputStream in = new FileInputStream(currentPath);
             FileOutputStream out = new FileOutputStream(destinationPath)) {
            File file = new File(currentPath);
            if (file.exists()) {
                byte[] buffer = new byte[4096];
                int bytesRead;
                long totalSize = 0;
                // totalSize adds up the copied bytes and is printed after each chunk.
                while ((bytesRead = in.read(buffer)) != -1) {
                    totalSize += bytesRead;
                    System.out.println(totalSize);
                    out.write(buffer, 0, bytesRead);
                }
            }
        } catch (IOException e) {
            // Copy failures are only logged, and the media store entry below is still inserted.
            AppLog.d("PreviewActivity", e);
        }

        // 通知图库更新
        ContentValues values = new ContentValues();
        // Registers the destination path through the DATA column, with its MIME type and the
        // current time as date taken.
        values.put(MediaStore.Images.Media.DATA, destinationPath);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        sticker.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Writes the bitmap to a new JPEG in the external cache and returns that file, or null on an
     * I/O failure.
     */
    public static File saveBitmapToCache(PreviewActivity sticker, Bitmap bitmap) {
        try {
            // 创建唯一文件名
            String fileName = "share_" + System.currentTimeMillis() + ".jpg";
            File cacheDir = new File(sticker.getExternalCacheDir(), "shared_images");
            if (!cacheDir.exists()) {
                // If the folder cannot be made, opening the file below throws and the method
                // returns null.
                cacheDir.mkdirs();
            }
            File imageFile = new File(cacheDir, fileName);

            FileOutputStream out = new FileOutputStream(imageFile);
            // JPEG at quality 100, the highest setting.
            bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    out
            );
            out.flush();
            out.close();
            return imageFile;
        } catch (IOException e) {
            AppLog.d("PreviewActivity", e);
            return null;
        }
    }

}
