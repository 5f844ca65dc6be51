package com.valsaro.api;

/**
 * The host's listener for the player's adverts, kept by PlayerManager.setOnAdListener.
 */
public interface SohuPlayerAdvertCallback {
}
