// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Global), which cannot be had here. It renders
// nothing real. Its licence check always refuses: no key is accepted, so licenceActive stays false.
package com.radaee.pdf;

import android.content.Context;

import java.io.File;

public final class Global {

    /** True only after a licence was accepted, which this stand-in never does. */
    public static boolean licenceActive = false;

    private static File tmpDir;

    private Global() {
    }

    /**
     * Checks the licence details (company, user mail, key) and prepares the temporary folder. The
     * check always refuses.
     */
    public static void Init(Context context, String[] licenceDetails, int backgroundColor, boolean debug) {
        tmpDir = new File(context.getCacheDir(), "pdf_tmp");
        tmpDir.mkdirs();
        licenceActive = false;
    }

    /** Deletes the files in the temporary folder made by Init. */
    public static void RemoveTmp() {
        if (tmpDir == null) return;
        File[] files = tmpDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            file.delete();
        }
    }
}
