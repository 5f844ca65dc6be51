/*
 * Builds the request data for publishing a picture feed, both for a direct post and for pictures
 * shared from another app, and turns a pending request into a feed object for the local timeline.
 * convert2PicMap and convert2ShareMap copy the request's text, mention, location, tid, decoration,
 * circle, board and bump fields into a map and sign it with device parameters. setParams and
 * setShareParams instead write the same kind of data into this object's own fields. onConvert2Real
 * reads these fields and imageFiles to build a NewFeedBean. lessThanMaxFail checks an attempt
 * count against the static MAX_FAIL.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CollectionUtils2;
import unnamed.CryptoUtils;
import unnamed.DeviceRequestParams;
import unnamed.GsonUtils;
import unnamed.MediaUploadHelper;
import unnamed.MediaUtils;
import unnamed.RequestSignUtil;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class PictureFeedRequest extends AbsFeedRequest {
    /**
     * onConvert2Real copies this into the displayed picture feed's picTpl.
     */
    @Exclude
    public String picTpl; // 图片模板

    /**
     * Filled by setParams from imageFiles through MediaUploadHelper.toJson.
     */
    @Exclude(includeIfNotEmpty = 2)
    public String dynamic_pic; // 图片、gif 信息

    /**
     * Filled by setShareParams with the JSON object from getPostSnsPicIdList, or "" when there are
     * no images.
     */
    @Exclude(includeIfNotEmpty = 2)
    public String s_share_pic; // 上传的分享类照片id

    /**
     * The pictures of this post. setParams, getPostSnsPicIdList and onConvert2Real read it, and
     * onConvert2Real changes each entry in place.
     */
    @Exclude
    public ArrayList<MediaFileBean> imageFiles = new ArrayList<>();

    @Exclude
    public long timeStamp;

    @Exclude
    public String biContent;

    @Exclude(includeIfNotEmpty = 2)
    public int has_meta_aigc;

    /**
     * Filled by setShareParams from sourceAppId.
     */
    @Exclude(includeIfNotEmpty = 2)
    public String source_app_id;

    /**
     * Builds the signed parameter map for a picture post from picFeedBean. content, decoration,
     * circle_id, board_id and bump_user_id are always present, as "" when null or blank. at, the
     * encrypted location and statement_code are added only when they have a value. The finished
     * map goes to signWithParams with fresh DeviceRequestParams, and the second element of the
     * returned pair is cast back to a HashMap.
     */
    public HashMap<String, Object> convert2PicMap(PictureFeedRequest picFeedBean) {
        HashMap<String, Object> map = new HashMap<>();
        if (StringUtil2.isNullOrBlankText(picFeedBean.content)) {
            map.put("content", "");
        } else {
            map.put("content", picFeedBean.content);
        }
        String at = picFeedBean.getAtListStr();
        if (!StringUtil2.isBlankText(at)) {
            map.put("at", at);
        }
        map.put("dynamic_pic", MediaUploadHelper.toJson(imageFiles));
        String location = picFeedBean.getLocationStr();
        // The location is sent only in AES-encrypted form under key_qpjJogp. A null or empty
        // location leaves the key out entirely.
        if (!TextUtils.isEmpty(location)) {
            map.put("key_qpjJogp", CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), location));
        }
        map.put("tid", picFeedBean.getTid());
        if (StringUtil2.isNullOrBlankText(picFeedBean.decoration)) {
            map.put("decoration", "");
        } else {
            map.put("decoration", picFeedBean.decoration);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.circle_id)) {
            map.put("circle_id", "");
        } else {
            map.put("circle_id", picFeedBean.circle_id);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.board_id)) {
            map.put("board_id", "");
        } else {
            map.put("board_id", picFeedBean.board_id);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.bump_user_id)) {
            map.put("bump_user_id", "");
        } else {
            map.put("bump_user_id", picFeedBean.bump_user_id);
        }
        // These two are put as they are, so the keys exist even when the values are null.
        map.put("vcode_token", picFeedBean.vcode_token);
        map.put("rand_str", picFeedBean.rand_str);
        // Zero or a negative code leaves the key out.
        if (picFeedBean.statement_code > 0) {
            map.put("statement_code", picFeedBean.statement_code);
        }

        DeviceRequestParams params = new DeviceRequestParams();
        return (HashMap<String, Object>) RequestSignUtil.COMPANION.signWithParams(params, map).getSecond();
    }

    /**
     * Builds the signed map for a share post. Compared with convert2PicMap, it adds log_user_id
     * taken from user_id, the s_share_pic id list and source_app_id. It leaves out dynamic_pic,
     * vcode_token and rand_str. The blank-to-"" handling and the signing step are the same.
     */
    public HashMap<String, Object> convert2ShareMap(PictureFeedRequest picFeedBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("log_user_id", picFeedBean.user_id);
        if (StringUtil2.isNullOrBlankText(picFeedBean.content)) {
            map.put("content", "");
        } else {
            map.put("content", picFeedBean.content);
        }
        String at = picFeedBean.getAtListStr();
        if (!StringUtil2.isBlankText(at)) {
            map.put("at", at);
        }

        map.put("s_share_pic", picFeedBean.getPostSnsPicIdList());
        map.put("source_app_id", picFeedBean.sourceAppId);
        String location = picFeedBean.getLocationStr();
        if (!TextUtils.isEmpty(location)) {
            map.put("key_qpjJogp", CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), location));
        }
        map.put("tid", picFeedBean.getTid());
        if (StringUtil2.isNullOrBlankText(picFeedBean.decoration)) {
            map.put("decoration", "");
        } else {
            map.put("decoration", picFeedBean.decoration);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.circle_id)) {
            map.put("circle_id", "");
        } else {
            map.put("circle_id", picFeedBean.circle_id);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.board_id)) {
            map.put("board_id", "");
        } else {
            map.put("board_id", picFeedBean.board_id);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.bump_user_id)) {
            map.put("bump_user_id", "");
        } else {
            map.put("bump_user_id", picFeedBean.bump_user_id);
        }
        if (picFeedBean.statement_code > 0) {
            map.put("statement_code", picFeedBean.statement_code);
        }

        DeviceRequestParams params = new DeviceRequestParams();
        return (HashMap<String, Object>) RequestSignUtil.COMPANION.signWithParams(params, map).getSecond();
    }

    /**
     * Returns the images' requestParams as one JSON object keyed by list index. For example, two
     * images give {"0":{...},"1":{...}}. A null or empty list returns "", and so does any
     * exception while converting.
     */
    public String getPostSnsPicIdList() {
        try {
            if (CollectionUtils2.isEmpty(imageFiles)) {
                return "";
            } else {
                JsonObject jsonObject = new JsonObject();
                for (int i = 0; i < imageFiles.size(); i++) {
                    // Turning requestParams into a JSON string and parsing it back produces a
                    // JsonObject tree that can be nested under the index key.
                    JsonObject item = GsonUtils.fromJsonType(GsonUtils.toJson(imageFiles.get(i).requestParams), JsonObject.class);
                    jsonObject.add(i + "", item);
                }
                return jsonObject.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the feed object shown locally for this picture post, with tpl 1 and source template
     * stpl 1. It fills picture, text, mention, app-source, user, circle and decoration data from
     * this request.
     */
    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.localId = this.localId;
        // Before the server returns a feedId, both feed ids are set to localId, the feed is marked
        // local and it shows the current upload progress. Once feedId is set, progress is fixed at
        // 100.
        if (StringUtil2.isBlankText(this.feedId)) {
            feedBean.feedId = this.localId;
            feedBean.sourceFeed.feedId = this.localId;
            feedBean.isLocalFeed = true;
            feedBean.sourceFeed.isLocalFeed = true;
            feedBean.currentProgress = this.uploadProgress;
        } else {
            feedBean.feedId = this.feedId;
            feedBean.currentProgress = 100;
            feedBean.sourceFeed.feedId = this.feedId;
        }
        // The badge is copied only for a post that is not a bump user's, and only when both a
        // profile and its badge exist.
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }
        feedBean.sourceFeed.stpl = 1;
        feedBean.sourceFeed.picFeed = new PicFeedBean();
        feedBean.sourceFeed.picFeed.picTpl = this.picTpl;
        feedBean.sourceFeed.picFeed.pics = new ArrayList<>();
        if (this.imageFiles != null) {
            for (MediaFileBean bean : this.imageFiles) {
                // A missing width or height is read from the file itself. If that read gives a
                // non-positive size, the bean keeps its zero dimension.
                if (bean.getWidth() == 0 || bean.getHeight() == 0) {
                    int[] arr = MediaUtils.getMediaSize(bean.getAbsolutePath());
                    if (arr[0] > 0 && arr[1] > 0) {
                        bean.setWidth(arr[0]);
                        bean.setHeight(arr[1]);
                    }
                }
                // The th, tw, bh and bw fields all take the picture's own size.
                bean.th = bean.getHeight();
                bean.tw = bean.getWidth();
                bean.bh = bean.getHeight();
                bean.bw = bean.getWidth();
                // A GIF gets rp set to its local path. A live photo whose isShikuangOn flag is off
                // becomes an ordinary picture, with picType 0 and isLivePhoto false.
                if (bean.isGif()) {
                    bean.rp = bean.getAbsolutePath();
                } else if (bean.isLivePhoto && !bean.isShikuangOn) {
                    bean.picType = 0;
                    bean.isLivePhoto = false;
                }
                // f is "1" for type 1 and "2" for every other type.
                bean.f = String.valueOf(bean.type == 1 ? 1 : 2);
            }
            // The same mutated bean objects are added to pics, so later changes to imageFiles
            // entries show up in this feed too.
            feedBean.sourceFeed.picFeed.pics.addAll(this.imageFiles);
        }

        feedBean.sourceFeed.status = 1;
        feedBean.sourceFeed.content = this.content;
        feedBean.sourceFeed.bilateral = 4;
        feedBean.sourceFeed.souceAppName = this.sourceAppName;
        feedBean.sourceFeed.thirdPartyAppKey = this.thirdPartyAppKey;
        feedBean.sourceFeed.sourceAppId = this.sourceAppId;
        feedBean.sourceFeed.checkTokenCode = this.checkTokenCode;
        // Null entries are skipped, and a null atList gives an empty list.
        ArrayList<AtIndexUserBean> atArr = new ArrayList<>();
        if (this.atList != null) {
            for (FakeAtIndexUserBean bean : this.atList) {
                if (bean != null) {
                    atArr.add(FakeAtIndexUserBean.convert2AtIndexUserBean(bean));
                }
            }
        }
        feedBean.sourceFeed.at = atArr;
        feedBean.sourceFeed.score = 0.0;
        feedBean.score = 0.0;
        feedBean.mPostTime = this.date;
        setRequestUserInfo(feedBean);
        feedBean.sourceFeed.tagDesc = "分享照片";
        feedBean.sourceFeed.poiInfo = mMapDataBean;
        // A blank decoration leaves sourceFeed.decoration unset instead of being parsed.
        if (!StringUtil2.isBlankText(decoration)) {
            feedBean.sourceFeed.decoration = GsonUtils.fromJsonClass(decoration, DecorationMaterialBean.class);
        }
        setRequestCircleInfo(feedBean);
        return (T) feedBean;
    }

    /**
     * Runs the base setup first, then serializes imageFiles into dynamic_pic.
     */
    @Override
    public void setParams() {
        super.setParams();
        dynamic_pic = MediaUploadHelper.toJson(imageFiles);
    }

    /**
     * Copies share data from shareFeed into this object's fields. When shareFeed's mentions or
     * location are blank, the at and key_qpjJogp fields keep whatever they held before.
     */
    public void setShareParams(PictureFeedRequest shareFeed) {
        this.log_user_id = shareFeed.user_id;
        String at = shareFeed.getAtListStr();
        if (!StringUtil2.isBlankText(at)) {
            this.at = at;
        }
        String location = shareFeed.getLocationStr();
        if (!TextUtils.isEmpty(location)) {
            this.key_qpjJogp = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), location);
        }
        this.s_share_pic = shareFeed.getPostSnsPicIdList();
        this.source_app_id = shareFeed.sourceAppId;
        this.tid = shareFeed.getTid();
    }

    //动态图片最多上传次数
    static public int MAX_FAIL = 20;

    /**
     * The comparison is strict. With MAX_FAIL at 20, a count of 19 passes and a count of 20 does
     * not. MAX_FAIL is public and not final, so code elsewhere can change the limit.
     */
    static public boolean lessThanMaxFail(int count) {
        return count < MAX_FAIL;
    }

}
