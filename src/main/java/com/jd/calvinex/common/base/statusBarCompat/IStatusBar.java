package com.jd.calvinex.common.base.statusBarCompat;

/**
 * 沉浸式状态栏（StatusBar）兼容性抽象
 *
 */

interface IStatusBar {
}
