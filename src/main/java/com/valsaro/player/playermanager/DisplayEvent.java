package com.valsaro.player.playermanager;

import com.valsaro.player.BasePlayer;

/**
 * Display events of the player: changes of the picture's size.
 */
public class DisplayEvent {

    public interface OnEventListener {
        void onVideoSizeChanged(BasePlayer player, int rateWidth, int rateHeight);
    }
}
