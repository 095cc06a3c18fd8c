/*
 * Declares an empty package-private interface, visible only inside this package.
 */
package com.talvaria.jingtong.utils;

interface HandlerCallBack {

}
