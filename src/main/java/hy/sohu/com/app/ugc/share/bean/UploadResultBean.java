/*
 * Gson-mapped image upload result holding the picture domain, the raw keys and the uploaded files.
 * getUploadUrl builds one https URL per file from picDomain and that file's key. getUploadKey
 * keeps only the last path segment of a key.
 */
package hy.sohu.com.app.ugc.share.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UploadResultBean {
    private static final long serialVersionUID = 1L;

    public int hasMetaAIGC;

    public static class UploadedFile {
        public String key;
        public String fileName;
        public String picUrl;

        /**
         * Returns the text after the last "/". For example, "a/b/c.jpg" gives "c.jpg", and a key
         * with no "/" comes back whole.
         */
        public String getUploadKey() {
            String[] keys = key.split("/");
            return keys[keys.length - 1];
        }
    }

    @SerializedName("s3_pic_domain")
    public String picDomain;

    public ArrayList<String> keys;

    public ArrayList<UploadedFile> files;

    public ArrayList<String> getUploadUrl(int picType) {
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < files.size(); ++i) {
            String key = files.get(i).key;
            StringBuilder urlStr = new StringBuilder("https://" + this.picDomain);
            if (picType == 0)
                urlStr.append("/s_big");
            urlStr.append("/" + key);

            urlList.add(urlStr.toString());
        }
        return urlList;
    }
}
