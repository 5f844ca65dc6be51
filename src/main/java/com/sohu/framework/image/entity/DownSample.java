package com.sohu.framework.image.entity;

/**
 * How ImageLoader downsamples a large image: to at least or at most the target size.
 */
public enum DownSample {
    AT_LEAST,
    AT_MOST
}
