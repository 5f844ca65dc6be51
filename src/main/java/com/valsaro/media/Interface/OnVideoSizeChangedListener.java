package com.valsaro.media.Interface;

/**
 * Not accepted by IPlayer.setOnVideoSizeChangedListener, which expects IPlayer's nested interface.
 */
public interface OnVideoSizeChangedListener {

    /**
     * Called back when video size (resolution) is changed.
     */
    public void onVideoSizeChanged(int vWidth, int vHeight);
	
}
