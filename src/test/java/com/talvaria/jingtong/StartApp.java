/*
 * Runs the whole app from its launcher entry as a single test. It starts the backend, creates each
 * content provider listed in the manifest, launches the launcher activity, and then follows the
 * screens the app starts by itself, answering the privacy dialog and the guide as a user would.
 * Each hop idles the main looper, then checks first for a showing dialog and next for a started
 * activity, which it builds as the current one. At the end it prints the reached activity's class,
 * its visible texts and the backend's recorded calls, and draws the decor view into a PNG.
 */
package com.talvaria.jingtong;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/**
 * The start command (README): starts the backend stand-in, launches the manifest's launcher activity
 * under Robolectric, follows the screens it opens, then prints the screen reached (activity and shown
 * texts) and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        // Android creates the manifest's content providers at process start (androidx.startup's
        // process lifecycle, the analytics store, ...); Robolectric leaves that to the caller
        android.content.pm.ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
        // A package without providers reports null, which is replaced by an empty array. Each
        // provider is created on its own and a failure is only printed, so one provider that
        // cannot load does not stop the run.
        for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
            try {
                Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
            } catch (Throwable t) {
                System.out.println("PROVIDER not started: " + p.name + " (" + t + ")");
            }
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // queryIntentActivities gives an empty list when nothing matches; mapping that to null
        // turns it into an assertion failure with a readable message instead of an index error.
        assertNotNull("no launcher activity in the manifest", found.isEmpty() ? null : found.get(0));
        String name = found.get(0).activityInfo.name;
        // The component is set on the same launcher intent, so the activity sees the action and
        // category that a real launch carries.
        launch.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch).setup().get();
        // follow the screens the app opens by itself (start page -> guide or main), at most a few hops
        for (int hop = 0; hop < 5; hop++) {
            // Per hop, 50 rounds give 5 s of looper time and at least one second of real sleeps
            // for background work to post back.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
            // a first start shows the privacy policy: agree, as the user would
            android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                // continue spends a hop without changing the activity: the next round idles again,
                // and the dismissed dialog no longer matches the check.
                continue;
            }
            Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            // the guide waits for the user: swipe to its last image and press its button
            View pager = activity.findViewById(R.id.view_pager), button = activity.findViewById(R.id.action_text);
            if (next == null && pager instanceof androidx.viewpager2.widget.ViewPager2 && button != null) {
                androidx.viewpager2.widget.ViewPager2 guide = (androidx.viewpager2.widget.ViewPager2) pager;
                // The guide jumps straight to its last page without animation; the index is
                // zero-based, so a three-page adapter goes to item 2.
                if (guide.getAdapter() != null) guide.setCurrentItem(guide.getAdapter().getItemCount() - 1, false);
                button.performClick();
                next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
            }
            // A null next intent, or one with no explicit component, ends the walk, and the last
            // built activity is the screen that gets reported.
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("SCREEN: " + activity.getClass().getName());
        for (String t : texts) System.out.println("  TEXT: " + t);
        // start is called again only to get a server to read the recorded calls from; a null
        // result skips the line.
        BackendServer server = BackendServer.start();
        if (server != null) System.out.println("BACKEND CALLS: " + server.calls);
        saveScreenshot(root, new File("target/screen.png"));
    }

    private static void collectTexts(View v, List<String> out) {
        // Views that are not visible are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Null and empty texts are dropped, so only text that is actually shown gets printed.
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collectTexts(g.getChildAt(i), out);
        }
    }

    private static void saveScreenshot(View root, File file) {
        try {
            // A view that was never laid out has zero size; 1080 by 1920 is used in that case, so
            // createBitmap gets nonzero dimensions.
            int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("SCREENSHOT: " + file.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("SCREENSHOT: not drawn (" + t + ")");
        }
    }
}
