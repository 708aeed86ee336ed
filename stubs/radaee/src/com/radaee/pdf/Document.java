// Stand-in for the Radaee PDF SDK (com.radaee.pdf.Document), which cannot be had here. It renders
// nothing real: it only reads the page box (MediaBox) of the first page of a PDF file.
package com.radaee.pdf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Document {

    private static final Pattern MEDIA_BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+(-?[\\d.]+)\\s*\\]");

    private float width;
    private float height;
    private boolean opened;

    /** Returns 0 when the file was read, -1 when it is missing or unreadable, -2 without a page box. */
    public int Open(String path, String password) {
        Close();
        try {
            String content = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.ISO_8859_1);
            Matcher matcher = MEDIA_BOX.matcher(content);
            if (!matcher.find()) return -2;
            width = Float.parseFloat(matcher.group(3)) - Float.parseFloat(matcher.group(1));
            height = Float.parseFloat(matcher.group(4)) - Float.parseFloat(matcher.group(2));
            opened = true;
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }

    public float GetPageWidth(int pageNo) {
        return opened ? width : 0f;
    }

    public float GetPageHeight(int pageNo) {
        return opened ? height : 0f;
    }

    public int GetPageCount() {
        return opened ? 1 : 0;
    }

    public void Close() {
        opened = false;
        width = 0f;
        height = 0f;
    }
}
