/*
 * Serializable model of one repost entry in a feed, holding author, counts, content and the
 * reposting users. Identity rests on feedId alone: equals needs a non-empty, matching feedId, and
 * hashCode hashes only feedId. Two display texts are built lazily from the data lists and cached
 * in transient fields. Java serialization skips those fields, and their getters rebuild them on
 * first use after deserialization.
 */
package hy.sohu.com.app.feedoperation.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.timeline.bean.RepostUserBean;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.TextFormatUtils;

public class FeedRepost implements Serializable {
    private static final long serialVersionUID = 1L; //标记序列化对象用的id，同版本下，应当不变
    private static final String TAG = "FeedRepost";

    public String feedId;
    public String avatar;
    public String userId;
    public String userName;
    public int flag;
    public int status;
    public String sinceTimePure = "3000-01-01 01:01:01.000";
    public String sinceTimeComment = "3000-01-01 01:01:01.000";
    public long timeId;
    public int repostCount;
    public int feedAggr;
    public String content;
    public int needUpdate;
    public String createTime;
    public int bilateral;
    public int feedType;
    public String displayContent;
    public ArrayList<RepostUserBean> userIds;
    public String pureRepostId;
    public boolean pureReposted;
    public OfficialMark officialMark;
    public BadgeBaseInfo badge;
    /**
     * A new instance starts with empty lists here, not null.
     */
    public List<NewFeedLineBean> linkContent = new ArrayList<>();
    public List<RepostUserBean> fRepostUserList = new ArrayList<>();
    @GsonTransient
    public transient SpannableStringBuilder userNameContent;
    @GsonTransient
    private transient SpannableStringBuilder fullLinkContent;

    @Override
    public boolean equals(Object other) {
        if (other instanceof FeedRepost) {
            FeedRepost feedRepost = (FeedRepost) other;
            // Example: two reposts with feedId "42" are equal whatever their other fields hold; an
            // argument whose feedId is null or empty is equal to nothing.
            return !TextUtils.isEmpty(feedRepost.feedId) && feedRepost.feedId.equals(feedId);
        }
        return false;
    }

    @Override
    public String toString() {
        return " userId: " + userId +
                " userName: " + userName +
                " avatar: " + avatar +
                " createTime: " + createTime +
                " bilateral: " + bilateral +
                " needUpdate: " + needUpdate +
                " feedId: " + feedId +
                " content: " + content +
                " status: " + status +
                " feedType: " + feedType;
    }

    public SpannableStringBuilder getFullLinkContent() {
        // isEmpty covers both null and a zero-length builder, so an empty build is redone on every
        // call.
        if (TextUtils.isEmpty(fullLinkContent)) {
            fullLinkContent = TextFormatUtils.buildRepostLinesDefault(linkContent, true, 1000);
        }
        return fullLinkContent;
    }

    public SpannableStringBuilder getTogetherName() {
        // A cached value is returned even if userIds has changed since it was built.
        if (userNameContent != null) {
            return userNameContent;
        }
        if (userIds == null || userIds.isEmpty()) {
            return null;
        }
        // At most eight names are built; with nine or more users, a fixed string resource is
        // appended after them.
        final SpannableStringBuilder text = TextFormatUtils.buildRepostUserNames(userIds, 8);
        // A null build is not cached, so later calls try again.
        if (text == null) {
            return null;
        }
        if (userIds.size() > 8) {
            text.append(HyApp.n().getString(R.string.feed_detail_repost_together_name));
        }
        userNameContent = text;
        return userNameContent;
    }

    public void setFullLinkContent(SpannableStringBuilder fullLinkTextContent) {
        this.fullLinkContent = fullLinkTextContent;
    }

    public int getType() {
        return feedType;
    }

    @Override
    public int hashCode() {
        // Uses only feedId, the same field that equals compares.
        return Objects.hash(feedId);
    }
}
