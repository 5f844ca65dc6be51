package hy.sohu.com.app.timeline.view.widgets.photopreview.subsamplingimageview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * What a SubsamplingScaleImageView shows: a uri, a resource or a bitmap, with the image's mime
 * type when the caller knows it.
 */
public final class ImageSource {
    private final com.davemorrissey.labs.subscaleview.ImageSource source;
    public String mimeType;

    private ImageSource(com.davemorrissey.labs.subscaleview.ImageSource source) {
        this.source = source;
    }

    public static ImageSource uri(String uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.uri(uri));
    }

    public static ImageSource resource(int resId) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.resource(resId));
    }

    public static ImageSource bitmap(Bitmap bitmap) {
        return new ImageSource(com.davemorrissey.labs.subscaleview.ImageSource.bitmap(bitmap));
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    com.davemorrissey.labs.subscaleview.ImageSource toLibrarySource() {
        return source;
    }
}
