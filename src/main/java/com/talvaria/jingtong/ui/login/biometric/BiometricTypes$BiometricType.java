/*
 * Source-retained marker annotation with no members.
 */
package com.talvaria.jingtong.ui.login.biometric;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BiometricTypes$BiometricType {
}
