/*
 * Forwards each event name unchanged to EventLogger.log.
 */
package com.megvii.lv5;

public class Analytics {
    public static void report(String event) {
        EventLogger.log(event);
    }
}
