/*
 * Holds the display part of a feed attached to a message notice and turns its string fields into
 * what a row shows. displayType is parsed as a number and compared against the private type
 * constants by isShowText and the needShow checks. stylePic and videoCoverPic are JSON strings
 * whose entry under key 0 holds an image object. getShowImage caches the parsed small photo list
 * in a transient field, which is not serialized.
 */
package com.sohu.kan.controllers.messagenotice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDisplayFeed implements Serializable {
    private static final int IMAGE = 1;
    private static final int TEXT = 2;
    private static final int VIDEO = 3;
    private static final int LIVE = 4;
    private static final int DIARY = 5;
    public String displayType;
    public String feedId;
    public int feedType;
    public String titleContent;
    public String newsPic;
    public ArrayList<AtIndexUserBean> at;

    public String videoCoverPic;
    public String coverPic;
    public int displayStatus;
    @SerializedName("style_pic")
    public String stylePic;
    /**
     * Filled lazily by getShowImage; because it is transient, it starts empty again after
     * deserialization and is reparsed when needed.
     */
    private transient ArrayList<ImageUri> styledImages;

    /**
     * A null or non-numeric displayType throws inside the try and yields false; for example "2"
     * gives true and "x" gives false.
     */
    public boolean isShowText() {
        try {
            int type = Integer.parseInt(displayType);
            return type == TEXT;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean needShowVideoIcon() {
        try {
            int type = Integer.parseInt(displayType);
            return type == VIDEO;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same check as the others, except that a parse failure also prints its stack trace.
     */
    public boolean needShowDiaryUI() {
        try {
            int type = Integer.parseInt(displayType);
            return type == DIARY;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 直播动态
     */
    public boolean needShowLiveIcon() {
        try {
            int type = Integer.parseInt(displayType);
            return type == LIVE;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Parses stylePic as a string map, takes the value under "0", parses that again as a map and
     * returns its "p" entry; if any step finds nothing, the result is the empty string.
     */
    public String getDisplayImageAtFront() {
        String temp = "";

        // 解析图文消息,解析第一张图片，在列表时显示
        if (this.stylePic == null) {
        } else {
            HashMap<String, String> picMap = GsonUtils.getHashMap(this.stylePic);
            if (picMap == null || picMap.size() == 0) {

            } else {
                if (picMap.containsKey("0")) {

                    String pLarge = picMap.get("0");
                    HashMap<String, String> largeValue = GsonUtils.getHashMap(pLarge);
                    if (largeValue != null && largeValue.containsKey("p")) {
                        temp = largeValue.get("p");
                    }
                }
            }
        }
        return temp;
    }

    public boolean isVideo() {
        return false;
    }

    /**
     * 解析 stylePic 只返回小图列表
     */
    public ArrayList<ImageUri> getSmallPhotoUriList() {
        // 解析图片消息
        ArrayList<ImageUri> photoUriList;
        if (StringUtils.isEmpty(stylePic)) {
            photoUriList = new ArrayList<ImageUri>();
        } else {
          // The LinkedHashMap keeps entries in the order they appear in the JSON, so the returned
          // list follows that order.
          Type type = new TypeToken<LinkedHashMap<Integer, ImageUri>>() {
          }.getType();
            try {
                Gson gson = new GsonBuilder().create();
                LinkedHashMap<Integer, ImageUri> pictures =
                        gson.fromJson(stylePic, type);
                // If Gson yields null, this size call throws and the catch below returns an empty
                // list, as it does for malformed JSON.
                int count = pictures.size();
                photoUriList = new ArrayList<ImageUri>(count);
                for (Map.Entry<Integer, ImageUri> entry : pictures.entrySet()) {
                    ImageUri imageUri = entry.getValue();
                    photoUriList.add(imageUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
                photoUriList = new ArrayList<ImageUri>();
            }
          
        }
        return photoUriList;
    }

    public String getShowImage() {
        String url = "";
        // A non-empty cached list is reused. An empty or missing one is parsed again. The first
        // image's url is returned, or the empty string when there is no image.
        if (CollectionUtils.isNotEmpty(styledImages))
            url = styledImages.get(0).url;
        else {
            styledImages = getSmallPhotoUriList();
            if (CollectionUtils.isNotEmpty(styledImages)) {
                url = styledImages.get(0).url;
            }
        }
        return url;
    }

    /**
     * 返回视频封面
     */
    public String getVideoCoverPic() {
        // Stays null when videoCoverPic is null or a parse fails. That includes a missing key "0",
        // since its empty string is not valid JSON. A missing "p" gives the empty string.
        String videoCoverPicUrl = null;
        if (videoCoverPic != null) {
            try {
                JSONObject jsonObject = new JSONObject(videoCoverPic);
                String imgString = jsonObject.optString("0");
                jsonObject = new JSONObject(imgString);
                videoCoverPicUrl = jsonObject.optString("p");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return videoCoverPicUrl;
    }

    public String getLiveCoverPic() {
        return this.coverPic;
    }
}
