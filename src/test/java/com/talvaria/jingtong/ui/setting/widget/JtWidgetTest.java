/*
 * Drives the home-screen widget provider and its settings activity under Robolectric, against a
 * local backend server started once per class. Server state and the preference store are wiped
 * before each test. A custom widget-manager shadow makes partial updates reach the hosted views,
 * so text drawn later can be read back from the view tree, and await spins the main looper until a
 * condition holds. The first test checks what onUpdate draws and what it sends the news gateway.
 * The second walks the settings screen's selection rules through to the saved apps and the update
 * broadcast.
 */
package com.talvaria.jingtong.ui.setting.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talvaria.jingtong.R;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.UserInfo;
import com.talvaria.jingtong.ui.setting.SettingTest;
import com.talvaria.jingtong.utils.PreferenceStore;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import crypto.DeviceModuleCompanion;
import databinding.ActivitySettingWidgetBinding;

/** The home-screen widget and its settings screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = JtWidgetTest.PartialUpdates.class)
public class JtWidgetTest {
    /** Robolectric's widget host, which also applies partial updates to the hosted views. */
    @Implements(AppWidgetManager.class)
    public static class PartialUpdates extends ShadowAppWidgetManager {
        /**
         * Replays the partial RemoteViews onto the hosted view of each widget id in the array, so
         * a test reading the view tree sees texts the provider sets through partial updates.
         */
        @Implementation
        protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
            Runnable apply = () -> {
                for (int id : ids) views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            };
            // reapply touches views and so must run on the main thread. A call from a background
            // thread is posted instead, and runs when a test idles the main looper, as await does.
            if (Looper.myLooper() == Looper.getMainLooper()) apply.run();
            else new android.os.Handler(Looper.getMainLooper()).post(apply);
        }
    }

    @BeforeClass
    public static void startBackend() {
        // Runs once for the whole class; each test resets the server's state through its API
        // instead of restarting it.
        BackendServer.start();
    }

    @Before
    public void resetServer() throws Exception {
        // Resets server-side state, including the log of news queries read at the end of the first
        // test, so each test sees only its own requests.
        SettingTest.post("setting/reset", "{}");
        // With preferences empty, the widget has no saved selection, which is why the hot apps
        // fill its slots.
        PreferenceStore.editor.clear().commit();
    }

    /**
     * Polls up to 500 times, idling the main looper before each check and sleeping 10 ms after a
     * miss, which gives background work about five seconds. Idling first lets results posted to
     * the main thread, such as the partial updates above, land before the condition is read.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    static String text(View root, int id) {
        // The id must name a TextView inside root; otherwise findViewById returns null and this
        // throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * onUpdate of a widget never set up: the hot apps' first four fill the slots (long names cut to
     * four characters), each opening its app; the user's two city-event items come from the gateway,
     * the card number sent SM4-encrypted as hex.
     */
    @Test
    public void onUpdateDrawsHotAppsAndTheUsersNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Thirty-two hex digits, decoded below into the 16-byte key. The widget reads it from the
        // store under encryption_key to encrypt the card number.
        String key = "0123456789abcdeffedcba9876543210";
        PreferenceStore.putString("encryption_key", key);
        UserInfo user = new UserInfo();
        user.setUserId("U1");
        user.setUniqueId("UQ1");
        user.setCid("110101199001011234");
        // The saved user's cid is the value the widget must send, encrypted, as userNo.
        AppLaunchHelper.saveUserInfo(user);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int id = widgets.createWidget(JtWidgetProvider.class, R.layout.widget_jt);
        View root = widgets.getViewFor(id);
        // Waits on the slot that fills last in each group, the second news title and the fourth
        // app title, so neither group is read before it is drawn.
        await(() -> text(root, R.id.jt_widget_news_title_2).length() > 0 && text(root, R.id.jt_widget_app_title_4).length() > 0);

        // Names of up to four characters stand whole. Longer ones keep their first four characters
        // and gain "...", as in the second and third slots.
        assertEquals("社保查询", text(root, R.id.jt_widget_app_title_1));
        assertEquals("公积金查...", text(root, R.id.jt_widget_app_title_2));
        assertEquals("不动产登...", text(root, R.id.jt_widget_app_title_3));
        assertEquals("医保", text(root, R.id.jt_widget_app_title_4));
        // Drawing an unconfigured widget also stores those four apps as its selection.
        assertEquals(4, WidgetApps.selected().size());
        // The click target is a deep link whose jtServiceCode carries the service page URL on the
        // backend, plus state=1 and source=jtWidget. Every part must match for the lookup below to
        // find the provider's PendingIntent.
        Uri first = new Uri.Builder().scheme("jingtong").authority("app.detail").appendQueryParameter("jtServiceCode",
                BackendServer.baseUrl() + "web/pages/detail.html?service=JT_SB_QUERY").appendQueryParameter("state", "1")
                .appendQueryParameter("source", "jtWidget").build();
        // FLAG_NO_CREATE returns an existing PendingIntent or null, so a non-null result proves
        // the provider registered an activity intent with this action and data under request code
        // 0.
        assertNotNull(PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW, first),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));

        assertEquals("周末文化市集在奥森公园开市", text(root, R.id.jt_widget_news_title_1));
        assertEquals("冬季冰雪嘉年华即将开幕", text(root, R.id.jt_widget_news_title_2));
        // The server logs each news request it receives; the newest entry is the widget's.
        JsonArray queries = SettingTest.post("setting/news-queries", "{}").getAsJsonArray("data");
        JsonObject query = queries.get(queries.size() - 1).getAsJsonObject();
        assertEquals("cshd", query.get("infoType").getAsString());
        // Two items are requested, one for each news row.
        assertEquals(2, query.get("pageSize").getAsInt());
        // Calling encrypt with the DECRYPT mode runs SM4 backwards under the same key. Getting the
        // cid back shows userNo is the card number encrypted under the stored key and then
        // hex-encoded.
        byte[] plain = DeviceModuleCompanion.encrypt(DeviceModuleCompanion.DECRYPT,
                Hex.decode(query.get("userNo").getAsString()), Hex.decode(key));
        assertEquals("110101199001011234", new String(plain, StandardCharsets.UTF_8));
    }

    /**
     * Widget settings: the hot apps come in with four selected; a fifth is refused with the app's
     * message, three disable the confirm button; a searched app makes four again, and confirming
     * saves them and asks the widgets to redraw.
     */
    @Test
    public void exactlyFourAppsCanBeConfirmed() throws Exception {
        // setup runs the lifecycle through resume, which starts loading the hot apps.
        SettingWidgetActivity a = Robolectric.buildActivity(SettingWidgetActivity.class).setup().get();
        ActivitySettingWidgetBinding b = (ActivitySettingWidgetBinding) a.binding;
        // Five hot apps arrive with four preselected, so confirm starts enabled.
        await(() -> a.adapter.items.size() == 5);
        assertTrue(b.confirmButton.isEnabled());

        // Index 4 is the unselected fifth app. It is refused with a toast, and the selection stays
        // at four.
        a.adapter.listener.onItemClick(4);
        assertEquals("最多只能选择4个应用", ShadowToast.getTextOfLatestToast());
        assertEquals(4, a.adapter.getSelectedItems().size());

        // Clicking a selected item deselects it, which leaves three. The button is then disabled
        // and dimmed to half alpha.
        a.adapter.listener.onItemClick(0);
        assertFalse(b.confirmButton.isEnabled());
        assertEquals(0.5f, b.confirmButton.getAlpha(), 0f);
        // Invoking a fresh ActionClickListener directly shows the confirm action rechecks the
        // count itself: with three apps it refuses with a toast and keeps the activity open.
        new widget.ActionClickListener(a, 0).onClick(b.confirmButton);
        assertEquals("请选择4个应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Typing a query fills the search list. While results show, the selected-apps card stays
        // visible.
        b.searchEditText.setText("挂失");
        await(() -> a.searchAdapter.items.size() == 1);
        assertEquals(View.VISIBLE, b.selectedCard.getVisibility());
        ((popmenu.PopMenuAdapter.OnItemClickListener) a.searchAdapter.listener).onItemClick(0);
        // Picking the single result hides the card and brings the selection back to four, which
        // re-enables confirm.
        assertEquals(View.GONE, b.selectedCard.getVisibility());
        assertTrue(b.confirmButton.isEnabled());

        // With four apps selected, a real click confirms: the activity finishes, the selection is
        // saved and an update broadcast goes out.
        b.confirmButton.performClick();
        assertTrue(a.isFinishing());
        List<String> saved = new java.util.ArrayList<>();
        WidgetApps.selected().forEach(app -> saved.add(app.getAppId()));
        // The three hot apps still selected keep their order, and the searched app comes last.
        assertEquals(List.of("A002", "A003", "A004", "A103"), saved);
        // get() throws if no ACTION_APPWIDGET_UPDATE broadcast was sent. The ids extra matters
        // because AppWidgetProvider only calls onUpdate when it is present.
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(i.getAction())).findFirst().get();
        assertNotNull(update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
    }
}
