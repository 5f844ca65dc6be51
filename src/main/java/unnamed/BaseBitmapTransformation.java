package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

/**
 * A base {@link Transformation} for {@link Bitmap}s that provides a final {@link #transform}
 * method that handles {@link BitmapPool} and {@link Resource} creation for subclasses.
 */
public abstract class BaseBitmapTransformation implements Transformation {

    @Override
    public final Resource transform(Context context, Resource resource, int outWidth, int outHeight) {
        // Dimensions must be positive or Target.SIZE_ORIGINAL; otherwise a failure is reported and
        // null is returned.
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            Logger2.error("BaseBitmapTransformation", "Cannot apply transformation on width: " + outWidth
                    + " or height: " + outHeight + " less than or equal to zero and not Target.SIZE_ORIGINAL");
            return null;
        }

        BitmapPool bitmapPool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = (Bitmap) resource.get();
        // SIZE_ORIGINAL resolves to the source size. For example, a 640x480 bitmap with both sides
        // original gives a 640x480 target.
        int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
        int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;

        // Subclasses receive the application context, not the caller's context.
        Bitmap transformed =
                transformBitmap(
                        context.getApplicationContext(), bitmapPool, toTransform, targetWidth, targetHeight);

        final Resource<Bitmap> result;
        // If the subclass returns the same bitmap, the incoming resource is returned unchanged.
        // Only a new bitmap is wrapped in a pool-backed resource.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, bitmapPool);
        }

        return result;
    }

    /**
     * Returns a {@link Bitmap} to return to the requestor. This method may return the original {@code
     * toTransform} {@link Bitmap} to indicate no transformation was performed.
     *
     * @param pool        A {@link BitmapPool} to obtain or return any intermediate {@link Bitmap}s.
     * @param toTransform The {@link Bitmap} to transform.
     * @param outWidth    The ideal width of the output {@link Bitmap}.
     * @param outHeight   The ideal height of the output {@link Bitmap}.
     * @see #transform(Context, Resource, int, int)
     */
    public abstract Bitmap transformBitmap(
            Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    /**
     * Copies the density from the source {@link Bitmap} to the transformed {@link Bitmap}.
     *
     * @param toTransform Source {@link Bitmap} from which density has to be copied.
     * @param transformed Transformed {@link Bitmap} to which density has to be copied.
     */
    public void copyDensity(Bitmap toTransform, Bitmap transformed) {
        // Keeps the output drawn at the same scale as the source.
        transformed.setDensity(toTransform.getDensity());
    }

}
