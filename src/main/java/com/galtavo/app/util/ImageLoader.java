package com.galtavo.app.util;

import android.widget.ImageView;

/**
 * Loads a picture from its address into a view, through Universal Image Loader (set up in App).
 */
public class ImageLoader {
    private final String url;
    private final boolean cache;

    private ImageLoader(String url, boolean cache) {
        this.url = url;
        this.cache = cache;
    }

    /**
     * A load of the picture; with cache, it is also kept in memory and on disk.
     */
    public static ImageLoader load(String url, boolean cache) {
        return new ImageLoader(url, cache);
    }

    public void display(ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView,
                App.getDefaultDisplayOptions().cacheInMemory(cache).cacheOnDisk(cache).build());
    }
}
