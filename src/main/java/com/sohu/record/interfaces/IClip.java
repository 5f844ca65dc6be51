package com.sohu.record.interfaces;

import com.sohu.record.callback.ICompileCallback;

/**
 * Cutting a time range of a video out in a chosen aspect ratio.
 */
public interface IClip {
    void clip(String outputPath, long startTime, long endTime, int ratio, ICompileCallback listener);

    void cancelCompose();

    void setPlayAspectRatio(int ratio);
}
