// Stand-in for the Radaee PDF SDK's resource class (com.radaee.viewlib.R), which cannot be had
// here; it renders nothing real. In a merged build a library's R carries the app's ids; this one
// does the same for the one resource the code reads through it.
package com.radaee.viewlib;

public final class R {

    public static final class string {
        public static final int app_name = at.apa.pdfwlclient.vrm_darmstaedterecho.R.string.app_name;
    }
}
