/*
 * Interface with no methods, so implementing it adds no behaviour.
 */
package com.jd.taronative.litho.jsonstyle.widget.recycler.listener;

public interface OnVisibleListener {
}
