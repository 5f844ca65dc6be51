package com.valsaro.media.core;

/**
 * How the video view fits the picture; DEFAULT keeps the video's aspect ratio inside the view.
 */
public enum VideoViewMode {
    DEFAULT
}
