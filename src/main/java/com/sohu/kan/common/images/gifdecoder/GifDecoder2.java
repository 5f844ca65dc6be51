package com.sohu.kan.common.images.gifdecoder;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a whole gif (with transparency) into its frames, with Glide's gif decoder: the first frame as a bitmap,
 * or every frame with its delay for the sticker animations.
 */
public class GifDecoder2 {

    private final StandardGifDecoder mDecoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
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

    private boolean mDecodeFirstFrame;

    /**
     * Reads the whole gif and closes the stream; returns GifDecoder.STATUS_OK when it could be read.
     */
    public int read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            mDecoder.read(out.toByteArray());
            return mDecoder.getStatus();
        } finally {
            in.close();
        }
    }

    /** When set, getBitmap() gives the first frame. */
    public void setDecodeFirstFrame(boolean decodeFirstFrame) {
        mDecodeFirstFrame = decodeFirstFrame;
    }

    /** The first frame (or the next one, when not decoding the first frame only), or null when none. */
    public Bitmap getBitmap() {
        if (mDecoder.getStatus() != GifDecoder.STATUS_OK || mDecoder.getFrameCount() == 0) {
            return null;
        }
        if (mDecodeFirstFrame) {
            mDecoder.resetFrameIndex();
        }
        mDecoder.advance();
        Bitmap frame = mDecoder.getNextFrame();
        return frame == null ? null : frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Every frame in play order, each scaled to fit within size x size pixels (size <= 0 keeps the frame's size),
     * with its delay in milliseconds.
     */
    public GifInfo[] getGifDecodeInfo(Resources res, int size) {
        int count = mDecoder.getStatus() == GifDecoder.STATUS_OK ? mDecoder.getFrameCount() : 0;
        GifInfo[] frames = new GifInfo[count];
        mDecoder.resetFrameIndex();
        for (int i = 0; i < count; i++) {
            mDecoder.advance();
            int delay = mDecoder.getNextDelay();
            Bitmap frame = mDecoder.getNextFrame();
            if (frame == null) {
                return java.util.Arrays.copyOf(frames, i);
            }
            Bitmap copy = frame.copy(Bitmap.Config.ARGB_8888, false);
            if (size > 0 && (copy.getWidth() > size || copy.getHeight() > size)) {
                float scale = Math.min((float) size / copy.getWidth(), (float) size / copy.getHeight());
                copy = Bitmap.createScaledBitmap(copy, Math.max(1, Math.round(copy.getWidth() * scale)),
                        Math.max(1, Math.round(copy.getHeight() * scale)), true);
            }
            frames[i] = new GifInfo(new BitmapDrawable(res, copy), delay);
        }
        return frames;
    }
}
