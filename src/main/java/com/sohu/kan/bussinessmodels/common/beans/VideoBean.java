/*
 * Serializable description of one video: cover, duration, size and source fields, with Gson
 * filling videoCoverJsonData from the JSON key coverPic. getVideoCoverUrl resolves the cover URL
 * from that nested JSON and caches it in videoCoverUrl. getLocalVideoUri chooses between the disk
 * cache keyed by vid and a stored local URI.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.videorecoder.util.VideoDiskCache;

import java.io.File;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoBean implements Serializable {
    private static final long serialVersionUID = -5367173337144281649L;

    private final static String TAG = VideoBean.class.getSimpleName();

    public String vid;
    public String title;
    public String videoCoverUrl;
    @SerializedName("coverPic")
    public String videoCoverJsonData;
    public double duration;

    public String localVideoUri;

    public int definition = 1;
    public int height;
    public int width;
    public int site;
    public int videoCacheType;
    public int sourceType;
    public int uploadSourceType;

    /**
     * The cover JSON is parsed twice. For {"0":"{\"p\":\"u\"}"}, optString("0") gives the inner
     * JSON string, which is parsed again, and its "p" value u is cached and returned. If "p" is
     * missing, "" is cached, so the next call parses again. A parse error is printed and the
     * method returns null.
     */
    public String getVideoCoverUrl() {
        if (!TextUtils.isEmpty(videoCoverUrl))
            return videoCoverUrl;

        if (!TextUtils.isEmpty(videoCoverJsonData))
            try {
                JSONObject jObject = new JSONObject(videoCoverJsonData);
                String imgString = jObject.optString("0");
                jObject = new JSONObject(imgString);
                videoCoverUrl = jObject.optString("p");
                return videoCoverUrl;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return null;
    }

    public String getLocalVideoUri() {
        LogUtils.d(TAG, "-----getLocalVideoUri-------");
        LogUtils.d(TAG, "localVideoUri: " + localVideoUri);
        LogUtils.d(TAG, "vid: " + vid);

        // The disk cache decides whenever vid is non-empty or no local URI is set, returning the
        // cached file's path or "". Only an empty vid together with a non-empty localVideoUri
        // returns the stored URI.
        if (!TextUtils.isEmpty(vid) || TextUtils.isEmpty(localVideoUri)) {
            File discLruVideo = VideoDiskCache.getInstance().getCachedVideoFile(vid);
            return (discLruVideo != null && discLruVideo.exists()) ? discLruVideo.toString() : "";
        } else {
            return localVideoUri;
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

}
