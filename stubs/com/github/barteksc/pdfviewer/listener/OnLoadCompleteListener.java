/*
 * Stand-in for com.github.barteksc:android-pdf-viewer's OnLoadCompleteListener (the library is not
 * served): called once a document is loaded, with its number of pages.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
