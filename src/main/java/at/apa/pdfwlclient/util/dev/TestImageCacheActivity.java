/*
 * Developer screen for checking Glide image caching. onCreate injects the image loader, inflates
 * the layout, loads two images and wires three buttons. Refresh repeats the same two displayImage
 * calls through the same loader. Both clear buttons close the screen. Memory is cleared in
 * onDestroy, and the disk cache is also cleared on a background thread. Load results reach only
 * the log, through the ImageLoadCallback methods.
 */
package at.apa.pdfwlclient.util.dev;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.ImageLoader;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import app.config.AppConfig;

import logging.Logger2;

/**
 * Testet das Image-Caching (Glide)
 */
public class TestImageCacheActivity extends BaseActivity implements ImageLoader.ImageLoadCallback {

    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.btn_cleardiskcache)
    Button btnCleardiskcache;
    @BindView(R.id.btn_clearmemorycache)
    Button btnClearmemorycache;

    private void onRefreshClicked(View view) {
        loadImages();
    }

    /**
     * This only finishes the activity; Glide's memory cache is emptied by the Glide.clearMemory
     * call in the onDestroy that follows.
     */
    private void onClearMemoryCacheClicked(View view) {
        finish();
    }

    private void onClearDiskCacheClicked(View view) {
        finish();
        // Glide's clearDiskCache must not run on the main thread, hence the separate thread; the
        // thread holds a reference to this activity until clearing completes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Glide.get(TestImageCacheActivity.this).clearDiskCache();
            }
        }).start();
    }

    ImageLoader imageLoader;


    private void loadImages() {

        // The first image is a full URL built on the configured backend URL, while the second is
        // passed as the bare string "dog02", so the loader is given two different kinds of input.
        String url1  = new AppConfig(this).getBackendUrl() + "_ANDROID_TESTING/images/dog.jpeg";
        String url2  = "dog02";

        imageLoader.displayImage(imageView1, url1, false, this);
        imageLoader.displayImage(imageView2, url2, false, this);
    }


    @Override
    public void onImageLoadFailed(ImageView imageView) {
        Logger2.w("onImageLoadFailed imageView: %s", imageView);
    }

    @Override
    public void onImageReady(ImageView imageView) {
        Logger2.i("onImageLoaded imageView: %s", imageView);
    }

    @SuppressLint("StaticFieldLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before loadImages below, which dereferences imageLoader.
        getActivityComponent().injectTestImageCacheActivity(this);
        setContentView(R.layout.activity_dev_test_imagecache);
        loadImages();
        btnRefresh.setOnClickListener((view) -> this.onRefreshClicked(view));
        btnClearmemorycache.setOnClickListener((view) -> this.onClearMemoryCacheClicked(view));
        btnCleardiskcache.setOnClickListener((view) -> this.onClearDiskCacheClicked(view));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the memory cache is cleared here, each destruction of this activity empties it,
        // including the one after the clear-memory button.
        Glide.get(this).clearMemory();
    }
}
