package statistics;

import appcontext.AppGlobals;

import com.weltetia.jdma.iml.JDMAImpl;

/**
 * Usage statistics of the shared libraries, reported through the app's analytics.
 */
public final class Statistics {
    private Statistics() {
    }

    public static void report(String point) {
        JDMAImpl.sendEvent(AppGlobals.appContext, point, null);
    }
}
