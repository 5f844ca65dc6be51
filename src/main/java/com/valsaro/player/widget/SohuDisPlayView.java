package com.valsaro.player.widget;

/**
 * A view the player shows video in: it is told the video's size and the size of the area it may
 * fill, and fits the picture to both.
 */
public interface SohuDisPlayView {
    void onVideoSizeChanged(int width, int height);

    void setLayoutSize(int width, int height, boolean needClip, int adapterType);
}
