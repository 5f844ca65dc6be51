/*
 * Glide stream decoder that reads the encoded image size first, swaps width and height when the
 * options carry a 90 or 270 degree rotation, and then picks one of two paths. Images that
 * BitmapSizeUtil judges large are decoded by region through ImageUtils when the REGION_DECODE
 * option is set. All other images go to the parent StreamBitmapDecoder with a target size from
 * calculateTargetSize and limitSize. The bitmap pool is kept so region results can be wrapped as
 * pooled resources, or handed back on a stream error.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

import java.io.IOException;
import java.io.InputStream;

public class HyStreamBitmapDecoder extends StreamBitmapDecoder {

    public ArrayPool arrayPool;
    public Downsampler downsampler;
    public BitmapPool bitmapPool;

    public HyStreamBitmapDecoder(Downsampler downsampler, ArrayPool arrayPool,BitmapPool bitmapPool){
        super(downsampler ,arrayPool);
        this.downsampler = downsampler;
        this.arrayPool = arrayPool;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource decode(InputStream stream, int width, int height, Options options) throws IOException {
        // attrs[0] is treated as the encoded width and attrs[1] as the encoded height.
        int[] attrs = BitmapSizeUtil.getSourceSize(stream,arrayPool);
        int sourceWidth,sourceHeight;
        int rotate = (int)options.get(ImageLoader2.ROTATE_DEGREE);
        // A quarter turn exchanges the axes, so a 400x300 source with rotate 90 is handled as
        // 300x400 by every size check below.
        if(rotate == 90 || rotate == 270 ) {
            sourceWidth = attrs[1];
            sourceHeight = attrs[0];
        }else {
            sourceWidth = attrs[0];
            sourceHeight = attrs[1];
        }
        Logger2.debug("zfff","HyStreamBitmapDecoder rotate  = "+rotate);
        // result is used only on the non-region path, after limitSize.
        int[] result = BitmapSizeUtil.calculateTargetSize((DownsampleStrategy)options.get(DownsampleStrategy.OPTION),sourceWidth,sourceHeight,width,height);
        // Large images are decoded by region when enabled; on failure the error is thrown to the caller
        if(BitmapSizeUtil.isLargeImage(sourceWidth,sourceHeight) && options.get(ImageLoader2.REGION_DECODE) ){
            RecyclableBufferedInputStream bufferedStream;
            boolean releaseRequired;
            // A stream that is already buffered is reused as is; only a buffer created here is
            // released in the finally block, so the caller's buffer is left to the caller.
            if (stream instanceof RecyclableBufferedInputStream) {
                releaseRequired = false;
                bufferedStream = (RecyclableBufferedInputStream) stream;
            } else {
                releaseRequired = true;
                bufferedStream = new RecyclableBufferedInputStream(stream, arrayPool);
            }
            // Read errors are recorded by this wrapper instead of thrown, which is why
            // getException is checked after the region decode.
            ExceptionCatchingInputStream exceptionStream =
                    ExceptionCatchingInputStream.obtain(bufferedStream);
            MarkEnforcingInputStream invalidatingStream = new MarkEnforcingInputStream(exceptionStream);
                try {
                    // The region size comes only from the requested width; the requested height
                    // plays no part on this path.
                    int[] outs = BitmapSizeUtil.getRegionSize(width);
                    Bitmap out = ImageUtils.decodeRegionScaled(invalidatingStream, outs[0], outs[1],rotate);
                    // A recorded stream error means the bitmap may be incomplete, so it goes back
                    // to the pool and the error is rethrown.
                    IOException streamException = exceptionStream.getException();
                    if (streamException != null) {
                        bitmapPool.put(out);
                        throw streamException;
                    }
                    Logger2.debug("zfff","HyStreamBitmapDecoder bitmapWidth  = "+out.getWidth() + ",bitmapHeight = " + out.getHeight());
                    return BitmapResource.obtain(out, bitmapPool) ;
                }catch(Exception e){
                    e.printStackTrace();
                    // Every failure, runtime ones included, reaches the caller as an IOException,
                    // with a non-IO error wrapped as its cause.
                    throw e instanceof IOException ? (IOException) e : new IOException(e);
                }finally {
                    // The exception-catching wrapper is released on every exit, whether the decode
                    // succeeded or failed.
                    exceptionStream.release();
                    if (releaseRequired) {
                        bufferedStream.release();
                    }

                }

        }
        // The values from limitSize replace the requested width and height for the parent decode.
        int[] finalResult = BitmapSizeUtil.limitSize(result[0],result[1]);
        Logger2.debug("zfff","HyStreamBitmapDecoder sourceWidth = "+sourceWidth +",outHeight = "+sourceHeight
        +",requestWidth = "+width+",requestHeight = "+height);
        Logger2.debug("zfff","HyStreamBitmapDecoder finalWidth = "+finalResult[0] + ",finalHeight = "+finalResult[1] );

        // The parent receives the same stream object that getSourceSize already read from.
        return super.decode(stream,finalResult[0],finalResult[1],options);
    }

}
