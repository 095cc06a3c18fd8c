package com.talvaria.jingtong.foldable;

/**
 * 折叠状态监听接口
 */
public interface FoldStateListener {
    /**
     * 折叠状态变化回调
     * @param foldState FoldingFeature.STATE_FLAT 展开，STATE_HALF_OPENED 半折叠，其他为折叠
     */
    default void onFoldableFoldStateChanged(int foldState) {
    }

    /**
     * 桌面模式变化回调
     * @param isForwardMode true 桌面模式
     */
    default void onFoldableDeskModeChanged(boolean isForwardMode) {
    }
}
