/*
 * Plain holder pairing an ImageCropper.ImageType with pixel width and height.
 */
package com.sohu.kan.common.utils.image;

/**
 * 图片尺寸
 */
public class ImageSize
{
	public ImageCropper.ImageType sizeType;
	public int width;
	public int height;
}
