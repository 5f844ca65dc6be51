package hy.sohu.com.app.ugc.photo.bean;

import hy.sohu.com.app.ugc.photo.MediaType;

/**
 * One page of local media to read: the media type, the album bucket ("" for all buckets), the
 * index of the first item and the number of items.
 */
public class MediaFileRequest {
    private MediaType mediaType = MediaType.PHOTO;
    private String bucketId = "";
    private int start = 0;
    private int count = Integer.MAX_VALUE;

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId == null ? "" : bucketId;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
