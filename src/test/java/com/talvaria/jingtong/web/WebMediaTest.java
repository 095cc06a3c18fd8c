/*
 * Tests how WebActivity handles a long press on a page image and a full-screen video. A long press
 * on an image opens a two-item sheet. Save asks for the media permission with request code 1001
 * and, once it is granted, writes the downloaded image into MediaStore under Pictures/JingTong.
 * Share writes the image into the external cache and offers it through a chooser with a
 * FileProvider URI. Because image loading runs off the main thread, await polls the main looper
 * with sleeps; the video test checks that the custom view covers the page and title bar until back
 * or the page ends it.
 */
package com.talvaria.jingtong.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.web.dsbridge.DWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** A page's images (long-press: save to the album, share) and full-screen video. */
@RunWith(RobolectricTestRunner.class)
public class WebMediaTest {
    private static final String PAGE = BackendServer.baseUrl() + "web/pages/notice.html";
    private static final String IMAGE = BackendServer.baseUrl() + "static/banner1.png";

    @Before
    public void setUp() {
        BackendServer.start();
    }

    private static WebActivity open() {
        return Robolectric.buildActivity(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra(WebActivity.EXTRA_URL, PAGE)).setup().get();
    }

    /** Runs the main looper until condition holds (Glide loads on its own threads). */
    private static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, with the condition checked before each
        // idle. The final assert quotes the latest toast, so a failure shows any error the
        // activity toasted.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue(what + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")", condition.getAsBoolean());
    }

    /** The engine's long press: it hands the press to the view's long-click listener. */
    private static boolean longPress(DWebView web) {
        // Returns whether the listener took the press; false means no sheet was opened.
        return shadowOf(web).getOnLongClickListener().onLongClick(web);
    }

    /** Long-presses the page's image; returns the action sheet it opens. */
    private static ShadowAlertDialog longPressImage(WebActivity activity) {
        DWebView web = activity.webView.getWebView();
        // The hit-test result tells the listener what was pressed: an image, with its URL as the
        // extra.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, IMAGE));
        assertTrue(longPress(web));
        // The sheet is shown through the main looper, so the looper is idled before reading it.
        ShadowLooper.idleMainLooper();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sheet.isShowing());
        // Item 0 saves and item 1 shares.
        assertEquals("save, share", 2, shadowOf(sheet).getItems().length);
        return shadowOf(sheet);
    }

    @Test
    public void longPressedImageIsSavedToTheAlbumOnceMediaPermissionIsGranted() throws Exception {
        WebActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // A long press elsewhere than on an image opens nothing.
        shadowOf(activity.webView.getWebView()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, PAGE));
        // A press on a link is not taken.
        assertFalse(longPress(activity.webView.getWebView()));

        // Choosing save first asks for the permission, before anything is written.
        longPressImage(activity).clickOnItem(0);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);

        ByteArrayOutputStream album = new ByteArrayOutputStream();
        org.robolectric.shadows.ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The album's rows are numbered in turn: the image goes to the row after this one.
        Uri last = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new android.content.ContentValues());
        // Registering a stream for the next row id before the save captures, in album, the bytes
        // the activity writes.
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(last) + 1), album);
        // Granting the permission and then replaying the result for request 1001 stands for the
        // user accepting the system dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity.onRequestPermissionsResult(1001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        await("saved", () -> activity.getString(R.string.web_image_saved).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // Insert statement 0 is the test's blank row, and statement 1 is the activity's, which
        // carries the album folder.
        assertEquals("Pictures/JingTong", resolver.getInsertStatements().get(1).getContentValues().getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        try (InputStream in = new URL(IMAGE).openStream()) {
            // The stored bytes equal a fresh download byte for byte, so the image is saved as
            // served, not re-encoded.
            assertArrayEquals("the album holds the page's image", in.readAllBytes(), album.toByteArray());
        }
    }

    @Test
    public void longPressedImageIsSharedThroughTheAppsFileProvider() throws Exception {
        WebActivity activity = open();
        longPressImage(activity).clickOnItem(1);
        // The chooser starts only after the image has been stored off the main thread, hence the
        // wait.
        await("share sheet", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.talvaria.jingtong.web.fileprovider", stream.getAuthority());
        // Exactly one file is kept in shared_images under the external cache, and the URI's path
        // ends with its name, which ties the URI to that file.
        java.io.File[] kept = new java.io.File(activity.getExternalCacheDir(), "shared_images").listFiles();
        assertEquals(1, kept.length);
        assertTrue(stream.getPath().endsWith("/" + kept[0].getName()));
        assertNotNull("the page's image, kept for sharing", android.graphics.BitmapFactory.decodeFile(kept[0].getPath()));
    }

    @Test
    public void videoGoesFullScreenOverThePageUntilHiddenOrBack() {
        WebActivity activity = open();
        ChromeWebView view = activity.webView;
        WebChromeClient client = shadowOf(view.getWebView()).getWebChromeClient();
        // One-element arrays let the lambdas count how often each callback runs.
        int[] hidden = {0};
        FrameLayout video = new FrameLayout(activity);
        // The custom view is attached to the ChromeWebView; the web view turns INVISIBLE and the
        // title bar GONE.
        client.onShowCustomView(video, () -> hidden[0]++);
        assertSame(view, video.getParent());
        assertEquals(View.INVISIBLE, view.getWebView().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.web_title_bar).getVisibility());

        // A second video while one is full screen is turned down.
        int[] second = {0};
        // The refused view's callback runs right away, while the first video stays full screen.
        client.onShowCustomView(new FrameLayout(activity), () -> second[0]++);
        assertEquals(1, second[0]);

        // Back while full screen only leaves it: the first callback runs, the view is detached,
        // and the web view and title bar return.
        activity.onBackPressed();
        assertEquals("back leaves full screen only", 1, hidden[0]);
        assertFalse(activity.isFinishing());
        assertEquals(null, video.getParent());
        assertEquals(View.VISIBLE, view.getWebView().getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.web_title_bar).getVisibility());

        client.onShowCustomView(video, () -> hidden[0]++);
        // The page ending the video also runs the callback, so the next back has nothing to leave
        // and finishes the activity.
        client.onHideCustomView();
        assertEquals("the page ends it", 2, hidden[0]);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
