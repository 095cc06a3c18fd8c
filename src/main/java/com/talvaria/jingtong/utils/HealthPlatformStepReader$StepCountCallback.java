package com.talvaria.jingtong.utils;

/**
 * 步数统计回调
 */
public interface HealthPlatformStepReader$StepCountCallback {
}
