/*
 * Stand-in for the PDF viewer's load-complete listener (android-pdf-viewer, not served).
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
