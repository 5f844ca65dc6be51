package com.sohu.kan.controllers.tweet;

import com.sohu.kan.bussinessmodels.common.beans.ImageUri;

import java.io.Serializable;

/**
 * A picture or video picked for a post: where it is, what it is and, once uploaded, what the
 * server returned for it. type is 1 for a picture from the album, 2 for a picture taken with the
 * camera, 3 for a video from the album and 4 for a recorded video.
 */
public class MediaFileBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final int TYPE_LOCAL_PICTURE = 1;
    public static final int TYPE_CAMERA_PICTURE = 2;
    public static final int TYPE_LOCAL_VIDEO = 3;
    public static final int TYPE_RECORDED_VIDEO = 4;

    /** Video source codes of the photo wall: a video from the album, a recorded one. */
    private static final int PHOTO_WALL_LOCAL_VIDEO = 0;
    private static final int PHOTO_WALL_RECORDED_VIDEO = 1;

    public String uri;
    /** The file before it was edited; null when it was not edited. */
    public String originalUri;
    public int type = TYPE_LOCAL_PICTURE;
    /** Video length, as the source gives it. */
    public long duration;
    public long modifyTime;
    public int width;
    public int height;
    public long fileSize;
    public String mimeType;
    public String bucketId;
    public String bucketName;
    public boolean edited;
    /** Whether the original rather than a compressed copy is sent (chat). */
    public boolean showOriginalPhoto;
    /** Selection order in the picker, 0 when not selected. */
    public int mSelectedNum;
    public int mPositionInPhotoWall;
    /** Camera the video was recorded with, -1 when unknown. */
    public int cameraPos = -1;
    /** Set once uploaded: the server's ids and sizes for the picture. */
    public ImageUri uploadedImageId;
    public ImageUri upLoadedImageUri;

    public MediaFileBean() {
    }

    public MediaFileBean(String uri) {
        this.uri = uri;
    }

    public MediaFileBean(String uri, long duration, int type, long modifyTime) {
        this.uri = uri;
        this.duration = duration;
        this.type = type;
        this.modifyTime = modifyTime;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getOriginalUri() {
        return originalUri;
    }

    public void setOriginalUri(String originalUri) {
        this.originalUri = originalUri;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPicture() {
        return type == TYPE_LOCAL_PICTURE || type == TYPE_CAMERA_PICTURE;
    }

    public boolean isVideo() {
        return type == TYPE_LOCAL_VIDEO || type == TYPE_RECORDED_VIDEO;
    }

    public boolean isGif() {
        return isPicture() && (("image/gif").equalsIgnoreCase(mimeType)
                || (uri != null && uri.toLowerCase().endsWith(".gif")));
    }

    /** The video source code of the photo wall for this bean. */
    public int convertTypeToPhotoWallType() {
        return type == TYPE_RECORDED_VIDEO ? PHOTO_WALL_RECORDED_VIDEO : PHOTO_WALL_LOCAL_VIDEO;
    }

    public long getDuration() {
        return duration;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }
}
