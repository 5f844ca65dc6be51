package com.sohu.framework.http;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Builds request bodies: a form of fields, or a multipart body of fields and files.
 */
public final class HttpHelper {
    private HttpHelper() {
    }

    /** A form body of the fields; no fields give an empty form. */
    public static RequestBody createFormBody(Map<String, String> bodyParams) {
        FormBody.Builder builder = new FormBody.Builder();
        if (bodyParams != null) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build();
    }

    public static RequestBody generateMultipartRequestBody(HttpParams httpParams) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : httpParams.urlParamsMap.entrySet()) {
            builder.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, File> entry : httpParams.fileParamsMap.entrySet()) {
            File file = entry.getValue();
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(HttpParams.MEDIA_TYPE_STREAM, file));
        }
        return builder.build();
    }
}
