package com.sohu.kan.common.images.gifdecoder;

import android.graphics.drawable.BitmapDrawable;

/**
 * One decoded GIF frame: the frame as a drawable and how long it shows, in milliseconds. A whole
 * GIF is an array of these in play order; its length is the sum of the delays.
 */
public class GifInfo {

    /** The frame's display time in milliseconds. */
    public int delay;

    /** The frame image (the field keeps the callers' spelling). */
    public BitmapDrawable mBitmapDrawabe;

    public GifInfo() {
    }

    public GifInfo(BitmapDrawable drawable, int delay) {
        this.mBitmapDrawabe = drawable;
        this.delay = delay;
    }
}
