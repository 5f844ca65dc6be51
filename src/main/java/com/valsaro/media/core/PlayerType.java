package com.valsaro.media.core;

/**
 * Which player plays a video; the value matches the player type of a stream's result list
 * (0 system MediaPlayer, 1 the SDK's own sofa player).
 */
public enum PlayerType {
    SYSTEM_TYPE(0),
    SOFA_TYPE(1);

    private final int value;

    PlayerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
