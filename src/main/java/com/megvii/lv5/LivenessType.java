/*
 * Liveness kinds with their numeric index; ACTION_FLASH's 3 is the action plus flash code.
 */
package com.megvii.lv5;

public enum LivenessType {
    ACTION(1), FLASH(2), ACTION_FLASH(3), DISTANCE(4);

    public final int index;

    LivenessType(int index) {
        this.index = index;
    }
}
