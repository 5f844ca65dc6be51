package com.sohu.kan.common.images.gifdecoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes all frames of a gif, transparency kept (ARGB_8888), with Glide's gif decoder.
 */
public class GifImageDecoderSupportAlpha {

    private final StandardGifDecoder mDecoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
            // A frame may be handed out as it is, so it is left to the garbage collector.
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    });

    public GifImageDecoderSupportAlpha() {
        mDecoder.setDefaultBitmapConfig(Bitmap.Config.ARGB_8888);
    }

    /**
     * Reads the whole gif and closes the stream.
     *
     * @return GifDecoder.STATUS_OK when it could be read
     */
    public int read(InputStream in) throws IOException {
        try {
            return mDecoder.read(in, in.available());
        } finally {
            in.close();
        }
    }

    /**
     * @return every frame, size pixels square, in play order; null when nothing could be decoded
     */
    public BitmapDrawable[] getGifFrames(Resources res, int size) {
        int count = mDecoder.getFrameCount();
        if (mDecoder.getStatus() != GifDecoder.STATUS_OK || count == 0) {
            return null;
        }
        BitmapDrawable[] frames = new BitmapDrawable[count];
        mDecoder.resetFrameIndex();
        for (int i = 0; i < count; i++) {
            mDecoder.advance();
            Bitmap frame = mDecoder.getNextFrame();
            if (frame == null) {
                return null;
            }
            frames[i] = new BitmapDrawable(res, Bitmap.createScaledBitmap(frame, size, size, true));
        }
        mDecoder.clear();
        return frames;
    }
}
