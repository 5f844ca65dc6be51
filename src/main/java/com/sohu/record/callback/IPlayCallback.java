package com.sohu.record.callback;

/**
 * Preview playback of the editor and the clipper.
 */
public interface IPlayCallback {
    void onPlayStart();

    void onPlayEnd();
}
