package core;

import java.util.Collections;

import analytics.Analytics;

/** Reports that a template page (an entry such as "tem_2039") was opened. */
public final class TemplateTracker {
    private static final TemplateTracker INSTANCE = new TemplateTracker();

    public static TemplateTracker getInstance() {
        return INSTANCE;
    }

    public void track(String entry) {
        Analytics.getInstance().track("template_page_view", Collections.singletonMap("entry", entry));
    }
}
