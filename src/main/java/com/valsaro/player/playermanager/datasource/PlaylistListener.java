package com.valsaro.player.playermanager.datasource;

import com.valsaro.api.SohuPlayerItemBuilder;

import java.util.List;

/**
 * A play list (album or recommendations, by type) was loaded or grew.
 */
public interface PlaylistListener {
    void onPlaylistUpdated(List<SohuPlayerItemBuilder> items, int type, boolean hasMore, boolean canDownload);
}
