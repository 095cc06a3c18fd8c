package com.talvaria.jingtong.utils;

/**
 * One entry of an action sheet: what it does and its label.
 */
public final class ActionItem {
    public final Runnable action;
    public final String title;

    public ActionItem(Runnable action, String title) {
        this.action = action;
        this.title = title;
    }
}
