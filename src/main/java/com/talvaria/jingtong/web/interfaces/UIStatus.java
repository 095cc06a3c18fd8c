/*
 * Declares an interface with no methods or constants.
 */
package com.talvaria.jingtong.web.interfaces;

public interface UIStatus {
}
