/*
 * Declares a configurable location source: set its options and callback, start and stop it, and
 * ask whether it is running.
 */
package com.talvaria.jingtong.base.location;

import locationconfig.LocationOptions;

public interface ILocationManager {

    void start();

    void stop();

    void setCallback(ILocationCallback iLocationCallback);

    void setOptions(LocationOptions locationOptions);

    boolean isRunning();
}
