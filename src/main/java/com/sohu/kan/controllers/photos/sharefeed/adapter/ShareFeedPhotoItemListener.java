/*
 * Callbacks the preview adapter raises from its item views: photo tap, edit, delete, and the
 * trailing add tile, which passes the adapter's whole list.
 */
package com.sohu.kan.controllers.photos.sharefeed.adapter;

import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

/**
 * 照片预览项点击监听器接口
 */

public interface ShareFeedPhotoItemListener {
    void onItemClick(int position, MediaFileBean mediaFileBean);

    void onItemEditPhotoClick(int position, MediaFileBean mediaFileBean);

    void onItemAddPhotoClick(int position, List<MediaFileBean> mediaFileBeans);

    void onDeletePhotoClick(int position, MediaFileBean mediaFileBean);


}
