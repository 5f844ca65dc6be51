package hy.sohu.com.ui_lib.cropview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import java.io.File;

/** uCrop's gesture crop view, plus loading from one Uri and cropping to a Bitmap in memory. */
public class GestureCropImageView extends com.yalantis.ucrop.view.GestureCropImageView {
    private final RectF cropRect = new RectF();

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the picture; a copy that uCrop needs for remote or content Uris goes to the cache directory. */
    public void setImageUri(Uri imageUri) throws Exception {
        setImageUri(imageUri, Uri.fromFile(new File(getContext().getCacheDir(), "crop_source")));
    }

    @Override
    public void setCropRect(RectF cropRect) {
        super.setCropRect(cropRect);
        this.cropRect.set(cropRect);
    }

    /** The part of the shown picture under the crop frame, or null when no picture is shown yet. */
    public Bitmap cropImage() {
        Bitmap source = getViewBitmap();
        if (source == null || cropRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        if (!mCurrentImageMatrix.invert(inverse)) {
            return null;
        }
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        area.intersect(0, 0, source.getWidth(), source.getHeight());
        int width = Math.round(area.width());
        int height = Math.round(area.height());
        if (width <= 0 || height <= 0) {
            return null;
        }
        Matrix rotation = new Matrix();
        rotation.setRotate(getCurrentAngle());
        return Bitmap.createBitmap(source, Math.round(area.left), Math.round(area.top),
                Math.min(width, source.getWidth() - Math.round(area.left)),
                Math.min(height, source.getHeight() - Math.round(area.top)), rotation, true);
    }
}
