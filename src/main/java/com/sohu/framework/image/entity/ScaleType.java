package com.sohu.framework.image.entity;

/**
 * How ImageLoader fits an image into its view.
 */
public enum ScaleType {
    FIT_CENTER,
    CENTER_CROP,
    CENTER_INSIDE
}
