/*
 * Concrete web view that wraps a DWebView field and supplies the loading, lifecycle and
 * image-saving behaviour behind BaseWebView. loadData routes a string to a form POST, a GET
 * guarded by a 30-second LoadTimeoutRunnable, a javascript: URL or raw HTML. Saving starts at
 * saveImageWithPermission, which checks the permission for the device's Android version before
 * saveImageFromUrl fetches the file through Glide into SaveImageTarget. The static helpers write
 * bitmaps and files into the cache, the album folder or MediaStore. The DWebView is not created
 * here, so it must be assigned first.
 */
package com.talvaria.jingtong.web;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.WebSettings;

import com.talvaria.jingtong.utils.ActionItem;
import com.talvaria.jingtong.utils.DialogHelper;
import com.talvaria.jingtong.web.dsbridge.DWebView;
import com.talvaria.jingtong.web.dsbridge.EvaluateScriptTask;
import permission.PermissionChecks;
import com.talvaria.jingtong.base.gallery.util.AlbumUtils;

import actiondialog.VisibleChildCountRunnable;
import logging.AppLog;
import glidetarget.GlideImageTarget;
import toast.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 基于系统WebView实现的自定义WebView
 * 提供WebView的基本功能和桥接能力
 */
public class ChromeWebView extends BaseWebView {

    public static final int INITIAL_STATE;

    static {
        // Assigned in a static block, so this is not a compile-time constant and uses elsewhere
        // read the field instead of an inlined 0.
        INITIAL_STATE = 0;
    }

    /**
     * WebView实例
     */
    public DWebView webView;

    public boolean webViewReady;

    /**
     * 翻译脚本是否已注入
     */
    public boolean translateScriptInjected;
    
    /**
     * 加载开始时间
     */
    public long loadStartTime;
    
    public HashMap callbackIds;
    
    public HashMap pendingCallbacks;
    
    /**
     * 构造函数，使用默认属性
     *
     * @param context 上下文
     */
    public ChromeWebView(Context context) {
        // Only the parent constructor runs; until webView is assigned, the getters below return
        // null or an empty string.
        super(context);
    }

    /**
     * 获取图标bitmap
     */
    public Bitmap getFavicon() {
        if (webView == null) {
            return null;
        }
        return webView.getFavicon();
    }

    @Override
    public String getTitle() {
        if (webView == null) {
            return "";
        }
        return webView.getTitle();
    }

    @Override
    public String getUrl() {
        if (webView == null) {
            return "";
        }
        return webView.getUrl();
    }

    @Override
    public DWebView getWebView() {
        return webView;
    }

    /**
     * 从Context中提取Activity引用
     * 
     * @return Activity实例或null
     */
    private Activity getActivityFromContext() {
        // Unwraps ContextWrapper layers until an Activity appears; a ContextThemeWrapper around an
        // Activity yields it after one step, while an application context ends in null.
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
    
    /**
     * 获取有效的Activity引用，包括状态检查
     * 
     * @return 有效的Activity或null
     */
    private Activity getValidActivity() {
        Activity activity = getActivityFromContext();
        // A finishing or destroyed Activity counts as missing, so the image helpers skip dialogs,
        // permission requests and loads for it.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            AppLog.warn("JtBridge_JS", "getValidActivity: activity is null or finishing/destroyed");
            return null;
        }
        return activity;
    }


    @Override
    public final void releaseWebView() {
        // Loading stops before destroy, and the receiver is unregistered through the same context
        // registerWebReceiver used; unregisterReceiver throws IllegalArgumentException for an
        // unregistered receiver, so this expects a prior registration.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();

            if (receiverHelper != null) {
                webView.getContext().unregisterReceiver(receiverHelper);
            }
        }

    }

    @Override
    public final void registerWebReceiver() {
        if (webView != null) {
            webView.getContext().registerReceiver(receiverHelper, receiverFilter);
        }
    }

    /**
     * 保存图片到相册，如果没有权限先请求权限
     *
     * @param view      当前WebView
     * @param imagePath 图片路径
     */
    public static void saveImageWithPermission(ChromeWebView view, String imagePath) {
        // With no usable Activity, an empty toast is shown and nothing is saved.
        Activity activity = view.getValidActivity();
        if (activity == null) {
            ToastUtils.show("");
            return;
        }
        
        // On API 33 and above only READ_MEDIA_IMAGES is checked; a missing grant starts request
        // 1001 with a PermissionResultCallback built with 1, otherwise saving starts at once, and
        // the return skips the older branches.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            // 检查媒体图片权限
            if (activity.checkSelfPermission(android.Manifest.permission.READ_MEDIA_IMAGES) 
                    != PackageManager.PERMISSION_GRANTED) {
                PermissionChecks.request(1001, activity, 
                        new String[]{android.Manifest.permission.READ_MEDIA_IMAGES},
                        new PermissionResultCallback(view, imagePath, activity, 1));
            } else {
                // 已有权限，直接保存图片
                view.saveImageFromUrl(activity, imagePath);
            }
            return;
        }
        
        // Android 10+ 不需要存储权限
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            view.saveImageFromUrl(activity, imagePath);
            return;
        }
        
        // Android 10以下，需要检查存储权限
        if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            PermissionChecks.request(1001, activity,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionResultCallback(view, imagePath, activity, 0));
        } else {
            // 已有权限，直接保存图片
            view.saveImageFromUrl(activity, imagePath);
        }
    }

    /**
     * 注入翻译SDK脚本
     */
    public static void injectTranslateScript(ChromeWebView view) {
        // The flag is set before the script runs, so each view tries injection at most once even
        // if evaluation fails; view.webView must already be assigned.
        if (view.translateScriptInjected) {
            return;
        }

        view.translateScriptInjected = true;

        WebSettings settings = view.webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // 注入脚本
        try {
            DWebView webV = view.webView;
            // The snippet adds a script element for the remote translation SDK to the page's first
            // head element, so the page must have one.
            String script =
                "(function(){var s=document.createElement('script');s.type='text/javascript';" +
                "s.src='https://cdn.example/file-web/sdk/translate.min.js';" +
                "s.onload=function(){console.log('translate sdk loaded');};" +
                "document.getElementsByTagName('head')[0].appendChild(s);" +
                "})();";

            webV.runOnMainThread(new EvaluateScriptTask(0, webV, script));
        } catch (Exception e) {
            AppLog.error("JtBridge_JS", "injectTranslateScript error", e);
        }
    }

    /**
     * 保存Bitmap到缓存文件
     */
    public static File saveBitmapToCache(ChromeWebView view, Bitmap bitmap) {
        // A recycled bitmap cannot be compressed, so null is returned; the bitmap itself must be
        // non-null.
        if (bitmap.isRecycled()) {
            AppLog.warn("JtBridge_JS", "saveBitmapToCache: bitmap is null or recycled");
            return null;
        }

        try {
            // 生成文件名
            String fileName = "share_" + System.currentTimeMillis() + ".jpg";
            File cacheDir = new File(view.getContext().getExternalCacheDir(), "shared_images");

            // 确保目录存在
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                AppLog.warn("JtBridge_JS", "saveBitmapToCache: failed to create cache directory");
                return null;
            }

            File imageFile = new File(cacheDir, fileName);

            // 保存bitmap到文件
            try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return imageFile;
            }
        } catch (IOException e) {
            // Any IOException, including failure to open the output file, yields null after a
            // warning.
            AppLog.warn("JtBridge_JS", "saveBitmapToCache: IOException - " + e.getMessage());
            return null;
        }
    }

    /**
     * 将图片复制到公共相册
     */
    public static void copyImageToAlbum(ChromeWebView view, String fileName, String mimeType, String sourcePath, Activity activity) {
        // 复制路径
        File dstFile = new File(AlbumUtils.albumDir(activity), fileName);
        // The copy goes into the album directory under the given name; an existing file there is
        // truncated by FileOutputStream.
        String dstPath = dstFile.getAbsolutePath();

        // 从源路径复制文件到目标路径
        try (FileInputStream inputStream = new FileInputStream(sourcePath);
             FileOutputStream outputStream = new FileOutputStream(dstPath)) {
            File srcFile = new File(sourcePath);
            if (srcFile.exists()) {
                // Copies in 4096-byte chunks until read returns -1; a 10000-byte file takes reads
                // of 4096, 4096 and 1808 bytes.
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (IOException e) {
            // A copy failure is only logged; the MediaStore insert below still runs afterwards.
            AppLog.exception("ChromeWebView", e);
        }

        // 插入到 MediaStore
        ContentValues values = new ContentValues();
        // The file is registered by absolute path in the DATA column, with the current time as
        // DATE_TAKEN.
        values.put(MediaStore.Images.Media.DATA, dstPath);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 保存图片到系统相册
     */
    public static void saveImageToGallery(ChromeWebView view, String fileName, String mimeType, String sourcePath, Activity activity) throws IOException {
        // Registers the image under Pictures/JingTong through MediaStore; the RELATIVE_PATH column
        // exists only from API 29, so this requires API 29 or later.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/JingTong");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri uri = activity.getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A null Uri from insert means nothing is written and no error is raised; I/O errors while
        // copying propagate to the caller.
        if (uri != null) {
            try (OutputStream os = activity.getContentResolver().openOutputStream(uri);
                    FileInputStream inputStream = new FileInputStream(sourcePath)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    os.write(buffer, 0, length);
                }
            }
        }
    }

    /**
     * 下载图片
     */
    public static void downloadImage(ChromeWebView view, String imagePath) {
        // Glide is bound to the application context, so the request follows the app lifecycle
        // rather than the Activity's; the bitmap goes to a GlideImageTarget holding this view and
        // the Activity.
        Activity activity = view.getValidActivity();
        if (activity == null) {
            ToastUtils.show("");
            return;
        }

        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(activity.getApplicationContext()).asBitmap().load(imagePath);
        request.into(new GlideImageTarget(view, activity));
    }

    /**
     * 显示图片操作选项
     */
    public static void showImageActions(ChromeWebView view, String imagePath) {
        // Unlike the save paths, a missing Activity returns silently without a toast.
        Activity activity = view.getValidActivity();
        if (activity == null) {
            return;
        }

        ArrayList<ActionItem> list = new ArrayList<>();
        list.add(new ActionItem(new com.talvaria.jingtong.utils.OwnerTask(view, 17, imagePath, false), ""));
        list.add(new ActionItem(new com.talvaria.jingtong.utils.AppAction(17, view, imagePath), ""));

        DialogHelper.show(new VisibleChildCountRunnable(activity,
                "", "", list, 12));
    }

    /**
     * 自定义添加JS接口
     *
     * @param jsObject 自定义的JS接口对象
     * @param name     自定义的JS接口对象名称
     */
    public final void addJsObject(Object jsObject, String name) {
        DWebView webView = this.webView;
        // A null object is ignored; any other is stored in the DWebView's javascriptObjects map
        // under name, and webView must be assigned.
        if (jsObject != null) {
            webView.javascriptObjects.put(name, jsObject);
        }
    }

    /**
     * 判断是否能回退且回退
     *
     * @return true表示可以回退，false表示不可以回退
     */
    public final boolean goBackIfPossible() {
        // When back navigation is possible, the error view is hidden at once and a NativeBridge
        // task with code 1 is posted to the main looper, so true returns before that task runs.
        if (webView != null && webView.canGoBack()) {
            errorView.setVisibility(GONE);
            mainHandler.post(new NativeBridge(this, 1));
            return true;
        }
        return false;
    }

    /**
     * 加载URL或HTML数据
     *
     * @param url 要加载的URL或HTML数据
     */
    public final void loadData(String url) {
        AppLog.info("JtBridge_JS", "[ChromeWebView.initData] \u5f00\u59cb\u52a0\u8f7dURL: " + url);
        if (webView == null) {
            AppLog.warn("JtBridge_JS", "[ChromeWebView.initData] mWebView\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u52a0\u8f7d");
            return;
        }
        if (!url.contains("needTextScale=true")) {
            webView.getSettings().setTextZoom(100);
        }
        if (url.trim().length() > 0 && (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("file:///"))) {
            AppLog.info("JtBridge_JS", "[ChromeWebView.initData] \u4f7f\u7528loadUrl\u52a0\u8f7d: ".concat(url));
            WebBean webBean = this.webBean;
            if (webBean != null) {
                // With POST parameters present, the page is posted to webBean.url rather than the
                // url argument, and no currentUrl, start time or timeout is recorded.
                HashMap postParams = webBean.postParams;
                if (postParams != null) {
                    // 拼接POST参数
                    StringBuilder builder = new StringBuilder();
                    // Keys and values are cast to String and percent-encoded with Uri.encode in
                    // the map's iteration order; {a="1 2"} yields a=1%202&.
                    for (Map.Entry entry : (Set<Map.Entry>) postParams.entrySet()) {
                        builder.append(Uri.encode((String) entry.getKey()));
                        builder.append("=");
                        builder.append(Uri.encode((String) entry.getValue()));
                        builder.append("&");
                    }
                    // The trailing & is dropped; an empty map gives an empty body.
                    String postData = builder.length() == 0 ? "" : builder.deleteCharAt(builder.length() - 1).toString();
                    byte[] bytes;
                    try {
                        // If the named charset is unsupported, the catch logs it with the
                        // available charsets and falls back to the platform default, UTF-8 on
                        // Android.
                        bytes = postData.getBytes("BASE64");
                    } catch (UnsupportedEncodingException e) {
                        AppLog.error("JtBridge_JS",
                                new StringBuilder("Unsupported encoding: BASE64, using default. Data length=")
                                .append(postData.length()).toString(),
                                e);
                        AppLog.warn("JtBridge_JS",
                                "Exception details - charset: BASE64, available charsets: "
                                + Charset.availableCharsets().keySet());
                        bytes = postData.getBytes();
                    }
                    webView.postUrl(this.webBean.url, bytes);
                    return;
                }
            }
            // currentUrl and the start time are set before loading, and a LoadTimeoutRunnable for
            // this url is posted to run 30000 ms (30 s) later.
            currentUrl = url;
            loadStartTime = SystemClock.elapsedRealtime();
            webView.loadUrl(url);
            webView.postDelayed(new LoadTimeoutRunnable(this, url, 0), 30000L);
            return;
        }
        AppLog.info("JtBridge_JS", "[ChromeWebView.initData] \u4f7f\u7528loadDataWithBaseURL\u52a0\u8f7d: ".concat(url));
        // Unlike the http check, this one is case-sensitive; a javascript: URL runs in the current
        // page through loadUrl.
        if (url.startsWith("javascript:")) {
            webView.loadUrl(url);
            return;
        }
        webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
    }

    /**
     * 保存图片到相册
     *
     * @param activity  当前Activity
     * @param imagePath 图片路径
     */
    public final void saveImageFromUrl(Activity activity, String imagePath) {
        // Glide fetches the image as a File and hands it to a SaveImageTarget with the original
        // path and Activity.
        com.bumptech.glide.RequestBuilder<File> request = com.bumptech.glide.Glide.with(activity.getApplicationContext()).asFile().load(imagePath);
        request.into(new SaveImageTarget(this, imagePath, activity));
    }

    /**
     * 重新加载当前页面
     */
    public final void scheduleReload() {
        // Returns at once; the NativeBridge task with code 2 runs later on the main looper.
        mainHandler.post(new NativeBridge(this, 2));
    }

}
