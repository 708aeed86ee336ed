/*
 * Fetches remote content into files and unpacks it. downloadToFile streams one URL through the
 * injected Downloader into a file, and downloadAddOn and downloadAndUnzip use it for slideshow
 * archives, videos and zipped content, placing archives first in a cache file named by
 * fileUtils.getSha1Hash. unpackDashboard moves an unpacked dashboard's files up one level when its
 * index.html sits inside a subfolder. getLastModified asks a server for a URL's Last-Modified time
 * with a HEAD request. A failed download surfaces as a RuntimeException from downloadAddOn and as
 * a false result from downloadAndUnzip.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;
import at.apa.pdfwlclient.data.remote.download_wrapper.Downloader;
import at.apa.pdfwlclient.util.DownloadFileManager;

import app.config.AppConfig;
import app.config.AppPreferences;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import okio.BufferedSink;
import okio.Okio;

public class ContentDownloader  {

    private DownloadFileManager fileUtils;

    private Downloader<okhttp3.Request, okhttp3.Response> downloader;

    /**
     * Only fileUtils and the downloader are kept; the other arguments are not stored.
     */
    public ContentDownloader(Context context, AppPreferences AppPreferences, AppConfig config, DownloadFileManager fileUtils, Downloader<okhttp3.Request, okhttp3.Response> downloader) {
        this.fileUtils = fileUtils;
        this.downloader = downloader;
    }

    /**
     * Errors are logged and rethrown unchecked. A non-successful response writes nothing and is
     * treated as an error. The response is closed on every path through finally.
     */
    private void downloadToFile(String url, File dest) {
        timber.log.Timber.d("# downloadFile Starting");
        okhttp3.Response response = null;
        BufferedSink sink = null;
        try {
            // A malformed URL throws MalformedURLException, an IOException, so it ends in the same
            // RuntimeException path.
            okhttp3.Request request = new okhttp3.Request.Builder().url(new URL(url)).build();
            response = downloader.download(request);
            if (response.isSuccessful()) {
                sink = Okio.buffer(Okio.sink(dest));
                sink.writeAll(response.body().source());
                sink.close();
            } else {
                timber.log.Timber.w("response not sucessful: %s", response.message());
                throw new IOException("response not sucessful: " + response.message());
            }
        } catch (DownloadFailedException e) {
            timber.log.Timber.e(e, "download failed: %s", e.getMessage());
            throw new RuntimeException(e);
        } catch (IOException e) {
            timber.log.Timber.e(e, "download failed: %s", e.getMessage());
            throw new RuntimeException(e);
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    timber.log.Timber.e(e);
                }
            }
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * The name is derived from the given key, so repeated calls with the same key reuse the same
     * cache path.
     */
    private File buildCacheFile(String url) throws Exception {
        return new File(fileUtils.getCacheDir(), fileUtils.getSha1Hash(url));
    }

    /**
     * Ensures index.html sits directly in the target directory. Example: if the archive unpacked
     * as target/site/index.html, every entry of target/site is renamed into target and target/site
     * is then deleted; a target that already has index.html at its top is left unchanged.
     */
    public void unpackDashboard(final String targetDirName) {
        File targetDir = new File(fileUtils.getDownloadDir2(), targetDirName);
        File[] dirList = targetDir.listFiles();

        Boolean needsUnpack = true;
        for (File file : dirList) {
            if (file.getName().equals("index.html")) {
                needsUnpack = false;
                break;
            }
        }
        if (needsUnpack) {
            File sourceDir = null;
            // Only the first subdirectory that holds index.html is used, and deeper levels are not
            // searched.
            for (File file : dirList) {
                if (file.isDirectory()) {
                    File[] dirList2 = file.listFiles();
                    for (File file2 : dirList2) {
                        if (file2.getName().equals("index.html")) {
                            sourceDir = file;
                            break;
                        }
                    }
                }
                if (sourceDir != null) {
                    break;
                }
            }
            if (sourceDir != null) {
                final String targetPath = targetDir.getAbsolutePath();
                File[] sourceDirList = sourceDir.listFiles();
                for (File file : sourceDirList) {
                    file.renameTo(new File(targetPath + "/" + file.getName()));
                }
                // File.delete removes only an empty directory, so the source folder is removed
                // only when every rename succeeded.
                sourceDir.delete();
            } else {
                timber.log.Timber.e("Problem with the downloaded dashboard. There is no index.html file inside the downloaded data.");
            }
        }
    }

    /**
     * Handles two add-on types and ignores any other; slideshow matching ignores case, video
     * matching does not.
     */
    public void downloadAddOn(AddOn addon) throws Exception {
        String addonType = addon.getType();
        if (addonType.equalsIgnoreCase(AddOn.TYPE.slideshow.name())) {
            // While this done file exists, the slideshow counts as unpacked and nothing is
            // downloaded.
            File file = new File(fileUtils.getIssueDir(addon.getOwningIssueId()) + File.separator + addon.getDirectory() + File.separator + addon.getDoneFile());
            timber.log.Timber.d("check for Donefile: %s", file);
            if (!file.exists()) {
                String url = addon.getUrl();
                File cache = buildCacheFile(url);
                downloadToFile(url, cache);
                // The archive is unzipped into the issue directory rather than the add-on's own
                // directory, and the cache copy is then removed.
                DownloadFileManager.unzip(cache, fileUtils.getIssueDir(addon.getOwningIssueId()));
                cache.delete();
            }
        }
        if (addonType.equals(AddOn.TYPE.video.name())) {

            File cacheDir = new File(fileUtils.getIssueDir(addon.getOwningIssueId()) + File.separator + addon.getDirectory() + File.separator + "video_cache");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // Videos are stored under a hash of their URL inside the add-on's video_cache folder.
            File videoFile = new File(cacheDir, fileUtils.getSha1Hash(addon.getUrl()));
            timber.log.Timber.d("check for %s as %s", addon.getUrl(), videoFile.getAbsolutePath());
            // The size check catches partial files: a stored 1,000-byte file for an add-on listed
            // at 2,000 bytes is downloaded again over the old one.
            if (!videoFile.exists() || videoFile.length() != addon.getBytesOfAddon().intValue()) {
                downloadToFile(addon.getUrl(), videoFile);
            }
        }
    }

    /**
     * Returns false instead of throwing when the download, delete or unzip fails.
     */
    public boolean downloadAndUnzip(String targetDirName, String url) {
        timber.log.Timber.d("downloadFilesAndUnzipToDestination from %s to %s", url, targetDirName);
        try {
            File targetDir = new File(fileUtils.getDownloadDir2(), targetDirName);
            // The cache file name is derived from targetDirName, not from the URL.
            File cache = buildCacheFile(targetDirName);
            downloadToFile(url, cache);

            // The target is deleted before unpacking, so no files from an earlier unpack remain
            // beside the new ones.
            fileUtils.deleteFile(targetDir);

            DownloadFileManager.unzip(cache, targetDir);
            cache.delete();
            return true;
        } catch (Exception ex) {
            timber.log.Timber.e(ex, "downloadFilesAndUnzipToDestination error: %s", ex.getMessage());
            return false;
        }
    }

    /**
     * Emits the Last-Modified time of url in milliseconds, or 0 when the server does not answer
     * 200 or sends no such header, since HttpURLConnection.getLastModified returns 0 then. The
     * request runs on subscription, on the subscriber's scheduler.
     */
    public Single<Long> getLastModified (String url){
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> emitter) throws Exception {

                timber.log.Timber.d("ImageCache -> getLastModifiedViaHttpHeaderRequest (%s)", url);

                // setFollowRedirects is a static setting, so turning redirects off here applies to
                // every HttpURLConnection in the process; a redirect status is not followed and
                // yields 0.
                HttpURLConnection.setFollowRedirects(false);
                long lastModified;

                HttpURLConnection urlConnection = null;

                try {
                    urlConnection = (HttpURLConnection) new URL(url).openConnection();
                    urlConnection.setRequestMethod("HEAD");
                    if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        lastModified = urlConnection.getLastModified();
                    } else {
                        timber.log.Timber.w("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information (%s)", url);
                        lastModified = 0;
                    }
                } catch (IOException e) {
                    // An IOException is delivered as the Single's error.
                    emitter.onError(e);
                    lastModified = 0;
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                if (lastModified == 0) {
                    timber.log.Timber.d("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information (%s)", url);
                } else {
                    timber.log.Timber.d("ImageCache -> getLastModifiedViaHttpHeaderRequest -> Last-Modified: %s", new Date(lastModified));
                }
                emitter.onSuccess(lastModified);
            }
        });
    }
}
