/*
 * Contract for decoding parts of a large image: init is called first and returns its size, then
 * regions are decoded until recycle.
 */
package com.sohu.kan.common.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {
	Point init(Context context, Uri uri) throws Exception;

	Bitmap decodeRegion(Rect sRect, int sampleSize);

	boolean isReady();

	void recycle();
}
