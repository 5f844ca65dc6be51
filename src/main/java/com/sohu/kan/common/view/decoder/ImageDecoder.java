/*
 * Contract for decoding a whole image from a Uri into one Bitmap, with shared Uri prefixes that
 * implementations use to pick a source.
 */
package com.sohu.kan.common.view.decoder;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
	String FILE_PREFIX = "file://";
	String ASSET_PREFIX = "file:///android_asset/";
	String RESOURCE_PREFIX = ContentResolver.SCHEME_ANDROID_RESOURCE + "://";

	Bitmap decode(Context context, Uri uri) throws Exception;
}
