package com.sohu.teamedialive;

import android.graphics.Bitmap;

/**
 * Receives the frame grabbed by TeaMediaCamera.getBitMapFromCamera.
 */
public interface TeaGetBitMapListenner {
    void getBitMap(Bitmap bitmap);
}
