/*
 * Serves requests locally instead of over the network: the request's URL with query string is used
 * as a video file path, and the micro-size thumbnail made from it becomes the response's parsed
 * data. The response carries no raw body.
 */
package com.sohu.uploadsdk.netlib;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 用于生成本地视频缩略图的Network
 */
public class LocalNetwork implements Network {
    public LocalNetwork() {
    }

    @Override
    public NetworkResponse performRequest(DataRequest request) throws VolleyError {
        NetworkResponse response = new NetworkResponse(null);
        Object parsedData = ThumbnailUtils.createVideoThumbnail(
                request.getUrlWithQueryString(),
                MediaStore.Video.Thumbnails.MICRO_KIND);
        response.setParsedData(parsedData);
        return response;
    }

}
