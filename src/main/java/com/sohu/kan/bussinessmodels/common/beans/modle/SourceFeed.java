/*
 * Holds one feed item as received and decodes its photo JSON strings into lists on demand.
 * styledPhotoList, originPhotoList and gallery_pic arrive as raw JSON text.
 * parsePhoto_VideoJsonData turns them into smallPicList, bigPicUrl and galleryPhoto, and falls
 * back to org.json when Gson rejects the small-picture text. parseSmallPicList and parseBigPicList
 * return the cached list when it has entries and otherwise run the full parse, so callers need no
 * set-up call first. parseImage and the template checks read template, where 1 marks a text feed
 * and 3 a photo-and-text feed.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.bussinessmodels.common.beans.QfLiveBean;
import com.sohu.kan.bussinessmodels.common.beans.VideoBean;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class SourceFeed implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;
    public static final int FEED = 1;
    public int tag;
    public String tagDesc;
    /**
     * Defaults to 1; isDeleted treats 0 as deleted.
     */
    public int status = 1;
    public String feedId;
    public String userId;
    public String userName;
    public String content;
    public ArrayList<AtIndexUserBean> at;

    public int template;
    public String title;
    public String summary;
    public String newsPic;
    /**
     * Raw JSON text for the small pictures, read from the style_pic key and decoded into
     * smallPicList.
     */
    @SerializedName("style_pic")
    public String styledPhotoList;
    /**
     * Raw JSON text of the original pictures, read from the dynamic_pic key; each map value
     * becomes one entry of bigPicUrl.
     */
    @SerializedName("dynamic_pic")
    public String originPhotoList;
    /**
     * Raw JSON for one gallery image, decoded into galleryPhoto each time parsePhoto_VideoJsonData
     * runs.
     */
    public String gallery_pic;
    public String host;
    public String picTpl;
    public String linkId;
    public static final int PHOTO_AND_TEXT_FEED = 3;
    /**
     * transient, so it is left out of Java serialization and, by default, skipped by Gson.
     */
    public transient AtIndexUserBean.User sourceTopicInfo;
    public QfLiveBean qfLive;

    /**
     * Filled by the parse from styledPhotoList; while it is null or empty, parseSmallPicList
     * parses again.
     */
    public ArrayList<MediaFileBean> smallPicList;
    public ArrayList<MediaFileBean> bigPicUrl;
    public String avatar;

    public String mapId;
    public String address;
    /**
     * The first entry added to smallPicList by either parse path.
     */
    public MediaFileBean theFirstSmallImage;
    public ImageUri galleryPhoto;

    /**
     * 带视频的发图Feed，标识是不是视频。
     * hasVideo=1，有视频
     */
    public int hasVideo;
    /**
     * 带视频的发图Feed的视频
     */
    public VideoBean video;

    public boolean isLocalPicFeed = false;

    /**
     * Photo-and-text feeds return the URI of the first small picture, or null when there is none. Other templates return
     * newsPic, or null when it is empty.
     */
    public String parseImage() {

        if (template == PHOTO_AND_TEXT_FEED) {
            // This may trigger the full JSON parse when smallPicList is still empty.
            ArrayList<MediaFileBean> mList = parseSmallPicList();
            if (mList == null || mList.isEmpty()) {
                return null;
            }
            MediaFileBean mFile = mList.get(0);
            return mFile.getUri();
        } else {
            if (StringUtils.isNotEmpty(newsPic)) {
                if (newsPic.startsWith("http://mobile.example/i/weather")) {// 判断是否天气图
                    return newsPic;
                } else {
                    return newsPic;
                }
            } else {
                return null;
            }
        }

    }

    public String getVideoCoverUrl() {
        if (video != null) {
            return video.getVideoCoverUrl();
        } else {
            return null;
        }
    }

    /**
     * True only when hasVideo is exactly 1; any other value, such as 0 or 2, counts as no video.
     */
    public boolean isSharedVideo() {
        if (hasVideo == 1) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDeleted() {
        if(status == 0) {
            return true;
        }
        return false;
    }

    /**
     * 文字Feed
     */
    public boolean isTextFeed() {
        if (template == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 图文Feed
     */
    public boolean isPhotoTextFeed() {
        if (template == 3) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Each section runs only when its JSON text is non-empty and its target list is still null or
     * empty, so repeat calls leave filled lists alone. galleryPhoto has no such guard and is
     * parsed again on every call. Failures are printed and keep whatever was built up to that
     * point.
     */
    public void parsePhoto_VideoJsonData() {

        LogUtils.d("parsePhoto_VideoJsonData", "inside");
        if (!StringUtils.isEmpty(styledPhotoList) && (smallPicList == null || smallPicList.size() == 0)) {
            // Allocated before parsing so the org.json fallback can append to it.
            smallPicList = new ArrayList<MediaFileBean>();
            Type type = new TypeToken<LinkedHashMap<Integer, ImageUri>>() {}.getType();
            try {
                Gson gson = new GsonBuilder().create();
                LinkedHashMap<Integer, ImageUri> mImageUriMap = gson.fromJson(styledPhotoList, type);
                int count = 0;
                // Entries are looked up by the keys 0 to size-1, so only integer keys in that
                // range are used. For keys 0, 1 and 3 the size is 3, the lookups hit 0, 1 and 2,
                // and key 3 is skipped.
                int picSize = mImageUriMap.size();
                for (int i = 0; i < picSize; i++) {
                    ImageUri tar = mImageUriMap.get(i);
                    if (tar != null) {
                        MediaFileBean mediaFileBean = new MediaFileBean();
                        mediaFileBean.setUri(tar.url);
                        mediaFileBean.setType(tar.getPicType());
                        mediaFileBean.upLoadedImageUri = tar;
                        if (count == 0) {
                            theFirstSmallImage = mediaFileBean;
                            count = 1;
                        }
                        smallPicList.add(mediaFileBean);
                    }
                }
            } catch (JsonParseException e){
                // Gson rejected the text for this map type, so the same string is read field by
                // field with JSONObject; smallPicList is still empty at this point.
                parsePhoto_VideoJsonDataByJsonObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(!StringUtils.isEmpty(originPhotoList) && (bigPicUrl == null || bigPicUrl.size() == 0)) {
            bigPicUrl = new ArrayList<MediaFileBean>();
            Type type = new TypeToken<LinkedHashMap<String, String>>(){}.getType();
            try {
                // LinkedHashMap keeps the JSON key order, so bigPicUrl follows the order of the
                // source object; the keys themselves are ignored.
                LinkedHashMap<String, String> originPicList = JsonUtils.getGson().fromJson(originPhotoList, type);
                Iterator<Map.Entry<String, String>> iter = originPicList.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    MediaFileBean mediaFileBean = new MediaFileBean(entry.getValue());
                    bigPicUrl.add(mediaFileBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getVideoCoverUrl();

        if (!StringUtils.isEmpty(gallery_pic)) {
            Type type = new TypeToken<ImageUri>() {}.getType();
            try {
                galleryPhoto = JsonUtils.getGson().fromJson(gallery_pic, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads each key of styledPhotoList as an object with the fields p, tw, th, f, w and h, mapped
     * to url, zoomWidth, zoomHeight, type, width and height. Missing fields become 0 or an empty
     * string, and entries without a url are dropped. It appends to smallPicList, which must
     * already exist, as parsePhoto_VideoJsonData ensures. A key whose value is not an object
     * throws inside the try, which ends the loop and keeps the earlier entries.
     */
    public void parsePhoto_VideoJsonDataByJsonObject() {

        JSONObject mAllSmallImages = null;
        try {
            mAllSmallImages = new JSONObject(styledPhotoList);
            Iterator<String> keyIte = mAllSmallImages.keys();
            int count = 0;
            while (keyIte.hasNext()) {
                String key = keyIte.next();
                JSONObject subImageObject = mAllSmallImages.optJSONObject(key);
                String p = subImageObject.optString("p");
                int tw = subImageObject.optInt("tw");
                int th = subImageObject.optInt("th");
                int f = subImageObject.optInt("f");
                int w = subImageObject.optInt("w");
                int h = subImageObject.optInt("h");
                ImageUri tar = new ImageUri();
                tar.height = h;
                tar.zoomHeight = th;
                tar.type = f;
                tar.zoomWidth = tw;
                tar.width = w;
                tar.url = p;
                if (tar != null && !TextUtils.isEmpty(tar.url)) {
                    MediaFileBean mediaFileBean = new MediaFileBean();
                    mediaFileBean.setUri(tar.url);
                    mediaFileBean.setType(tar.getPicType());
                    mediaFileBean.upLoadedImageUri = tar;
                    if (count == 0) {
                        theFirstSmallImage = mediaFileBean;
                        count = 1;
                    }
                    smallPicList.add(mediaFileBean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the cached list when it has entries. With no source text it returns a new empty list
     * that is not stored. Otherwise it runs the full parse, which also fills bigPicUrl and
     * galleryPhoto, and returns smallPicList, which stays empty if parsing failed.
     */
    public ArrayList<MediaFileBean> parseSmallPicList() {
        if(smallPicList != null && smallPicList.size() > 0) {
            return smallPicList;
        } else {
            if(StringUtils.isEmpty(styledPhotoList)) {
                return new ArrayList<MediaFileBean>();
            }else {
                parsePhoto_VideoJsonData();
            }
            return smallPicList;
        }
    }

    /**
     * Follows the same pattern as parseSmallPicList, but for bigPicUrl; the full parse it triggers
     * may also fill smallPicList.
     */
    public ArrayList<MediaFileBean> parseBigPicList() {
        if(bigPicUrl != null && bigPicUrl.size() > 0) {
            return bigPicUrl;
        } else {
            if(StringUtils.isEmpty(originPhotoList)) {
                return new ArrayList<MediaFileBean>();
            }else {
                parsePhoto_VideoJsonData();
            }
            return bigPicUrl;
        }
    }
}
