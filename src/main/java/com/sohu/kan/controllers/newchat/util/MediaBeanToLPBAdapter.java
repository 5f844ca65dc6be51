/*
 * Converts media file beans into local photo beans, copying only each item's URI into path and its
 * mimeType into mineType, and keeps the input order.
 */
package com.sohu.kan.controllers.newchat.util;

import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;

public class MediaBeanToLPBAdapter {
    public static ArrayList<LocalPhotoBean> convertToLocalPhotoBeanArray (ArrayList<MediaFileBean> photosArray) {
        ArrayList<LocalPhotoBean> result = null;
        // A null or empty input gives null rather than an empty list, so callers must null-check
        // the result.
        if (photosArray != null && photosArray.size() > 0) {
            result = new ArrayList<>();
            for (MediaFileBean temp : photosArray) {
                LocalPhotoBean localPhotoBean = new LocalPhotoBean();
                localPhotoBean.path = temp.getUri();
                localPhotoBean.mineType = temp.mimeType;
                result.add(localPhotoBean);
            }
        }
        return result;
    }
}
