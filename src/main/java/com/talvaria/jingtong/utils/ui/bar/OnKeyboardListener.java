package com.talvaria.jingtong.utils.ui.bar;

/**
 * 键盘监听器
 */
public interface OnKeyboardListener {

}
