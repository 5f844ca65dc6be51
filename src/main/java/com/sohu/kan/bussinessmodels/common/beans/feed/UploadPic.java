/*
 * Describes the result of an image upload, with a picture domain and a list of uploaded file keys.
 * It can turn each key into a full HTTPS URL on that domain.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UploadPic implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("s3_pic_domain")
    public String picDomain;
    public ArrayList<UploadedFile> files;

    public ArrayList<String> getUploadUrl() {
        ArrayList<String> results = new ArrayList<String>();

        for (int i = 0; i < files.size(); i++) {

            String key = files.get(i).key;
            String uploadUrl = "https://" + picDomain + "/" + key;

            results.add(uploadUrl);
        }

        return results;
    }

    @Override
    public String toString() {
        return "picDomain: " + picDomain + "files: " + files.toString();
    }

    public static class UploadedFile {

        public String key;

        /**
         * Returns the part after the last '/'. For example, "a/b/c.jpg" gives "c.jpg", and a key
         * with no slash comes back whole. Because split drops trailing empty strings, "a/b/" gives
         * "b".
         */
        public String getUploadKey() {
            String[] temp = key.split("/");
            return temp[temp.length - 1];
        }

        @Override
        public String toString() {
            return "key: " + key;
        }
    }
}
