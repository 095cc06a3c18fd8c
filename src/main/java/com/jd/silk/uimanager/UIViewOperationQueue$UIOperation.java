/*
 * A named unit of UI work, run through execute.
 */
package com.jd.silk.uimanager;

public interface UIViewOperationQueue$UIOperation {
    void execute();

    String getName();
}
