/*
 * Builds on-disk paths for chat media and downloaded resources, and offers file helpers: copying,
 * recursive delete and size, display size, EXIF orientation, picture compression, splitting into
 * byte ranges and content MD5. Every path getter goes through dir(), which creates the folder on
 * the way, so asking for a name also makes its directory. Per-user folders sit under the package
 * chat directory as userId/type, while stickers and loading resources share folders across users.
 * Download names come from the URL through MD5Builder.getMD5 plus an extension.
 */
package com.sohu.kan.controllers.newchat.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.SparseArray;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.StoragePathProxy;
import com.sohu.kan.common.utils.image.BitmapUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;

/**
 * 聊天相关文件：各用户的图片、语音、压缩图目录，表情和加载资源的下载名，文件复制、分块、MD5
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Folder names under package storage; EDITED_DIR lives under the package DCIM directory rather
     * than the file directory.
     */
    private static final String CHAT_DIR = "chat";
    private static final String STICKER_DIR = "sticker";
    private static final String LOADING_DIR = "loading";
    private static final String EDITED_DIR = "edit_photo";

    /** Longest side of a compressed chat picture, and its JPEG quality. */
    private static final int COMPRESS_MAX_SIDE = 1280;
    private static final int COMPRESS_QUALITY = 80;

    /**
     * One block of a file: bytes start (inclusive) to end (exclusive), number index from 0.
     */
    public static class FileBlock {
        public int index;
        public long start;
        public long end;

        public FileBlock(int index, long start, long end) {
            this.index = index;
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Creates the folder and any missing parents when absent. It returns the absolute path whether
     * or not mkdirs succeeded.
     */
    private static String dir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Per-user folder as <package chat dir>/<userId>/<type>; for example, userId u1 with type
     * voice gives chat/u1/voice.
     */
    private static String userDir(String userId, String type) {
        return dir(StoragePathProxy.getPackageFileDirectory(CHAT_DIR) + File.separator + userId + File.separator + type);
    }

    /**
     * String.valueOf turns a null url into the text "null", so a null url is hashed like that
     * string instead of throwing.
     */
    private static String urlName(String url) {
        return MD5Builder.getMD5(String.valueOf(url));
    }

    /**
     * 用户聊天图片的下载目录
     */
    public static String getImageDownloadPath(String userId) {
        return userDir(userId, "image");
    }

    /**
     * msgId in front keeps pictures of different messages apart even when they share a URL. The
     * GIF variant below differs only in extension and uses the same folder.
     */
    public static String getImageDownloadName(String userId, String url, String msgId) {
        return getImageDownloadPath(userId) + File.separator + msgId + "_" + urlName(url) + ".jpg";
    }

    public static String getGifDownloadName(String userId, String url, String msgId) {
        return getImageDownloadPath(userId) + File.separator + msgId + "_" + urlName(url) + ".gif";
    }

    /**
     * 发送前压缩图的路径，名字随原图
     */
    public static String getImageCompressName(String userId, File source) {
        // Only the source's file name is kept, so two sources with the same name in different
        // folders share one compress target.
        return userDir(userId, "compress") + File.separator + "compress_" + source.getName();
    }

    public static String getImageQRCodeName(String userId) {
        // The millisecond timestamp is the only varying part, so two calls in the same millisecond
        // give the same path.
        return userDir(userId, "qrcode") + File.separator + "qrcode_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * 新录音的文件路径
     */
    public static String getVoiceName(String userId) {
        // The current time in milliseconds serves as resId for a fresh recording.
        return getVoiceName(userId, String.valueOf(System.currentTimeMillis()));
    }

    /**
     * 语音消息resId对应的本地文件
     */
    public static String getVoiceName(String userId, String resId) {
        return userDir(userId, "voice") + File.separator + resId + ".opus";
    }

    public static String getStickerDownloadName(String url) {
        // Sticker files are shared by all users rather than kept per user. The PNG variant below
        // uses the same hash with another extension.
        return dir(StoragePathProxy.getPackageFileDirectory(STICKER_DIR)) + File.separator + urlName(url) + ".gif";
    }

    public static String getStickerDownloadPngName(String url) {
        return dir(StoragePathProxy.getPackageFileDirectory(STICKER_DIR)) + File.separator + urlName(url) + ".png";
    }

    /**
     * 收藏的gif表情目录
     */
    public static String getStickerDCIMPath() {
        return dir(StoragePathProxy.getPackageFileDCIMDirectory() + File.separator + STICKER_DIR);
    }

    /**
     * 下拉加载动画资源目录
     */
    public static String getLoadingResoucePath() {
        return dir(StoragePathProxy.getPackageFileDirectory(LOADING_DIR));
    }

    public static String getLoadingResouceFile(String name, String extension) {
        // extension must include its dot, as the ".gif" and ".png" callers below pass it.
        return getLoadingResoucePath() + File.separator + name + extension;
    }

    public static String getLoadingDownloadGifName(String name) {
        return getLoadingResouceFile(name, ".gif");
    }

    public static String getLoadingDownloadPngName(String name) {
        return getLoadingResouceFile(name, ".png");
    }

    /**
     * 应用自己相册目录下的文件名
     */
    public static String getDCIMSaveName(String name) {
        return dir(StoragePathProxy.getPackageFileDCIMDirectory()) + File.separator + name;
    }

    /**
     * 系统相册目录（外部存储，需要存储权限）
     */
    public static String getDCIMPathExternal() {
        // Public DCIM/Camera on external storage, created if missing.
        return dir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()
                + File.separator + "Camera");
    }

    public static String getDCIMSaveNameExternal(String name) {
        return getDCIMPathExternal() + File.separator + name;
    }

    /**
     * 删除编辑过的图片
     */
    public static void deleteEditPhotos() {
        // Removes the edit_photo folder under the package DCIM directory together with everything
        // in it.
        deleteDir(new File(StoragePathProxy.getPackageFileDCIMDirectory(), EDITED_DIR));
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // Gives false for directories, missing files and failed deletes; only a regular file that
        // was actually removed gives true.
        return file.isFile() && file.delete();
    }

    /**
     * 删除目录及其下所有文件
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        // listFiles is null for a plain file or on an I/O error. In that case only dir.delete()
        // runs, so a plain file passed here is deleted as well.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // Results of child deletes are not checked. Any child that stays makes the
                    // final dir.delete() return false.
                    deleteDir(file);
                } else {
                    file.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * 复制文件，成功返回true
     */
    public static boolean cpFile(String source, String target) {
        File src = new File(source);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(target);
        // Parent folders of the target are created first; an existing target is overwritten.
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "cpFile: " + e);
            return false;
        } finally {
            // Both streams are closed on success and on failure, and close() swallows its own
            // IOException.
            close(in);
            close(out);
        }
    }

    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A regular file gives its length. A directory gives the sum over its tree, and a folder
        // whose listing fails counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 显示用的文件大小，如 "512B"、"1.5K"、"2.3M"
     */
    public static String formatShowSize(long size) {
        // "#.#" keeps at most one decimal, rounds half-even and uses the default locale's decimal
        // separator. For example, 1536 gives "1.5K" and 1000 gives "1000B".
        DecimalFormat format = new DecimalFormat("#.#");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024d * 1024)) + "M";
        }
        return format.format(size / (1024d * 1024 * 1024)) + "G";
    }

    /**
     * 图片EXIF中记录的方向值（ExifInterface.ORIENTATION_*，6为旋转90度，8为旋转270度），读取失败返回0
     */
    public static int getBitmapDegree(String path) {
        try {
            // A file without the tag gives ORIENTATION_NORMAL (1), while any read failure gives 0,
            // so callers can see two different values for no rotation.
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (Exception e) {
            LogUtils.e(TAG, "getBitmapDegree: " + e);
            return 0;
        }
    }

    /**
     * 压缩图片到compressPath（长边不超过1280，JPEG），返回压缩后的文件；原图无法解码时抛出异常
     */
    public static File compressImage(String path, String compressPath) throws IOException {
        // Reads the picture's bounds; a long side of 0 or less means the file could not be read as
        // an image.
        BitmapFactory.Options options = BitmapUtility.getOptions(path);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sample = 1;
        // Doubles the sample size while the decoded long side would still be at least 1280, so the
        // decode never drops below the target. For example, 4000 px gives sample 2 (decoded 2000
        // px), while 2500 px gives sample 1 because 2500/2 is 1250.
        while (side / (sample * 2) >= COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        // Clears the bounds-only flag so this decode returns pixels, at the sample size chosen
        // above.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("decode failed: " + path);
        }
        bitmap = BitmapUtility.reviewPicRotate(bitmap, path);
        int max = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (max > COMPRESS_MAX_SIDE) {
            // Exact scale down to 1280 on the long side: 2000x1500 gives factor 0.64 and so
            // 1280x960.
            double scale = COMPRESS_MAX_SIDE / (double) max;
            bitmap = BitmapUtility.scale(bitmap, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        }
        // A failed save becomes an IOException, so the method either returns the written file or
        // throws.
        if (!BitmapUtility.saveBitmapToSdcard(bitmap, COMPRESS_QUALITY, compressPath)) {
            throw new IOException("write failed: " + compressPath);
        }
        return new File(compressPath);
    }

    /**
     * 按blockSize切分文件，key为块序号；文件不存在或为空时返回null
     */
    public static SparseArray<FileBlock> splitFile(String path, long blockSize) {
        File file = new File(path);
        // length() gives 0 for a missing file. The check below also rejects a blockSize of 0 or
        // less, which would otherwise never advance the loop.
        long length = file.length();
        if (!file.isFile() || length <= 0 || blockSize <= 0) {
            return null;
        }
        SparseArray<FileBlock> blocks = new SparseArray<>();
        int index = 0;
        // Every block is blockSize long except the last, which ends at the file length. For
        // example, 10 bytes with blockSize 4 give [0,4), [4,8) and [8,10) at keys 0, 1 and 2.
        for (long start = 0; start < length; start += blockSize) {
            blocks.put(index, new FileBlock(index, start, Math.min(start + blockSize, length)));
            index++;
        }
        return blocks;
    }

    /**
     * 文件内容的MD5（32位小写十六进制），读取失败返回null
     */
    public static String getFileMD5(String path) {
        InputStream in = null;
        try {
            // Any failure, including a missing file or an unavailable algorithm, is caught below
            // and gives null.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns the signed byte into 0..255 so %02x prints two hex digits; 16
                // digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e(TAG, "getFileMD5: " + e);
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Closes quietly: a null argument is skipped and a close failure is only printed.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
