/*
 * A java.io.File subclass that keeps its own path in the superclass and forwards file operations
 * to a second File, mFile, built from the same constructor arguments. The overridden calls
 * (createNewFile, delete, length, list, listFiles, mkdir, mkdirs, renameTo) go to mFile. The rest,
 * such as exists, isDirectory and getAbsolutePath, run on the inherited java.io.File state. The
 * class also copies a stream into a file and logs directory listings.
 */
package com.sohu.framework.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class SohuFile extends File {
    private static final String TAG = "SohuFile";
    public static final boolean ENABLE_FILES_API = true;
    public static final boolean ENABLE_FILE_API_BELOW_O = true;
    public static boolean isDebug;
    /**
     * Every constructor sets this field to a FileAboveO, and nothing else assigns it.
     */
    private File mFile;//桥接模式
    public SohuFile(String pathname) {
        super(pathname);
        mFile = new FileAboveO(pathname);
    }

    public SohuFile(URI uri) {
        super(uri);
        mFile = new FileAboveO(uri);
    }

    public SohuFile(String parent, String child) {
        super(parent, child);
        mFile = new FileAboveO(parent, child);
    }

    public SohuFile(File parent, String child) {
        super(parent, child);
        mFile = new FileAboveO(parent, child);
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete removes only empty
     * directories. Only the top-level result is returned, so a child left behind shows up as false
     * here.
     */
    private boolean deleteDirectory(File dirFile) {
        // 如果是目录，先删除其下所有文件(包括子目录)
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // 删除子文件
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }

        // 删除当前目录
        return dirFile.delete();
    }

    /**
     * The parameter mFile hides the field. exists and getParentFile are inherited File calls,
     * while delete and mkdirs go to the wrapped file. The input stream is read to its end and left
     * open for the caller. Every exception is caught and ignored, so an interrupted copy leaves a
     * partial or empty file with no report.
     */
    public void copyToFile(InputStream inputStream, SohuFile mFile, boolean append) {

        // 非追加模式下删除已存在的目标文件，否则确保父目录存在
        if (!append && mFile.exists())
            mFile.delete();
        else
            mFile.getParentFile().mkdirs();

        if (!mFile.exists()) {
            try {
                mFile.createNewFile();
            } catch (Exception e) {
            }
        }

        FileOutputStream fout = null;
        try {
            int read = 0;
            // With append set to true, bytes are added to the end. Otherwise the file was deleted
            // above, so it starts empty.
            fout = new FileOutputStream(mFile, append);
            // Copies in 4096-byte chunks and writes only the count read each time, so a final
            // short read of 100 bytes writes exactly 100.
            byte[] buffer = new byte[4096];
            while ((read = inputStream.read(buffer)) != -1)
                fout.write(buffer, 0, read);
        } catch (Exception e) {
        } finally {
            try {
                if (fout != null)
                    fout.close();
            } catch (Exception e) {
            }
        }


    }

    @Override
    public boolean createNewFile() throws IOException {
        return mFile.createNewFile();
    }

    @Override
    public boolean delete() {
        return mFile.delete();
    }

    //递归删除子文件，但同时也会删除文件夹
    public boolean deleteDirectoryAndFile() {
        // Dispatches on the wrapped file's class. The last branch falls back to the recursive
        // delete above.
        if (mFile instanceof FileAboveO) {
            return ((FileAboveO) mFile).deleteDirectoryAndFile();
        } else if (mFile instanceof FileBelowO) {
            return ((FileBelowO) mFile).deleteDirectoryAndFile();
        } else {
            return deleteDirectory(this);
        }
    }

    @Override
    public long length() {
        return mFile.length();
    }

    @Override
    public String[] list() {
        return mFile.list();
    }

    @Override
    public SohuFile[] listFiles() {
        if (mFile instanceof FileAboveO) {
            return ((FileAboveO) mFile).listFiles();
        } else if (mFile instanceof FileBelowO) {
            return ((FileBelowO) mFile).listFiles();
        } else {
            // Other File types are wrapped one by one into SohuFile by absolute path. A null or
            // empty listing gives an empty array, not null.
            File[] files = mFile.listFiles();
            if (files != null && files.length > 0) {
                SohuFile[] sohuFiles = new SohuFile[files.length];
                for (int i = 0; i < files.length; i++) {
                    sohuFiles[i] = new SohuFile(files[i].getAbsolutePath());
                }
                return sohuFiles;
            }
            return new SohuFile[0];
        }
    }

    @Override
    public boolean mkdir() {
        return mFile.mkdir();
    }

    @Override
    public boolean mkdirs() {
        return mFile.mkdirs();
    }

    public void printRecordFile() {
        try {
            SohuFile[] files = listFiles();
            if (files != null && files.length > 0) {
                Log.i(TAG, "printRecordFile: ===========start");
                for (SohuFile file : files) {
                    Log.i(TAG, file.getAbsolutePath());
                }
                Log.i(TAG, "printRecordFile: *************end");
            }
            // for test
            if (isDebug) {
                // For a file, lists its parent directory; for a directory, lists the directory
                // itself.
                File pFile = isFile() ? getParentFile() : this;
                File[] allFiles = new File(pFile, ".").listFiles();
                if (allFiles != null) {
                    for (File allFile : allFiles) {
                        Log.i(TAG, "--" + allFile.getAbsolutePath());
                    }
                }
                Log.i(TAG, "printRecordFile: ===========end");
            }
        } catch (Exception e) {

        }
    }

    public void record(File srcFIle) {
        // Only a wrapped FileBelowO takes the record call; otherwise nothing happens.
        if (mFile instanceof FileBelowO) {
            ((FileBelowO) mFile).record(srcFIle);
        }
    }

    @Override
    public boolean renameTo(File newFile) {
        return mFile.renameTo(newFile);
    }
}
