/*
 * Builds file paths for chat images. Cache directories are made per chat and keyed by the MD5 of
 * the chat id, download names are hashed from the image URLs, and a camera path is derived from a
 * cached file name.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.MD5Builder;

import java.io.File;

public abstract class CachePathUtil {


    /**
     * Names ending in ".sohu.cache" lose that suffix and get ".jpg" unless they already end in
     * .jpg, .png or .gif. For example, "a.sohu.cache" becomes "<camera>/a.jpg" and
     * "b.png.sohu.cache" becomes "<camera>/b.png". Other names are used unchanged. replace removes
     * every occurrence of the suffix, not only the final one.
     */
    public static String getImagePath(String path) {
        if (path.endsWith(".sohu.cache")) {
            path = path.replace(".sohu.cache", "");
            if (!path.endsWith(".jpg") && !path.endsWith(".png") && !path.endsWith(".gif")) {
                path = path + ".jpg";
            }
        }
        return StorageUtils2.getCameraPath() + "/" + path;
    }


    /**
     * path is appended directly after the hashed id, so it should start with "/". The directory is
     * created on first use, and the string is returned whatever mkdirs reports.
     */
    public static String getChatDirectory(String chatId, String path) {
        String dir = StorageUtils2.getCacheDirPath(HyApp.getContext()) + "/sns/chat/" + MD5Builder.getMD5(chatId) + path;
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return dir;
    }

    /**
     * The same URL pair always hashes to the same file. The ".sohu.cache" ending is what
     * getImagePath strips again.
     */
    public static String getJpgDownloadPath(String chatId, String originUrl, String thumbUrl) {
        String newCachePath = CachePathUtil.getChatDirectory(chatId, "/img/download");
        return newCachePath + "/" + MD5Builder.getMD5(originUrl + thumbUrl) + ".jpg.sohu.cache";
    }

    public static String getGifDownloadPath(String chatId, String originUrl, String thumbUrl) {
        String newCachePath = CachePathUtil.getChatDirectory(chatId, "/img/download");
        return newCachePath + "/" + MD5Builder.getMD5(originUrl + thumbUrl) + ".gif.sohu.cache";
    }
}
