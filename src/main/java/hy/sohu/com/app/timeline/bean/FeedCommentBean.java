/*
 * Carries one comment or reply of a feed and builds its display text. parseRichText turns the
 * comment plus its at list into a styled string, and getReplySpannableString builds a "回复@name: "
 * prefix whose @name part holds a LinkSpan for the replied-to user. Both results are cached in
 * transient fields that Gson and Java serialization skip, so they are built again after
 * deserialization. Equality and hashing use commentId alone.
 */
package hy.sohu.com.app.timeline.bean;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import unnamed.TextFormatUtils;
import unnamed.LinkRange;
import unnamed.LinkSpan;

/**
 * Description: feed的评论信息Bean bilateral评论的双向类型 0无 1互关 2对方回复用户
 */
public class FeedCommentBean implements Serializable {
    private static final String TAG = FeedCommentBean.class.getSimpleName();

    /**
     * Their values equal the comment (1) and reply (2) codes noted on commentStatus.
     */
    public static final int COMMENT_TYPE_COMMENT = 1;
    public static final int COMMENT_TYPE_REPLY = 2;

    public String userId = "";
    public String userName = "";
    public String avatar = "";
    public String createTime = "";
    public String commentId = "";
    public String comment = "";
    public int bilateral; //评论的双向类型 0无 1互关 2对方回复用户
    public int flag; //标签： 0 自己 1大v 2普通人
    public String commentUserId = "";
    public String commentUserName = "";
    public int commentStatus; //1-评论，2-回复
    public int needUpdate;//0-不更新，1-更新
    public ArrayList<AtIndexUserBean> at;//富文本
    @GsonTransient
    public transient SpannableStringBuilder richText;
    @GsonTransient
    public transient SpannableString replySp;
    public long timeId; //拼图用到的时间id
    public int commentType; //评论类型 1-评论 2-回复评论 3-回复回复

    public FeedCommentBean() {
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("commentId: ").append(commentId).append(" comment: ").append(comment)
                .append(" userId: ").append(userId).append(" userName: ").append(userName)
                .append(" avatar: ").append(avatar).append(" createTime: ").append(createTime)
                .append(" bilateral: ").append(bilateral).append(" commentType: ")
                .append(commentType)
                .append(" commentUserId: ").append(commentUserId).append(
                        " commentUserName: ").append(commentUserName)
                .append(" needUpdate: ").append(needUpdate);
        if (at != null && at.size() != 0) {
            builder.append(" atUsers: ").append(at.toString());
        }

        return builder.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FeedCommentBean that = (FeedCommentBean) o;
        // Two beans with the same commentId are equal whatever their text, matching hashCode
        // below.
        return commentId.equals(that.commentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(commentId);
    }

    public SpannableStringBuilder parseRichText() {
        // Returns null, not an empty string, when there is nothing to style. The first call sorts
        // at in place by each entry's i and caches the result, so later edits to comment or at are
        // not reflected while richText is set.
        if (at == null || at.size() == 0) return null;
        if (richText == null) {
            Collections.sort(at);
            richText = TextFormatUtils.buildTextNoFlag(comment, at, null, 1);
        }
        return richText;
    }

    /**
     * 评论中的回复内容显示
     */
    public SpannableString getReplySpannableString() {
        // Any of the three being empty gives null before the cache is consulted.
        if (TextUtils.isEmpty(comment) || TextUtils.isEmpty(commentUserId) || TextUtils.isEmpty(
                commentUserName)) {
            return null;
        }
        if (replySp == null) {
            // Built once from the reply target's id and name; changing those fields later does not
            // rebuild it.
            replySp = getReplyCommentSpannableString(commentUserId, commentUserName);
        }
        return replySp;
    }

    private static SpannableString getReplyCommentSpannableString(String authorUserId, String authorName) {
        if (TextUtils.isEmpty(authorUserId) || TextUtils.isEmpty(authorName)) {
            return null;
        }
        // For the name abc the text is "回复@abc: " and the link covers "@abc", characters 2 to 6,
        // so the colon and space are not part of the link.
        StringBuilder sb = new StringBuilder();
        List<LinkRange> mRanges = new ArrayList<>();
        // 回复
        sb.append("回复");
        addPosterTagForAt(authorUserId, authorName, sb, mRanges, false);
        sb.append(": ");
        return setSpans(mRanges, sb);
    }

    private static void addPosterTagForAt(String uid, String name, StringBuilder sb,
                                          List<LinkRange> mRanges, boolean mEnableStyle) {
        LinkRange linkRange = new LinkRange();
        linkRange.span = new LinkSpan(uid, name);
        // start is taken before the '@' and end after the name, so the range covers the '@' too.
        linkRange.start = sb.length();
        sb.append('@');
        sb.append(name);
        linkRange.end = sb.length();

        // The only caller passes false, so the reply link keeps its default style.
        if (mEnableStyle) {
            linkRange.span.enableStyle();
        }
        mRanges.add(linkRange);
    }

    private static SpannableString setSpans(List<LinkRange> mRanges,
                                            StringBuilder sb) {
        SpannableString sp = new SpannableString(sb.toString());
        for (LinkRange range : mRanges) {
            // Ranges without a span are skipped; EXCLUSIVE_EXCLUSIVE keeps text inserted at either
            // edge outside the link.
            if (range.span != null) {
                sp.setSpan(range.span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return sp;
    }
}
