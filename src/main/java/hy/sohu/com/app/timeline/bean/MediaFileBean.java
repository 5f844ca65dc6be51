package hy.sohu.com.app.timeline.bean;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import hy.sohu.com.comm_lib.utils.gson.IntegerTypeAdapter;

import java.io.Serializable;
import java.util.Objects;

import unnamed.BitmapSizeUtil;

/**
 * Describes one local or uploaded media file. equals and hashCode depend only on absolutePath, so
 * two beans for the same path count as the same item.
 */
public class MediaFileBean extends BaseMediaFileBean {

    private static final long serialVersionUID = 1L;

    public long id;
    public long imageId;
    private String bucketId = ""; // 对应文件夹id
    private String bucketName = ""; // 对应文件夹名称
    private String absolutePath = ""; // 对应文件绝对路径 uri
    public String uri = ""; // pic请求之后的uri
    private String originalAbsolutePath = ""; // 原图绝对路径
    private int mPositionInPhotoWall; // 在图片墙中的序号
    private String photoUploadStatus = ""; // 图册上传状态
    private long duration = 0; // 大于0代表视频
    private long modifyTime = 0; // 最近编辑时间，0代表没有编辑过
    private long fileSize; //大小
    public int type; // 1 静图,2 gif , 3 realtime video,4 mp4
    private boolean isSelectedInPreview = false; // 在大图预览中是否被选中了
    public int src;
    private boolean showOriginalPhoto; // 是否显示原图
    public String mimeType; // 此文件类型
    private int width;
    private int height;
    private int orientation; // 为90或270时宽高互换
    private boolean edited = false; // 是否被裁剪、编辑
    private String thumbPath = ""; // 裁剪、编辑之后的本地存储路径
    public String videoEditFirstFrame = ""; // 编辑视频模块读取到的视频的本地首帧图路径
    public PicRequestParams requestParams = new PicRequestParams();
    public boolean isLivePhoto;
    public String livePhotoExtractedImagePath; // live-photo提取出来的静图path
    public String videoUrl;
    public int startTimeMs;
    public int durationMs;
    public boolean isShikuangOn = true;
    public boolean isLiveSoundOn = false;
    public String displayName; // fileName

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String s) {
        this.bucketName = s;
    }

    /**
     * Never returns null: a null path reads back as "". The four-argument constructor assigns path
     * directly, without this mapping.
     */
    public String getAbsolutePath() {
        return absolutePath == null ? "" : absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath == null ? "" : absolutePath;
    }

    public String getOriginalAbsolutePath() {
        return originalAbsolutePath;
    }

    public void setOriginalAbsolutePath(String s) {
        this.originalAbsolutePath = s;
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

    public int getOrientation() {
        return orientation;
    }

    /**
     * Stores the angle first. Width and height are swapped only when both are non-zero and the
     * angle is 90 or 270; bw/bh then take the swapped sizes. Example: 4000x3000 with 90 becomes
     * 3000x4000. Each such call swaps again, so two calls with 90 restore 4000x3000.
     */
    public void setOrientation(int x) {
        orientation = x;

        int oldWidth = getWidth();
        int oldHeight = getHeight();
        if (oldWidth != 0 && oldHeight != 0) {
            if (x == 90 || x == 270) {
                setWidth(oldHeight);
                setHeight(oldWidth);

                bw = getWidth();
                bh = getHeight();
            }
        }
    }

    public int getPositionInPhotoWall() {
        return mPositionInPhotoWall;
    }

    public void setPositionInPhotoWall(int x) {
        mPositionInPhotoWall = x;
    }

    public String getPhotoUploadStatus() {
        return photoUploadStatus;
    }

    public void setPhotoUploadStatus(String status) {
        photoUploadStatus = status;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getFileSize() { return fileSize; }

    public void setFileSize(long fileSize) { this.fileSize = fileSize; }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public boolean isSelectedInPreview() {
        return isSelectedInPreview;
    }

    public void setSelectedInPreview(boolean selectedInPreview) {
        isSelectedInPreview = selectedInPreview;
    }

    /**
     * Types 1 and 2 are pictures, 3 and 4 are videos, and 6 is audio. Type 6 is not in the list in
     * the type field comment.
     */
    public boolean isPicture() {
        return type == 1 || type == 2;
    }

    /**
     * True if any of three checks hits. The mimeType check ignores case; the ".gif" suffix check
     * on absolutePath is case-sensitive. picType is compared with TYPE_GIF.
     */
    public boolean isGif() {
        return !TextUtils.isEmpty(mimeType) && mimeType.toLowerCase().contains("gif") ||
                (picType == TYPE_GIF) ||
                (!TextUtils.isEmpty(absolutePath) && absolutePath.endsWith(".gif")) ;
    }

    public boolean isVideo() {
        return type == 3 || type == 4;
    }

    public boolean isAudio() {
        return type == 6;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public boolean isShowOriginalPhoto() {
        return showOriginalPhoto;
    }

    public void setShowOriginalPhoto(boolean showOriginalPhoto) {
        this.showOriginalPhoto = showOriginalPhoto;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * True from either the flag or picType == TYPE_LIVE. Clearing only the flag is not enough to
     * make this false.
     */
    public boolean isLivePhoto() {
        return isLivePhoto || picType == TYPE_LIVE;
    }

    public void setLivePhoto(boolean livePhoto) {
        isLivePhoto = livePhoto;
    }

    public MediaFileBean(String path, long duration, int type, long modifyTime) {
        this.absolutePath = path;
        this.duration = duration;
        this.type = type;
        this.modifyTime = modifyTime;
    }

    public MediaFileBean(String path) {
        setAbsolutePath(path);
    }

    public MediaFileBean() {
    }

    /**
     * Copies the listed fields, then inherited state via copyParent. requestParams gets its own
     * copy, so editing the copy's request leaves the original untouched. id, imageId and uri are
     * not set and keep their defaults in the copy.
     */
    public MediaFileBean copy() {
        MediaFileBean target = new MediaFileBean(absolutePath, duration, type, modifyTime);
        target.bucketId = bucketId;
        target.bucketName = bucketName;
        target.originalAbsolutePath = originalAbsolutePath;
        target.mPositionInPhotoWall = mPositionInPhotoWall;
        target.isSelectedInPreview = isSelectedInPreview;
        target.showOriginalPhoto = showOriginalPhoto;
        target.fileSize = fileSize;
        target.mimeType = mimeType;

        target.width = width;
        target.height = height;
        target.orientation = orientation;
        target.edited = edited;
        target.thumbPath = thumbPath;
        target.src = src;
        target.photoUploadStatus = photoUploadStatus;
        target.videoEditFirstFrame = videoEditFirstFrame;
        target.displayName = displayName;
        target.isLivePhoto = isLivePhoto;
        target.livePhotoExtractedImagePath = livePhotoExtractedImagePath;
        target.videoUrl = videoUrl;
        target.startTimeMs = startTimeMs;
        target.durationMs = durationMs;
        target.isShikuangOn = isShikuangOn;
        target.isLiveSoundOn = isLiveSoundOn;

        this.copyParent(target);
        target.requestParams = requestParams.copy();
        return target;
    }

    @Override
    public String toString() {
        return "VideoUri:" + getAbsolutePath() + ",duration:" + getDuration();
    }

    /**
     * Gives Object's class@hash string, because toString is overridden to print only the path and
     * duration.
     */
    public String getMemoryAddressString() {
        return super.toString();
    }

    /**
     * GIFs can never be edited. Tall or wide images can be edited only once they are already
     * marked edited. Everything else is allowed.
     */
    public boolean isAllowEdit() {
        boolean allow = true;
        if (isGif()) {
            allow = false;
        } else if (!isEdited() && (BitmapSizeUtil.isTallImage(width, height) || BitmapSizeUtil.isWideImage(width, height))) {
            allow = false;
        }
        return allow;
    }

    /**
     * Compares only absolutePath; edits, selection and type do not affect equality.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaFileBean that = (MediaFileBean) o;
        return Objects.equals(absolutePath, that.absolutePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(absolutePath);
    }

    /**
     * JSON keys: imageId is written as "p". The int fields are read through IntegerTypeAdapter.
     */
    public static class PicRequestParams implements Serializable {
        @SerializedName("p")
        public String imageId;

        @JsonAdapter(IntegerTypeAdapter.class)
        public int w = 0;

        @JsonAdapter(IntegerTypeAdapter.class)
        public int h = 0;

        @SerializedName("f")
        public String f;

        @JsonAdapter(IntegerTypeAdapter.class)
        public int picType;

        @SerializedName("video")
        public String video;

        @JsonAdapter(IntegerTypeAdapter.class)
        public int startTimeMs;

        @JsonAdapter(IntegerTypeAdapter.class)
        public int durationMs;

        /**
         * Copies every field of this class. The values are Strings and ints, so the copy is fully
         * independent.
         */
        public PicRequestParams copy() {
            PicRequestParams picBean = new PicRequestParams();
            picBean.imageId = imageId;
            picBean.w = w;
            picBean.h = h;
            picBean.f = f;
            picBean.picType = picType;
            picBean.video = video;
            picBean.startTimeMs = startTimeMs;
            picBean.durationMs = durationMs;
            return picBean;
        }
    }

    public static final String PREFIX_ORIGIN = "origin_";

    /**
     * Values for picType, used both on this bean and on requestParams.
     */
    public static final int TYPE_STATIC = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_LIVE = 2;

    /**
     * Does nothing unless isLivePhoto() is true. It clears the live flags, the extracted image,
     * the video and its time window, both here and in requestParams. picType drops to TYPE_STATIC
     * only if it was TYPE_LIVE, so a GIF type is kept.
     */
    public void treatAsStaticPhoto() {
        if (isLivePhoto()) {
            this.isLivePhoto = false;
            this.isShikuangOn = false;
            this.isLiveSoundOn = false;
            this.livePhotoExtractedImagePath = null;
            this.videoUrl = null;
            this.startTimeMs = 0;
            this.durationMs = 0;
            if (this.picType == TYPE_LIVE) {
                this.picType = TYPE_STATIC;
            }
            if (this.requestParams != null) {
                this.requestParams.picType = TYPE_STATIC;
                this.requestParams.video = null;
                this.requestParams.startTimeMs = 0;
                this.requestParams.durationMs = 0;
            }

        }
    }
}
