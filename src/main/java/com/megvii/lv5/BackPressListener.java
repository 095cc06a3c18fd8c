/*
 * Interface with a single no-argument callback, onBack, returning nothing.
 */
package com.megvii.lv5;

public interface BackPressListener {
    void onBack();
}
