/*
 * Two page styles; their ordinals are 0 for HEXAGON and 1 for CIRCLE.
 */
package com.megvii.lv5;

public enum UiStyle {
    HEXAGON, CIRCLE
}
