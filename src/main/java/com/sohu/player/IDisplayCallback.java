package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Passes on the life of the display surface SohuMediaPlayer draws into.
 */
public interface IDisplayCallback {

    void surfaceCreated(SurfaceHolder holder);

    void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

    void surfaceDestoryed(SurfaceHolder holder);

    void textureCreated(SurfaceTexture surface);

    void textureChanged(SurfaceTexture surface, int width, int height);

    void textureDestoryed(SurfaceTexture surface);
}
