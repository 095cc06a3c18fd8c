package registry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who wants to hear that the app's page type (0 standard, 1 enterprise) changed: the main screen and
 * its tab pages, which apply it now or when next shown.
 */
public final class ListenerRegistry {
    public interface PageTypeListener {
        void onPageTypeChanged(int pageType);
    }

    public static final List<PageTypeListener> listeners = new CopyOnWriteArrayList<>();

    private ListenerRegistry() {
    }

    public static void notifyPageTypeChanged(int pageType) {
        for (PageTypeListener l : listeners) l.onPageTypeChanged(pageType);
    }
}
