package com.sohu.kan.common.utils.cache.diskcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.MD5Builder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Bitmaps kept as files in the app's cache directory, one file per key (named by the key's MD5).
 */
public class DiskCache {

    private static DiskCache instance;

    private final File mDir;

    public static synchronized DiskCache getInstance() {
        if (instance == null) {
            instance = new DiskCache(new File(SnsApplication.getInstance().getCacheDir(), "images"));
        }
        return instance;
    }

    private DiskCache(File dir) {
        mDir = dir;
    }

    private File fileOf(String key) {
        return new File(mDir, MD5Builder.getMD5(key));
    }

    /**
     * Writes as PNG when the bitmap has transparency, else as JPEG.
     */
    public void writeBitmap(Bitmap bitmap, String key) throws IOException {
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        File file = fileOf(key);
        OutputStream out = new FileOutputStream(file);
        try {
            Bitmap.CompressFormat format = bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("cannot write " + file);
            }
        } finally {
            out.close();
        }
    }

    /**
     * @return the bitmap stored under key, or null
     */
    public Bitmap readBitmap(String key) {
        File file = fileOf(key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
