/*
 * Base for the detection entry classes: holds the three vertical-detection mode constants and
 * default build and version strings that subclasses may override.
 */
package com.megvii.lv5.sdk.manager;

/**
 * 活体检测入口的公共基类
 */
public abstract class MegLiveUnifyManager {

    /** 检测姿态保持不变 */
    public static final int DETECT_VERITICAL_KEEP    = 1;
    /** 检测姿态强制为正 */
    public static final int DETECT_VERITICAL_FRONT   = 2;
    /** 检测姿态不作限定 */
    public static final int DETECT_VERITICAL_DISABLE = 3;

    /**
     * 获取本sdk的构建信息
     * @return  本sdk的构建信息
     */
    public String getBuildInfo() {
        return "fdc306baadaa5826a6b018afb2456a62067112b9,695,20260611165237";
    }

    /**
     * 获取本sdk的版本信息
     * @return  本sdk的版本信息
     */
    public String getVersion() {
        return "MegLiveStill 5.8.16A";
    }
}
