/*
 * Declares an empty callback interface that asks no methods of its implementers.
 */
package com.talvaria.jingtong.ui.login.utils;

public interface AlipayAuthHelper$AuthCallback {
}
