package com.jd.silk.view.interfaces;

/**
 * A view that can be found by the ref id the template gave it.
 */
public interface TNViewTag {
    String getViewTag();
}
