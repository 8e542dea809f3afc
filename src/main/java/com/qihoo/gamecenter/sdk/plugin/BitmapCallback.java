/*
 * Single callback method, given the request with its bitmap filled in.
 */
package com.qihoo.gamecenter.sdk.plugin;

/** Told on the main thread when a BitmapLoader request has its bitmap. */
public interface BitmapCallback {
    void onBitmapLoaded(BitmapRequest request);
}
