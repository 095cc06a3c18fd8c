package com.megvii.lv5;

/**
 * Told by the engine about the actions of an action liveness run.
 */
public interface ActionListener {
    /** Action number {@code next} (zero based) of type {@code current} is now asked for. */
    void onActionStep(int next, int current);

    /** Action {@code actionIndex} failed; resultType 3 is a timeout, any other a wrong action. */
    void onActionResult(int resultType, int actionIndex);
}
