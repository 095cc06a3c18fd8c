package com.talvaria.jingtong.utils;

/**
 * 验证码回调接口
 */
public interface CaptchaDialogUtil$CaptchaCallback {
}
