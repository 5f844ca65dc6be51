package com.sohu.framework.image.entity;

/**
 * What ImageLoader keeps in the disk cache: source data and decoded result, one of them, or none.
 */
public enum CacheStrategy {
    ALL,
    DATA,
    RESOURCE,
    NONE
}
