package com.valsaro.player.playermanager.datasource;

/**
 * A playable stream and the player type (0 or 1) that plays it.
 */
public class Result {
    public final int mPlayerType;
    public final MediaResource mMediaResource;

    public Result(int playerType, MediaResource mediaResource) {
        mPlayerType = playerType;
        mMediaResource = mediaResource;
    }
}
