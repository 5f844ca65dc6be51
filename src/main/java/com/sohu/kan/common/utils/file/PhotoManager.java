package com.sohu.kan.common.utils.file;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Puts photos the app made (camera shots) into the system's media store, so the gallery and the
 * photo wall list them.
 */
public class PhotoManager {

    public static void addPhotoToSystemPhotoDB(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, new String[]{"image/jpeg"}, null);
    }
}
