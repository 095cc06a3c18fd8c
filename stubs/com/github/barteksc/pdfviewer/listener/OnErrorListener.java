/*
 * Stand-in for the PDF viewer's error listener (android-pdf-viewer, not served).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
