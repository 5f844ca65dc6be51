/*
 * Decodes a Glide byte buffer into a bitmap after reading its EXIF rotation and its size under
 * that rotation. When the REGION_DECODE option is set, large images are decoded as a scaled region
 * from a stream over the buffer. All other images, and any region decode that throws IOException,
 * go to the parent ByteBufferBitmapDecoder at a size worked out by BitmapSizeUtil.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ByteBufferBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class RotatingBitmapDecoder extends ByteBufferBitmapDecoder {
    public BitmapPool bitmapPool;
    public ArrayPool arrayPool;

    public RotatingBitmapDecoder(Downsampler downsampler, BitmapPool bitmapPool, ArrayPool arrayPool) {
        super(downsampler);
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
    }

    @Override
    public Resource decode(ByteBuffer source, int width, int height, Options options) {
        int rotate = ExifUtils.getExifRotation(source);
        // The rotation is passed in here; the resulting width and height come back in slots 0 and
        // 1 and drive both paths below.
        int[] orientation = ExifUtils.getImageSize(source, rotate, arrayPool);
        Logger2.info("zfff", "HyByteBufferDecoder visualDimensions[0] = " + orientation[0] + ",visualDimensions[1] = " + orientation[1] + " rotate  = " + rotate);
        InputStream is = ByteBufferUtil.toStream(source);
        int sourceWidth = orientation[0];
        int sourceHeight = orientation[1];
        // Computed from the source size, the requested width and height, and the downsample
        // strategy option; only the fallback path uses it.
        int[] sizes = BitmapSizeUtil.computeTargetSize(options.get(DownsampleStrategy.OPTION), sourceWidth, sourceHeight, width, height);
        if (BitmapSizeUtil.isLargeImage(sourceWidth, sourceHeight) && options.get(ImageLoader2.REGION_DECODE)) {
            try {
                // The region size depends only on the requested width, not on the height.
                int[] targetSize = BitmapSizeUtil.computeRegionSize(width);
                Bitmap bitmap = ImageUtils.decodeRegionScaled(is, targetSize[0], targetSize[1], rotate);
                Logger2.info("zfff", "HyStreamBitmapDecoder result bitmapWidth  = " + bitmap.getWidth() + ",bitmapHeight = " + bitmap.getHeight());
                return BitmapResource.obtain(bitmap, bitmapPool);
            } catch (IOException e) {
                // The failure is only printed, and control falls through to the ordinary decode of
                // the same buffer.
                e.printStackTrace();
            }
        }
        int[] finalSize = BitmapSizeUtil.computeFinalSize(sizes[0], sizes[1]);
        Logger2.info("zfff", "HyByteBufferDecoder sourceWidth = " + sourceWidth  + ",sourceHeight = " + sourceHeight + ",width = " + width + ",height = " + height);
        Logger2.info("zfff", "HyByteBufferDecoder finalWidth = " + finalSize[0] + ",finalHeight = " + finalSize[1]);
        // The parent gets the original buffer and options, with only the target size replaced.
        return super.decode(source, finalSize[0], finalSize[1], options);
    }
}
