/*
 * Upload response holding file entries with name and key, plus the key list, URIs and request id.
 */
package hy.sohu.com.app.ugc.share.bean;

import java.util.List;

/**
 * 上传图片的返回的实体类
 */
public class ImageUploadBean {

    //文件集合
    public List<File> files;
    public List<String> keys;
    public  String uri;
    public String requestId;
    public String compressUri;

    public static class File{
        public String fileName;
        public String key;
    }
}
