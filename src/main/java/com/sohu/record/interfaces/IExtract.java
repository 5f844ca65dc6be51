/*
 * Frames come three ways: one bitmap returned directly, or frames at listed times or a given count
 * of frames, those two handed to IExtractCallback.
 */
package com.sohu.record.interfaces;

import android.graphics.Bitmap;

import com.sohu.record.callback.IExtractCallback;

import java.util.List;

/**
 * Frame extraction from a video; times in milliseconds.
 */
public interface IExtract {
    Bitmap extractFrameBitmap(long timeInMs, int outputWidth, int outputHeight);

    void extractFrameBitmap(List<Long> timeList, int outputWidth, int outputHeight, IExtractCallback callback);

    void extractFrameBitmap(int count, int outputWidth, int outputHeight, IExtractCallback callback);
}
