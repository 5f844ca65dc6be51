/*
 * The base request for a feed post with images and text. It carries the author, the post text,
 * @-user lists, image files and send or failure state. Each instance gets a random localId and a
 * creation date when it is built. compareTo orders requests by that date. getParamAtUsers and
 * getPostSnsPicIdList turn the @-user list and the uploaded image ids into JSON strings for the
 * request parameters. Subclasses reuse these fields for diary and video posts.
 */
package com.sohu.kan.bussinessmodels.common.beans.feed;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.TimeUtility;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.JsonUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TweetPhotoTextRequest implements Serializable, Comparable<TweetPhotoTextRequest> {
    private static final long serialVersionUID = 1L;

    /**
     * A failure count below this value passes isFailLessThanMax; a count of 20 or more does not.
     */
    public static final int MAX_FAIL = 20;

    public static boolean isFailLessThanMax(int fail) {
        return fail < MAX_FAIL;
    }
    
    public String userId;
    public String sReferId; //全局唯一ID
    /**
     * The @-user records kept for local use, separate from the list sent as a parameter.
     */
    public ArrayList<AtIndexUserBean> referredUsersForLocal; // 本地标识@user记录
    public ArrayList<TransportModel.IndexUser> referredUsersForParam; // 上传的参数中@用户列表
    public String mapId;

    public String feedId;
    public String sourceAppId;
    public String picShareUrl;
    public String hasSpeTopicId;
    public String picTpl;
    public String mPackageName;
    public String caption;

    public String content;
    public String publishTime;
    public String city;
    public boolean isSending;
    /**
     * Counts failures; it starts at 0 and can be checked with isFailLessThanMax.
     */
    public int timeOfFail = 0;

    public int fromType;
    public int uploadProgress;

    public ArrayList<MediaFileBean> imageFiles= new ArrayList<MediaFileBean>();

    /**
     * Set once per instance when it is constructed, so two requests never share a localId even
     * when all other fields match.
     */
    public final String localId = UUID.randomUUID().toString();
    /**
     * The creation time, which is the only key compareTo uses.
     */
    public final Date date = TimeUtility.getNow();

    /**
     * Protected, so base instances come from newFeed and subclasses from their own factories.
     */
    protected TweetPhotoTextRequest() {

    }

    public static TweetPhotoTextRequest newFeed() {
        return new TweetPhotoTextRequest();
    }

    public String getParamAtUsers() {
        return JsonUtils.objToStr(referredUsersForParam);
    }

    /**
     * Returns an empty string when there are no images or when serialization throws.
     */
    public String getPostSnsPicIdList() {
        String result = "";
        try {
            if (CollectionUtils.isEmpty(imageFiles)) {
                return result;
            } else {
                HashMap<String, ImageUri> map = new HashMap<String, ImageUri>(imageFiles.size());
                for (MediaFileBean image : imageFiles) {
                    // Images that have not been uploaded yet have no uploadedImageId and are
                    // skipped.
                    if (image.uploadedImageId != null) {
                        // The key is the image's index as a string, so two images with the same
                        // index keep only the later one; indexes 0 and 1 produce the keys "0" and
                        // "1".
                        map.put("" + image.uploadedImageId.index, image.uploadedImageId);
                    }
                }

                Type type = new TypeToken<Map<String, ImageUri>>() {
                }.getType();
                // Only fields of ImageUri marked with @Expose are written to the JSON.
                Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
                return gson.toJson(map, type);
            }

        } catch (Exception e) {

        }
        return result;
    }

    @Override
    public int compareTo(@NonNull TweetPhotoTextRequest other) {
        // Sorting a list of requests puts the oldest created first.
        return this.date.compareTo(other.date);
    }

}
