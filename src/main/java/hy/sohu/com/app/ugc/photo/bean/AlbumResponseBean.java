package hy.sohu.com.app.ugc.photo.bean;

import hy.sohu.com.app.ugc.photo.MediaType;
import hy.sohu.com.app.ugc.photo.wall.bean.AlbumBucketBean;

import java.util.ArrayList;

/**
 * The album buckets found for one media type.
 */
public class AlbumResponseBean {
    private MediaType mediaType = MediaType.PHOTO;
    private final ArrayList<AlbumBucketBean> albumList = new ArrayList<>();

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public ArrayList<AlbumBucketBean> getAlbumList() {
        return albumList;
    }
}
