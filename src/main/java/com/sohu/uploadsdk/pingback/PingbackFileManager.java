/*
 * Stores UploadPingbackInfo records as Java-serialized files, one per record, in an
 * upload_pingback folder under the app's external files directory, each named by the record's
 * logtime. savePingbackInfo writes a record, getPingbackInfoList reads back every file in the
 * folder, and deletePingbackInfo removes one. initContext has to run first, since the folder
 * lookup calls the stored Context. When external storage is not mounted the folder resolves to
 * null.
 */
package com.sohu.uploadsdk.pingback;

import android.content.Context;
import android.os.Environment;

import com.sohu.uploadsdk.model.UploadPingbackInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class PingbackFileManager {

    private static final String MUSIC_DIR_NAME = "upload_pingback";
    /**
     * Set by initContext and read by getUploadPingbackDir whenever storage is mounted.
     */
    private static Context mContext;

    private static final String DOWNLOAD_TASK_INFO_LIST_FILE_NAME = "d_t_i_l_file";

    private static final String DOWNLOADED_FILE_NAME_LIST_FILE = "downloaded_file_name_file";

    public static void deletePingbackInfo(UploadPingbackInfo info) {
        File storageDir = getUploadPingbackDir();
        // The logtime alone names the file, so records sharing a logtime share one file: a later
        // save overwrites the earlier one.
        File file = new File(storageDir, info.getLogtime());
        if (file.exists()) {
            file.delete();
        }
    }

    public static String getPingbackInfoFilePath(UploadPingbackInfo info) {
        File storageDir = getUploadPingbackDir();
        File file = new File(storageDir, info.getLogtime());
        return file.getAbsolutePath();
    }

    /**
     * Null when the folder is unavailable; otherwise every entry in the folder, including files
     * not written by savePingbackInfo.
     */
    public static File[] getPingbackInfoFiles() {
        File dir = getUploadPingbackDir();
        if (dir == null) {
            return null;
        }
        return dir.listFiles();
    }

    /**
     * Each file is read on its own: one that fails to open or deserialize is logged and skipped,
     * so the list holds only records that read successfully. A missing or empty folder gives an
     * empty list, never null.
     */
    public static ArrayList<UploadPingbackInfo> getPingbackInfoList() {
        ArrayList<UploadPingbackInfo> result = new ArrayList<UploadPingbackInfo>();
        File files[] = getPingbackInfoFiles();
        if (null != files && files.length > 0) {
            int length = files.length;
            for (int fileLooper = 0; fileLooper < length; fileLooper++) {
                File file = files[fileLooper];
                FileInputStream fis = null;
                ObjectInputStream in = null;
                try {
                    fis = new FileInputStream(file);
                    in = new ObjectInputStream(fis) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            // The folder is on shared storage, so a file holding any other class
                            // is refused rather than read.
                            if (!UploadPingbackInfo.class.getName().equals(desc.getName())) {
                                // Any other class descriptor in the stream, such as a serializable
                                // field type, fails here too; the exception is an IOException, so
                                // that file is skipped.
                                throw new InvalidClassException(desc.getName());
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    UploadPingbackInfo t = (UploadPingbackInfo) in.readObject();
                    result.add(t);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Each close is attempted separately, so an error on one is logged and the
                    // other still runs.
                    if (null != fis) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != in) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Null when storage is not mounted or the system reports no external files directory;
     * otherwise creates the parent and the upload_pingback subfolder as needed and returns the
     * subfolder.
     */
    public static File getUploadPingbackDir() {
        File storageDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File dataFilesDir = mContext.getExternalFilesDir(null);
            if (dataFilesDir == null) {
                return null;
            }
            if (!dataFilesDir.exists()) {
                dataFilesDir.mkdirs();
            }
            storageDir = new File(dataFilesDir, MUSIC_DIR_NAME);
            if (!storageDir.exists()) {
                storageDir.mkdir();
            }
        }
        return storageDir;
    }

    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * Write and flush errors are logged and swallowed, so callers cannot tell whether the record
     * was saved.
     */
    public static void savePingbackInfo(UploadPingbackInfo info) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = new FileOutputStream(getPingbackInfoFilePath(info));
            oos = new ObjectOutputStream(fos);
            oos.writeObject(info);
            oos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // oos is closed first so its buffered serialization data reaches the file stream; fos
            // is still closed on its own in case oos was never created.
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
