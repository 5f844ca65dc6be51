/*
 * Prepares a directory of libraries written by decLib and registers it with SDKUpdateLib, reusing
 * earlier output when the stored version matches. dec2SBF compares the library's current version
 * with the text of a version file in the app's files directory; on a match it sets the lib path
 * and calls the listener immediately. Otherwise it clears old output, copies the "rawso" asset if
 * no source path was given, and starts decLib with a DecCallback. The callback writes the version
 * file only after success, so any run that did not finish is repeated on the next call. All of
 * this state lives in static fields shared by both entry points and the callback.
 */
package com.sohu.player;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 加解密加容错机制
 */
public class DecSohuBinaryFile {
    private static String sCurVersion = "";
    private static String sVersionFilePath = "";
    private static final String VERSION_FILE_NAME = "sbf_version";
    private static  boolean sEnableArm32 = false;
    private static boolean sEnableArm64 = false;
    private static final String arm32_dir = "armeabi";
    private static final String arm64_dir = "arm64-v8a";
    /**
     * Set by whichever of enableArm32 and enableArm64 ran last. While it is empty, the arch
     * subdirectory check tests the output directory itself.
     */
    private static String arch_dir = "";
    private static String sOutPath = "";
    /**
     * Static and kept across calls; the three-argument dec2SBF replaces it only when given a
     * non-null listener.
     */
    private static DecSohuBinaryListener mDecSohuBinaryListener;
    public interface DecSohuBinaryListener{
        void onFish(boolean isAvilable, String path);
    }

    /**
     * Returns false for a null context or an empty version. Otherwise it returns true once cached
     * output is reused or decLib has been started, and the outcome of a new run arrives later
     * through onFish.
     */
    public static synchronized boolean dec2SBF(Context context, String soPath){
        if(null==context)
            return false;
        TeaPlayerManager.getInstance().setContext(context);

        String curVersion = SohuDecPlayerLib.getInstance().curVersion();
        DLog.d("DecSohuBinaryFile", "curVersion=" + curVersion);
        if(TextUtils.isEmpty(curVersion))
            return false;

         String files_dir = context.getFilesDir()+File.separator;
        sVersionFilePath = files_dir+VERSION_FILE_NAME;
        sCurVersion = curVersion;
        String oldVersion = "";
        DLog.e("sVersionFilePath"+sVersionFilePath);
        // An existing version file whose text equals the current version, ignoring case, means the
        // earlier output can be reused; any other content leads to the file being deleted.
        File version_file = new File(sVersionFilePath);
        if(version_file.exists()){
            try {
                oldVersion = readFile(sVersionFilePath);
                DLog.e("oldVersion"+oldVersion);
                if(!TextUtils.isEmpty(oldVersion) && curVersion.equalsIgnoreCase(oldVersion)){
                    sOutPath = files_dir+curVersion+File.separator;
                    String lib_path = sOutPath+arch_dir+File.separator;
                    File lib_dir = new File(lib_path);
                    // Prefers the arch subdirectory and falls back to the version directory when
                    // that subdirectory is absent.
                    if(lib_dir.exists()){
                        SDKUpdateLib.setLibPath(lib_path);
                    }else {
                        DLog.e("DecSohuBinaryFile", "arch unsupported2");
                        SDKUpdateLib.setLibPath(sOutPath);
                    }
                    SDKUpdateLib.setLibPrefix("lib");
                    DLog.d("DecSohuBinaryFile","oldVersion==curVersion");
                    if(null!=mDecSohuBinaryListener)
                        mDecSohuBinaryListener.onFish(true,SDKUpdateLib.getLibPath());
                    return true;
                }
                // Reached only when the stored version is empty or different, so the stale marker
                // is removed before rebuilding.
                deleteFile(version_file);
            } catch (IOException e) {
                DLog.e("DecSohuBinaryFile","IOException");
                e.printStackTrace();
            }

        }

        // Deletes the directory named after the old version. oldVersion stays empty if the file
        // was missing or unreadable, and the guard then skips the delete, whose path would
        // otherwise be the files directory itself.
        File unused_version_file = new File(files_dir+oldVersion);
        if(!TextUtils.isEmpty(oldVersion))
            deleteFile(unused_version_file);

        String out_file_path = files_dir+curVersion+File.separator;
        AssetManager assetManager = context.getAssets();
        File local_file = new File(out_file_path);
        // Any leftover output for this version is wiped and the directory is recreated, so the new
        // run starts empty.
        if(local_file.exists()){
            deleteFile(local_file);
        }
        local_file.mkdirs();

        // Without a source path, the bundled "rawso" asset is copied into the output directory and
        // used as the source.
        if(TextUtils.isEmpty(soPath)){
            readAssetFile(assetManager,"rawso",out_file_path+"rawso");
            soPath = out_file_path+"rawso";
        }
        DLog.e("DecSohuBinaryFile","start dec");
        SohuDecPlayerLib.getInstance().setDecCallback(new DecCallback());

        // Assigned before decLib starts because decSoFinish builds the lib path from sOutPath.
        sOutPath = out_file_path;
        DLog.e("DecSohuBinaryFile", "dec now");
        SohuDecPlayerLib.getInstance().decLib(soPath,out_file_path);

        return true;
    }

    /**
     * Both overloads are synchronized on the class, so the nested call re-enters the same lock.
     */
    public static synchronized void dec2SBF(Context context, String soPath, DecSohuBinaryListener listener){
        if(null!=listener)
            mDecSohuBinaryListener = listener;
        dec2SBF(context,soPath);
    }

    public static class DecCallback implements SohuDecPlayerLib.SohuDecSoCallback{

        @Override
        public void decSoFinish(boolean isSuccess) {
            if(isSuccess){

                // Uses the same arch-subdirectory-then-root choice as the reuse path in dec2SBF.
                String lib_path = sOutPath+arch_dir+File.separator;
                DLog.e("DecSohuBinaryFile","lib_path:"+lib_path);
                File lib_dir = new File(lib_path);
                if(lib_dir.exists()){
                    SDKUpdateLib.setLibPath(lib_path);
                }else {
                    DLog.e("DecSohuBinaryFile","arch unsupported1");
                    SDKUpdateLib.setLibPath(sOutPath);
                }
                SDKUpdateLib.setLibPrefix("lib");

                try {
                    // The version marker is written only after success. If that write fails,
                    // onFish reports false even though the lib path has already been set.
                    writeFile(sVersionFilePath, sCurVersion);
                    if(null!=mDecSohuBinaryListener)
                        mDecSohuBinaryListener.onFish(true,SDKUpdateLib.getLibPath());
                } catch (IOException e) {
                    if(null!=mDecSohuBinaryListener)
                        mDecSohuBinaryListener.onFish(false,SDKUpdateLib.getLibPath());
                    e.printStackTrace();
                }

            }else {
                if(null!=mDecSohuBinaryListener)
                    mDecSohuBinaryListener.onFish(false,SDKUpdateLib.getLibPath());
            }
        }
    }

    /**
     * Copies an asset to a local file in 8 KB chunks, replacing any existing file. IOExceptions
     * are printed and not rethrown, and both streams are closed separately.
     */
    public static void readAssetFile(AssetManager assetManager, String assetsFile,String localFile){
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File local_file = new File(localFile);
            if(local_file.exists()){
                deleteFile(local_file);
            }
            inputStream = assetManager.open(assetsFile);
            local_file = new File(localFile);
            outputStream = new FileOutputStream(local_file);
            int readBytes = -1;
            byte[] buffer = new byte[1024*8];
            while((readBytes = inputStream.read(buffer))!=-1){
                outputStream.write(buffer,0,readBytes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(inputStream!=null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if(outputStream!=null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file as text in 1024-character chunks and returns it untrimmed.
     */
    public static String readFile(String path) throws IOException {
        StringBuffer sb = new StringBuffer();
        BufferedReader reader = new BufferedReader
        (new FileReader(path));
        int read = 0;
        char[] b = new char[1024];
        while ((read = reader.read(b)) != -1) {
            sb.append(String.valueOf(b, 0, read));
        }
        reader.close();
        return sb.toString();
    }

    public static void writeFile(String path, String content) throws IOException {
        BufferedWriter writer = new BufferedWriter(new FileWriter(path));
        try {
            writer.write(content);
        } finally {
            writer.close();
        }
    }

    /**
     * Deletes depth-first so each directory is emptied before its own delete. If listFiles returns
     * null, the method returns and that directory is left in place.
     */
    public static void deleteFile(File file){
        if(file==null)
            return;
        if(file.exists()){
            if(file.isFile()){
                file.delete();
            }else if(file.isDirectory()){
                File[] childs = file.listFiles();
                if(childs==null)
                    return;
                for(int i=0;i<childs.length;i++)
                    deleteFile(childs[i]);
            }
            file.delete();
        }
    }
    public static boolean isEnableArm32() {
        return sEnableArm32;
    }

    public static boolean isEnableArm64() {
        return sEnableArm64;
    }

    /**
     * arch_dir follows whichever enable method ran last, whatever boolean was passed.
     */
    public static void enableArm32(boolean isEnableArm32) {
        sEnableArm32 = isEnableArm32;
        arch_dir = arm32_dir;
    }

    public static void enableArm64(boolean isEnableArm64) {
        sEnableArm64 = isEnableArm64;
        arch_dir = arm64_dir;
    }
}
