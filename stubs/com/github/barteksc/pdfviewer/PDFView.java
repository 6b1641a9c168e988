/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's PDFView (the library is not served): it
 * takes the PDF's bytes (from a stream, a byte array or a file, read off the main thread as the
 * library does), counts the pages ("/Type /Page" objects), reads the first page's MediaBox and
 * reports the page count to the load listener on the main thread. It does not render.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SizeF;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final String TAG = PDFView.class.getSimpleName();
    /**
     * Page objects held in compressed object streams are not seen, so such a file counts 0 pages
     * here, where the library counts them all.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private byte[] document;
    private int pageCount;
    // the page size in PDF points (A4 until a MediaBox says otherwise)
    private float pageWidth = 595, pageHeight = 842;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private interface Source {
        byte[] read() throws IOException;
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(() -> bytes);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> {
            try (InputStream in = stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toByteArray();
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> Files.readAllBytes(file.toPath()));
    }

    public int getPageCount() {
        return pageCount;
    }

    /** The size of a page fitted to the view's width, in pixels */
    public SizeF getPageSize(int pageIndex) {
        float width = getWidth() > 0 ? getWidth() : pageWidth * getResources().getDisplayMetrics().density;
        return new SizeF(width, pageHeight * width / pageWidth);
    }

    /** Draws the visible pages again (here: nothing to draw) */
    public void loadPages() {
        invalidate();
    }

    private void show(byte[] bytes, OnLoadCompleteListener listener) {
        String text = bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            Log.e(TAG, "load: not a PDF document");
            return;
        }
        document = bytes;
        int pages = 0;
        for (Matcher m = PAGE.matcher(text); m.find(); ) {
            pages++;
        }
        pageCount = pages;
        Matcher box = MEDIA_BOX.matcher(text);
        if (box.find()) {
            pageWidth = Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1));
            pageHeight = Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2));
        }
        requestLayout();
        invalidate();
        if (listener != null) {
            listener.loadComplete(pageCount);
        }
    }

    public class Configurator {
        private final Source source;
        private OnLoadCompleteListener onLoadCompleteListener;
        private boolean swipeEnabled = true;

        private Configurator(Source source) {
            this.source = source;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator enableSwipe(boolean enable) {
            swipeEnabled = enable;
            return this;
        }

        public void load() {
            new Thread(() -> {
                byte[] bytes = null;
                try {
                    bytes = source.read();
                } catch (Exception e) {
                    Log.e(TAG, "load: cannot read the document", e);
                }
                final byte[] result = bytes;
                mainHandler.post(() -> show(result, onLoadCompleteListener));
            }, "PDFView-load").start();
        }
    }
}
