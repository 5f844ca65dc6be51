/*
 * Parses an image verification code response into its MIME type and Base64 content; getImageData
 * turns that content into a Bitmap for display.
 */
package com.sohu.passport.core.beans;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.Serializable;

import unnamed.JsonApiResponse;

public class GetImageVCodeData extends JsonApiResponse implements Serializable {

    public GetImageVCodeData(String jsonString) throws Exception {
        super(jsonString);
        data = new PassportImageVCode();
        if (isSuccessful() && jsonObj != null) {
            ((PassportImageVCode) data).mime = jsonObj.getString("mime");
            ((PassportImageVCode) data).content = jsonObj.getString("content");
        }
    }

    public Bitmap getImageData() {
        // Returns null when there is no content, as after a failed response. Base64.decode throws
        // IllegalArgumentException on malformed text, and BitmapFactory returns null if the bytes
        // are not a readable image.
        if (data == null || TextUtils.isEmpty(((PassportImageVCode) data).content)) return null;
        byte[] decodedBytes = Base64.decode(((PassportImageVCode) data).content, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static class PassportImageVCode implements Serializable {
        public String mime;
        public String content;
    }
}
