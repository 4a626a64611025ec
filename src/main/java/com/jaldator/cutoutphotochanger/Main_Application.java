/*
 * Sets up one shared image loader when the application process starts, so every screen reaches it
 * through a single static field, and images it displays are cached in memory by default.
 */
package com.jaldator.cutoutphotochanger;

import android.app.Application;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Main_Application extends Application {

    /**
     * The image loader the screens show drawables and saved files through.
     */
    public static ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is configured only on the first start; a
        // later call skips the init.
        if (!imageLoader.isInited()) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .build();
            imageLoader.init(new ImageLoaderConfiguration.Builder(this)
                    .defaultDisplayImageOptions(options)
                    .build());
        }
    }
}
