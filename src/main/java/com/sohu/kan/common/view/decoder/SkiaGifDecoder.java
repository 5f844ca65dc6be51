/*
 * Decodes the first frame of a GIF into a Bitmap using GifDecoder2, reading from app assets or the
 * filesystem depending on the Uri prefix. Any Uri not starting with the file prefix gives null
 * rather than an exception.
 */
package com.sohu.kan.common.view.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sohu.kan.common.images.gifdecoder.GifDecoder2;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

public class SkiaGifDecoder implements ImageDecoder {

	@Override
	public Bitmap decode(Context context, Uri uri) throws Exception {

		String uriString = uri.toString();
		Bitmap bitmap = null;


		// Asset Uris also start with the file prefix, so both sources pass this check; resource
		// and other Uris skip it.
		if (uriString.startsWith(FILE_PREFIX)) {
			GifDecoder2 gifDecoder = new GifDecoder2();
			// Asset paths are read from the AssetManager; otherwise stripping the scheme
			// leaves a plain filesystem path for FileInputStream.
			InputStream in = uriString.startsWith(ASSET_PREFIX)
					? context.getAssets().open(uriString.substring(ASSET_PREFIX.length()))
					: new FileInputStream(uriString.substring(FILE_PREFIX.length()));
			gifDecoder.read(new BufferedInputStream(in));
			// The first-frame flag is set only after reading has finished, just before the bitmap
			// is fetched.
			gifDecoder.setDecodeFirstFrame(true);
			bitmap = gifDecoder.getBitmap();
		}

		return bitmap;
	}
}
