package com.talvaria.jingtong.ui.setting.widget;

import com.google.gson.reflect.TypeToken;
import com.talvaria.jingtong.ui.setting.bean.AppInfoBean;
import com.talvaria.jingtong.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The home-screen widget's apps: the selected ones of the list the widget settings screen saved
 * ("widget_all_items"), in its order; empty when none was saved.
 */
public final class WidgetApps {
    private WidgetApps() {
    }

    public static List<AppInfoBean> selected() {
        List<AppInfoBean> selected = new ArrayList<>();
        if (PreferenceStore.prefs == null) return selected;
        String json = PreferenceStore.prefs.getString("widget_all_items", "");
        if (json == null || json.isEmpty()) return selected;
        List<AppInfoBean> all = PreferenceStore.fromJson(json, new TypeToken<List<AppInfoBean>>() {}.getType());
        if (all == null) return selected;
        for (AppInfoBean item : all) {
            if (item.isSelected()) selected.add(item);
        }
        return selected;
    }
}
