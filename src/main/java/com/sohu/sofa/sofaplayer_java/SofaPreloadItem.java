package com.sohu.sofa.sofaplayer_java;

/**
 * A stream to preload, queued by SofaMediaPlayer.pushPreloadTask; read by the native player.
 */
public class SofaPreloadItem {
}
