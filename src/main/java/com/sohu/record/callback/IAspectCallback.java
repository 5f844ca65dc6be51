package com.sohu.record.callback;

import android.graphics.Rect;

/**
 * The part of the preview surface that shows the chosen aspect ratio.
 */
public interface IAspectCallback {
    void onDisplayAreaChanged(Rect area);
}
