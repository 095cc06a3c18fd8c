package com.talvaria.jingtong.utils;

/**
 * 验证码回调接口
 */
public interface CaptchaDialogUtil$CaptchaCallback {
    /** The code typed for the captcha issued under captchaKey. */
    void onConfirm(String code, String captchaKey);

    /** The user asked for a new image in the shown dialog. */
    void onRefresh(android.app.Dialog dialog);
}
