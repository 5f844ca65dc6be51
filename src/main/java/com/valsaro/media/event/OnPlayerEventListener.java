package com.valsaro.media.event;

/**
 * Listener type for a player's general events; IPlayer implementations accept it through
 * setOnPlayerEventListener.
 */
public interface OnPlayerEventListener {
}
