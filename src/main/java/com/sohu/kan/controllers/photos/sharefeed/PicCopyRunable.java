/*
 * Copies image files into a cache folder in the background. newTask checks that the source path is
 * non-empty and the file exists, then queues a copy on a shared pool of four threads. Each run
 * writes the source to a destination named by SNSHashUtil.mixHashStr of the source path, inside
 * the folder chosen by getDestPath. An existing destination is left alone, and a failed copy
 * deletes what was written. delCachedPicFiles removes the direct files of that cache folder.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.text.TextUtils;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SNSHashUtil;
import com.sohu.kan.common.utils.StoragePathProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 拷贝列表可以的图片
 */
public class PicCopyRunable implements Runnable {

    private static final String TAG = PicCopyRunable.class.getSimpleName();

    /**
     * A static pool shared by all tasks; at most four copies run at once, and others wait in its
     * queue.
     */
    private static ExecutorService executors = Executors.newFixedThreadPool(4);

    public static void newTask(String filePath) {
        LogUtils.d(TAG, "newTask: " + filePath);
        // An empty path is ignored without a log. A path to a missing file is logged and not
        // queued.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            if (!f.exists()) {
                LogUtils.d(TAG, filePath + " exists == false");
            } else {
                executors.execute(new PicCopyRunable(filePath));
            }
        }
    }

    private String mFromePath = null;

    private PicCopyRunable(String filePath) {
        mFromePath = filePath;
    }

    @Override
    public void run() {
        LogUtils.d(TAG, "run: " + mFromePath);
        // The destination path, and with it the cache folder, is resolved on the worker thread.
        copyFile(new File(mFromePath), new File(getDestPath(mFromePath)));
    }

    public static void copyFile(File fromFile, File toFile) {

        LogUtils.d(TAG, "---copyFile---");

        long starttime = System.currentTimeMillis();

        // The source must exist, be a regular file and be readable. Each failed check only logs
        // and copies nothing.
        if (!fromFile.exists()) {
            LogUtils.d(TAG, "fromFile.exists()==false");
        } else if (!fromFile.isFile()) {
            LogUtils.d(TAG, "fromFile.isFile()==false");
        } else if (!fromFile.canRead()) {
            LogUtils.d(TAG, "fromFile.canRead()==false");
        } else {
            if (!toFile.getParentFile().exists()) {
                LogUtils.d(TAG, "toFile.getParentFile().exists()==false");
                toFile.getParentFile().mkdirs();
            }
            // An existing destination is not overwritten, so queuing the same source again copies
            // it only once.
            if (!toFile.exists()) {
                try (FileInputStream fosfrom = new FileInputStream(fromFile);
                     FileOutputStream fosto = new FileOutputStream(toFile)) {
                    // Copies in 1 KB chunks and writes exactly the c bytes read each time; the
                    // loop ends when read returns -1 at end of file.
                    byte[] bt = new byte[1024];
                    int c;
                    while ((c = fosfrom.read(bt)) > 0) {
                        fosto.write(bt, 0, c); // 将内容写到新文件当中
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e(TAG, "e:" + e.getMessage());
                    // Deletes the partial output so a later task does not find an incomplete file
                    // and skip it.
                    deleteFile(toFile);
                }

                // The elapsed time is logged only when a copy was attempted.
                long endTime = System.currentTimeMillis();
                LogUtils.d(TAG, "time: " + (endTime - starttime));
            }
        }
    }

    public static String getDestPath(String srcPath) {
        File dir = getExternalCacheDir();
        if (dir == null) {
            // Falls back to the package file directory when the cache folder cannot be created.
            dir = new File(StoragePathProxy.getPackageFileDirectory(null));
        }
        StringBuffer destFileName = new StringBuffer();
        // The name depends only on the full source path, so the same source always maps to the
        // same destination file.
        destFileName.append(SNSHashUtil.mixHashStr(srcPath));
        File imgFile = new File(dir, destFileName.toString());
        String filePath = imgFile.getPath();
        return filePath;
    }

    private static File getExternalCacheDir() {
        // Builds a path of the form <package file directory>/Android/data/<fixed package
        // name>/cache/kan.
        File dataDir = new File(new File(StoragePathProxy.getPackageFileDirectory(null), "Android"),
                "data");
        File externalCacheDir = new File(new File(
                new File(dataDir, "com.sohu.newsclient"), "cache"), "kan");
        if (!externalCacheDir.exists()) {
            // Returns null when the folder cannot be created, which makes getDestPath use its
            // fallback.
            if (!externalCacheDir.mkdirs()) {
                LogUtils.e(TAG, "Unable to create external cache directory");
                return null;
            }
        }
        return externalCacheDir;
    }

    /**
     * 删除缓存文件夹下的图片
     */
    public static void delCachedPicFiles() {
        deleteFilesByDirectory(getExternalCacheDir());
    }

    /**
     * 删除目录下直接包含的所有文件
     *
     * @param directory 要删除的目录
     */
    private static void deleteFilesByDirectory(File directory) {

        // Files are deleted one level deep; File.delete fails on a non-empty subdirectory, so such
        // folders stay.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * 文件存在则删除
     *
     * @param file 要删除的文件
     */
    private static void deleteFile(File file) {

        if (file != null && file.exists()) {
            // The result of delete is not checked.
            file.delete();
        }
    }
}
