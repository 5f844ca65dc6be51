/*
 * Message object handed to ShareFeedDataManager observers, where type holds a SHARE_FEED_ constant
 * and object holds a media list or, for closing, a string.
 */
package com.sohu.kan.bussinessmodels.photos.sharefeed;

public class ShareFeedCallBackModel {
    private static final String TAG = ShareFeedCallBackModel.class.getSimpleName();

    public static final int SHARE_FEED_SUB_PHOTOS = 1;
    public static final int SHARE_FEED_RESET_MEDIAS = 2;
    public static final int SHARE_FEED_CLOSE = 3;
    public static final int SHARE_FEED_RESET_VIDEO = 4;

    public Object object = null;
    public int type = 0;

    public ShareFeedCallBackModel(int type, Object object){
        this.object = object;
        this.type = type;
    }
}
