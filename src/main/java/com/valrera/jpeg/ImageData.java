/*
 * Holds encoded JPEG bytes together with a separately stored length.
 */
package com.valrera.jpeg;

public class ImageData {
	// JPEG图像bytes的长度
	public long bytelongth = 0;

	// JPEG图像的bytes
	public byte[] imagedata = null;
}
