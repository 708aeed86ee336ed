// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Page), which cannot be had here. It renders
// nothing real; only the annotation type the reader's listener receives is declared.
package com.radaee.pdf;

public class Page {

    public static class Annotation {
    }
}
