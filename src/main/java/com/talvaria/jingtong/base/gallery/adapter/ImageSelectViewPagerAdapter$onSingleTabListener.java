/*
 * Declares one no-argument callback for a single-tap event.
 */
package com.talvaria.jingtong.base.gallery.adapter;

public interface ImageSelectViewPagerAdapter$onSingleTabListener {
        // 监听一次点击
        void onSingleTab();
    }
