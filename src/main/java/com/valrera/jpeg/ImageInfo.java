package com.valrera.jpeg;

/**
 * Filled by the native tjGetImageInfo; width and height feed the scaling-factor maths in
 * JpegProcessor.
 */
public class ImageInfo {

	// 图像的宽度
	public int width;
	// 图像的高度
	public int height;
	// 压缩图像中的采样比例
	public int jpegSubsamp;
	// 编码图像的色彩空间
	public int jpegColorspace;
}
