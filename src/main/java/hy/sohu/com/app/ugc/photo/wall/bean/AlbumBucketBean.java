/*
 * Serializable value describing one album bucket: its id, display name, item count, cover media
 * file, level, media type and whether it is a custom bucket. Two constants give the display names
 * of the custom "all media" and "all video" buckets. Two beans count as equal when both id and
 * name match, whatever the other fields hold.
 */
package hy.sohu.com.app.ugc.photo.wall.bean;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.photo.MediaType;

import java.io.Serializable;

public class AlbumBucketBean implements Serializable{
	/**
	 * The fixed serialVersionUID keeps serialized beans readable after compatible edits to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
    static final String TAG = "album_observer";
    /**
     * Display name of the custom bucket holding all media ("Camera Roll").
     */
    public static final String CUSTOM_ALL_MEDIA_BUCKET = "相机胶卷";
    /**
     * Display name of the custom bucket holding all videos.
     */
    public static final String CUSTOM_ALL_VIDEO_BUCKET = "全部视频";


    /**
     * The name and id below start as empty strings because equals calls equals on them. If null is
     * set through a setter, equals throws there.
     */
    private int count = 0;
	private String bucketName = "";
	private String bucketId = "";
    private MediaFileBean firstMediaFile = null;
    /**
     * Defaults to false, so a bean is a normal album bucket unless setCustomBucket(true) is
     * called.
     */
    private boolean mIsCustomBucket;
    private int level ;
    /**
     * Buckets default to photos until setMediaType changes this.
     */
    private MediaType mMediaType = MediaType.PHOTO;

    private boolean isImageType(String path){
        boolean isImage = true;
        String pathTmp = path.substring(path.lastIndexOf('.')+1, path.length());
        if (pathTmp.equals("bmp") || pathTmp.equals("gif") || pathTmp.equals("jpeg") || pathTmp.equals("jpg") || pathTmp.equals("png")) {
            isImage = true;
        } else {
            isImage = false;
        }
        return isImage;
    }
    
	/**
	 * Compares only bucketId and bucketName; count, cover, level and type are ignored. A null or
	 * non-AlbumBucketBean argument fails the instanceof test and gives false.
	 */
	@Override
	public boolean equals(Object obj){
		if (!(obj instanceof AlbumBucketBean)) return false;
		AlbumBucketBean bucketBean = (AlbumBucketBean) obj;
		return (bucketId.equals(bucketBean.getBucketId()) && bucketName.equals(bucketBean.getBucketName()));

    }

	public String getBucketId() {
		return bucketId;
	}

	public String getBucketName() {
		return bucketName;
	}

	public int getCount() {
		return count;
	}
    
    public MediaFileBean getFirstMediaFile() {
    	return firstMediaFile;
    }

    public int getLevel(){return level;}

	public void setBucketId(String bucketId) {
		this.bucketId = bucketId;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public void setFirstMediaFile(MediaFileBean firstMediaFile) {
		this.firstMediaFile = firstMediaFile;
	}

    public void setLevel(int level) {
        this.level = level;
    }

	public MediaType getMediaType() {
		return mMediaType;
	}

	public void setMediaType(MediaType type) {
		this.mMediaType = type;
	}

	public void setCustomBucket(boolean isCustomBucket) {
		mIsCustomBucket = isCustomBucket;
	}

	public boolean isCustomBucket() {
		return mIsCustomBucket;
	}
}
