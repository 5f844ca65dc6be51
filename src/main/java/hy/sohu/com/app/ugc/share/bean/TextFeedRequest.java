/*
 * Builds the request data for a text-only feed post and turns a pending request into a feed object
 * for the local timeline. convert2PicMap collects the user, text, mention, tid, decoration,
 * circle, board, bump, verification and location fields into a map and signs it with device
 * parameters. onConvert2Real builds a NewFeedBean with source template 4 and no picture data. Its
 * id is the local id until the server returns a feedId. setParams adds nothing beyond the base
 * class.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import hy.sohu.com.app.material.bean.DecorationMaterialBean;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CryptoUtils;
import unnamed.DeviceRequestParams;
import unnamed.GsonUtils;
import unnamed.RequestSignUtil;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class TextFeedRequest extends AbsFeedRequest {
    @Exclude
    public String biContent;

    /**
     * Builds the signed parameter map for a text post. Unlike the picture request, it includes
     * user_id and has no dynamic_pic. content, decoration, circle_id, board_id and bump_user_id
     * are always present, as "" when null or blank. at, statement_code and the location key are
     * added only when they have a value.
     */
    public HashMap<String, Object> convert2PicMap(TextFeedRequest picFeedBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", picFeedBean.user_id);
        if (StringUtil2.isNullOrBlankText(picFeedBean.content)) {
            map.put("content", "");
        } else {
            map.put("content", picFeedBean.content);
        }
        String at = picFeedBean.getAtListStr();
        if (!StringUtil2.isBlankText(at)) {
            map.put("at", at);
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
        // These two are put as they are, so the keys exist even when the values are null.
        map.put("vcode_token", picFeedBean.vcode_token);
        map.put("rand_str", picFeedBean.rand_str);
        // Zero or a negative code leaves the key out.
        if (picFeedBean.statement_code > 0) {
            map.put("statement_code", picFeedBean.statement_code);
        }
        if (StringUtil2.isNullOrBlankText(picFeedBean.bump_user_id)) {
            map.put("bump_user_id", "");
        } else {
            map.put("bump_user_id", picFeedBean.bump_user_id);
        }
        // The location is sent only AES-encrypted under key_qpjJogp. A null or empty location
        // leaves the key out.
        String location = picFeedBean.getLocationStr();
        if (!TextUtils.isEmpty(location)) {
            map.put("key_qpjJogp", CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), location));
        }

        // Signs the map together with fresh DeviceRequestParams and keeps the second element of
        // the result pair as the map to send.
        DeviceRequestParams params = new DeviceRequestParams();
        return (HashMap<String, Object>) RequestSignUtil.COMPANION.signWithParams(params, map).getSecond();
    }

    /**
     * Builds the feed object shown locally for this text post, with tpl 1 and source template stpl
     * 4. Unlike the picture version, it sets no picFeed, tagDesc or source-app fields.
     */
    @Override
    public <T extends NewFeedBean> T onConvert2Real() {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.localId = this.localId;
        // Before the server returns a feedId, both feed ids are set to localId, the feed is marked
        // local and it shows upload progress. Once feedId is set, progress is fixed at 100.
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
        // The badge is copied only for a post that is not a bump user's, and only when a profile
        // with a badge exists.
        if (!isBumpUser && UserManager2.getInstance().getUserProfile() != null && UserManager2.getInstance().getUserProfile().badge != null) {
            feedBean.sourceFeed.badge = UserManager2.getInstance().getUserProfile().badge;
        }
        feedBean.sourceFeed.stpl = 4;

        feedBean.sourceFeed.status = 1;
        feedBean.sourceFeed.content = this.content;
        feedBean.sourceFeed.poiInfo = mMapDataBean;
        feedBean.sourceFeed.bilateral = 4;
        ArrayList<AtIndexUserBean> atArr = new ArrayList<>();
        // Null entries are skipped. A null or empty atList gives an empty list.
        if (atList != null && atList.size() > 0) {
            for (FakeAtIndexUserBean bean : atList) {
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
        // A blank decoration leaves sourceFeed.decoration unset.
        if (!StringUtil2.isBlankText(decoration)) {
            feedBean.sourceFeed.decoration = GsonUtils.fromJsonClass(decoration, DecorationMaterialBean.class);
        }
        setRequestCircleInfo(feedBean);
        return (T) feedBean;
    }

    /**
     * Only delegates to the base class, since a text post has no media to serialize.
     */
    @Override
    public void setParams() {
        super.setParams();
    }
}
