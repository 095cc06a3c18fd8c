package com.jd.calvinex.common.base.statusBarCompat;

/**
 * 淡色的沉浸式状态栏（LightStatusBar）兼容性抽象
 */
interface LightStatusBarCompat$ILightStatusBar {
}
