/*
 * Declares an interface with no methods, so implementing it requires nothing.
 */
package com.talvaria.jingtong.app;

public interface CacheGenerator$BatchDownloadCallback {
}
