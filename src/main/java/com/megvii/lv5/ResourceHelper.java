package com.megvii.lv5;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * Resolves the SDK's resource keys (the key_* strings hold resource names) to resources of the
 * app. A UI style prefix set by SdkUtils.init is tried first ("<prefix>_<name>").
 */
public class ResourceHelper {
    private static volatile ResourceHelper instance;

    public final Context context;
    public volatile String prefix = "";

    protected ResourceHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static ResourceHelper getInstance(Context context) {
        return StyleResources.getInstance(context);
    }

    static synchronized ResourceHelper shared(Context context) {
        if (instance == null) {
            instance = new StyleResources(context);
        }
        return instance;
    }

    public int getId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Resources res = context.getResources();
        String pkg = context.getPackageName();
        if (!TextUtils.isEmpty(prefix)) {
            int id = res.getIdentifier(prefix + "_" + name, type, pkg);
            if (id != 0) {
                return id;
            }
        }
        return res.getIdentifier(name, type, pkg);
    }

    public int getStringId(String key) {
        return getId(key, "string");
    }

    public int getColorId(String key) {
        return getId(key, "color");
    }

    /** The raw sound of key, -1 when none is bundled. */
    public int getSoundId(String key) {
        int id = getId(key, "raw");
        return id == 0 ? -1 : id;
    }

    /** The text of key, "" when there is none. */
    public String getText(String key) {
        int id = getStringId(key);
        return id == 0 ? "" : context.getString(id);
    }

    /** The drawable of key, null when there is none. */
    public Drawable getDrawable(String key) {
        int id = getId(key, "drawable");
        if (id == 0) {
            id = getId(key, "mipmap");
        }
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }
}
