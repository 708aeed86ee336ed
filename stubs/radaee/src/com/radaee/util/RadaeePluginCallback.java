// Stand-in for the Radaee PDF SDK (com.radaee.util.RadaeePluginCallback), which cannot be had here.
// It renders nothing real. The SDK hands these reader events to a cross-platform plugin; this app
// registers no plugin, so each event ends here.
package com.radaee.util;

import com.radaee.pdf.Page;

public class RadaeePluginCallback {

    private static final RadaeePluginCallback INSTANCE = new RadaeePluginCallback();

    public static RadaeePluginCallback getInstance() {
        return INSTANCE;
    }

    public void willShowReader() {
    }

    public void didShowReader() {
    }

    public void willCloseReader() {
    }

    public void didCloseReader() {
    }

    public void onBlankTapped(int pageNo) {
    }

    public void onDoubleTapped(int pageNo, float x, float y) {
    }

    public void onLongPressed(int pageNo, float x, float y) {
    }

    public void onAnnotTapped(Page.Annotation annot) {
    }
}
