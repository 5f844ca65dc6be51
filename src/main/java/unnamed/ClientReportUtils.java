/*
 * Helpers for client report keys and files. A report key is generated once as a random
 * 20-character string and persisted in PreferenceStore, and deriveKeyBytes turns such a key into
 * 16 key bytes. cleanLockedFiles moves pending files between two external-files directories,
 * holding a per-file lock during each move. listExternalFiles lists the report files in one
 * directory. checkFileSize compares a file with the configured maximum size and creates the file
 * when it is absent.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.Arrays;

public abstract class ClientReportUtils {

    /**
     * Written over the first and last byte of every derived key.
     */
    private static final byte BASE_KEY_PREFIX = 0x44;
    private static final byte BASE_KEY_SUFFIX = 0x54;

    /**
     * 由日报密钥标识衍生 16 字节的密钥，首尾字节替换为固定值。
     *
     * @param clientReportKey 日报密钥标识
     * @return 衍生出的密钥字节
     */
    public static byte[] deriveKeyBytes(String clientReportKey){
        // Arrays.copyOf truncates or zero-pads to 16 bytes. With 20 input bytes the first 16 are
        // kept; with 5 input bytes, 11 zero bytes are appended. Bytes 0 and 15 are then
        // overwritten, so at most 14 bytes come from the key.
        byte[] baseKey = Arrays.copyOf(ByteUtils.toBytes(clientReportKey), 16);
        baseKey[0] = BASE_KEY_PREFIX;
        baseKey[baseKey.length - 1] = BASE_KEY_SUFFIX;
        return baseKey;
    }

    public static String getClientReportKey(Context context) {
        String keyFromPreference = PreferenceStore.getInstance(context).getString(
                "sp_client_report_status",
                "sp_client_report_key", "");
        String keyResult;
        // An empty stored value counts as missing, so a fresh key is generated and saved, and
        // later calls return that saved key.
        if (TextUtils.isEmpty(keyFromPreference)) {
            keyResult = RandomUtils.randomString(20);
            PreferenceStore.getInstance(context).putString(
                    "sp_client_report_status",
                    "sp_client_report_key",
                    keyResult);
        } else {
            keyResult = keyFromPreference;
        }
        return keyResult;
    }

    public static String getBuildVersion() {
        // For example, release 13 with incremental build 9001 gives "13-9001".
        return Build.VERSION.RELEASE + "-" + Build.VERSION.INCREMENTAL;
    }

    public static void cleanLockedFiles(Context context, String sourceFilesPath, String targetFilesPath) {
        // getExternalFilesDir returns null when shared storage is unavailable, and then nothing is
        // moved. Files move from the directory named by sourceFilesPath into the one named by
        // targetFilesPath, whatever the local variable names suggest.
        File sourceFileDir = context.getExternalFilesDir(targetFilesPath);
        if (sourceFileDir != null) {
            if (!sourceFileDir.exists()) {
                sourceFileDir.mkdirs();
            }
            File needEditDir = context.getExternalFilesDir(sourceFilesPath);
            if (needEditDir != null) {
                if (!needEditDir.exists()) {
                    // A newly created source directory holds no files, so there is nothing to
                    // move.
                    needEditDir.mkdirs();
                } else {
                    File[] needEditFildes = needEditDir.listFiles(new PendingFileFilter());
                    if (needEditFildes != null && needEditFildes.length > 0) {
                        // One timestamp serves the whole batch and is appended to every copied
                        // name: a.log with 1700000000000 becomes a.log1700000000000 in the target
                        // directory.
                        long createTime = System.currentTimeMillis();
                        FileLock fileLock = null;
                        RandomAccessFile lockFileAccess = null;
                        File lockFile = null;
                        for (File fileItem : needEditFildes) {
                            if (fileItem != null) {
                                try {
                                    if (TextUtils.isEmpty(fileItem.getAbsolutePath())) {
                                        continue;
                                    }
                                    lockFile = new File(fileItem.getAbsolutePath() + ".lock");
                                    FileHelper.createFile(lockFile);
                                    lockFileAccess = new RandomAccessFile(lockFile, "rw");
                                    // Blocks until it holds an exclusive lock on the sibling .lock
                                    // file, so another writer locking the same file is kept out
                                    // while this file is copied and deleted.
                                    fileLock = lockFileAccess.getChannel().lock();
                                    String desFileName = sourceFileDir.getAbsolutePath() + File.separator + fileItem.getName() + createTime;
                                    File desFile = new File(desFileName);
                                    try {
                                        FileHelper.copyFile(fileItem, desFile);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        fileItem.delete();
                                        desFile.delete();
                                    }

                                    // The source is deleted whether or not the copy succeeded.
                                    fileItem.delete();
                                } catch (Exception e) {
                                    ErrorLogger.logException(e);
                                } finally {
                                    if (fileLock != null && fileLock.isValid()) {
                                        try {
                                            fileLock.release();
                                        } catch (IOException e) {
                                            ErrorLogger.logException(e);
                                        }
                                    }

                                    FileHelper.closeQuietly(lockFileAccess);

                                    if (lockFile != null) {
                                        lockFile.delete();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public static File[] listExternalFiles(Context context, String targetFilesPath) {
        File targetFile = context.getExternalFilesDir(targetFilesPath);
        if (targetFile != null) {
            // Returns null when the directory is unavailable; listFiles itself also returns null
            // if the directory cannot be read.
            return targetFile.listFiles(new ReportFileFilter());
        }

        return null;
    }

    public static boolean checkFileSize(Context context, String filePath) {
        File file = new File(filePath);
        long mCompressSize = ReportSettings.getInstance(context).getConfig().getMaxFileSize();
        if (file.exists()) {
            long fileSize = 0;
            try {
                fileSize = file.length();
            } catch (Exception e) {
                ErrorLogger.logException(e);
                return false;
            }

            // Example: with a maximum of 1048576 bytes, a 2000000-byte file gives false and a
            // 500000-byte file gives true.
            if (fileSize <= mCompressSize) {
                return true;
            } else {
                return false;
            }
        }
        // A missing file is created and reported as within the limit, since its length starts at
        // zero.
        FileHelper.createFile(file);
        return true;
    }

}
