package com.valsaro.media.player;

/**
 * Why playback ended: it completed, failed, or was stopped by the caller.
 */
public enum PlayerCloseType {
    TYPE_COMPLETE,
    TYPE_ERROR,
    TYPE_STOP_PLAY
}
