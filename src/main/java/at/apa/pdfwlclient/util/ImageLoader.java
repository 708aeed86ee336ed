/*
 * Shows an image in an ImageView through Glide, using a stored last-modified time as the cache
 * signature so that a changed server file replaces the cached copy. displayImage sends names that
 * are not URLs straight to loadImage as drawable resource names. For URLs it first looks up the
 * cache record. When a reload is forced, the record lookup fails, or the last check is older than
 * the check interval, the last-modified time is fetched from the remote service and saved before
 * loading. Lookups and requests run on the io scheduler, and their results are handled on the main
 * thread, ending in the caller's callback.
 */
package at.apa.pdfwlclient.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import at.apa.pdfwlclient.data.model.CacheObject;
import at.apa.pdfwlclient.data.remote.ContentDownloader;

import com.bumptech.glide.load.engine.GlideException;

import app.ui.AppUtils;

import java.util.Date;

import app.data.DataManager;

public class ImageLoader {

    private ContentDownloader remoteService;
    private DateHelper cacheValidator;
    private DataManager cacheDatabase;

    public ImageLoader(Context context, ContentDownloader remoteService, DateHelper cacheValidator, DataManager cacheDatabase) {
        this.remoteService = remoteService;
        this.cacheValidator = cacheValidator;
        this.cacheDatabase = cacheDatabase;
    }

    public interface ImageLoadCallback {
        void onImageLoadFailed(ImageView imageView);

        void onImageReady(ImageView imageView);
    }

    /**
     * Loads the URL, or, if imageUrl is not a valid URL, the drawable resource with that name. A
     * lastModified of -1 means unknown and leaves the signature unset; any other value becomes
     * part of Glide's cache key, so a new value misses the old cache entry. If the view's context
     * is not usable for Glide, nothing loads and no callback runs.
     */
    @SuppressLint("CheckResult")
    private void loadImage(ImageView imageView, String imageUrl, long lastModified, ImageLoadCallback imageLoadCallback) {

        logging.Logger2.debug("ImageCache -> loadImage: lastmodified=%s, (%s)", lastModified, imageUrl);

        if(AppUtils.isValidGlideContext(imageView.getContext())) {

            com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();

            if (lastModified != -1) {
                options.signature(new com.bumptech.glide.signature.ObjectKey(lastModified));
            }

            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(URLUtil.isValidUrl(imageUrl) ? imageUrl : Integer.valueOf(imageView.getResources().getIdentifier(imageUrl, "drawable", imageView.getContext().getPackageName())))
                    .apply(options)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException exception, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            logging.Logger2.info("ImageCache -> Glide onLoadFailed url=%s, exception=%s", imageUrl, exception.getMessage());
                            imageLoadCallback.onImageLoadFailed(imageView);
                            // Returning false lets Glide continue with its own error handling for
                            // the target after the callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                            logging.Logger2.debug("ImageCache -> Glide onResourceReady: url=%s, dataSource=%s", imageUrl, dataSource);

                            imageLoadCallback.onImageReady(imageView);

                            // Returning false lets Glide set the drawable into the ImageView
                            // itself.
                            return false;
                        }
                    })
                    .into(imageView);
        }
    }

    /**
     * Asks the remote service for the URL's last-modified time, stores it with saveCacheObject on
     * the io thread, and then loads with the new value. If the request fails, the passed-in
     * lastModified is used instead, so an earlier cached value still applies.
     */
    private void fetchLastModifiedAndLoad(final ImageView imageView, final String imageUrl, final long lastModified, final ImageLoadCallback imageLoadCallback) {
        remoteService.getLastModified(imageUrl)
                .doOnSuccess(new io.reactivex.functions.Consumer<Long>() {
                    @Override
                    public void accept(Long s) throws Exception {
                        cacheDatabase.getBookmarkStorage().saveCacheObject(imageUrl, s);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(l -> onHeadResponse(imageUrl, imageView, imageLoadCallback, l), t -> onHeadError(imageView, imageUrl, lastModified, imageLoadCallback, t));
    }

    /**
     * Reads the stored cache record for the URL off the main thread, then continues with
     * onCacheLoaded, or with onCacheError if the read fails.
     */
    private void loadFromCache(final ImageView imageView, final String imageUrl, final boolean forceUrlReload, final ImageLoadCallback imageLoadCallback) {

        cacheDatabase.getBookmarkStorage().getCacheObjectFromUrl(imageUrl)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(cacheObject -> {
                    onCacheLoaded(forceUrlReload, imageUrl, imageView, imageLoadCallback, cacheObject);
                }, throwable -> {
                    onCacheError(imageView, imageUrl, imageLoadCallback, throwable);
                });
    }

    private void onHeadResponse(String imageUrl, ImageView imageView, ImageLoadCallback imageLoadCallback, Long lastModified) throws Exception {
        logging.Logger2.debug("ImageCache -> headRequest lastModified = %s, url: %s", new Date(lastModified), imageUrl);

        loadImage(imageView, imageUrl, lastModified, imageLoadCallback);
    }

    private void onHeadError(ImageView imageView, String imageUrl, long lastModified, ImageLoadCallback imageLoadCallback, Throwable t) throws Exception {
        logging.Logger2.logError(t, "ImageCache ->  error while doing headrequest: %s", t.getMessage());

        loadImage(imageView, imageUrl, lastModified, imageLoadCallback);
    }

    private void onCacheLoaded(boolean forceUrlReload, String imageUrl, ImageView imageView, ImageLoadCallback imageLoadCallback, CacheObject cacheObject) throws Exception {
        logging.Logger2.debug("ImageCache -> getCacheImageFromImageUrl: %s", cacheObject);

        long lastModified = cacheObject.getLastModified();

        if (forceUrlReload) {
            logging.Logger2.debug("ImageCache -> forceUrlReload: (%s)", imageUrl);

            fetchLastModifiedAndLoad(imageView, imageUrl, lastModified, imageLoadCallback);

        } else if (cacheValidator.isOlderThanMinutes(cacheObject.getLastHeadRequest(), (int) (constants.AppConstants.CACHE_CHECK_INTERVAL / 60000))) {
            logging.Logger2.debug("ImageCache -> isMoreThan24HoursAgo: (%s)", imageUrl);

            fetchLastModifiedAndLoad(imageView, imageUrl, lastModified, imageLoadCallback);

        } else {

            loadImage(imageView, imageUrl, lastModified, imageLoadCallback);
        }
    }

    private void onCacheError(ImageView imageView, String imageUrl, ImageLoadCallback imageLoadCallback, Throwable t) throws Exception {
        logging.Logger2.info("ImageCache -> getCacheImageFromImageUrl error: (%s)", t.getMessage());
        // Without a cache record there is no known date, so -1 is passed; if the head request also
        // fails, the image loads without a signature.
        fetchLastModifiedAndLoad(imageView, imageUrl, -1, imageLoadCallback);
    }


    /**
     * Public entry point, where imageUrl may be a URL or a drawable name. forceUrlReload only
     * matters for URLs that already have a cache record, where it skips the interval check.
     */
    public void displayImage(ImageView imageView, String imageUrl, boolean forceUrlReload, ImageLoadCallback imageLoadCallback) {

        if (!URLUtil.isValidUrl(imageUrl)) {
            loadImage(imageView, imageUrl, -1, imageLoadCallback);
        } else {
            loadFromCache(imageView, imageUrl, forceUrlReload, imageLoadCallback);
        }
    }
}
