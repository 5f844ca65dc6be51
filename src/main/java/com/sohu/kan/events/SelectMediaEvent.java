/*
 * Carries the selected media files.
 */
package com.sohu.kan.events;

import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;

/**
 * 选择图片事件
 */

public class SelectMediaEvent {
    public ArrayList<MediaFileBean> selectedMediaFiles = new ArrayList<>();

    /**
     * Copies the items into this event's own list; passing a null list throws
     * NullPointerException.
     */
    public SelectMediaEvent(ArrayList<MediaFileBean> mediaFileBeanList) {
        selectedMediaFiles.addAll(mediaFileBeanList);
    }
}
