/*
 * Declares the callbacks a photo grid cell uses to report which part of a local photo item was
 * tapped (the select icon, the mask, or the image or gif label), each passing that item's bean.
 */
package com.sohu.kan.controllers.newchat.ui.photoselect;

import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;

public interface OnPhotoActionListener {
    //点击了选中操作
    void onSelectClick(LocalPhotoBean photo);

    //点击了遮罩
    void onMaskClick(LocalPhotoBean photo);

    //点击了图片或动图标签
    void onPhotoItemClick(LocalPhotoBean photo);
}
