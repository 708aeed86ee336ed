/*
 * Manages the app's files under the external files directory. It builds and creates the Download,
 * issue and page directories, deletes directory trees, measures used and free space, extracts zip
 * archives and hashes strings. It also offers debug dialogs that list the files in a directory,
 * optionally filtered by the news items of one or two pages. A chosen file is shown as plain text
 * or as highlighted markup, with a share action. The directory getters create missing folders as a
 * side effect, so getPageDir and deleteIssue create the issue folder if it is absent.
 */
package at.apa.pdfwlclient.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StatFs;
import android.text.Html;
import android.text.TextUtils;

import androidx.appcompat.R;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import at.apa.pdfwlclient.data.model.issue.NewsItem;
import at.apa.pdfwlclient.data.model.issue.Page;
import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;

import app.ui.Base64Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class DownloadFileManager {

    /**
     * Used for directory lookups, resources and starting the share chooser; the dialogs themselves
     * are built on the context passed to them instead.
     */
    private Context context;
    private Pattern tagPattern;
    private Pattern quotedStringPattern;

    public DownloadFileManager(Context context) {

        this.context = context;
        // Matches an escaped opening or closing tag name, e.g. "&lt;page" or "&lt;/page". It only
        // works after angle brackets have been turned into entities, and attributes after the name
        // are not part of the match.
        tagPattern = Pattern.compile("&lt;[/]?[a-zA-Z]*");
        // Matches a double-quoted run with no quote inside, quotes included, such as an attribute
        // value; applied after escaping to color those values.
        quotedStringPattern = Pattern.compile("\"[^\"]*\"");

    }

    /**
     * Deletes a file or directory tree depth-first, so each directory is already empty when it is
     * removed. Each item is first renamed to its absolute path plus the current time in
     * milliseconds, and then the new name is deleted. The results of renameTo and delete are not
     * checked, so nothing is reported when an item remains.
     */
    private void deleteRecursively(File file) {

        File[] deleteFiles = file.listFiles();

        // listFiles returns null for a plain file or an unreadable directory; the loop is then
        // skipped and only the item itself is removed.
        if (deleteFiles != null) {

            for (File child : deleteFiles) {

                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else if (child.isFile()) {
                    File file2 = new File(child.getAbsolutePath() + System.currentTimeMillis());
                    child.renameTo(file2);
                    file2.delete();
                }
            }
        }
        File file2 = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(file2);
        file2.delete();
    }

    /**
     * Reads the block size of the filesystem holding dir, then sums the directory's contents
     * rounded up to whole blocks.
     */
    private long getDirectorySize(File dir) {
        StatFs stats = new StatFs(dir.getAbsolutePath());
        long blockSize = stats.getBlockSizeLong();
        return getDirectorySizeOnDisk(dir, blockSize);
    }

    /**
     * Adds the directory's own length and, for each child file, its length rounded up to whole
     * blocks. Subdirectories recurse through getDirectorySize, which reads the block size again
     * for each of them. If listFiles returns null, the result is 0.
     */
    private long getDirectorySizeOnDisk(File dir, long blockSize) {
        long storageUsed = 0;
        File[] fs = dir.listFiles();
        if (fs != null) {
            storageUsed = dir.length(); // start with size of the directory - should matter little
            for (File f : fs) {
                if (f.isDirectory()) {
                    storageUsed += getDirectorySize(f);
                } else {
                    // round up to whole blocks
                    storageUsed += (f.length() + blockSize - 1) / blockSize * blockSize;
                }
            }
        }
        return storageUsed;
    }

    /**
     * Shows one file in a dialog with a share button. JPG and PDF files show only their path.
     * Other files are read line by line into text, and .html and .xml files are escaped and
     * highlighted before being rendered with Html.fromHtml. Any exception, including a read
     * failure, is logged and no dialog appears.
     */
    private void showFileContent(final Context context, final File file) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat);
            builder.setTitle(file.getName());

            if (file.getName().endsWith(".jpg") || file.getName().endsWith(".pdf")) {
                builder.setMessage(file.getAbsolutePath());
            } else {

                String line;
                StringBuilder text = new StringBuilder();

                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    while ((line = br.readLine()) != null) {
                        logging.Logger2.debug("test " + line);
                        text.append(line);
                        text.append('\n');
                    }
                }

                String content = text.toString();

                if (file.getName().endsWith(".html") || file.getName().endsWith(".xml")) {

                    // Escaping comes first so the file's own tags are displayed as text; the bold
                    // and font markup added below is inserted afterwards and stays real HTML.
                    content = content.replaceAll("<", "&lt;").replaceAll(">", "&gt;");
                    // Html.fromHtml collapses line breaks and repeated spaces, so newlines become
                    // break tags and each pair of spaces becomes two non-breaking spaces to keep
                    // the indentation.
                    content = content.replaceAll("\n", "<br />").replaceAll("  ", "\u00a0\u00a0");

                    // Replace tags with bold
                    Matcher matcher = tagPattern.matcher(content);
                    if (matcher.find()) {
                        // Wraps only the escaped bracket and the name, so &lt;page becomes
                        // <b>&lt;page</b> while attributes and the closing bracket stay plain.
                        content = matcher.replaceAll("<b>$0</b>");
                    }

                    // Replace quoted strings with color
                    matcher = quotedStringPattern.matcher(content);
                    if (matcher.find()) {
                        // Runs after the bold step, whose markup holds no quotes, so only quoted
                        // text from the file is colored and italicized.
                        content = matcher.replaceAll("<font color=\"#009900\"><i>$0</i></font>");
                    }

                    builder.setMessage(Html.fromHtml(content));
                } else {
                    builder.setMessage(content);
                }
            }


            builder.setPositiveButton("Teilen", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Uses the field context, not the dialog's context parameter. The authority is
                    // the package name plus ".provider", which must match a FileProvider declared
                    // for the app, or getUriForFile throws outside the surrounding try.
                    Uri uri = FileProvider.getUriForFile(DownloadFileManager.this.context, DownloadFileManager.this.context.getApplicationContext().getPackageName() + ".provider", file);

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    // Grants the receiving app read access to the content URI placed in
                    // EXTRA_STREAM.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, file.getAbsolutePath());
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    Intent shareIntent = Intent.createChooser(sendIntent, "Teilen");
                    // The chooser is started from a context that may not be an Activity, which
                    // Android only allows with the new-task flag.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DownloadFileManager.this.context.startActivity(shareIntent);

                }
            });

            builder.setNegativeButton(at.apa.pdfwlclient.vrm_darmstaedterecho.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {}
            });

            builder.show();

        } catch (Exception exception) {
            logging.Logger2.logThrowable(exception);
        }
    }

    /**
     * Converts bytes to lowercase hex with two digits each. Adding 0x100 before formatting and
     * dropping the first character keeps a leading zero: byte 0x0A becomes 0x10A, then "10a", then
     * "0a". An empty array yields an empty string.
     */
    private String toHexString(byte[] bytes) {

        String decString = "";

        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            decString += Integer.toString(v + 0x100, 16).substring(1);
        }

        return decString;
    }

    /**
     * Extracts every entry of the zip file into folder, creating parent directories as needed and
     * overwriting existing files. Each entry's canonical path must equal folder or start with
     * folder plus a separator, and an entry such as "../x" fails that test. Any exception stops
     * the extraction, is only logged and leaves already written files in place, so the caller gets
     * no failure signal.
     */
    public static void unzip(File file, File folder) {

        try (InputStream i = new BufferedInputStream(new FileInputStream(file));
             ZipInputStream in = new ZipInputStream(i)) {

            byte[] buffer = new byte[8192];

            String folderPath = folder.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/data/issue2" from passing as inside
            // "/data/issue".
            String folderPrefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;

            ZipEntry entry;

            while ((entry = in.getNextEntry()) != null) {

                File out = new File(folder, entry.getName());

                String outPath = out.getCanonicalPath();
                if (!outPath.equals(folderPath) && !outPath.startsWith(folderPrefix)) {
                    throw new IOException("Zip entry outside of target directory: " + entry.getName());
                }

                // A directory entry creates itself, and a file entry creates its parent, since a
                // zip need not list directories before their files.
                File parent = entry.isDirectory() ? out : out.getParentFile();

                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                }

                if (entry.isDirectory()) {
                    continue;
                }

                try (OutputStream o = new FileOutputStream(out)) {

                    int len;

                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry.
                    while ((len = in.read(buffer)) != -1) {
                        o.write(buffer, 0, len);
                    }
                }
            }
        } catch (Exception e) {
            logging.Logger2.logError(e, "Exception while unzipping: %s", file);
        }
    }

    public void deleteFile(File file) {
        logging.Logger2.debug("deleteFileFromFileSystem: %s", file);
        deleteRecursively(file);
    }

    /**
     * getIssueDir creates the issue folder if it is missing, so this call may create a folder only
     * to delete it.
     */
    public void deleteIssue(String issueId) {
        logging.Logger2.debug("deleteIssueFromFileSystem: %s", issueId);
        deleteRecursively(getIssueDir(issueId));
    }

    /**
     * Takes a comma-separated list of names, resolves each under the external files directory and
     * deletes it recursively; for example "a,b" removes <external>/a and <external>/b. Null or
     * empty input only logs.
     */
    public void deleteOldDirs2(String oldDirString) {
        logging.Logger2.debug("deleteOldDirs(%s)", oldDirString);
        if (!TextUtils.isEmpty(oldDirString)) {
            for (String s : oldDirString.split(",")) {

                File dir = new File(context.getExternalFilesDir(null), s);

                logging.Logger2.verbose("deleteOldDirs: dir to delte %s", dir.getAbsolutePath());

                deleteFile(dir);
            }
        } else {
            logging.Logger2.info("No Old Dirs to delte...");
        }
    }

    /**
     * Multiplies the block size by the available blocks on the external files volume; casting the
     * first factor to long keeps the product from overflowing int. On any exception, such as a
     * null directory when external storage is unavailable, it returns the fixed value 999999999.
     */
    public long getBytesAvailable() {
        long bytesAvailable;
        try {
            File dir = context.getExternalFilesDir(null);
            StatFs stat = new StatFs(dir.getAbsolutePath());
            bytesAvailable = (long) stat.getBlockSize() * stat.getAvailableBlocks();
        } catch (Exception ex) {
            logging.Logger2.logError(ex, "Error in getBytesAvailable: %s", ex.getMessage());
            bytesAvailable = 999999999;
        }
        return bytesAvailable;
    }

    /**
     * Gets the download directory, creating it if it does not exist
     * */
    public File getDownloadDir2() {
        // File(parent, child) resolves the leading slash as a child path, so this gives
        // <external>/Download.
        File directory = new File(context.getExternalFilesDir(null), "/Download");
        if (!directory.exists()) {
            directory.mkdirs();
            logging.Logger2.verbose("getDownloadDir(): make %s", directory.getAbsolutePath());
        }
        return directory;
    }
    
    /**
     * Gets the Drawable object from drawable folder
     * */
    public Drawable getDrawableByName(String name) throws ResourceNotFoundException {
        // getIdentifier returns 0 when no drawable with that name exists, and that case becomes a
        // ResourceNotFoundException.
        int resourceId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resourceId == 0) {
            throw new ResourceNotFoundException("ResourceNotFound getDrawableByName, name=" + name + ", resourceId=" + resourceId);
        }
        return context.getResources().getDrawable(resourceId);
    }

    public File getCacheDir() {
        return context.getExternalCacheDir();
    }

    /**
     * Returns a path string rather than a File; building it creates the issue folder but not the
     * page folder.
     */
    public String getPageDir(Page page) {
        return getIssueDir(page.getOwningIssueId()) + File.separator + page.getDirectory();
    }

    public File getIssuesDownloadDir2() {
        File directory = new File(context.getExternalFilesDir(null), "/Download/issues");
        if (!directory.exists()) {
            directory.mkdirs();
            logging.Logger2.verbose("getIssuesDownloadDir(): make %s", directory.getAbsolutePath());
        }
        return directory;
    }

    /**
     * Gets the directory of the given issue, creating it if it does not exist
     * */
    public File getIssueDir(String issueId) {
        File directory = new File(context.getExternalFilesDir(null), "/Download/issues" + File.separator + issueId);
        if (!directory.exists()) {
            directory.mkdirs();
            logging.Logger2.verbose("getIssuesDownloadDir(): make %s", directory.getAbsolutePath());
        }
        return directory;
    }

    /**
     * Hashes the Base64 form produced by Base64Util.encodeString rather than the raw input, and
     * returns 40 lowercase hex characters. getBytes uses the platform default charset.
     */
    public String getSha1Hash(String pass) throws Exception {
        MessageDigest md;
        md = MessageDigest.getInstance("SHA1");
        byte[] sha1hash;
        sha1hash = md.digest(Base64Util.encodeString(pass).getBytes());
        return toHexString(sha1hash);
    }

    /**
     * Reports the space taken by the Download tree in whole filesystem blocks, via
     * getDirectorySize.
     */
    public long getUsedDiskSpace2() {

        File oafDir = getDownloadDir2();

        if (oafDir == null) {
            logging.Logger2.warn("getUsedDiskSpace() the dir does not exist");
            return 0;
        }
        return getDirectorySize(oafDir);
    }


    /**
     * Reads the whole file in 1024-character chunks using FileReader's default charset; the 1000
     * given to StringBuffer is only an initial capacity.
     */
    public String readFileToString(String filePath) throws IOException {
        StringBuffer fileData = new StringBuffer(1000);
        try (BufferedReader reader = new BufferedReader(new FileReader(filePath))) {
            char[] buf = new char[1024];
            int numRead;
            while ((numRead = reader.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
        }
        return fileData.toString();
    }

    /**
     * Debug viewer: if dirPath names a .txt, .html or .xml file, that file is shown directly.
     * Otherwise the directory's files are listed sorted by name, and a tapped entry is opened with
     * showFileContent. When page1 is given, only names matching one of its news item ids, "_<page
     * number>." or its page id are listed, plus the same for page2.
     */
    public void showXmlFilesDialog(final Context context, String dirPath, Page page1, Page page2) {

        Pattern pattern = null;

        if (page1 != null) {

            StringBuilder builder = new StringBuilder();

            List<NewsItem> newsItemList = page1.getNewsItemList();

            for (NewsItem newsItem : newsItemList) {
                logging.Logger2.debug("newsItem: %s", newsItem.getId());
                builder.append("(");
                builder.append(newsItem.getId());
                builder.append(")|");
            }

            // page1 must have at least one news item, because the page number and page id come
            // from the first one and get(0) throws on an empty list. For example, items A and B on
            // page 3 with id P give (A)|(B)|(_3\.)|(P). The ids are appended unescaped, so regex
            // symbols in them act as regex syntax.
            builder.append("(_");
            builder.append(newsItemList.get(0).getPageNumber());
            builder.append("\\.)|");
            builder.append("(");
            builder.append(newsItemList.get(0).getPageId());
            builder.append(")");

            if (page2 != null) {

                // Joins page2's alternatives to page1's with one more bar, so a file matching
                // either page is listed.
                builder.append("|");

                for (NewsItem newsItem : page2.getNewsItemList()) {
                    logging.Logger2.debug("newsItem: %s", newsItem.getId());
                    builder.append("(");
                    builder.append(newsItem.getId());
                    builder.append(")|");
                }

                builder.append("(_");
                builder.append(page2.getNewsItemList().get(0).getPageNumber());
                builder.append("\\.)|");
                builder.append("(");
                builder.append(page2.getNewsItemList().get(0).getPageId());
                builder.append(")");
            }

            pattern = Pattern.compile(builder.toString());
        }

        final File dir = new File(dirPath);

        if (dir.getName().endsWith(".txt") || dir.getName().endsWith(".html") || dir.getName().endsWith(".xml")) {

            showFileContent(context, dir);

        } else {

            logging.Logger2.debug("test file %s exists: %s", dir.getAbsolutePath(), dir.exists());

            final ArrayList<String> names = new ArrayList<>();

            if (dir.exists()) {

                // find accepts a match anywhere in the file name, not only a whole-name match.
                for (File f : dir.listFiles()) {

                    if (f.isFile()) {
                        if (pattern != null) {
                            Matcher m = pattern.matcher(f.getName());
                            if (m.find()) {
                                names.add(f.getName());
                            }
                        } else {
                            names.add(f.getName());
                        }
                        logging.Logger2.debug("test file: " + f.getName());
                    }
                }
            }

            Collections.sort(names);

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("XmlFiles (" + names.size() + ")");

            builder.setItems(names.toArray(new CharSequence[names.size()]), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    String name = names.get(which);

                    // Entries ending in .done are listed, but tapping them does nothing.
                    if (name.endsWith(".done")) {
                        return;
                    }

                    final File file = new File(dir + File.separator + name);

                    showFileContent(context, file);
                }
            });

            builder.show();
        }
    }
}
