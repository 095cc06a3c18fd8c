/*
 * Declares an empty public interface with one type parameter and no methods.
 */
package com.talvaria.jingtong.utils;

public interface RxJavaUtil$OnRxAndroidListener<T> {

}
