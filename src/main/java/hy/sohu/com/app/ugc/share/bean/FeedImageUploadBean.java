/*
 * Response of a feed image or video upload, with nested image and video file info, picture type,
 * domain, key and flags.
 */
package hy.sohu.com.app.ugc.share.bean;

/**
 * feed 的图片上传返回结果
 */
public class FeedImageUploadBean {

    private static final long serialVersionUID = 1L;

    public ImageFile image;                     // 上传后图片的相关信息
    public VideoFile video;                     // 视频相关信息
    public int picType;                         // 上传后图片的类型

    public String s3_pic_domain;

    public String key;                          // 上传后文件的key
    public int hasMetaAIGC;                     // 上传图片是否包含AIGC标识
    public boolean truncated;

    public static class ImageFile {
        public String fileName;
        public String fileSize;
        public String key;
        public String picUrl;
    }

    public static class VideoFile {
        public String videoUrl;
        public String fileName;
        public String fileSize;
        public String key;
        public int durationMs; // 剪辑时长 毫秒数

        public int startTimeMs; // 剪辑开始点 毫秒数
    }

    /**
     * Returns the text after the last "/": "a/b/c.jpg" gives "c.jpg", a path with no slash is
     * returned whole, and "a/b/" gives "b" because split drops trailing empty strings.
     */
    public static String getUploadKey(String path) {
        return path.split("/")[path.split("/").length - 1];
    }
}
