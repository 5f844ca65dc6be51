/*
 * Wraps MaterialManager with material lookups keyed by URL plus MD5, download queuing, URL
 * extension parsing and zip extraction. The add and download methods pass MaterialManager.addTask
 * a lambda that builds a MaterialData and a MaterialDownloadTask when MaterialManager calls it.
 * download answers its listener at once if the material already exists; otherwise it hooks the
 * listener into the task's success and failure actions. unZipFolder works only on local files.
 */
package com.sohu.scadsdk.material.utils;

import android.text.TextUtils;

import com.sohu.scadsdk.material.LogPrint;
import com.sohu.scadsdk.material.MaterialManager;
import com.sohu.scadsdk.material.data.MaterialData;
import com.sohu.scadsdk.material.download.MaterialDownloadTask;
import com.sohu.scadsdk.utils.UnConfusion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源工具类
 *
 */
public class ResourceUtils implements UnConfusion {

    public static boolean isExists(String url, String md5){
        return MaterialManager.isMaterialExist(url,md5);
    }

    /**
     * Unlike isExists, this rejects an empty url or md5 before asking MaterialManager.
     */
    public static boolean isExistsWithZip(String url, String md5){
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(md5)){
            return isExists(url,md5);
        }
        return false;
    }

    /**
     * Returns the absolute path only when the file is really on disk; missing input or a missing
     * file gives "", never null.
     */
    public static String get(String url, String md5) {
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(md5)) {
            File file = new File(MaterialManager.getMaterialPath(url,md5));
            if (file.exists()) {
                return file.getAbsolutePath();
            } else {
                return "";
            }
        }
        return "";
    }

    /**
     * 添加缓存资源，增加实时性
     * @param url
     * @param md5
     * @param expireTime
     */
    public static void addTask(String url, String md5, long expireTime){
        if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
            MaterialManager.addTask(() -> {

                MaterialData materialData = new MaterialData();
                materialData.setMd5(md5);
                materialData.setFile(url);
                materialData.setExpireTime(expireTime);
                materialData.setDownloadType(2);

                // Image URLs download on any network; every other URL is marked as needing wifi.
                boolean needWifi = !MaterialManager.isImageUrl(url);
                LogPrint.log("ResourceUtil添加实时任务，是否需要 wifi:" + needWifi + ",url: " + url);
                return new MaterialDownloadTask(needWifi, materialData);
            });
        }
    }

    public static void addTaskNoNeedWifi(String url, String md5, long expireTime){
        // Only url is checked here, so md5 may be empty; no download type is set and the task
        // never requires wifi.
        if(!TextUtils.isEmpty(url)) {
            MaterialManager.addTask(() -> {

                MaterialData materialData = new MaterialData();
                materialData.setMd5(md5);
                materialData.setFile(url);
                materialData.setExpireTime(expireTime);

                LogPrint.log("ResourceUtil.addTaskNoNeedWifi添加实时任务---------" + url);
                return new MaterialDownloadTask(false, materialData);
            });
        }
    }

    public static void download(String url, String md5, long expireTime, DownloadListener listener) {
        // When the material already exists, the listener gets the path on the calling thread and
        // no task is queued; url and md5 are not checked for emptiness first.
        if (isExists(url, md5)) {
            if (listener != null) {
                listener.onSuccess(get(url, md5));
            }
            return;
        }
        MaterialManager.addTask(() -> {
            MaterialData materialData = new MaterialData();
            materialData.setMd5(md5);
            materialData.setFile(url);
            materialData.setExpireTime(expireTime);

            LogPrint.log("ResourceUtil.download添加实时任务---------" + url);
            MaterialDownloadTask task = new MaterialDownloadTask(false, materialData);
            // The success action receives the downloaded File, and the listener gets its path;
            // both actions tolerate a null listener.
            task.setSuccessAction(file -> {
                if (listener != null) {
                    listener.onSuccess(((File) file).getPath());
                }
                return null;
            });
            task.setFailedAction(() -> {
                if (listener != null) {
                    listener.onFailed();
                }
                return null;
            });

            return task;
        });
    }

    /**
     * Gives the same path as get but without checking that the file exists.
     */
    public static String getZipPathByUrl(String url, String md5) {
        if(!TextUtils.isEmpty(url)&&!TextUtils.isEmpty(md5)) {
            return MaterialManager.getMaterialPath(url,md5);
        }
        return "";
    }

    public static String getFileExtensionFromUrl(String url) {
        String extension;
        url = url.toLowerCase();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // 去除#及后面的字符
        int fragment = url.lastIndexOf('#');
        if (fragment > 0) {
            url = url.substring(0, fragment);
        }

        // 去除查询字符串
        int query = url.lastIndexOf('?');
        if (query > 0) {
            url = url.substring(0, query);
        }

        // 获取最后一个 "/" 后的文件名
        int filenamePos = url.lastIndexOf('/');
        String fileName = (0 <= filenamePos) ? url.substring(filenamePos + 1) : url;

        // 队fileName进行一次判空check，以防url以"/"结尾
        if (fileName.isEmpty()) return "";

        // 获取最后一个 "." 后的文件名，即文件后缀名；没有 "." 时返回整个文件名
        int dotPos = fileName.lastIndexOf('.');
        if (0 <= dotPos) {
            extension = fileName.substring(dotPos + 1);
        } else {
            extension = fileName;
        }

        return extension;
    }

    /**
     * Extracts every entry under toPath; a file that already exists there is kept, not
     * overwritten.
     */
    public static void unZipFolder(String zipPath, String toPath) throws Exception {
        //创建解压目的地
        (new File(toPath)).mkdirs();
        File srcFile = new File(zipPath);

        // The canonical base path lets each entry's resolved path be checked against the target
        // folder.
        String basePath = new File(toPath + File.separator).getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;

        //打开ZIP压缩文件
        ZipInputStream Zin = new ZipInputStream(new FileInputStream(srcFile));
        try {
        ZipEntry entry;
        //依次获取ZIP压缩包内的文件/文件夹列表
        while ((entry = Zin.getNextEntry()) != null) {
            //对于每个文件/文件夹的具体处理：
            String szName = entry.getName();
            //过滤异常路径文件
            if (szName.contains("../")){
                continue;
            }
            // An entry is kept only if its canonical path is the base or starts with base plus
            // separator. The separator keeps "/data/out2/x" from matching base "/data/out", while
            // entry "a/b.png" under "/data/out" resolves to "/data/out/a/b.png" and passes.
            String entryPath = new File(toPath + File.separator + szName).getCanonicalPath();
            if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                continue;
            }
            //如果是文件夹
            if (entry.isDirectory()) {
                // Directory entry names end in "/", so the last character is dropped before making
                // the folder.
                szName = szName.substring(0, szName.length() - 1);
                File folder = new File(toPath + File.separator + szName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
            }
            //如果是文件，则解压到目的地文件夹
            else {
                File file = new File(toPath + File.separator + szName);
                //创建文件对应的目录
                File dir = file.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                //文件不存在则创建文件并解压
                if (!file.exists()) {
                    // Creates the file only when it is absent; otherwise the entry's bytes are
                    // left unread and getNextEntry moves past them.
                    file.createNewFile();
                    //创建文件对象
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                    int len;
                    byte[] buffer = new byte[1024];
                    //读取缓存中的内容并写出到文件中
                    while ((len = Zin.read(buffer)) != -1) {
                        // ZipInputStream.read returns -1 at the end of the current entry, so this
                        // copies one entry in 1024-byte chunks.
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    } finally {
                    out.close();
                    }
                }

            }
        }
        } finally {
        //关闭文件流
        Zin.close();
        }
    }

    /**
     * Download callback: onSuccess gets the local file path, onFailed reports a failed task.
     */
    public interface DownloadListener extends UnConfusion {
        void onSuccess(String path);

        void onFailed();
    }
}
