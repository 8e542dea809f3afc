/*
 * Pairs an image URL with its cache file name. The loader writes the public bitmap field once the
 * image is ready.
 */
package com.qihoo.gamecenter.sdk.plugin;

import android.graphics.Bitmap;

/** One image to load: its URL, its cache file name, and the bitmap once loaded. */
public final class BitmapRequest {
    private final String url;
    private final String fileName;
    /**
     * Null until the loader sets it.
     */
    public Bitmap bitmap;

    public BitmapRequest(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }
}
