package com.talvaria.jingtong.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 对齐方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SpanUtils$Align {
}
