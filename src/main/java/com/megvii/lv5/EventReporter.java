/*
 * Passes a tracking event to EventLogger, which writes it only when logging is on.
 */
package com.megvii.lv5;

public class EventReporter {
    public static void report(String event) {
        EventLogger.log(event);
    }
}
