/*
 * Holds a voice post and turns it into two forms: a signed parameter map for publishing, and a
 * NewFeedBean for showing the post in a list. convert2AudioFeedMap copies fields from the request
 * passed to it. It replaces blank strings with "" and a non-positive duration with 0.0, encrypts
 * the location, then signs the map. onConvert2Real builds the display bean from this instance, and
 * treats a blank feedId as a post that exists only locally.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.VoiceFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;
import hy.sohu.com.comm_lib.record.RecordAudioType;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CryptoUtils;
import unnamed.DeviceRequestParams;
import unnamed.RequestSignUtil;
import unnamed.UserManager2;
import unnamed.GsonUtils;
import unnamed.StringUtil2;

/**
 * 语音动态
 */
public class AudioFeedRequest extends AbsFeedRequest {
    /**
     * Public and non-final, so changing it moves the limit for every later lessThanMaxFail call.
     */
    public static int MAX_FAIL = 20;

    @Exclude
    public ArrayList<MediaFileBean> audioFiles = new ArrayList<>();

    @Exclude(includeIfNotEmpty = 1)
    public String voice_path;

    @Exclude(includeIfNotEmpty = 1)
    public String voice_type;

    @Exclude(includeIfNotEmpty = 1)
    public long voice_duration;        //语音时长

    @Exclude
    public String biContent;

    @Exclude
    public String publish_voice_path;  //发布的上传路径

    @Exclude
    public long timeStamp;

    /**
     * True only while the count is below MAX_FAIL: with 20, a count of 19 gives true and 20 gives
     * false.
     */
    public static boolean lessThanMaxFail(int failCount) {
        return failCount < MAX_FAIL;
    }

    /**
     * Reads every value from the argument, not from this, so the two may differ. The map is passed
     * with new DeviceRequestParams to RequestSignUtil, and the second value of the returned pair
     * is cast to HashMap and returned.
     */
    public HashMap<String, Object> convert2AudioFeedMap(AudioFeedRequest request) {
        //convert bean to map

        HashMap<String, Object> map = new HashMap<>();

        map.put("user_id", request.user_id);

        if (StringUtil2.isNullOrBlankText(request.content)) {
            map.put("content", "");
        } else {
            map.put("content", request.content);
        }

        String feedStr = request.getAtListStr();
        // Unlike most keys here, at is left out entirely when the at-list string is blank.
        if (!StringUtil2.isBlankText(feedStr)) {
            map.put("at", feedStr);
        }

        // The emptiness test is on voice_path, but the value sent is publish_voice_path, so the
        // upload path must be filled in before this runs once a voice_path exists.
        if (StringUtil2.isNullOrBlankText(request.voice_path)) {
            map.put("voice_path", "");
        } else {
            map.put("voice_path", request.publish_voice_path);
        }

        if (StringUtil2.isNullOrBlankText(request.voice_type)) {
            map.put("voice_type", "");
        } else {
            map.put("voice_type", request.voice_type);
        }

        // A duration of 0 or less becomes the double 0.0, while a positive one stays a long: -5
        // gives 0.0, 3000 gives 3000.
        if (request.voice_duration <= 0) {
            map.put("voice_duration", 0.0);
        } else {
            map.put("voice_duration", request.voice_duration);
        }

        if (StringUtil2.isNullOrBlankText(request.decoration)) {
            map.put("decoration", "");
        } else {
            map.put("decoration", request.decoration);
        }

        String loc = request.getLocationStr();
        // The location is added only when non-empty, encrypted with the key from
        // CryptoUtils.getKey().
        if (!TextUtils.isEmpty(loc)) {
            String encode = CryptoUtils.encrypt(CryptoUtils.getKey(), loc);
            map.put("key_qpjJogp", encode);
        }

        map.put("tid", request.getTid());

        if (StringUtil2.isNullOrBlankText(request.decoration)) {
            map.put("decoration", "");
        } else {
            map.put("decoration", request.decoration);
        }

        if (StringUtil2.isNullOrBlankText(request.circle_id)) {
            map.put("circle_id", "");
        } else {
            map.put("circle_id", request.circle_id);
        }

        if (StringUtil2.isNullOrBlankText(request.board_id)) {
            map.put("board_id", "");
        } else {
            map.put("board_id", request.board_id);
        }

        if (StringUtil2.isNullOrBlankText(request.bump_user_id)) {
            map.put("bump_user_id", "");
        } else {
            map.put("bump_user_id", request.bump_user_id);
        }

        // statement_code is sent only when positive; 0 or a negative value leaves the key out.
        if (request.statement_code > 0) {
            map.put("statement_code", request.statement_code);
        }
        // Put unconditionally, so a null token or string still appears as a key.
        map.put("vcode_token", request.vcode_token);
        map.put("rand_str", request.rand_str);
        return (HashMap<String, Object>) RequestSignUtil.COMPANION.signWithParams(new DeviceRequestParams(), map).getSecond();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.sourceFeed.voiceFeed = new VoiceFeedBean();
        // The URL is the voice_path field, and the type is always "aac", the AAC enum name in
        // lower case, whatever voice_type holds.
        feedBean.sourceFeed.voiceFeed.duration = voice_duration;
        feedBean.sourceFeed.voiceFeed.url = voice_path;
        feedBean.sourceFeed.voiceFeed.type = RecordAudioType.AAC.name().toLowerCase();
        feedBean.localId = localId;
        // A blank feedId means no server id yet: the local id fills both feed ids, both beans are
        // flagged local and progress comes from uploadProgress. Otherwise the server id is used
        // and progress is fixed at 100.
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
        // The profile badge is copied only for a non-bump-user post when both profile and badge
        // are non-null.
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }
        feedBean.sourceFeed.stpl = 9;
        feedBean.sourceFeed.status = 1;
        feedBean.sourceFeed.content = content;
        feedBean.sourceFeed.bilateral = 4;
        // This local list shadows the field; null entries are skipped, and a null field yields an
        // empty list.
        ArrayList<AtIndexUserBean> atList = new ArrayList<>();
        if (this.atList != null) {
            for (FakeAtIndexUserBean bean : this.atList) {
                if (bean != null) {
                    AtIndexUserBean bean1 = FakeAtIndexUserBean.convert2AtIndexUserBean(bean);
                    atList.add(bean1);
                }
            }
        }
        feedBean.sourceFeed.at = atList;
        feedBean.sourceFeed.score = 0;
        feedBean.score = 0;
        feedBean.mPostTime = date;
        setRequestUserInfo(feedBean);
        feedBean.sourceFeed.tagDesc = "分享照片";
        feedBean.sourceFeed.poiInfo = mMapDataBean;
        if (!StringUtil2.isBlankText(decoration)) {
            // Parsed from JSON only when non-blank; otherwise the decoration is not set here.
            feedBean.sourceFeed.decoration = (DecorationMaterialBean) GsonUtils.fromJsonClass(decoration, DecorationMaterialBean.class);
        }

        setRequestCircleInfo(feedBean);
        return (T) feedBean;
    }
}
