package com.sohu.kan.common.images.gifdecoder;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a gif and hands out single frames (without transparency), with Glide's gif decoder.
 */
public class GifImageDecoder {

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
     * Frame n (from 0), or null when there is no such frame.
     */
    public Bitmap getFrame(int n) {
        if (mDecoder.getStatus() != GifDecoder.STATUS_OK || n < 0 || n >= mDecoder.getFrameCount()) {
            return null;
        }
        mDecoder.resetFrameIndex();
        Bitmap frame = null;
        for (int i = 0; i <= n; i++) {
            mDecoder.advance();
            frame = mDecoder.getNextFrame();
        }
        return frame == null ? null : frame.copy(Bitmap.Config.RGB_565, false);
    }
}
