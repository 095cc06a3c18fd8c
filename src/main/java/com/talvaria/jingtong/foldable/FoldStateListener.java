package com.talvaria.jingtong.foldable;

/**
 * 折叠状态监听接口
 */
public interface FoldStateListener {
    /**
     * 折叠状态变化回调
     * @param isFolded true 折叠，false 展开
     */
    void onFoldStateChanged(boolean isFolded);
}
