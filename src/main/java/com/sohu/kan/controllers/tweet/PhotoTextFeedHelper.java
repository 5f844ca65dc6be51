/*
 * Derives cache keys from file paths and warms the in-memory image cache for selected uris;
 * cacheSelected stores under the photo-wall key, so lookups with getDiskCacheKeyForPhotoWall on
 * the same uri find its thumbnail.
 */
package com.sohu.kan.controllers.tweet;

import android.content.Context;
import android.graphics.Bitmap;

import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.cache.ImageCacheUtility;
import com.sohu.kan.common.utils.image.ImageNativeUtility;

import java.io.File;
import java.util.ArrayList;

public class PhotoTextFeedHelper {
    public static String getFileName(String path) {
        // Returns the last path component, or an empty string if building the File throws, as new
        // File(null) does.
        String s = "";
        try {
            File file = new File(path);
            s = file.getName();
        }catch (Exception e){}
        return s;
    }

    public static String getDiskCacheKeyForPhotoWall(String filePath) {
        // Example: "/sdcard/a.jpg" gives "/sdcard/a.jpg_160_90".
        return filePath+ "_160_90";
    }

    public static String getCacheKeyForChatImageShow(String filePath) {
        String name = getFileName(filePath);
        return "get_cache_key_for_chat_image_show" + name;
    }

    public static void cacheSelected(Context mContext, ArrayList<String> arrayList) {
        for (final String uri : arrayList) {
            // Uris already in the memory cache are skipped; each missing one gets its own
            // background task that loads a thumbnail and caches it only when a bitmap comes back.
            final String key = getDiskCacheKeyForPhotoWall(uri);
            if (!ImageCacheUtility.getInstance().hasImageInMemoryCache(key)) {
                AsyncTasker.executeNoneUITask(new AsyncTasker.DoInBackground() {
                    @Override
                    public <T> T doInBackground() {
                        Bitmap bitmap = ImageNativeUtility.getThumbnail(mContext.getContentResolver(), uri);
                        if (bitmap != null) {
                            ImageCacheUtility.getInstance().cacheBitmap(key, bitmap);
                        }
                        return null;
                    }
                });
            }
        }
    }
}
