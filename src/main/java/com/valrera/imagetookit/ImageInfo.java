package com.valrera.imagetookit;

/**
 * Header data of a JPEG image as read by NativeHelper.tjGetImageInfo.
 */
public class ImageInfo {
    public int width;
    public int height;
}
