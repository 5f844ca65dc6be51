package com.sohu.videoedit;

import android.graphics.Bitmap;
import android.util.Log;

/**
 * JNI binding of the ffmpeg frame extractor: open a video, read its size and grab frames by time
 * (ms). Construction fails when the native library isn't there.
 */
public class ExtractImage {
    private static final String TAG = "ExtractImage";
    private static boolean loaded;

    static {
        try {
            System.loadLibrary("videoedit");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "videoedit not available: " + e.getMessage());
        }
    }

    public ExtractImage() {
        if (!loaded) {
            throw new IllegalStateException("ffmpeg frame extractor not available");
        }
    }

    public native int Open(String path);

    public native void Close();

    public native int VideoWidth();

    public native int VideoHeight();

    public native Bitmap ExtractBitmap(int timeMs, int width, int height);
}
