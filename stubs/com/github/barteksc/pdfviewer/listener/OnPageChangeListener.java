/*
 * Stand-in for the PDF viewer's page-change listener (com.github.barteksc android-pdf-viewer, not
 * served), with the method name the app's code overrides.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void b(int page);
}
