/*
 * Holds an unchangeable record of why a config fetch failed: a type, an optional cause and an
 * optional message. The two-argument constructor leaves the message null. getType returns the enum
 * name and falls back to the name of UNKNOWN when the type is null, while toString prints the raw
 * fields.
 */
package com.weltetia.app.mall.bundle.mobileConfig.net;

import androidx.annotation.Keep;

/**
 * 动配拉取失败
 */
@Keep
public class JDConfigFailReason {

    private final JDConfigFailType type;

    private final Throwable cause;

    private final String msg;

    public JDConfigFailReason(JDConfigFailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
        this.msg = null;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getMsg() {
        return msg;
    }

    public String getType() {
        // A null type gives "UNKNOWN" here, but toString still prints type=null.
        return type == null ? JDConfigFailType.UNKNOWN.name() : type.name();
    }

    @Override
    public String toString() {
        return "JDFailReason{" +
                "type=" + type +
                ", cause=" + cause +
                ", msg='" + msg + '\'' +
                '}';
    }

    public JDConfigFailReason(JDConfigFailType type, Throwable cause, String msg) {
        this.type = type;
        this.cause = cause;
        this.msg = msg;
    }
}
