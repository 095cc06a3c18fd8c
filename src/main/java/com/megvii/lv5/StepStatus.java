package com.megvii.lv5;

/**
 * One step of the action step bar: 1 done, 0 current, 2 failed, -1 still to come.
 */
public class StepStatus {
    public final int state;

    public StepStatus(int state) {
        this.state = state;
    }
}
