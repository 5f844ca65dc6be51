/*
 * Holds one ad item and turns its two JSON-encoded photo fields into lists for display.
 * styledPhotoList is read as a map from integer position to ImageUri to give small-image URIs and
 * paths, while originPhotoList is read as a string map to give full-size photos. getBigPhotoList
 * then copies the small-image paths onto the full-size PhotoBeans at the same positions. Every
 * parser returns an empty list rather than null when its field is empty or fails to parse.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.ImageUri;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.controllers.tweet.PhotoBean;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/** 
 * @ClassName: AdInfo
 * @Description: 广告实例
 */
public class AdInfo implements Serializable {

    private static final long serialVersionUID = 5468335797443850679L;

    public int id;
    public String userId;
    public String userName;
    public String avatar;
    public String content;

    /**
     * h5页url地址
     */
    public String h5Url;

    public String createTime;
    public int template;
    public String reason;

    @SerializedName("dynamic_pic")
    public String originPhotoList;

    @SerializedName("style_pic")
    public String styledPhotoList;

    public String publishTime;
    public int tag;
    public ArrayList<AtIndexUserBean> at;
    public int recoid;

    public String feedId;
    public String linkId;
    public String tagDesc;

    /**
     * @Title: getFirstSmallPhotoUri
     * @Description: ( 获取第一张图片小图url )
     *  
     * @return ImageUri 图片的Uri
     */
    public ImageUri getFirstSmallPhotoUri() {
        ArrayList<ImageUri> imageUris = getSmallPhotoUriList();

        // getSmallPhotoUriList never returns null, so only emptiness decides whether the first
        // entry or null comes back.
        ImageUri result = null;
        if (CollectionUtils.isNotEmpty(imageUris)) {
            result = imageUris.get(0);
        } else {
            result = null;
        }
        return result;
    }

    public ArrayList<ImageUri> getSmallPhotoUriList() {

        ArrayList<ImageUri> uriList = null;
        if (StringUtils.isEmpty(styledPhotoList)) {
            return new ArrayList<ImageUri>();
        }

        // The anonymous TypeToken keeps the generic HashMap<Integer, ImageUri> type, so Gson
        // converts JSON object keys such as "0" to Integer.
        Type type = new TypeToken<HashMap<Integer, ImageUri>>() {
        }.getType();
        try {
            Gson gson = new GsonBuilder().create();
            HashMap<Integer, ImageUri> pathList =
                gson.fromJson(styledPhotoList, type);
            uriList = new ArrayList<ImageUri>(pathList.size());
            // Reads keys 0 through size-1 in order, so position follows the numeric key rather
            // than map iteration order: {"0":a,"2":b} has size 2 and gives [a, null].
            for (int i = 0; i < pathList.size(); i++) {
                ImageUri uri = pathList.get(i);
                uriList.add(uri);
            }
        } catch (Exception e) {
            // Any parse error, including a null map when the JSON is the literal null, yields an
            // empty list instead of propagating.
            uriList = new ArrayList<ImageUri>();
        }

        return uriList;
    }

    /**
     * @Title: getSmallPhotoPathList
     * @Description: ( 获取小图url列表 )
     */
    public ArrayList<String> getSmallPhotoPathList() {
        ArrayList<String> pathList = null;
        if (StringUtils.isEmpty(styledPhotoList)) {
            return new ArrayList<String>();
        }

        Type type = new TypeToken<HashMap<Integer, ImageUri>>() {
        }.getType();
        try {
            // Unlike getSmallPhotoUriList, this Gson fills only fields marked with @Expose, so
            // which ImageUri fields are set depends on that class's annotations.
            Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            HashMap<Integer, ImageUri> pathList2 =
                gson.fromJson(styledPhotoList, type);
            pathList = new ArrayList<String>(pathList2.size());
            for (int i = 0; i < pathList2.size(); i++) {
                ImageUri uri = pathList2.get(i);
                // A missing position makes get return null and uri.url throw, and the catch below
                // then returns an empty list, discarding every path.
                pathList.add(uri.url);
            }
        } catch (Exception e) {
            pathList = new ArrayList<String>();
        }
        return pathList;
    }

    public ArrayList<PhotoBean> getSmallPhotoList() {
        final ArrayList<String> path = getSmallPhotoPathList();
        final ArrayList<PhotoBean> photoList = new ArrayList<PhotoBean>();
        // Wraps each small-image path in a new PhotoBean in order, adding whatever setUri returns.
        for (int i = 0; i < CollectionUtils.size(path); i++) {
            PhotoBean photoBean = new PhotoBean();
            photoList.add(photoBean.setUri(path.get(i)));
        }
        return photoList;
    }

    /**
     * @Title: getBigPhotoList 
     * @Description: 获取原图集合
     * @return PhotoBeanList
     */
    public ArrayList<PhotoBean> getBigPhotoList() {

        ArrayList<PhotoBean> photoList = null;

        if (StringUtils.isEmpty(originPhotoList)) {
            return new ArrayList<PhotoBean>();
        }
        // Both photo fields are parsed here as string-to-string maps, unlike the
        // Integer-to-ImageUri map used by the small-image methods.
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        // 除去缩小图片信息时使用的
        HashMap<String, String> pathList2 = null;

        ArrayList<String> path = null;
        // 缩小图片信息使用的
        HashMap<String, String> smallPathList = null;

        ArrayList<String> smallPath = null;
        try {
            pathList2 = JsonUtils.getGson().fromJson(originPhotoList, type);
            // The list convertToArray returns fixes the positions used when pairing small images
            // with full-size photos below.
            path = CollectionUtils.convertToArray(pathList2);

            photoList = new ArrayList<PhotoBean>();
            for (int i = 0; i < path.size(); i++) {
                PhotoBean bean = new PhotoBean();
                bean.setUri(path.get(i));
                photoList.add(bean);
            }

            // With no small-image JSON the full-size list is returned as is, each bean without
            // smallSizeUri.
            if (!StringUtils.isNotEmpty(styledPhotoList)) {
                return photoList;
            }
        } catch (Exception e) {
            // If the full-size JSON fails, an empty list is returned and the small images are
            // never parsed.
            photoList = new ArrayList<PhotoBean>();
            return photoList;
        }

        try {
            smallPathList = JsonUtils.getGson().fromJson(styledPhotoList, type);
            smallPath = CollectionUtils.convertToArray(smallPathList);

            // 设置小图在POSITION上一样
            for (int i = 0; i < smallPath.size() && i < path.size(); i++) {
                // Pairs by index and stops at the shorter list: 3 full-size photos and 2 small
                // paths set smallSizeUri on the first 2 beans only.
                photoList.get(i).smallSizeUri = smallPath.get(i);
            }
        } catch (Exception e) {
            // 小图信息解析失败时保留原图列表
        }

        return photoList;
    }
}
