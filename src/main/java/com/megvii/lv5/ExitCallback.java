/*
 * Called when the user leaves the detection page through the system back action.
 */
package com.megvii.lv5;

public interface ExitCallback {
    void onExit();
}
