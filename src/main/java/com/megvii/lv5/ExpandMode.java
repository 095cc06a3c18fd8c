package com.megvii.lv5;

/**
 * Screen state of foldables: folded or ordinary (Normal), half open, fully open.
 */
public enum ExpandMode {
    Normal, HALF_EXPAND, FULL_EXPAND
}
