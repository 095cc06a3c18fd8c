package com.megvii.lv5;

/**
 * Prompt modes; the ordinal is DetectConfig.promptMode (0 none, 1 top text, 2 marquee).
 */
public enum TipsMode {
    NONE, TOP, MARQUEE
}
