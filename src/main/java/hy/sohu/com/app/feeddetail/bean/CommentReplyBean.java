/*
 * Holds one comment or reply on a feed, with nested replies, media, author and anonymity flags,
 * and turns it into styled text for display. generateCommentContent yields the body: rich text
 * with mentions and anchors when the comment is live and has either, otherwise the content with
 * empty lines removed. generateReplyUserNameAuthor yields the header: clickable name, optional
 * author tag, and for nested replies an icon plus the replied-to name. Rich text is built once and
 * cached; the header is rebuilt on every call.
 */
package hy.sohu.com.app.feeddetail.bean;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.sticker.bean.StickerBean;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.bean.VoiceFeedBean;
import hy.sohu.com.comm_lib.utils.gson.GsonTransient;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.CollectionUtils2;
import unnamed.EmojiImageSpan;
import unnamed.FeedBeanUtils;
import unnamed.TextFormatUtils;
import unnamed.NameClickListener;
import unnamed.RoundedTagSpan;
import unnamed.StringUtil2;

public class CommentReplyBean implements Serializable {
    public String avatar = "";
    public String content = "";
    public String commentId = "";
    public String replyUserName = "";
    public String replyUserId = "";
    public String replyCommentId = "";
    public boolean liked;
    public int likeCount;
    public long timeId;
    public String replyUserAvatar = "";
    public String userId = "";
    public ReplyListBean replies;
    public int replyCount;
    public String userName = "";
    public int totalCount = 0;
    public String rootCommentId = "";
    public ArrayList<ActionInfo> anchorIndices;//锚点下标
    public boolean highlight;  //是否高亮
    public BadgeBaseInfo badge; //标签信息
    public boolean mailIdentCompleted;//用于记录是否邮箱认证
    public boolean schoolIdentAuthed = false;//用于记录是否学校认证
    public boolean isAuthor;
    public boolean replyIsAuthor;
    public int commentType = 0;
    public int stpl;

    public PicFeedBean picFeed;// 图片信息
    public StickerBean stickerFeed;// 贴纸信息
    public VoiceFeedBean voiceFeed;// 语音feed
    /**
     * Cache filled by parseRichText on first use and returned thereafter; being transient, it is
     * null after Java deserialization and rebuilt on demand. Set it back to null after changing
     * content, at or anchorIndices, or stale text keeps showing.
     */
    @GsonTransient
    public transient SpannableStringBuilder richText; // 频繁更新

    public boolean showReplyCount = true;//是否是点击更多后显示的子层级评论数量
    public ArrayList<AtIndexUserBean> at;//@解析
    public boolean anonymous; //是否匿名
    public boolean replyAnonymous; //回复是否匿名
    public @GsonTransient
    transient SpannableString replySp;
    public PageInfoBean pageInfo;
    /**
     * isCommentDeleted treats 0 as deleted, and the field defaults to 0. A bean whose status was
     * never set therefore counts as deleted, which turns off isAt and isAnchors.
     */
    public int status;// 0-已删除
    public OfficialMark officialMark;// 官方标识,点赞点踩
    public int downCount = 0;
    public int dataDirection = 0;//0--down；1--up
    public boolean isReplyLastOne = false;
    public boolean isReplyFirstOne = false;
    public int requestType = 0;//请求的类型，0-新关注，1-关注过
    public String feedId = "";
    public int showBilateral;   // 首通互动标签展示 1-评论点赞后展示对话小助手
    public boolean isClose = true; //是否展开折叠（仅包含编辑态的关闭），false-折叠，展开动画展现前需要设置为true；
    public String sourceRegion;// 归属地, 例如北京市

    /**
     * When isAt or isAnchors holds, the matching list is non-empty, so parseRichText skips its
     * null return. A deleted comment always takes the plain-content branch.
     */
    public CharSequence generateCommentContent(int feedType) {
        SpannableStringBuilder commentBuilder = new SpannableStringBuilder();
        if (isAt() || isAnchors()) {
            SpannableStringBuilder text = parseRichText(feedType);
            commentBuilder.append(text);
        } else {
            commentBuilder.append(replace(content));
        }
        return commentBuilder;
    }

    /***去掉空行*/
    private String replace(String content) {
        if (content.isEmpty()) {
            return "";
        }
        StringBuilder textSb = new StringBuilder();
        // Only non-empty pieces are rejoined. Example: "a\n\nb\n" splits into a, empty, b, because
        // split drops trailing empty pieces, and the result is "a\nb". The final piece is never
        // empty, so no trailing newline is added. Lines holding only spaces are kept.
        String[] lines = content.split("\n");
        if (lines.length == 0) {
            return content;
        }
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (!line.isEmpty()) {
                textSb.append(line);
                if (i != lines.length - 1) {//最后一行后不加换行
                    textSb.append("\n");
                }
            }
        }
        return textSb.toString();
    }

    /**
     * 标注被回复的名字
     * 1层评论的名字 ：被回复的名字
     * 2层评论的名字 回复 被回复名字
     */
    public SpannableStringBuilder generateReplyUserNameAuthor(NewFeedBean mFeedData, NameClickListener onUserNameClickListener) {
        SpannableStringBuilder replyUserNameBuilder = new SpannableStringBuilder();
        //1层评论的名字
        generateUerNameSpan(replyUserNameBuilder, userName, userId, anonymous, onUserNameClickListener);
        String oUserId = FeedBeanUtils.getOriginUserId(mFeedData);
        // An anonymous commenter gets the tag only through isAuthor; a named one only when userId
        // equals the feed's origin user id. The replied-to user follows the same rule with
        // replyAnonymous, replyIsAuthor and replyUserId.
        if ((anonymous && isAuthor) || (!anonymous && oUserId.equals(userId))) {
            appendAuthor(replyUserNameBuilder);
        }
        if (isReplyComment()) { //2层评论的名字 回复 被回复名字
            if (StringUtil2.isNotBlank(replyUserName)) {
                // The reply icon replaces only the middle of three spaces, leaving one space on
                // each side between the two names.
                SpannableString replyText = new SpannableString("   ");
                int resource = R.drawable.img_comment_reply_normal;
                EmojiImageSpan imageSpan = new EmojiImageSpan(HyApp.n(), resource);
                replyText.setSpan(imageSpan, 1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                replyUserNameBuilder.append(replyText);
                generateUerNameSpan(replyUserNameBuilder, replyUserName, replyUserId, replyAnonymous, onUserNameClickListener);
            }
            if ((replyAnonymous && replyIsAuthor) || (!replyAnonymous && oUserId.equals(replyUserId))) {
                appendAuthor(replyUserNameBuilder);
            }
        }
        return replyUserNameBuilder;
    }

    /**
     * 生成可点击的用户名
     */
    private void generateUerNameSpan(SpannableStringBuilder replyUserNameBuilder,
                                     final String uName, final String uId, final boolean anom, final NameClickListener onUserNameClickListener) {
        // Display limit depends on nesting: 7 for a nested reply, 16 when commentType is 1,
        // otherwise 20.
        int nameMax;
        if (isReplyComment()) {
            nameMax = 7;
        } else if (isCommentTypeReply()) {
            nameMax = 16;
        } else {
            nameMax = 20;
        }

        String name = uName;
        // Length is measured with getVisualLength but cut by character count. With limit 7, an
        // over-long name keeps its first 7 characters followed by "...".
        if (StringUtil2.getVisualLength(uName) > nameMax) {
            name = uName.substring(0, nameMax) + "...";
        }
        SpannableString replyName = new SpannableString(name);
        ClickableSpan replyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //匿名的情况下不做点击处理
                if (!anom) {
                    // Reports the full uName, not the shortened display text.
                    onUserNameClickListener.onNameClick(uId, uName);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides without calling super, so ClickableSpan's default link color and
                // underline are both skipped and the name keeps the surrounding text color.
                ds.setUnderlineText(false);
            }
        };
        replyName.setSpan(replyClickableSpan, 0, replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        replyUserNameBuilder.append(replyName);
    }

    public boolean isCommentDeleted() {
        return status == 0;
    }

    public boolean isCommentTypeReply() {
        return commentType == 1;
    }

    /**
     * With rootCommentId "r1", a replyCommentId of "r1" gives false and "c7" gives true; an empty
     * rootCommentId always gives false.
     */
    public boolean isReplyComment() {
        return !rootCommentId.isEmpty() && !rootCommentId.equals(replyCommentId);
    }

    public boolean isAt() {
        return !isCommentDeleted() && !CollectionUtils2.isEmpty(at);
    }

    public boolean isAnchors() {
        return !isCommentDeleted() && !CollectionUtils2.isEmpty(anchorIndices);
    }

    /**
     * 有人和话题类型
     */
    public SpannableStringBuilder parseRichText(int feedType) {
        // Unlike isAt and isAnchors, this ignores status, so a deleted comment with lists still
        // builds rich text.
        if ((null == at || 0 == at.size()) && (null == anchorIndices || 0 == anchorIndices.size())) {
            // 无人也无锚点
            return null;
        }
        if (null == richText) {
            richText = TextFormatUtils.buildAnchoredText(content, at, anchorIndices, 1, feedType);
        }
        return richText;
    }

    public boolean isVoiceComment() {
        // Needs both a voice bean and a non-blank url; a voiceFeed with a blank url counts as not
        // voice.
        return voiceFeed != null && StringUtil2.isNotBlank(voiceFeed.url);
    }

    public ArrayList<ActionInfo> getAnchorIndices() {
        return anchorIndices;
    }

    public void setAnchorIndices(ArrayList<ActionInfo> anchorIndices) {
        this.anchorIndices = anchorIndices;
    }

    public int isTopFeed;

    public int bilateral;   // 首通互动标签展示 1-评论点赞后展示对话小助手

    /**
     * The rounded tag span (Ylw_2 color and white) and the 0.8 relative size cover indices 2 to 5
     * of the seven-character string. That is the two escaped characters plus one space on each
     * side, leaving the outer spaces as margins.
     */
    private void appendAuthor(SpannableStringBuilder builder) {
        String s = "   \u4f5c\u8005  ";
        SpannableString spannableString = new SpannableString(s);
        int color = HyApp.n().getResources().getColor(R.color.Ylw_2);
        RoundedTagSpan span = new RoundedTagSpan(color, com.sohu.scad.R.color.white);
        spannableString.setSpan(span, 2, 6, 17);
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.8F);
        spannableString.setSpan(relativeSizeSpan, 2, 6, 17);
        builder.append(spannableString);
    }
}
