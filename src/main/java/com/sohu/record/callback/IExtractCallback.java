package com.sohu.record.callback;

import android.graphics.Bitmap;

/**
 * One extracted frame: its index in the request, its time (ms) and the image, null when it failed.
 */
public interface IExtractCallback {
    void onFrameWithBitmap(int index, long timeInMs, Bitmap bitmap);
}
