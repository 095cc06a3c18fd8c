/*
 * Declares a generic interface with a type parameter T but no methods.
 */
package com.talvaria.jingtong.app;

public interface CacheGenerator$DataCallback<T> {
}
