/*
 * Describes a video post and turns it into two forms: a signed parameter map for the upload
 * request, and a local feed bean that can be shown before the server confirms the post. The
 * setParams method copies derived values, such as the cover picture JSON, the vid text, the
 * duration and the upload source flag, into the serialized fields. The convert2VideoMap method
 * builds its map directly from the given request's local fields, then signs it. The onConvert2Real
 * method reads the first entry of imageFiles, so at least one image must be set before it is
 * called.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CollectionUtils2;
import unnamed.CryptoUtils;
import unnamed.DeviceRequestParams;
import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.RequestSignUtil;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class VideoFeedRequest extends PictureFeedRequest {
    private static final String TAG = VideoFeedRequest.class.getSimpleName();
    /**
     * Retry limit, read by lessThanMaxFail. It is public and not final, so other code can change
     * it at runtime.
     */
    public static int MAX_FAIL = 3;

    /**
     * Returns true while fail is below MAX_FAIL: with the default of 3, a fail count of 2 gives
     * true and 3 gives false.
     */
    public static boolean lessThanMaxFail(int fail) {
        return fail < MAX_FAIL;
    }

    public int width;
    public int height;
    @Exclude(includeIfNotEmpty = 2)
    public String cover_pic = "";
    @Exclude(includeIfNotEmpty = 1)
    public String vid = "";

    /**
     * 视频(102)；
     */
    @Exclude(includeIfNotEmpty = 1)
    public String source_type = "102";
    @Exclude(includeIfNotEmpty = 1)
    public String site = "2";
    @Exclude(includeIfNotEmpty = 1)
    public String duration = "";

    @Exclude(includeIfNotEmpty = 2)
    public String upload_source_type = "";

    // 视频转码中
    @Exclude
    @GsonTransient
    public transient boolean isTransCoding = false;
    // 视频上传状态
    @Exclude
    public boolean isUploadSuccess = false;

    @Exclude
    public String firstFramePath = "";
    @Exclude
    public String videoName = "";
    @Exclude
    public String localSrcVideoPath = "";
    @Exclude
    public String transcodeVideoPath = "";

    @Exclude
    public int videoFromeType = 3;// 视频来源
    @Exclude
    public String videoDuration = "30";
    @Exclude
    public long videoVid = 0;

    // 视频裁剪的首帧路径
    @Exclude
    public String videoEditFirstFrame = "";


    /**
     * Values are read from the request argument rather than from this object, except getTid(),
     * which comes from this instance. Optional text fields that are null or blank are sent as
     * empty strings, so those keys are always present.
     */
    public Map<String, Object> convert2VideoMap(VideoFeedRequest request) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", request.user_id);
        if (StringUtil2.isNullOrBlankText(request.content)) {
            params.put("content", "");
        } else {
            params.put("content", request.content);
        }

        String atText = request.getAtListStr();
        if (!StringUtil2.isBlankText(atText)) {
            params.put("at", atText);
        }
        // The cover is the JSON array text built from imageFiles, and is empty when there are no
        // images.
        params.put("cover_pic", request.getPostSnsPicIdList());
        // The vid, source type, site and duration come from videoVid and the fixed values, not
        // from the serialized vid, source_type, site and duration fields.
        params.put("vid", String.valueOf(request.videoVid));
        params.put("source_type", "102");
        params.put("site", "2");
        params.put("duration", request.videoDuration);
        // Width and height are sent as strings, and only when they are positive, so a zero size
        // leaves the keys out.
        if(request.width > 0) {
            params.put("width", request.width + "");
        }
        if(request.height > 0) {
            params.put("height", request.height + "");
        }

        String location = request.getLocationStr();
        if(!TextUtils.isEmpty(location)) {
            // The location is sent only in AES-encrypted form, under this parameter name.
            params.put("key_qpjJogp", CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), location));
        }


        // A videoFromeType of 3 gives upload_source_type "1". Any other value gives "0". setParams
        // applies the same rule.
        if (request.videoFromeType == 3) {
            params.put("upload_source_type", "1");
        } else {
            params.put("upload_source_type", "0");
        }
        params.put("tid", getTid());
        if (StringUtil2.isNullOrBlankText(request.decoration)) {
            params.put("decoration", "");
        } else {
            params.put("decoration", request.decoration);
        }

        if (StringUtil2.isNullOrBlankText(request.circle_id)) {
            params.put("circle_id", "");
        } else {
            params.put("circle_id", request.circle_id);
        }

        if (StringUtil2.isNullOrBlankText(request.board_id)) {
            params.put("board_id", "");
        } else {
            params.put("board_id", request.board_id);
        }
        if (StringUtil2.isNullOrBlankText(request.bump_user_id)) {
            params.put("bump_user_id", "");
        } else {
            params.put("bump_user_id", request.bump_user_id);
        }
        // Unlike the other optional values, statement_code stays a number and is left out when it
        // is zero or negative.
        if (request.statement_code > 0) {
            params.put("statement_code", request.statement_code);
        }
        params.put("vcode_token", request.vcode_token);
        params.put("rand_str", request.rand_str);

        // The device parameters and the fields are passed to RequestSignUtil, and the second
        // element of its result is returned as the signed map.
        return (HashMap<String, Object>) RequestSignUtil.COMPANION.signWithParams(new DeviceRequestParams(), params).getSecond();
    }


    @Override
    public String getPostSnsPicIdList() {

        try {
            if (CollectionUtils2.isEmpty(imageFiles)) {
                return "";
            }
            JsonArray jsonArray = new JsonArray();
            for (MediaFileBean mediaFileBean : imageFiles) {
                JsonObject objData = (JsonObject) GsonUtils.fromJsonType(GsonUtils.toJson(mediaFileBean.requestParams), JsonObject.class);
                jsonArray.add(objData);
            }
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.localId = localId;
        if (StringUtil2.isBlankText(feedId)) {
            feedBean.feedId = localId;
            feedBean.sourceFeed.feedId = localId;
            feedBean.isLocalFeed = true;
            feedBean.sourceFeed.isLocalFeed = true;
            feedBean.currentProgress = uploadProgress;
        } else {
            feedBean.feedId = feedId;
            feedBean.currentProgress = 100;
            feedBean.sourceFeed.feedId = feedId;
        }
        //添加自己的勋章信息到动态字段中
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }

        feedBean.sourceFeed.stpl = 2;
        feedBean.sourceFeed.videoFeed = new VideoFeedBean();
        feedBean.sourceFeed.videoFeed.pics = new ArrayList<>();
        MediaFileBean picFeedBean = imageFiles.get(0);
        // This changes the shared first MediaFileBean itself: its bp is set to firstFramePath, so
        // the same image object inside this request also gets the value.
        picFeedBean.bp = firstFramePath;
        feedBean.sourceFeed.videoFeed.pics.add(picFeedBean);
        feedBean.sourceFeed.videoFeed.width = imageFiles.get(0).getWidth();
        feedBean.sourceFeed.videoFeed.height = imageFiles.get(0).getHeight();
        // An image type of 3 maps to upload source 1, and any other type maps to 0.
        feedBean.sourceFeed.videoFeed.uploadSourceType = imageFiles.get(0).type == 3 ? 1 : 0;
        // The duration is divided by 1000, so 15000 becomes 15.
        feedBean.sourceFeed.videoFeed.duration = imageFiles.get(0).getDuration() / 1000;
        feedBean.sourceFeed.status = 1;
        feedBean.sourceFeed.content = content;
        feedBean.sourceFeed.bilateral = 4;

        ArrayList<AtIndexUserBean> atIndexUserBeans = new ArrayList<>();
        if (this.atList != null) {
            // Null entries in atList are skipped, and each remaining entry is converted to an
            // AtIndexUserBean.
            for (FakeAtIndexUserBean atBean : this.atList) {
                if (atBean != null) {
                    atIndexUserBeans.add(FakeAtIndexUserBean.convert2AtIndexUserBean(atBean));
                }
            }
        }
        //各种默认值
        feedBean.sourceFeed.at = atIndexUserBeans;
        feedBean.sourceFeed.score = 0;
        feedBean.mPostTime = date;
        setRequestUserInfo(feedBean);
        feedBean.sourceFeed.tagDesc = "分享视频";
        feedBean.sourceFeed.poiInfo = mMapDataBean;
        if (!StringUtil2.isBlankText(decoration)) {
            // The decoration is stored as JSON text and is parsed into a DecorationMaterialBean
            // only when it is not blank.
            feedBean.sourceFeed.decoration = (DecorationMaterialBean) GsonUtils.fromJsonClass(decoration, DecorationMaterialBean.class);
        }
        setRequestCircleInfo(feedBean);
        return (T) feedBean;
    }

    /**
     * 从转码视频的路径中获取名称
     */
    public String parseTranscodeVideoName() {
        // Takes the text after the last "/". For "/a/b/c.mp4" the result is "c.mp4". String.split
        // drops trailing empty pieces, so "/a/b/" gives "b" and "/" gives an empty array, which
        // returns "".
        if (!TextUtils.isEmpty(transcodeVideoPath)) {
            String[] splits = transcodeVideoPath.split("/");
            if (splits.length > 0) {
                String name = splits[splits.length - 1];
                Logger2.debug(TAG, "name: " + name);
                return name;
            }
        }
        return "";
    }

    @Override
    public void setParams() {
        super.setParams();
        this.cover_pic = getPostSnsPicIdList();
        this.vid = String.valueOf(videoVid);
        this.duration = videoDuration;
        if (videoFromeType == 3) {
            upload_source_type = "1";
        } else {
            upload_source_type = "0";
        }
    }
}
