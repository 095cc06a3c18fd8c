/*
 * Empty interface with no methods to implement.
 */
package com.jd.silk.utils;

public interface BatchJob$Callback {
}
