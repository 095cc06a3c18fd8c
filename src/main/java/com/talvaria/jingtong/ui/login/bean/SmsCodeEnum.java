/*
 * Lists SMS-code scenarios, each with a source code string and a description, and resolves a
 * source string back to its constant. fromSource returns UNKNOWN for null or empty input and for
 * any string that matches no constant. Matching is exact and case-sensitive, so "bindMobile" gives
 * BIND_MOBILE but "bindmobile" gives UNKNOWN.
 */
package com.talvaria.jingtong.ui.login.bean;

import android.text.TextUtils;

/**
 * SmsCodeEnum
 * <p>
 * Description: 短信验证码业务场景枚举（登录/注销/绑手机/认证等）
 */
public enum SmsCodeEnum {
    /** 未知场景 */
    UNKNOWN("", "未知场景"),
    /** 登录补充手机场景 */
    LOGIN("login", "登录补充手机"),
    /** 注销场景 */
    UNREGISTER("unregister", "注销场景"),
    /** 绑定手机号场景 */
    BIND_MOBILE("bindMobile", "绑定手机号"),
    /** 银行卡认证场景 */
    BANK_AUTH("bankAuth", "银行卡认证"),

    /** 登录后补充手机场景 */
    SUPPLY_MOBILE("supplyMobile", "登录后补充手机号");


    /** 场景code */
    private final String source;
    /** 场景描述 */
    private final String description;

    /**
     * 构造枚举项
     */
    SmsCodeEnum(String source, String description) {
        this.source = source;
        this.description = description;
    }

    /**
     * 根据source获取枚举项
     *
     * @param source 场景code
     * @return 匹配的枚举项
     */
    public static SmsCodeEnum fromSource(String source) {
        // TextUtils.isEmpty is true for both null and empty input, so either returns UNKNOWN
        // before the loop runs.
        if (TextUtils.isEmpty(source)) {
            return UNKNOWN;
        }
        // Scans the constants in declaration order with equals; the sources are all distinct, so
        // at most one constant can match.
        for (SmsCodeEnum type : values()) {
            if (type.source.equals(source)) {
                return type;
            }
        }
        return UNKNOWN;
    }


    /**
     * 获取场景描述
     *
     * @return 描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 获取场景code
     *
     * @return code
     */
    public String getSource() {
        return source;
    }
}
