/*
 * Stand-in for com.github.barteksc.pdfviewer.PDFView (android-pdf-viewer, not served; it renders
 * with the native pdfium). It reads the document from a file, a URI or bytes, checks that it is a
 * PDF and counts its pages; it renders nothing. Listeners hear the load (page count), the page
 * shown and errors, after load() on the view's message queue. F and E are the option fields the
 * app's code sets.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends RelativeLayout {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

    public boolean F;
    public boolean E;

    private int pageCount;
    private int currentPage;
    private boolean recycled = true;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> Files.readAllBytes(file.toPath()));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> {
            try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                return in.readAllBytes();
            }
        });
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> bytes);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** Shows page (0-based) of the loaded document. */
    public void jumpTo(int page) {
        // Out-of-range pages are ignored here, where the library clamps them to the first or last
        // page.
        if (recycled || page < 0 || page >= pageCount) {
            return;
        }
        currentPage = page;
        if (pageChangeListener != null) {
            pageChangeListener.b(page);
        }
    }

    /** Releases the document. */
    public void q() {
        recycled = true;
        pageCount = 0;
        currentPage = 0;
        pageChangeListener = null;
    }

    interface Source {
        byte[] read() throws IOException;
    }

    public final class Configurator {
        private final Source source;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        /**
         * The flag is ignored, as the stub draws no annotations.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        /**
         * The handle is ignored; nothing scrolls here.
         */
        public Configurator scrollHandle(ScrollHandle handle) {
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        /**
         * Reads and scans the bytes on the calling thread, where the library decodes in a
         * background task; only the listener calls are posted.
         */
        public void load() {
            q();
            int pages;
            try {
                byte[] bytes = source.read();
                String text = new String(bytes, StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("File not in PDF format or corrupted");
                }
                pages = 0;
                Matcher m = PAGE.matcher(text);
                while (m.find()) {
                    pages++;
                }
                if (pages == 0) {
                    throw new IOException("PDF has no pages");
                }
            } catch (IOException | RuntimeException e) {
                if (onError != null) {
                    post(() -> onError.onError(e));
                }
                return;
            }
            int count = pages;
            post(() -> {
                recycled = false;
                pageCount = count;
                pageChangeListener = onPageChange;
                if (onLoad != null) {
                    onLoad.loadComplete(count);
                }
                jumpTo(Math.min(Math.max(defaultPage, 0), count - 1));
            });
        }
    }
}
