package com.sohu.player;

/**
 * An mp4 to preload, handed to the native player by SohuMediaPlayer.mp4Preload.
 */
public class SohuMediaPlayerPreloadItem {
}
