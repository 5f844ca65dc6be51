package com.sohu.uploadsdk.upload;

import com.google.gson.Gson;
import com.sohu.uploadsdk.commontool.LogManager;
import com.sohu.uploadsdk.model.UploadContentData;
import com.sohu.uploadsdk.model.VideoUploadModel;
import com.sohu.uploadsdk.netlib.BasicNetwork;
import com.sohu.uploadsdk.netlib.DataRequest;
import com.sohu.uploadsdk.netlib.HurlStack;
import com.sohu.uploadsdk.netlib.NetworkResponse;
import com.sohu.uploadsdk.netlib.VolleyError;

import org.apache.http.entity.ByteArrayEntity;

import java.io.IOException;

/**
 * Sends the parts of a video to its upload address (vto), one blocking request per part.
 */
public class UploadExcecutor {
    private static final String TAG = "UploadExcecutor";
    // request type of a part upload; 3 queries the parts held, 7 completes the upload
    private static final int TYPE_UPLOAD_PART = 2;
    private static final int CODE_OK = 100;

    /**
     * Uploads the part after the ones already sent. Returns 1 when the server took it, 2 on a
     * network failure and 3 when the server refused it or its reply can't be read.
     */
    public static int uploadVideoNextPart(VideoUploadModel model) throws IOException {
        int partNo = model.getUploadedPart();
        byte[] part = new FileUtils(model.getFilePath()).readPart(partNo, VideoUploadModel.PART_VIDEO_SIZE);
        DataRequest request = new DataRequest(model.getVto(), DataRequest.Method.POST);
        request.addQueryParam("type", TYPE_UPLOAD_PART);
        request.addQueryParam("id", model.getVid());
        request.addQueryParam("partNo", partNo);
        request.addQueryParam("size", part.length);
        request.addQueryParam("outType", 3);
        ByteArrayEntity entity = new ByteArrayEntity(part);
        entity.setContentType("application/octet-stream");
        request.setEntity(entity);
        NetworkResponse response;
        try {
            response = new BasicNetwork(new HurlStack()).performRequest(request);
        } catch (VolleyError e) {
            LogManager.i(TAG, "part " + partNo + " failed: " + e);
            return 2;
        }
        UploadContentData data;
        try {
            data = new Gson().fromJson(new String(response.data, DataRequest.ENCODING), UploadContentData.class);
        } catch (RuntimeException e) {
            return 3;
        }
        if (data == null || data.getCode() != CODE_OK) {
            return 3;
        }
        model.setUploadedSize(Math.min(model.getFileSize(), (long) (partNo + 1) * VideoUploadModel.PART_VIDEO_SIZE));
        return 1;
    }
}
