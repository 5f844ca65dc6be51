/*
 * Message object handed to PhotoWallDataManager observers, where type holds one of the PHOTO_WALL_
 * constants and object holds the payload that goes with it, usually a media list.
 */
package com.sohu.kan.bussinessmodels.photos.photowall;

public class PhotoWallCallBackModel {
    private static final String TAG = PhotoWallCallBackModel.class.getSimpleName();

    public static final int PHOTO_WALL_SELECT_PHOTOS = 1;
    public static final int PHOTO_WALL_PHOTOS = 2;
    public static final int PHOTO_WALL_SELECT_VIDEOS = 3;
    public static final int PHOTO_WALL_NEW_MEDIA_FILES = 4;
    public static final int PHOTO_WALL_FINISH = 5;

    public Object object = null;
    public int type = 0;

    public PhotoWallCallBackModel(int type, Object object){
        this.object = object;
        this.type = type;
    }
}
