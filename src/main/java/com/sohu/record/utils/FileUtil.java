/*
 * Static helpers for local file work on Android: writing a string to a path, copying bundled
 * assets into storage, creating and deleting directories, and finding the external storage root.
 * The write and asset-copy methods and deleteFolder catch exceptions themselves and print the
 * stack trace. Callers therefore learn of a failure only through a false return where one exists,
 * and otherwise not at all. copyFile differs: it is an instance method and lets IOException reach
 * the caller. Asset copies read from the Context's AssetManager in fixed-size chunks.
 */
package com.sohu.record.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtil {

    /**
     * Replaces the whole content of path with data, because FileWriter is opened with append false
     * and truncates an existing file first. Any IOException, such as one from createNewFile when
     * the parent directory is missing, is printed and swallowed, so the caller cannot tell whether
     * the write happened.
     */
    public static void bufferSave(String data, String path) {
        try {
            File gpsFile = new File(path);

            if (!gpsFile.exists()) {
                gpsFile.createNewFile();
            }

            BufferedWriter mBufferedWriter = new BufferedWriter(new FileWriter(path, false));
            try {
                mBufferedWriter.write(data);
                mBufferedWriter.flush();
            } finally {
                // Closing in finally releases the file handle even when write or flush throws.
                mBufferedWriter.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 拷贝assets目录下指定文件到指定dstDir文件夹下
     *
     * @param ctx
     * @param srcFileName assets中的文件名
     * @param dstDir      拷贝到的目标目录
     * @return 是否拷贝成功
     */
    public static boolean copyAssets(Context ctx, String dstDir, String srcFileName) {
        // Creates dstDir with any missing parents; if that fails, nothing is copied and false is
        // returned.
        File dir = new File(dstDir);
        // if directory does not exist --> create it
        if (!dir.exists() && !dir.mkdirs()) {
            L.e("--CopyAssets--", "cannot create directory.");
            return false;
        }

        try {
            InputStream is = ctx.getResources().getAssets().open(srcFileName);
            try {
                // Creating output stream
                File outfile = new File(dir, srcFileName);
                // The copy takes the name srcFileName inside dir, and FileOutputStream truncates
                // any existing file of that name.
                OutputStream myOutput = new FileOutputStream(outfile);
                try {
                    // Transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[8192];// 8K
                    int length;
                    // read returns -1 at end of stream, which ends the loop; each write copies
                    // only the length bytes actually read.
                    while ((length = is.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                } finally {
                    // Close the streams
                    myOutput.close();
                }
            } finally {
                is.close();
            }
            // true is reached only when the copy and both closes finished without an exception;
            // any IOException falls through to the final false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Recursively mirrors an asset path to newPath. AssetManager.list returns entries only for a
     * directory, so a path with no entries is treated as a file and opened. For example, oldPath
     * "fonts" holding "a.ttf" creates newPath and then copies newPath/a.ttf through a second call
     * with "fonts/a.ttf".
     */
    public static void copyFilesFromAssets(Context context, String oldPath, String newPath){
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            if(fileNames.length > 0){//如果是目录
                File file = new File(newPath);
                // The mkdirs result is ignored; if creation fails, each nested copy fails in its
                // own call and is caught there.
                file.mkdirs();//如果文件夹不存在，则递归创建
                for(String fileName:fileNames){
                    copyFilesFromAssets(context,oldPath + "/" + fileName,newPath + "/" + fileName);
                }
            }else{//如果是文件
                InputStream is = context.getAssets().open(oldPath);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount=0;
                        while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取
                            //buffer字节
                            fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                        }
                        fos.flush();//刷新缓冲区
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when path already exists or was created together with all missing parents, and
     * false for a null or empty path. An existing plain file at path also yields true.
     */
    public static boolean createDirs(String path){
        if(TextUtils.isEmpty(path)){
            return false;
        }

        File destDir = new File(path);
        if (!destDir.exists()) {
            return destDir.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * A null or empty path returns false without touching the file system.
     */
    public static boolean deleteFile(String path) {
        if(!TextUtils.isEmpty(path)){
            return FileUtil.deleteFile(new File(path));
        }
        return false;
    }

    /**
     * Deletes a file, or a directory after first deleting its contents recursively, since
     * File.delete removes only empty directories. The result reflects only the final delete of
     * file itself and child results are ignored, though a child left behind makes that final
     * delete return false. A path that does not exist returns false.
     */
    public static boolean deleteFile(File file) {
        boolean bResult = false;
        if (file.exists()) {
            if (file.isFile()) { // 判断是否是文件
                bResult = file.delete(); // 删除文件
            } else if (file.isDirectory()) { // 否则如果它是一个目录
                File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
                for (File f : files) { // 遍历目录下所有的文件
                    deleteFile(f); // 把每个文件用这个方法进行迭代
                }
                bResult = file.delete(); // 删除文件夹
            }
        }
        return bResult;
    }

    public static boolean exist(String path) {
        File file=new File(path);
        return file.exists();
    }

    //删除文件夹下的所有内容，文件夹本身保留

    public static void deleteFolder(File f) {
        // Only non-directory entries are deleted: subdirectories are emptied recursively but kept,
        // as is f itself. Delete results are ignored, and any exception, such as the
        // NullPointerException when listFiles returns null for a non-directory, is printed and
        // swallowed.
        try {
            File[] files = f.listFiles();
            for (int j = 0; j < files.length; j++) {
                if (files[j].isDirectory()) {
                    deleteFolder(files[j]);
                } else {
                    files[j].delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other helpers, this needs a FileUtil instance and passes IOException to the
     * caller. It copies through NIO channels with transferTo, from position 0 for the source size,
     * and opening destFile truncates it. Both channels are closed in finally, each only if it was
     * opened.
     */
    public void copyFile(File sourceFile,File destFile) throws IOException{
        FileChannel source = null;
        FileChannel destination = null;
        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            source.transferTo(0,source.size(),destination);
        }finally{
            if (source!=null){
                source.close();
            }

            if (destination!=null){
                destination.close();
            }
        }
    }

    /**
     * 获取SD卡根路径
     * @return SD卡根路径
     */
    public static String getSDRootPath() {
        // Returns the external storage root only while its state is MEDIA_MOUNTED and an empty
        // string otherwise, so callers must check the result before building paths on it.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        File sdDir = null;
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir == null ? "" : sdDir.toString();
    }

}
