/*
 * Immutable description of one image to upload: the key, local path, source MediaFileBean and
 * pixel width and height, all fixed in the constructor.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.timeline.bean.MediaFileBean;

public class FeedImageUploadRequest {
    public final String key;
    public final String imagePath;
    public final MediaFileBean fileBean;
    public final int width;
    public final int height;

    public FeedImageUploadRequest(String key, String imagePath, MediaFileBean fileBean, int width, int height) {
        this.key = key;
        this.imagePath = imagePath;
        this.fileBean = fileBean;
        this.width = width;
        this.height = height;
    }
}
