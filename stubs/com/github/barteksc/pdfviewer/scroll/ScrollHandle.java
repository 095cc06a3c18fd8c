/*
 * Stand-in for the PDF viewer's scroll handle (android-pdf-viewer, not served).
 */
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
