/*
 * Base for feed publish requests, ordered by creation date through compareTo. init gives a new
 * request a random localId, its creation time and a tid. setParams fills at from the at-list JSON
 * and key_qpjJogp from the AES-encrypted location JSON, and refreshes tid. Subclasses build their
 * NewFeedBean in onConvert2Real, and setRequestCircleInfo copies circle, board and anonymity data
 * into it.
 */
package hy.sohu.com.app.ugc.share.bean;

import android.text.TextUtils;

import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.timeline.bean.CircleMarkBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.util.ArrayList;
import java.util.UUID;

import unnamed.CryptoUtils;
import unnamed.GsonUtils;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public abstract class AbsFeedRequest extends BumpUserRequest implements Comparable<AbsFeedRequest> {
    public String decoration = "";
    @Exclude(includeIfNotEmpty = 1)
    public String vcode_token = "";
    @Exclude(includeIfNotEmpty = 1)
    public String rand_str = "";
    @Exclude(includeIfNotEmpty = 1)
    public String circle_name = "";
    @Exclude(includeIfNotEmpty = 1)
    public String board_id = "";
    @Exclude(includeIfNotEmpty = 1)
    public String content = "";
    @Exclude(includeIfNotEmpty = 1)
    public String tid = "";
    @Exclude(includeIfNotEmpty = 1)
    public String user_id = "";
    @Exclude
    public String board_name = "";
    public int statement_code;
    @Exclude
    public int anonymousType = 0; //匿名类型，大于0为匿名
    @Exclude
    public boolean isSending = false;
    @Exclude
    @GsonTransient
    public transient int uploadProgress = -1; //上传进度
    @Exclude
    public String localId;//本地Id
    @Exclude
    public Long date;
    @Exclude
    public String sourcePackageName;
    @Exclude
    public String sourceAppId;
    @Exclude
    public String sourceAppName;
    @Exclude
    public int checkTokenCode;
    @Exclude
    public MapDataBean mMapDataBean;//位置信息
    @Exclude(includeIfNotEmpty = 1)
    public String at;
    @Exclude()
    public ArrayList<FakeAtIndexUserBean> atList;
    @Exclude(includeIfNotEmpty = 1)
    public String key_qpjJogp; //客户端加密后的位置信息
    @Exclude
    public boolean anomymous;//客户端是否匿名 false：否 true：是
    @Exclude
    public boolean isBackToThirdParty;//true：当前分享是由第三方APP发起的
    @Exclude
    public String thirdPartyAppKey;
    @Exclude
    public String feedId;//已存在的Feed ID,为空时表示发Feed
    @Exclude
    public int fromType;
    @Exclude
    public String frompageId;
    @Exclude
    public boolean hasShowBackThirdDialog;//是否展示过分享回第三方对话框

    /**
     * Not a plain getter: each call overwrites tid with the current time in milliseconds, so both
     * init and setParams refresh it.
     */
    public String getTid() {
        tid = String.valueOf(System.currentTimeMillis());
        return tid;
    }

    @Override
    public int compareTo(AbsFeedRequest request) {
        // Sorts by date, ascending; date is null until init runs, so compare only initialized
        // requests.
        return date.compareTo(request.date);
    }

    public String getAtListStr() {
        // Returns null rather than an empty JSON array for a null or empty list, so setParams
        // leaves at unchanged.
        if (atList != null && atList.size() > 0) {
            return GsonUtils.toJson(atList);
        }
        return null;
    }

    /**
     * 获取位置信息字符串
     */
    public String getLocationStr() {
        // Null when there is no location, so setParams skips the encryption.
        if (mMapDataBean != null) {
            return GsonUtils.toJson(mMapDataBean);
        }
        return null;
    }

    /**
     * 设置初始参数
     */
    public void init() {
        localId = UUID.randomUUID().toString();//本地生成localId
        date = System.currentTimeMillis();
        getTid();
    }

    public void setRequestCircleInfo(NewFeedBean newFeedBean) {
        // Does nothing without the inherited circle_id.
        if (!TextUtils.isEmpty(circle_id)) {
            newFeedBean.setCircleId(circle_id);
            newFeedBean.setCircleName(circle_name);

            // newFeedBean.sourceFeed must already exist, as onConvert2Real makes sure.
            newFeedBean.sourceFeed.circle = new CircleMarkBean();
            newFeedBean.sourceFeed.circle.setCircleId(circle_id);
            newFeedBean.sourceFeed.circle.setCircleName(circle_name);
            //设置board内在部落中的信息
            CircleBoard board = new CircleBoard();
            board.boardId = board_id;
            board.boardName = board_name;
            board.anonymousType = anonymousType;
            newFeedBean.sourceFeed.circle.setBoard(board);

            //设置匿名信息
            newFeedBean.sourceFeed.anonymous = (anomymous || anonymousType > 0);
            if (anonymousType == 2) {
                newFeedBean.sourceFeed.avatar = isBumpUser ? bump_user_anonymousAvatarV2 : UserManager2.getInstance().getUserProfile().anonymousAvatarV2;
                newFeedBean.sourceFeed.userName = isBumpUser ? bump_user_anonymousUserNameV2 :
                        UserManager2.getInstance().getUserProfile().anonymousUserNameV2;
            } else if (newFeedBean.sourceFeed.anonymous) {
                newFeedBean.sourceFeed.avatar = isBumpUser ? bump_user_anonymousAvatar : UserManager2.getInstance().getUserProfile().anonymousAvatar;
                newFeedBean.sourceFeed.userName = isBumpUser ? bump_user_anonymousUserName :
                        UserManager2.getInstance().getUserProfile().anonymousUserName;
            }
        }
    }


    public void setParams() {
        String tempAtListStr = getAtListStr();
        // at is only overwritten with a non-blank list JSON.
        if (!StringUtil2.isBlankText(tempAtListStr)) {
            at = tempAtListStr;
        }
        String tempLocationStr = getLocationStr();
        if (!TextUtils.isEmpty(tempLocationStr)) {
            // The location JSON is AES-encrypted with the key from CryptoUtils and stored in
            // key_qpjJogp.
            key_qpjJogp = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), tempLocationStr);
        }
        // Called again so tid holds the time of setParams, not the time of init.
        getTid();
    }

    /**
     * Each subclass builds its NewFeedBean here; the generic return type lets callers receive any
     * NewFeedBean subtype through an unchecked cast.
     */
    public abstract <T extends NewFeedBean> T onConvert2Real();
}
