/*
 * Empty interface that BaseWebView implements; it requires no methods at all.
 */
package com.talvaria.jingtong.utils.keybord;

public interface KeyboardHeightObserver {
}
