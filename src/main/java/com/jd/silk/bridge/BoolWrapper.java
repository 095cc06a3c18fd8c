/*
 * Mutable boolean holder handed to the measure functions, with a separate flag for whether a
 * background image exists.
 */
package com.jd.silk.bridge;

public class BoolWrapper {
    public boolean value;
    /**
     * 背景图是否存在
     */
    public boolean hasImg = false;
    public BoolWrapper(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BoolWrapper{" +
                "value=" + value +
                '}';
    }
}
