/*
 * Stand-in for the PDF viewer's default scroll handle (android-pdf-viewer, not served): draws nothing.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
