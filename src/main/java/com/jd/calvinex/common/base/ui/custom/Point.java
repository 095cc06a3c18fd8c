/*
 * An empty public interface that declares no methods or constants.
 */
package com.jd.calvinex.common.base.ui.custom;

public interface Point {
}
