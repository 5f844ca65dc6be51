/*
 * Static helpers that read, normalize and classify feed beans. A feed's data can sit on the bean
 * itself, in the first entry of its linkContent list, in its sourceFeed, in its repost record or
 * in its upgrade record. Most getters pick one of these holders by tpl code or by whether
 * linkContent has entries, and the matching setters write back to the same holder. Incoming lists
 * pass through processFeedListFull, which stamps per-list data, prunes the sending list and calls
 * normalizeFeed. normalizeFeed fills the top-level id, score and top flags, then calls
 * updateLinkContent to build the styled text. getFeedViewType maps tpl and stpl codes, plus the
 * presence of containers, to an integer view type.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.badge.bean.BadgeBaseInfo;
import hy.sohu.com.app.chat.bean.FeedImage;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.BaseMediaFileBean;
import hy.sohu.com.app.timeline.bean.ContainerBean;
import hy.sohu.com.app.timeline.bean.H5FeedBean;
import hy.sohu.com.app.timeline.bean.MapDataBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.bean.QuickCommentTimelineBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.app.timeline.bean.VideoFeedBean;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public abstract class FeedBeanUtils {
    /**
     * Sub-template codes accepted by isFeedTypeCompatible. It is a raw Set of boxed Integers, so
     * contains(int) works through autoboxing. It holds the same codes as isSupportedType plus 10.
     */
    public static final Set stplTypes = new HashSet(Arrays.asList(
            new Integer[]{1, 2, 3, 4, 7, 10, 9, 12, 14, 15, 16}
    ));

    /**
     * Top-level tpl codes accepted by isFeedTypeCompatible. Because this is a HashSet, the order
     * of the array, with 23 listed last, has no effect.
     */
    public static final Set tplTypes = new HashSet(Arrays.asList(
            new Integer[]{
                    1
                    , 2
                    , 3
                    , 4
                    , 5
                    , 7
                    , 8
                    , 10
                    , 11
                    , 12
                    , 13
                    , 14
                    , 15
                    , 16
                    , 17
                    , 18
                    , 21
                    , 22
                    , 27
                    , 28
                    , 29
                    , 23
            }
            ));

    /**
     * Rebuilds every derived text field of the feed: fullLinkContent, sourceFeedLinkContent,
     * passedUserName and, for stpl 4, textFeedSourceContent. It reads feed.sourceFeed on every
     * path without a null check, so sourceFeed must be non-null. normalizeFeed guarantees this
     * before it calls here, and copyFeed calls here only when sourceFeed exists.
     */
    public static void updateLinkContent(NewFeedBean feed){
        Logger2.debug("feeddev","updateLinkContent");
        // Source-template feeds (tpl 1, 2, 11, 26) take their main text from the source feed's own
        // content, links and anchors, with the limit flag on and the page the feed was received
        // in. All other feeds render the linkContent repost chain instead, passing a limit of 1000
        // and the same color resource for both color arguments.
        if (isSourceTpl(feed)) {
            feed.fullLinkContent = TextFormatUtils.buildTextWithLinksLimit(feed.sourceFeed.content,
                    feed.sourceFeed.at, feed.sourceFeed.anchorIndices, true,feed.inWhichPage);
        } else {
            feed.fullLinkContent = TextFormatUtils.buildRepostChainWithFlag(feed.linkContent,
                    isRepostOfSelf(feed), 1000, R.color.Blu_1,R.color.Blu_1,true);
        }
        // 处理用户链接中的标签，添加tag样式
        feed.fullLinkContent = TagTextUtil.applyTagSpans(HyApp.getContext(),
                feed.fullLinkContent,
                DensityUtils.dp2px(HyApp.getContext(), 20.0f),
                DensityUtils.dp2px(HyApp.getContext(), 1.5f));

        // Tpl 3 and 4 build the source text the same way, from content, at-mentions and anchors.
        // Every other tpl goes through buildUserTimeLine, which takes the author id, the name and
        // the score truncated to long, and then picks among three variants below.
        if (feed.tpl == 3) {
            feed.sourceFeedLinkContent = TextFormatUtils.buildTextWithLinksNonNull(
                    feed.sourceFeed.content,
                    feed.sourceFeed.at,
                    feed.sourceFeed.anchorIndices);
        }else if (feed.tpl == 4){
            feed.sourceFeedLinkContent = TextFormatUtils.buildTextWithLinksNonNull(
                    feed.sourceFeed.content,
                    feed.sourceFeed.at,
                    feed.sourceFeed.anchorIndices);
        } else {
            // For source tags 202 and 208, the content is replaced with an empty string but
            // mentions and anchors are kept. For stpl 4, the content is empty and mentions and
            // anchors are passed as null, because that text is built separately into
            // textFeedSourceContent further down. All remaining cases pass the full content.
            if(isSpecialSourceType(feed.sourceFeed.tag)){
                feed.sourceFeedLinkContent = TextFormatUtils.buildUserTimeLine(feed.sourceFeed.userId,feed.sourceFeed.userName,"",feed.sourceFeed.at,feed.sourceFeed.anchorIndices,(long) feed.sourceFeed.score);
            }else {
                if(feed.sourceFeed.stpl == 4){
                    feed.sourceFeedLinkContent = TextFormatUtils.buildUserTimeLine(feed.sourceFeed.userId,feed.sourceFeed.userName,"",null,null,(long) feed.sourceFeed.score);
                }else{
                    feed.sourceFeedLinkContent = TextFormatUtils.buildUserTimeLine(
                        feed.sourceFeed.userId,
                        feed.sourceFeed.userName,
                        feed.sourceFeed.content,
                        feed.sourceFeed.at,
                        feed.sourceFeed.anchorIndices,
                        (long) feed.sourceFeed.score);
                }
            }
        }

        // Tag spans are added only when a source text was actually produced.
        if(feed.sourceFeedLinkContent!=null){
            feed.sourceFeedLinkContent = TagTextUtil.applyTagSpans(HyApp.getContext(),
                    feed.sourceFeedLinkContent,
                    DensityUtils.dp2px(HyApp.getContext(), 20.0f),
                    DensityUtils.dp2px(HyApp.getContext(), 1.5f));
        }

        // The author id and name come from getUserId and getUserName, which resolve the author in
        // different orders. Both never return null: the id falls back to an empty string and the
        // name to the default resource string.
        feed.passedUserName = SpanTextUtils.createBlackColorSpan(FeedBeanUtils.getUserId(feed), FeedBeanUtils.getUserName(feed));
        // For stpl 4, the plain source text is also built with buildTextWithLinks rather than the
        // NonNull variant, and then tagged in the same way as the other texts.
        if (feed.sourceFeed.stpl == 4) {
            feed.textFeedSourceContent = TextFormatUtils.buildTextWithLinks(feed.sourceFeed.content,
                                                                                feed.sourceFeed.at,
                                                                                feed.sourceFeed.anchorIndices);
            // 处理文本中的标签，添加tag样式
            feed.textFeedSourceContent = TagTextUtil.applyTagSpans(HyApp.getContext(),
                    feed.textFeedSourceContent,
                    DensityUtils.dp2px(HyApp.getContext(), 20.0f),
                    DensityUtils.dp2px(HyApp.getContext(), 1.5f));
        }
    }

    /**
     * When linkContent has entries, the first entry's app name is returned even if it is empty.
     * The source feed's name is used only when it is non-empty, and null is returned otherwise.
     */
    public static String getSourceAppName(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).souceAppName;
        }else if(feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.souceAppName)){
            return feed.sourceFeed.souceAppName;
        } else {
            return null;
        }
    }

    /**
     * Returns 0 when the feed has no together record.
     */
    public static int getTogetherCount(NewFeedBean feed) {
        if(feed.together != null){
            return feed.together.count;
        }
        return 0;
    }

    /**
     * Returns an empty string rather than null when the feed has no together record.
     */
    public static String getTogetherUserName(NewFeedBean feed) {
        if(feed.together != null){
            return feed.together.userName;
        }
        return "";
    }

    /**
     * Resolution order is source template → upgrade record → first link entry. The result is never
     * null. This order differs from getUserName, which checks link content first. Example: a tpl 1
     * feed that also has linkContent gets its id from sourceFeed here, but its name from the first
     * link entry.
     */
    public static String getUserId(NewFeedBean feed) {
        String userId = null;
        if (isSourceTpl(feed)) {
            userId = feed.sourceFeed.userId;
        } else if (isUpgradeFeed(feed)) {
            userId = feed.upgrade.userId;
        } else {
            if(feed.linkContent!=null && !feed.linkContent.isEmpty()){
                userId = feed.linkContent.get(0).userId;
            }
        }
        return userId == null ? "" : userId;
    }

    /**
     * Null or empty names are replaced by the localized default user name, so callers always get
     * displayable text.
     */
    public static String getUserName(NewFeedBean feed) {
        String userName = null;
        if (hasLinkContent(feed)) {
            userName = feed.linkContent.get(0).userName;
        } else if (isUpgradeFeed(feed)) {
            userName = feed.upgrade.userName;
        } else if (feed.sourceFeed != null) {
            userName = feed.sourceFeed.userName;
        }

        return TextUtils.isEmpty(userName) ? HyApp.getInstance().getResources().getString(R.string.default_user_name) : userName;
    }

    /**
     * Null-safe on both the feed and the list. Most getters in this class use it as their primary
     * switch between linkContent[0] and sourceFeed.
     */
    public static boolean hasLinkContent(NewFeedBean feed) {
        return (feed != null) && (feed.linkContent != null && feed.linkContent.size() >= 1);
    }

    public static boolean isCircleBilateralFour(NewFeedBean feed) {
        return feed.circleBilateral == 4;
    }

    public static boolean isTplEleven(NewFeedBean feed) {
        return feed.tpl == 11;
    }

    /**
     * The circle holder is chosen by isSourceTpl: sourceFeed for source templates, otherwise the
     * first link entry. The result is false when that holder has no circle. getCircleId,
     * getCircleName, getCircleLogoUrl, setCircleBoard and setCircleGood follow the same rule.
     */
    public static boolean isCircleGood(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed) ? feed.sourceFeed.circle.good : false;
        } else {
            return hasLinkCircle(feed) ? feed.linkContent.get(0).circle.good : false;
        }
    }

    /**
     * Both conditions must hold: a secondhand object must exist and publishSource must be 7.
     */
    public static boolean isSecondhand(NewFeedBean feed) {
        return feed.sourceFeed != null && feed.sourceFeed.secondhand != null && feed.sourceFeed.publishSource == 7;
    }

    /**
     * Delegates the closed state to the secondhand object itself. Feeds without a source or
     * without a secondhand object report false.
     */
    public static boolean isSecondhandClosed(NewFeedBean feed) {
        return feed.sourceFeed != null && feed.sourceFeed.secondhand != null && feed.sourceFeed.secondhand.isClose();
    }

    /**
     * The non-source path also tolerates a null feed and a null first entry. hasLinkCircle, used
     * by isCircleFeed, dereferences both of these directly.
     */
    public static boolean hasCircle(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed);
        }
        return feed != null
                && feed.linkContent != null
                && feed.linkContent.size() > 0
                && feed.linkContent.get(0) != null
                && feed.linkContent.get(0).circle != null;
    }

    /**
     * The viewer has joined the feed's circle: member (2), admin (1) or master (4).
     */
    public static boolean isJoinedCircle(NewFeedBean feed) {
        // A null feed is treated as not joined. Every other circleBilateral value, including 0, 3
        // and 5, yields false.
        return feed != null && (feed.circleBilateral == 1 || feed.circleBilateral == 2 || feed.circleBilateral == 4);
    }

    public static boolean isCircleBilateralOne(NewFeedBean feed) {
        return feed.circleBilateral == 1;
    }

    public static boolean isCircleFeed(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed);
        } else {
            return hasLinkCircle(feed);
        }
    }

    public static boolean isTplSix(NewFeedBean feed) {
        return feed.tpl == 6;
    }

    /**
     * Requires a non-null sourceFeed. In getFeedViewType, a true result sends the feed to view
     * type 1 before any stpl-specific mapping.
     */
    public static boolean isSourceAvailable(NewFeedBean feed) {
        return feed.sourceFeed.status == 0;
    }

    /**
     * Returns false whenever sourceFeed is null, even when linkContent is present. Otherwise the
     * feed is visible when getBilateral returns 4 or when the relevant author is the current user.
     * That author is the first link entry's user when entries exist, and the source author
     * otherwise.
     */
    public static boolean isVisibleToUser(NewFeedBean feed) {
        if (feed == null || feed.sourceFeed == null) {
            return false;
        }
        if (hasLinkContent(feed)) {
            NewFeedLineBean linkContent = feed.linkContent.get(0);
            return FeedBeanUtils.getBilateral(feed) == 4 || UserManager2.getInstance().isCurrentUser(linkContent.userId);
        } else {
            return FeedBeanUtils.getBilateral(feed) == 4 || UserManager2.getInstance().isCurrentUser(feed.sourceFeed.userId);
        }
    }

    /**
     * With link content, only the first entry's status is checked. Without it, a null sourceFeed
     * counts as invalid, as does a source status that isZeroValue accepts.
     */
    public static boolean isFeedInvalidOrMissing(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return TextFormatUtils.isZeroValue(feed.linkContent.get(0).status);
        } else {
            return feed.sourceFeed == null || TextFormatUtils.isZeroValue(feed.sourceFeed.status);
        }
    }

    /**
     * The first link entry is checked first and returns true only when it is hidden, bilateral is
     * not 4 and the author is not the current user. If that check does not return, the source feed
     * is checked using its own bilateral field rather than getBilateral. Example: a visible link
     * entry on top of a hidden source from another user, with source bilateral 2, still yields
     * true.
     */
    public static boolean isOwnerHiddenForViewer(NewFeedBean feed) {
        if (feed == null || feed.sourceFeed == null) {
            return false;
        }
        if (hasLinkContent(feed)) {
            NewFeedLineBean linkContent = feed.linkContent.get(0);
            if (linkContent.ownerHidden && FeedBeanUtils.getBilateral(feed) != 4
                    && !UserManager2.getInstance().isCurrentUser(linkContent.userId)) {
                return true;
            }
        }
        return feed.sourceFeed.ownerHidden && feed.sourceFeed.bilateral != 4
                && !UserManager2.getInstance().isCurrentUser(feed.sourceFeed.userId);
    }

    /**
     * Every circleBilateral value other than 3 and 5 counts as public, including 0.
     */
    public static boolean isPublicBilateral(NewFeedBean feed) {
        return feed.circleBilateral != 3
                && feed.circleBilateral != 5;
    }

    /**
     * For feeds that are neither source templates nor upgrade feeds, getUserId already reads the
     * first link entry. In that case the result is true whenever that entry's userId is non-null.
     * A null id maps to an empty string, and an empty string never equals null. For source
     * templates, it compares the source author with the first link author.
     */
    public static boolean isRepostOfSelf(NewFeedBean feed) {
        return hasLinkContent(feed) && getUserId(feed).equals(feed.linkContent.get(0).userId);
    }

    /**
     * This set adds tpl 26 to the three codes of isOriginalTpl. A null feed is not a source
     * template.
     */
    public static boolean isSourceTpl(NewFeedBean feed) {
        return feed != null && (feed.tpl == 1 || feed.tpl == 2 || feed.tpl == 11 || feed.tpl == 26);
    }

    /**
     * Reads the flag from the first link entry when present, otherwise from sourceFeed.
     * setOwnerHidden writes to the same holder.
     */
    public static boolean isOwnerHidden(NewFeedBean feed) {
        if (feed == null) {
            return false;
        } else if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).ownerHidden;
        } else {
            return feed.sourceFeed != null && feed.sourceFeed.ownerHidden;
        }
    }

    /**
     * A repost record counts only when its userId is not blank. normalizeFeed and getOriginUserId
     * rely on this to decide whether the repost data takes priority.
     */
    public static boolean hasRepost(NewFeedBean feed) {
        return feed.repost != null && !StringUtil2.isBlankText(feed.repost.userId);
    }

    public static boolean isNormalTpl(NewFeedBean feed) {
        return feed.tpl == 1 || feed.tpl == 2 || feed.tpl == 3 || feed.tpl == 4;
    }

    /**
     * Unlike hasCircle, this dereferences the feed and the first entry without null checks.
     */
    public static boolean hasLinkCircle(NewFeedBean feed) {
        return feed.linkContent != null && feed.linkContent.size() > 0 && feed.linkContent.get(0).circle != null;
    }

    /**
     * The id is stored as the operate id. Then three counts are reduced by one: fastComment's
     * total count, the feed's comment count through getCommentCount and setCommentCount, and the
     * matching picture entry's count. setCommentCount writes only for tpl 1, 2, 3, 4 and 11. A
     * picture entry whose count reaches zero is removed. Example: an entry with picNum 1 and a
     * matching id drops to 0 and is deleted. Only the first matching entry in each list is
     * changed. fastComment must be non-null.
     */
    public static void removeQuickComment(NewFeedBean feedBean, int dowwnloadCount) {
        if (feedBean != null) {
            feedBean.fastComment.setTotalCount(feedBean.fastComment.getTotalCount() - 1);
            feedBean.fastComment.setOperateId(dowwnloadCount);
            setCommentCount(feedBean, getCommentCount(feedBean) - 1);
            for (Iterator<QuickCommentTimelineBean.PicListBean> iterator = feedBean.fastComment.getPicList().iterator(); iterator.hasNext(); ) {
                QuickCommentTimelineBean.PicListBean next = iterator.next();
                int picNum = next.getPicNum();
                if (next.getPicId() == dowwnloadCount) {
                    next.setPicNum(--picNum);
                    if (picNum == 0) {
                        iterator.remove();
                    }
                    break;
                }
            }
            // The user-clicked entry's id is narrowed to int before the comparison, so it matches
            // the int argument.
            for (Iterator<QuickCommentTimelineBean.QuickComment> iterator = feedBean.fastComment.getUserClicked().iterator(); iterator.hasNext(); ) {
                QuickCommentTimelineBean.QuickComment next = iterator.next();
                if ((int) next.getId() == dowwnloadCount) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * 有校园身份认证
     */
    public static boolean hasSchoolIdentAuth(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).schoolIdentAuthed;
        } else {
            return feed.sourceFeed != null ? feed.sourceFeed.schoolIdentAuthed : false;
        }
    }

    /**
     * The order is link entry → upgrade record → sourceFeed, so link content takes priority over
     * the upgrade record here, unlike in getUserId. Returns an empty string only when all three
     * holders are absent.
     */
    public static String getAvatar(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).avatar;
        } else if (isUpgradeFeed(feed)) {
            return feed.upgrade.avatar;
        } else {
            return feed.sourceFeed != null ? feed.sourceFeed.avatar : "";
        }
    }


    /**
     * Matching relies on the list's contains, and therefore on QuickComment equality. fastComment
     * must be non-null for any non-null feed.
     */
    public static boolean isUserClicked(NewFeedBean feedBean, QuickCommentTimelineBean.QuickComment quickCommentBean) {
        return feedBean != null && !feedBean.fastComment.getUserClicked().isEmpty()
                && feedBean.fastComment.getUserClicked().contains(quickCommentBean);
    }

    /**
     * Uses the same first-link-then-source priority as most getters. Returns null when neither
     * holder exists.
     */
    public static BadgeBaseInfo getBadge(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).badge;
        }else if(feed.sourceFeed != null){
            return feed.sourceFeed.badge;
        } else {
            return null;
        }
    }


    /**
     * Works on a raw tpl code rather than a bean. getFeedViewType uses it to choose between the
     * original and the repost variant of a view type.
     */
    public static boolean isOriginalTpl(int feedTpl) {
        return feedTpl == 1 || feedTpl == 2 || feedTpl == 11;
    }

    /**
     * When there is no link content, sourceFeed must be non-null or this throws.
     */
    public static int getBilateral(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).bilateral;
        } else {
            return feed.sourceFeed.bilateral;
        }
    }

    public static boolean hasSourceCircle(NewFeedBean feed) {
        return feed.sourceFeed != null && feed.sourceFeed.circle != null;
    }

    /**
     * Returns an empty string rather than null when the chosen holder has no circle.
     */
    public static String getCircleId(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed) ? feed.sourceFeed.circle.getCircleId() : "";
        } else {
            return hasLinkCircle(feed) ? feed.linkContent.get(0).circle.getCircleId() : "";
        }
    }

    /**
     * This is the sourceFeed half of isFeedInvalidOrMissing, with the link entry ignored.
     */
    public static boolean isSourceInvalidOrMissing(NewFeedBean feed) {

        return feed.sourceFeed == null || TextFormatUtils.isZeroValue(feed.sourceFeed.status);
    }

    /**
     * A URL is returned only when both the circle and its logo object exist. Otherwise the result
     * is an empty string.
     */
    public static String getCircleLogoUrl(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed) && feed.sourceFeed.circle.getCircleLogo() != null ? feed.sourceFeed.circle.getCircleLogo().url
                    : "";
        } else {
            return hasLinkCircle(feed) && feed.linkContent.get(0).circle.getCircleLogo() != null
                    ? feed.linkContent.get(0).circle.getCircleLogo().url : "";
        }
    }

    /**
     * updateLinkContent uses this to render the source text without its content while keeping
     * mentions and anchors.
     */
    public static boolean isSpecialSourceType(int sourceFeedTag) {
        return sourceFeedTag == 202 || sourceFeedTag == 208;
    }

    public static String getCircleName(NewFeedBean feed) {
        if (isSourceTpl(feed)) {
            return hasSourceCircle(feed) ? feed.sourceFeed.circle.getCircleName() : "";
        } else {
            return hasLinkCircle(feed) ? feed.linkContent.get(0).circle.getCircleName() : "";
        }
    }

    /**
     * Holds the same codes as stplTypes except 10, which this method rejects.
     */
    public static boolean isSupportedType(int stpl) {
        return stpl == 1 || stpl == 2 || stpl == 3 || stpl == 4 || stpl == 7 || stpl == 9 || stpl == 12 || stpl == 14 || stpl == 15 || stpl == 16;
    }

    /**
     * The read follows linkContent presence, while setCommentCount picks its target by tpl.
     * Callers that do a read-modify-write, such as removeQuickComment, therefore depend on both
     * choices landing on the same holder.
     */
    public static int getCommentCount(NewFeedBean feedBean) {
        if (feedBean == null) {
            return 0;
        } else if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).commentCount;
        } else if (feedBean.sourceFeed != null) {
            return feedBean.sourceFeed.commentCount;
        } else {
            return 0;
        }
    }

    /**
     * Both codes must be known for a true result. Example: (10, 1) is true because 1 is in
     * tplTypes and 10 is in stplTypes. (1, 6) is false because 6 is not in tplTypes.
     */
    public static boolean isFeedTypeCompatible(int stpl, int supportTPLs) {
        if (tplTypes.contains(supportTPLs)) {//当前版本支持的隶属动态样式
            if (stplTypes.contains(stpl)) {//当前版本支持的子版动态样式
                return true;
            }
        }
        return false;
    }


    /**
     * Prefers a non-blank top-level feedId, then the first link entry, then sourceFeed, which must
     * be non-null in that last case. resolveFeedId differs for tpl 2 and 4.
     */
    public static String getFeedId(NewFeedBean feedBean) {
        if (!StringUtil2.isBlankText(feedBean.feedId)) {
            return feedBean.feedId;
        } else if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).feedId;
        } else {
            return feedBean.sourceFeed.feedId;
        }
    }

    /**
     * Only the value 1 counts as top. A null sourceFeed without link content yields false.
     */
    public static boolean isTopFeed(NewFeedBean feed) {
        if (hasLinkContent(feed)) {
            return feed.linkContent.get(0).isTopFeed == 1;
        } else {
            return feed.sourceFeed != null && feed.sourceFeed.isTopFeed == 1;
        }
    }



    /**
     * Uses the same priority as getCommentCount: first link entry, then sourceFeed, else 0.
     */
    public static int getExposureCount(NewFeedBean feedBean) {
        if (feedBean == null) {
            return 0;
        } else if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).exposureCount;
        } else if (feedBean.sourceFeed != null) {
            return feedBean.sourceFeed.exposureCount;
        } else {
            return 0;
        }
    }

    /**
     * Tpl 10 alone is not enough; the upgrade record must also exist. getFeedViewType, however,
     * maps tpl 10 to 48 whether or not that record exists.
     */
    public static boolean isUpgradeFeed(NewFeedBean feed) {
        return feed.tpl == 10 && feed.upgrade != null;
    }

    /**
     * Clones the bean, then strips anchors of type 5 from the clone's source anchorIndices and
     * rebuilds the derived text. Whether those lists are shared with the original depends on
     * NewFeedBean.clone. If any step throws, the original instance is returned, so callers may get
     * back the very same object they passed in.
     */
    public static NewFeedBean copyFeed(NewFeedBean feedBean) {
        NewFeedBean copyFeed = feedBean;
        try {
            copyFeed = (NewFeedBean) feedBean.clone();
            if (copyFeed.sourceFeed != null && copyFeed.sourceFeed.anchorIndices != null) {
                for (Iterator<ActionInfo> iterator = copyFeed.sourceFeed.anchorIndices.iterator();
                     iterator.hasNext(); ) {
                    ActionInfo actionInfo = iterator.next();
                    for (Iterator<SpanInfo> iterator1 = actionInfo.getAnchors().iterator();
                         iterator1.hasNext(); ) {
                        SpanInfo spanInfo = iterator1.next();
                        if (spanInfo.getType() == 5) {
                            iterator1.remove();
                        }
                    }
                    // An ActionInfo left with no anchors after the filtering is dropped entirely.
                    if (actionInfo.getAnchors().size() == 0) {
                        iterator.remove();
                    }
                }
                // The text must be rebuilt after filtering, so that the stored spans reflect the
                // reduced anchor list.
                updateLinkContent(copyFeed);
            }
        } catch (Exception e) {
            e.printStackTrace();
            copyFeed = feedBean;
        }
        return copyFeed;
    }

    /**
     * Needs four or more link entries and a context that is not the feed detail screen. Example:
     * three entries are never collapsed, and five are collapsed everywhere except inside
     * FeedDetailActivity.
     */
    public static boolean shouldCollapseLinks(NewFeedBean feed, Context context) {
        return feed.linkContent != null && feed.linkContent.size() >= 4
                && !(context instanceof FeedDetailActivity);
    }

    /**
     * 按feedId搜索是否已存在列表中
     */
    public static int indexOfFeedId(List data, String feedId){
        // An empty or null query never matches and returns -1.
        if(TextUtils.isEmpty(feedId)){
            return -1;
        }
        if(data!=null && data.size()>0){
            for(int i =0,size = data.size();i<size;i++){
                NewFeedBean feedBean = (NewFeedBean)(data.get(i));
                // Each element is compared by resolveFeedId, so tpl 2 and tpl 4 feeds match on
                // their source or link id. A null element resolves to an empty string and never
                // matches. Returns the first matching index.
                String id = FeedBeanUtils.resolveFeedId(feedBean);
                if(feedId.equals(id)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * The author id comes from getUserId. The master check runs before the admin check, so a user
     * who is both master and admin receives the master tag. Whatever the tag, the circle's
     * epithets, master user, admin list and bump permission are copied onto the feed.
     */
    public static void applyCircleRole(NewFeedBean feedBean, CircleBean circleBean) {
        if (feedBean == null || circleBean == null) {
            return;
        }
        String userId = FeedBeanUtils.getUserId(feedBean);
        if (circleBean.getCircleMasterUser() != null
                && userId.equals(circleBean.getCircleMasterUser().getUser_id())) {
            feedBean.idTagForCircle = CircleFeedBinder.secondType();
        } else if (circleBean.getCircleAdminList() != null && circleBean.getCircleAdminList().contains(userId)) {
            feedBean.idTagForCircle = CircleFeedBinder.firstType();
        } else {
            feedBean.idTagForCircle = 0;
        }
        feedBean.user_epithet = circleBean.getUserEpithet();
        feedBean.master_epithet = circleBean.getMasterEpithet();
        feedBean.admin_epithet = circleBean.getAdminEpithet();
        feedBean.circleMasterUser = circleBean.getCircleMasterUser();
        feedBean.circleAdminList = circleBean.getCircleAdminList();
        feedBean.isCanBump = circleBean.isCanBumpUser();
    }

    /**
     *
     * 按localId搜索是否已存在列表中, 客户端发送时为唯一标示符
     */
    public static int indexOfLocalId(List data, String localId){
        // Matching is exact on localId and returns the first match. An empty query returns -1.
        if(TextUtils.isEmpty(localId)){
            return -1;
        }
        if(data!=null && data.size()>0){
            for(int i =0,size = data.size();i<size;i++){
                NewFeedBean feedBean = (NewFeedBean)(data.get(i));
                String localIdInner = feedBean.localId;
                if(localId.equals(localIdInner)){
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * First guarantees that sourceFeed and feedId are non-null. Then, in order, it handles the
     * container tpls, tpl 14, and finally the regular feeds.
     */
    public static void normalizeFeed(NewFeedBean feedBean) {
        if (feedBean.sourceFeed == null) {
            feedBean.sourceFeed = new NewSourceFeedBean();
        }
        if (feedBean.feedId == null) {
            feedBean.feedId = "";
        }
        // Tpl 6, 15, 7 and 23 reset feedId to an empty string and sourceFeed to a fresh bean, then
        // return before any text is built.
        if (FeedBeanUtils.isTplSix(feedBean)) {
            feedBean.feedId = "";
            feedBean.sourceFeed = new NewSourceFeedBean();
            return;
        }
        if (feedBean.tpl == 15) {
            feedBean.feedId = "";
            feedBean.sourceFeed = new NewSourceFeedBean();
            return;
        }
        if (feedBean.tpl == 7) {
            feedBean.feedId = "";
            feedBean.sourceFeed = new NewSourceFeedBean();
            return;
        }
        if (feedBean.tpl == 23) {
            feedBean.feedId = "";
            feedBean.sourceFeed = new NewSourceFeedBean();
            return;
        }
        // Requires circleTopFeed to be non-null. Only sourceFeed.feedId is set, and the method
        // returns without building text.
        if (feedBean.tpl == 14) {//置顶feed特殊处理
            feedBean.sourceFeed.feedId = feedBean.circleTopFeed.feedId;
            return;
        }
        // When a repost exists, its id and score take priority. The top flags still come from the
        // first link entry, or from sourceFeed when there are no link entries.
        if (hasRepost(feedBean)) {
            feedBean.feedId = feedBean.repost.feedId;
            feedBean.score = feedBean.repost.score;
            if (hasLinkContent(feedBean)) {
                feedBean.isTopFeed = feedBean.linkContent.get(0).isTopFeed;
                feedBean.isPaidTopFeed = feedBean.linkContent.get(0).isPaidTopFeed;
            } else {
                feedBean.isTopFeed = feedBean.sourceFeed.isTopFeed;
                feedBean.isPaidTopFeed = feedBean.sourceFeed.isPaidTopFeed;
            }
        } else if (hasLinkContent(feedBean)) {
            feedBean.feedId = feedBean.linkContent.get(0).feedId;
            feedBean.score = feedBean.linkContent.get(0).score;
            feedBean.isTopFeed = feedBean.linkContent.get(0).isTopFeed;
            feedBean.isPaidTopFeed = feedBean.linkContent.get(0).isPaidTopFeed;
        } else if (isUpgradeFeed(feedBean)) {
            feedBean.feedId = feedBean.upgrade.feedId;
            feedBean.score = feedBean.upgrade.score;
            feedBean.sourceFeed = new NewSourceFeedBean();
        } else {
            feedBean.feedId = feedBean.sourceFeed.feedId;
            feedBean.score = feedBean.sourceFeed.score;
            feedBean.isTopFeed = feedBean.sourceFeed.isTopFeed;
            feedBean.isPaidTopFeed = feedBean.sourceFeed.isPaidTopFeed;
        }

        // Runs last so that sourceFeed is guaranteed non-null and the id fields are final when the
        // text is built.
        updateLinkContent(feedBean);
    }

    /**
     * Always returns a new list, which is empty when nothing applies. For stpl 1 it reads picFeed.
     * Pictures of picType 1 prefer cp and fall back to rp when cp is empty; other picture types
     * use bp. For stpl 3 and 7 it reads h5Feed with imageWidth and imageHeight. For stpl 2 it
     * reads videoFeed with bw and bh. Any other stpl yields an empty list.
     */
    public static ArrayList getSourceImages(NewFeedBean feedBean) {
        ArrayList imageList = new ArrayList();
        if (feedBean != null &&
                feedBean.sourceFeed != null) {
            List<MediaFileBean> services;
            if (feedBean.sourceFeed.stpl == 1) {
                PicFeedBean picFeed = feedBean.sourceFeed.picFeed;
                if (picFeed != null) {
                    services = picFeed.pics;
                    if (!CollectionUtils2.isEmpty(services)) {
                        for (int i = 0; i < services.size(); i++) {
                            MediaFileBean picFeedBean = services.get(i);
                            FeedImage image = new FeedImage();
                            image.setHeight(picFeedBean.getHeight());
                            image.setWidth(picFeedBean.getWidth());
                            if (picFeedBean.picType == 1) {
                                if (!TextUtils.isEmpty(picFeedBean.cp)) {
                                    image.setUrl(picFeedBean.cp);
                                } else {
                                    image.setUrl(picFeedBean.rp);
                                }
                            } else {
                                image.setUrl(picFeedBean.bp);
                            }
                            imageList.add(image);
                        }
                    }
                }

            } else if (feedBean.sourceFeed.stpl == 3 || feedBean.sourceFeed.stpl == 7) {
                H5FeedBean h5Feed = feedBean.sourceFeed.h5Feed;
                if (h5Feed != null) {
                    services = h5Feed.pics;
                    if (services != null && services.size() > 0) {
                        for (int i = 0; i < h5Feed.pics.size(); i++) {
                            BaseMediaFileBean baseMediaFileBean = h5Feed.pics.get(i);
                            FeedImage image = new FeedImage();
                            image.setHeight(baseMediaFileBean.imageHeight);
                            image.setWidth(baseMediaFileBean.imageWidth);
                            image.setUrl(baseMediaFileBean.bp);
                            imageList.add(image);
                        }
                    }
                }
            } else if (feedBean.sourceFeed.stpl == 2) {
                VideoFeedBean videoFeed = feedBean.sourceFeed.videoFeed;
                if (videoFeed != null) {
                    services = videoFeed.pics;
                    if (services != null && services.size() > 0) {
                        for (int i = 0; i < videoFeed.pics.size(); i++) {
                            BaseMediaFileBean baseMediaFileBean = videoFeed.pics.get(i);
                            FeedImage image = new FeedImage();
                            image.setHeight(baseMediaFileBean.bh);
                            image.setWidth(baseMediaFileBean.bw);
                            image.setUrl(baseMediaFileBean.bp);
                            imageList.add(image);
                        }
                    }
                }
            }
        }
        return imageList;
    }
    /**
     * Defaults used: no sending list, no origin flag, request score 0, no discovery timestamps,
     * and page -1. The page value is ignored because only a positive page is applied.
     */
    public static List processFeedList(List list) {
        return processFeedListFull(list, null, false, 0, false, -1);
    }
    /**
     * The same defaults as processFeedList, except that the given page number is stamped onto each
     * feed when it is positive.
     */
    public static List processFeedListInPage(List list, int inWhichPageWhenRecive) {
        return processFeedListFull(list, null, false, 0, false, inWhichPageWhenRecive);
    }

    /**
     * The same as processFeedListInPage, and also sets isorigin on every item when setOrig is
     * true.
     */
    public static List processFeedListWithOrigin(List list, boolean setOrig, int inWhichPageWhenRecive) {
        return processFeedListFull(list, null, setOrig, 0, false, inWhichPageWhenRecive);
    }

    /**
     * Iterates a copy of each source's request list, so changes made to that list during
     * conversion do not disturb this loop. Null requests are skipped. A request whose conversion
     * or normalization throws is skipped without logging. Converted feeds are appended to the
     * given Vector in source order, and that same Vector is returned.
     */
    public static List convertRequests(Vector list, FeedRequestSource... sources) {
        for (int index = 0; index < sources.length; index ++) {
            FeedRequestSource requestSource = sources[index];
            for (AbsFeedRequest requestBean : new ArrayList<>(requestSource.getRequests())) {
                if (requestBean == null) continue;
                try {
                    NewFeedBean feedBean = requestBean.onConvert2Real();
                    normalizeFeed(feedBean);
                    list.add(feedBean);
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Returns null for a non-positive width and clamps larger widths to 1080. Example: 1440 gives
     * "c_zoom,w_1080,i_frame0/pic", and 720 gives "c_zoom,w_720,i_frame0/pic".
     */
    public static String buildZoomUrl(int reqWidth) {
        if (reqWidth <= 0) {
            return null;
        }
        int maxSize = 1080;
        int reqSize = reqWidth > maxSize ? maxSize : reqWidth;
        return "c_zoom,w_" + reqSize + ",i_frame0/" + "pic";
    }

    /**
     * Mutates the given list in place and returns the same list. Each item is stamped, its
     * containers get requestScore, matching entries are pruned from the sending list, and the item
     * is normalized. Items that throw at any step are dropped.
     */
    public static List processFeedListFull(
            List feedList,
            Vector<NewFeedBean> adjustedSendingList,
            boolean isOrigin,
            double requestScore,
            boolean generateDiscoverTime,
            int fromPosition) {
        // Tracks whether a tpl 8 item has already been kept. This is only used when discovery
        // timestamps are generated.
        boolean seenDiscoverMore = false;
        if (feedList != null) {
            Iterator iterator = feedList.iterator();
            while (iterator.hasNext()) {
                boolean removed = false;
                try {
                    NewFeedBean _feedBean = (NewFeedBean) iterator.next();
                    // The time is taken separately for each item, so timestamps within one list
                    // can differ slightly.
                    long time = System.currentTimeMillis();
                    // 在每条feed加入“入库时间”
                    if (generateDiscoverTime) {
                        _feedBean.discTimeStamp = time;
                        // Only the first tpl 8 item is kept. Example: [tpl 8, tpl 1, tpl 8] loses
                        // the second tpl 8. The removed item still runs through the rest of the
                        // body.
                        if (_feedBean.tpl == 8) {
                            if (seenDiscoverMore) {
                                iterator.remove();
                                removed = true;
                            }
                            seenDiscoverMore = true;
                        }
                    }
                    if (isOrigin) {
                        _feedBean.isorigin = true;
                    }
                    // Only a positive page number is applied. Zero and -1 leave inWhichPage
                    // unchanged.
                    if (fromPosition > 0) {
                        _feedBean.inWhichPage = fromPosition;
                    }
                    // The request score is copied into the container of tpl 15, 7 and 23 items,
                    // but only when that container is non-null.
                    if (_feedBean.tpl == 15 && _feedBean.newFriendContainer != null) {
                        _feedBean.newFriendContainer.requestScore = requestScore;
                    }
                    if ((_feedBean.tpl == 7) && _feedBean.rcmdTagcontainer != null) {
                        _feedBean.rcmdTagcontainer.requestScore = requestScore;
                    }
                    if ((_feedBean.tpl == 23) && _feedBean.rcmdCircleEntranceContainer != null) {
                        _feedBean.rcmdCircleEntranceContainer.requestScore = requestScore;
                    }

                    //从发送中列表删除已发送成功的动态
                    if (adjustedSendingList != null) {
                        // The incoming id comes from resolveFeedId, while each sending entry is
                        // compared by its raw feedId. Every matching entry is removed, not just
                        // the first. Items with a blank id skip this step.
                        String feedId = resolveFeedId(_feedBean);
                        if (!StringUtil2.isBlankText(feedId)) {
                            for (Iterator<NewFeedBean> sendingFeedIterator = adjustedSendingList.iterator(); sendingFeedIterator.hasNext(); ) {
                                NewFeedBean sendingFeedBean = sendingFeedIterator.next();
                                String sendingFeedId = sendingFeedBean.feedId;
                                if (feedId.equals(sendingFeedId)) {
                                    Logger2.info("zf", "delete: sendingFeedId = " + sendingFeedId + ", localID = " + sendingFeedBean.localId);
                                    sendingFeedIterator.remove();
                                }
                            }
                        }
                    }
                    // Normalization runs after the sending-list check, so that check sees the id
                    // before normalizeFeed rewrites feedId.
                    normalizeFeed(_feedBean);
                } catch (Exception e) {
                    // The removed flag prevents a second iterator.remove on an item already
                    // dropped as a duplicate tpl 8. That second call would itself throw
                    // IllegalStateException.
                    if (!removed) {
                        iterator.remove();
                    }
                    Logger2.error(e);
                }
            }
        }
        return feedList;
    }

    /**
     * 返回动态样式
     */
    public static int getFeedViewType(NewFeedBean feed) {
        // The checks run top to bottom and the first match wins. Tpl 10 always maps to 48. The
        // circle-top check, with state 1, comes after the negative codes -1, -4, -6, -8 and -9,
        // but before every other tpl test. Tpl 15 with a null container does not match its branch
        // and continues on to the sourceFeed-based mapping at the end.
        int _tpl = feed.tpl;
        if (_tpl == 10) {
            return 48;
        } else if (_tpl == -1 || _tpl == -4) {
            return 33;
        } else if (_tpl == -6) {
            return 46;
        } else if (_tpl == -8) {
            return 45;
        } else if (_tpl == -9) {
            return 47;
        } else if (feed.isCircleTopFeed && feed.circleTopState == 1) {//圈子置顶
            return 38;
        } else if(_tpl == -2 || _tpl == -5){
            return 36;
        }else if(_tpl == 21){
            return 27;
        }else if(_tpl == -10){
            return 31;
        }else if(_tpl == -11){
            return 32;
        }
        else if(_tpl == -12){
            return 30;
        }
        else if(_tpl == 16){
            return 24;
        }
        else if(_tpl == 18){
            return 26;
        }else if(_tpl == 20){
            return 29;
        }else if(_tpl == 19){
            return 28;
        } else if(_tpl == 28){
            return 43;
        }else if (_tpl == 15 && feed.newFriendContainer != null) {// 容器为空时按普通动态处理
            // Container type 2 maps to 14. Type 1 and any other value map to 15.
            if (1 == feed.newFriendContainer.type) {
                return 15;
            } else if (2 == feed.newFriendContainer.type) {
                return 14;
            }
            return 15;
        } else if (_tpl == 7) {//话题推荐卡片
            if (feed.rcmdTagcontainer != null) {
                return 16;
            }
        } else if (_tpl == 23) {//圈子推荐卡片
            if (feed.rcmdCircleEntranceContainer != null) {
                return 21;
            }
        } else if (_tpl == 13) {//圈子滑动推荐卡片
            if (feed.rcmdCircleSlideContainer != null) {
                return 22;
            }
        } else if (_tpl == 17) {
            if (feed.erDuContainer != null) {
                return 25;
            }
        } else if (_tpl == 6) {
            // For tpl 6, picture content maps to 10 when hasTitle is 1 and to 11 otherwise. Video
            // content maps to 12 or 13 in the same way. A funcCont with neither falls through to
            // 48.
            if (feed.funcCont != null) {
                ContainerBean container_bean=feed.funcCont;
                if (container_bean.picFeed != null) {
                    if (container_bean.hasTitle == 1){
                        return 10;
                    }
                    else{
                        return 11;
                    }
                }
                else if (container_bean.videoFeed!= null){
                    if (container_bean.hasTitle == 1){
                        return 12;
                    }
                    else{
                        return 13;
                    }
                }
            }
        } else if (_tpl == 14) {//置顶Feed
            if (feed.circleTopFeed != null) {
                return 23;
            }
        } else if (_tpl == 24) {
            return 37;
        } else if (_tpl == 26) {
            return 39;
        }
        else  if(_tpl == -3){
            return  44;
        }else if (feed.sourceFeed == null || isSourceAvailable(feed)) {
            return 1;
        } else if(isOwnerHiddenForViewer(feed)){
            return 51;
        }else {
            int tpl = feed.tpl;
            int stpl = feed.sourceFeed.stpl;
            // The fallback is 48, or 36 when tpl is 25. It is used for stpl values not listed
            // below and for listed ones that break out, such as a null h5Feed or stpl 9 with a tpl
            // outside 1–4.
            int type = 48;
            if (tpl == 25){
                type = 36;
            }
            switch (stpl) {
                case 1:
                    // For stpl 1 and 4, an original tpl that has a secondhand object maps to 40
                    // before the plain original type. Example: tpl 3 with stpl 1 gives 3, and tpl
                    // 1 with stpl 4 and no secondhand object gives 8.
                    if (isOriginalTpl(tpl)) {
                        if(null!= feed.sourceFeed.secondhand){//二手好货
                            return  40;
                        }
                        return 2;
                    } else {
                        return 3;
                    }
                case 2:
                    if (isOriginalTpl(tpl)) {
                        return 4;
                    } else {
                        return 5;
                    }
                case 3: {
                    H5FeedBean h5Feed = feed.sourceFeed.h5Feed;
                    if (h5Feed != null) {
                        // Stpl 3 gives 17 when a play URL exists, whether or not the tpl is
                        // original, and 6 otherwise.
                        if (!TextUtils.isEmpty(h5Feed.playUrl)) {
                            return 17;
                        } else {
                            return 6;
                        }
                    }
                    break;
                }
                case 7: {
                    H5FeedBean h5Feed = feed.sourceFeed.h5Feed;
                    if (h5Feed != null) {
                        if (!TextUtils.isEmpty(h5Feed.playUrl)) {
                            if (isOriginalTpl(tpl)) {
                                return 17;
                            } else {
                                return 18;
                            }
                        } else {
                            if (isOriginalTpl(tpl)) {
                                return 19;
                            } else {
                                return 20;
                            }
                        }
                    }
                    break;
                }
                case 4:
                    if (isOriginalTpl(tpl)) {
                        if(null!= feed.sourceFeed.secondhand){//二手好货
                            return 40;
                        }
                        return 8;
                    } else {
                        return 9;
                    }
                case 9:
                    // Stpl 9 maps tpl 1 and 2 to 34 and tpl 3 and 4 to 35. Other tpls, including
                    // 11, use the fallback. Example: tpl 25 with stpl 9 gives 36.
                    if (tpl == 1||tpl == 2) {
                        return 34;
                    } else if(tpl == 3||tpl == 4) {
                        return 35;
                    }
                    break;
                case 12:
                    // Stpl 12 follows exactly the same play-URL and original-tpl mapping as stpl
                    // 7.
                    H5FeedBean album = feed.sourceFeed.h5Feed;
                    if (album != null) {
                        if (!TextUtils.isEmpty(album.playUrl)) {
                            if (isOriginalTpl(tpl)) {
                                return 17;
                            } else {
                                return 18;
                            }
                        } else {
                            if (isOriginalTpl(tpl)) {
                                return 19;
                            } else {
                                return 20;
                            }
                        }
                    }
                    break;
                case 14:
                    return 41;
                case 15:
                    return 42;
                case 16:
                    if (isOriginalTpl(tpl)) {
                        return 49;
                    } else {
                        return 50;
                    }
            }
            return type;
        }
        // Reached only by the container branches that did not return, such as a tpl 23 whose
        // container is null.
        return 48;
    }

    /**
     * Skips empty parts and also drops the second part when it equals the first. Example:
     * ("A","B") gives "A·B", ("A","A") gives "A", ("","B") gives "B", and (null,null) gives "".
     */
    public static String joinWithDot(String str1, String str2) {
        StringBuilder ret = new StringBuilder();
        if (!TextUtils.isEmpty(str1)) {
            ret.append(str1);
        }
        if (!TextUtils.isEmpty(str2) && !str2.equals(str1)) {
            if (ret.length() > 0) {
                ret.append("·");
            }
            ret.append(str2);
        }
        return ret.toString();
    }

    public static void setCircleBoard(NewFeedBean feed, String boardId, String boardName, int anonymousType) {
        // The board object is always built, but it is attached only when the chosen holder has a
        // circle. Otherwise it is discarded.
        CircleBoard board = new CircleBoard();
        board.boardId = boardId;
        board.boardName = boardName;
        board.anonymousType = anonymousType;
        if (isSourceTpl(feed)) {
            if (hasSourceCircle(feed)) {
                feed.sourceFeed.circle.setBoard(board);
            }
        } else {
            if (hasLinkCircle(feed)) {
                feed.linkContent.get(0).circle.setBoard(board);
            }
        }
    }


    /**
     * Returns the source's poiInfo only when its city or its caption is non-empty. Otherwise the
     * result is null.
     */
    public static MapDataBean getPoiInfo(NewFeedBean feed) {
        MapDataBean ret = null;
        if (feed.sourceFeed != null
                && feed.sourceFeed.poiInfo != null
                && (!TextUtils.isEmpty(feed.sourceFeed.poiInfo.city)
                || !TextUtils.isEmpty(feed.sourceFeed.poiInfo.caption))) {
            ret = feed.sourceFeed.poiInfo;
        }
        return ret;
    }

    public static void setCommentCount(NewFeedBean feedBean, int commentCount) {
        // Writes only for tpl 1, 2 and 11 (to sourceFeed) and tpl 3 and 4 (to the first link
        // entry). Every other tpl, including source template 26, is silently ignored. Tpl 3 and 4
        // require a non-empty linkContent.
        switch (feedBean.tpl) {
            case 1:
            case 11:
            case 2:
                feedBean.sourceFeed.commentCount = commentCount;
                break;
            case 3:
                feedBean.linkContent.get(0).commentCount = commentCount;
                break;
            case 4:
                feedBean.linkContent.get(0).commentCount = commentCount;
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same first-link-then-source priority, and returns null when neither holder exists.
     */
    public static OfficialMark getOfficialMark(NewFeedBean feedBean) {
        if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).officialMark;
        } else if (feedBean.sourceFeed != null) {
            return feedBean.sourceFeed.officialMark;
        } else {
            return null;
        }
    }

    /**
     * Writes to the same holder that isOwnerHidden reads. A null sourceFeed without link content
     * makes this a no-op.
     */
    public static void setOwnerHidden(NewFeedBean feed, boolean ownerHidden) {
        if (feed == null) {
            return;
        } else if (hasLinkContent(feed)) {
            feed.linkContent.get(0).ownerHidden = ownerHidden;
        } else {
            if (feed.sourceFeed != null) {
                feed.sourceFeed.ownerHidden = ownerHidden;
            }
        }
    }

    /**
     * 获取转发链最原始的id，这里值可能为null
     */
    public static String getPureRepostId(NewFeedBean feedBean) {
        // Tpl 1, 2 and 11 return the source value as is, possibly null. Tpl 3 and 4 map a null
        // value to an empty string and fall through to the break of case 15. An empty link list,
        // and every other tpl, yields an empty string.
        String result = "";
        switch (feedBean.tpl) {
            case 1:
            case 11:
            case 2:
                result = feedBean.sourceFeed.pureRepostId;
                break;
            case 3:
            case 4:
                if (feedBean.linkContent != null && !feedBean.linkContent.isEmpty()) {
                    result = feedBean.linkContent.get(0).pureRepostId;
                    if (result == null) {
                        result = "";
                    }
                }
            case 15:
                break;
        }
        return result;
    }

    public static void setPureRepostId(NewFeedBean feedBean, String value) {
        // Uses the same targets as getPureRepostId. For tpl 3 and 4 the write is skipped when
        // there are no link entries, and other tpls are ignored.
        switch (feedBean.tpl) {
            case 1:
            case 11:
            case 2:
                feedBean.sourceFeed.pureRepostId = value;
                break;
            case 3:
            case 4:
                if (feedBean.linkContent != null && !feedBean.linkContent.isEmpty()) {
                    feedBean.linkContent.get(0).pureRepostId = value;
                }
            case 15:
                break;
        }
    }

    /**
     * Tpl 2 reads only the source id and tpl 4 reads only the first link id; both ignore the
     * top-level feedId. Other tpls follow getFeedId's order but without ever dereferencing a null
     * sourceFeed. The result can still be null if the chosen field is null.
     */
    public static String resolveFeedId(NewFeedBean feedBean) {
        if (feedBean == null) {
            return "";
        }
        // tpl为2的，feedid都从sourceFeed里面读
        if (feedBean.tpl == 2) {
            if (feedBean.sourceFeed != null) {
                return feedBean.sourceFeed.feedId;
            }
            return "";
        }
        // tpl为4时，feedId从linkContent[0]里面读
        if (feedBean.tpl == 4) {
            if (hasLinkContent(feedBean)) {
                return feedBean.linkContent.get(0).feedId;
            }
            return "";
        }
        // 其它类型取得从feedBean.feedId开始取
        if (!StringUtil2.isBlankText(feedBean.feedId)) {
            return feedBean.feedId;
        } else if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).feedId;
        } else if (feedBean.sourceFeed != null) {
            return feedBean.sourceFeed.feedId;
        }
        return "";
    }

    public static void copyFastComment(NewFeedBean feedBean, NewFeedBean feedBean2) {
        // Assigns the reference, so both feeds share one fastComment object afterwards.
        feedBean.fastComment = feedBean2.fastComment;
    }

    /**
     * The order is repost author (when the repost id is not blank) → first link author → source
     * author. The last case requires a non-null sourceFeed. The result may be null.
     */
    public static String getOriginUserId(NewFeedBean newFeedBean) {
        String oriUserId;
        if (hasRepost(newFeedBean)) {
            oriUserId = newFeedBean.repost.userId;
        } else if (hasLinkContent(newFeedBean)) {
            oriUserId = newFeedBean.linkContent.get(0).userId;
        } else {
            oriUserId = newFeedBean.sourceFeed.userId;
        }
        return oriUserId;
    }

    public static void setRepostCount(NewFeedBean feedBean, int repostCount) {
        Logger2.debug("zf", "setRepostCount=" + repostCount);
        // Uses the same tpl targeting as setCommentCount, while getRepostCount reads by
        // linkContent presence instead.
        switch (feedBean.tpl) {
            case 1:
            case 11:
            case 2:
                feedBean.sourceFeed.repostCount = repostCount;
                break;
            case 3:
                feedBean.linkContent.get(0).repostCount = repostCount;
                break;
            case 4:
                feedBean.linkContent.get(0).repostCount = repostCount;
                break;
            default:
                break;
        }
    }

    public static int getRepostCount(NewFeedBean feedBean) {
        if (hasLinkContent(feedBean)) {
            return feedBean.linkContent.get(0).repostCount;
        } else if (feedBean.sourceFeed != null) {
            return feedBean.sourceFeed.repostCount;
        } else {
            return 0;
        }
    }

    /**
     * Sorts in place by the elements' natural ordering, so the elements must be mutually
     * Comparable. Null and empty lists are left untouched.
     */
    public static void sortList(List list) {
        if (list != null && list.size() > 0) {
            Collections.sort(list);
        }
    }

    /**
     * 1：发送成功；
     * 2：发送失败；
     * 3：发送中；
     */
    public static int getSendingStatus(int currentProgress) {
        Logger2.debug("lh", "currentProgress-------> " + currentProgress);
        int status;
        // Only the values 1 to 99 give 3, and exactly -1 gives 2. Everything else gives 1,
        // including 0, 100, values above 100 and other negatives such as -5.
        if (currentProgress < 100 && currentProgress > 0) {
            status = 3;
        } else if (currentProgress == -1) {
            status = 2;
        } else {
            status = 1;
        }
        Logger2.info("zf-debug", "getSendingStatus currentProgress = " + currentProgress + ", status = " + status);
        return status;

    }

    /**
     * The bean must be non-null. Only sourceFeed and feedId are set, and tpl is left as the new
     * bean holds it.
     */
    public static NewFeedBean wrapSourceFeed(NewSourceFeedBean bean) {
        NewFeedBean ret = new NewFeedBean();
        ret.sourceFeed = bean;
        ret.feedId = bean.feedId;
        return ret;
    }

    public static long getPostTime(NewFeedBean feedBean) {
        // A non-null, non-zero mPostTime takes priority. Otherwise the score is truncated to long,
        // taken from the first link entry, then the upgrade record, then sourceFeed. Returns 0
        // when none applies.
        if (feedBean.mPostTime != null && feedBean.mPostTime != 0) {
            return feedBean.mPostTime;
        }
        if (FeedBeanUtils.hasLinkContent(feedBean)) {
            return (long) feedBean.linkContent.get(0).score;
        } else if (FeedBeanUtils.isUpgradeFeed(feedBean)) {
            return (long) feedBean.upgrade.score;
        } else if (feedBean.sourceFeed != null) {
            return (long) feedBean.sourceFeed.score;
        }
        return 0;
    }

    /**
     * Mirrors isCircleGood. The flag is written only when the chosen holder has a circle;
     * otherwise the call does nothing.
     */
    public static void setCircleGood(NewFeedBean feed, boolean good) {
        if (isSourceTpl(feed)) {
            if (hasSourceCircle(feed)) {
                feed.sourceFeed.circle.good = good;
            }
        } else {
            if (hasLinkCircle(feed)) {
                feed.linkContent.get(0).circle.good = good;
            }
        }
    }
}
