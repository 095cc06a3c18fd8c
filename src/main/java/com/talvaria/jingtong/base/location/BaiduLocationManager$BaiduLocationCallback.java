/*
 * Declares an empty interface that has no methods to implement.
 */
package com.talvaria.jingtong.base.location;

public interface BaiduLocationManager$BaiduLocationCallback {
}
