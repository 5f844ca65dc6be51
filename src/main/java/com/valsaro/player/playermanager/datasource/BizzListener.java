package com.valsaro.player.playermanager.datasource;

import com.valsaro.player.playermanager.DataProvider;

/**
 * Progress of loading a play item's data: started, failed, or ready to play.
 */
public interface BizzListener {
    void onStart(DataProvider.LoadingStateListener.BizzType type);

    void onFailed(DataProvider.LoadingStateListener.BizzType type, int errorDetail, String errorMsg, int errorCode);

    void onPlayflowStart(PlayItem item, int getDataFlowResult);
}
