package com.valsaro.player.playermanager.datasource;

import com.valsaro.api.SohuPlayerItemBuilder;

/**
 * The item now playing changed; trigger is its index, position the list it plays from.
 */
public interface PlayItemListener {
    void onPlayItemChanged(SohuPlayerItemBuilder itemBuilder, int trigger, int position);
}
