package com.valsaro.api;

/**
 * Why playback failed once it had started.
 */
public enum SohuPlayerError {
    NETWORK,
    FILESYSTEM,
    NOTSURPORT,
    INTERNAL,
    UNKNOWN
}
