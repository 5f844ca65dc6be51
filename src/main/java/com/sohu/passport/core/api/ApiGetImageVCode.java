/*
 * Fetches an image verification code and turns it into a Bitmap. A successful response supplies a
 * mime string and Base64 image content, and getImageData decodes that content afresh on each call.
 */
package com.sohu.passport.core.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.sohu.passport.common.ApiResponse;
import com.sohu.passport.sdk.PassportSDKUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiGetImageVCode extends ApiRequest<ApiGetImageVCode, ApiGetImageVCode.Data> {
    public ApiGetImageVCode() throws NoSuchMethodException {
        super(ApiGetImageVCode.class, Data.class, PassportSDKUtil.apiSet.apiGetImageVCode);
    }

    public static class Data extends ApiResponse implements Serializable {
        public PassportImageVCode data = new PassportImageVCode();
        public Data(String result) throws Exception {
            super(result);
            // Both keys are read with getString, so a successful response lacking either one
            // throws from the constructor.
            if(isSuccessful() && jsonData != null) {
                JSONObject jsonObject = new JSONObject(jsonData);
                data.mime = jsonObject.getString("mime");
                data.content = jsonObject.getString("content");
            }
        }

        @Override
        public PassportImageVCode getData() {
            return data;
        }

        /**
         * Returns null when content is null or empty; BitmapFactory also returns null if the
         * decoded bytes are not a recognisable image. The mime value plays no part in decoding.
         */
        public Bitmap getImageData(){
            if (data != null && !TextUtils.isEmpty(data.content)) {
                byte [] encode = Base64.decode(data.content, Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(encode, 0, encode.length);
            } else {
                return null;
            }
        }

        public static class PassportImageVCode implements Serializable{
            public String mime;
            public String content;

        }
    }
}
