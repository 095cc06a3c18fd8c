package registry;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The backgrounds the template views made, by the context they were made in, so they can be found
 * and let go with their page.
 */
public final class ResourceRegistry {
    private static final ResourceRegistry INSTANCE = new ResourceRegistry();

    private final Map<Context, Drawable> backgrounds = new WeakHashMap<>();

    public static ResourceRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void set(Context context, Drawable drawable) {
        if (context != null) {
            backgrounds.put(context, drawable);
        }
    }

    public synchronized Drawable get(Context context) {
        return backgrounds.get(context);
    }
}
