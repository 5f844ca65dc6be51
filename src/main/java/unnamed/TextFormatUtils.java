/*
 * Builds the spannable rich text for feed items by merging plain content with @-user and topic
 * entries (positioned by character index) and action anchors (links, circles, in-circle hot
 * topics), and also joins user-name lists and multi-layer repost chains. Most public entry points
 * are thin overloads that fill in defaults and funnel into buildFullText, which either copies the
 * raw content or calls appendAnchoredText. appendAnchoredText walks the sorted at list and the
 * action list together and delegates each piece to appendUserLink, appendTopicLink or
 * appendAnchorSpans. There is no shared state: each method works only on its arguments and on
 * builders passed in, and some methods sort the caller's lists in place. A few helpers outside
 * text building rewrite picture URLs and check which page is on top.
 */
package unnamed;

import hy.sohu.com.app.HyApp;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.message.bean.HeadBean;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedLineBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.timeline.bean.RepostUserBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 针对文字、链接、@、话题、转发链等不同内容组合，构建合适的 SpannableStringBuilder
 */

public abstract class TextFormatUtils {

    /**
     * 带有最大显示人数限制，用于拼接出列表形式的HeadBean用户列表
     * @param userList 用户列表数据 包含userId和name
     * @return SpannableStringBuilder（列表为空时返回null）成员之间用顿号分割，如：张三、李四、王五
     */
    @Nullable
    public static SpannableStringBuilder joinHeadUserLinks(final List<HeadBean> userList, int color) {
        // A null or empty list yields null rather than an empty builder, so callers must
        // null-check the result before setting it on a view.
        if (userList == null || userList.size() == 0) {
            return null;
        }
        // Only entries that pass the blank check count toward this cap. The loop stops once ten
        // names have been appended.
        int maxCount = 10; // 最大显示人数
        SpannableStringBuilder ss = new SpannableStringBuilder();
        int showCount = 0;
        for (int i = 0; i < userList.size(); i++) {
            HeadBean userBean = userList.get(i);

            // Entries with a blank id or blank name are skipped entirely. They add no name, no
            // separator and do not increase showCount.
            if (StringUtil2.isBlankText(userBean.getUserId()) || StringUtil2.isBlankText(userBean.getName())) {
                continue;
            }
            ss.append(SpanTextUtils.createClickableSpan(userBean.getUserId(), userBean.getName(), color,null));
            showCount++;
            // No separator follows the name that reaches the cap, or the entry at the last list
            // position. With 12 valid users, the tenth name gets no trailing separator and the
            // break below ends the loop.
            if (showCount < maxCount) { // 不是最后一个
                if (i < userList.size() - 1) {
                    ss.append("、");
                }
            }
            if (showCount == maxCount) {
                break;
            }
        }
        return ss;
    }


    /**
     * 构造包含@信息和 action 信息的文字区域
     * @param content   文字内容
     * @return SpannableStringBuilder 包含了文字、@和链接
     */
    @Nullable
    public static SpannableStringBuilder buildTextWithAnchors(@NonNull String content,
                                                              List<AtIndexUserBean> feedAt,
                                                              List<ActionInfo> feedActionInfoList,
                                                              int linkColor) {
        // Null content is treated as empty so that every substring and length call below is valid.
        String modifiedContent = content != null ? content : "";
        SpannableStringBuilder allTextTemp = new SpannableStringBuilder();

        // With neither list present the content is copied as plain text with no spans.
        if (feedAt == null && feedActionInfoList == null) {
            allTextTemp.append(modifiedContent);
            return allTextTemp;
        }

        int lastJ = 0;
        int atPos = 0;
        // 1. 如果at为空
        if (feedAt == null && feedActionInfoList != null) {
            for (int i = 0; i < feedActionInfoList.size(); i++) {
                if (feedActionInfoList.get(i).getIndex() >= 0) {
                    atPos = Math.min(feedActionInfoList.get(i).getIndex(), modifiedContent.length());
                } else {
                    atPos = modifiedContent.length();
                }
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));

                appendAnchors(feedActionInfoList.get(i), allTextTemp, linkColor);
                lastJ = atPos;
            }
            // Appends whatever content follows the last anchor position. The min keeps the start
            // inside the string.
            allTextTemp.append(modifiedContent.substring(Math.min(lastJ, modifiedContent.length())));
            return allTextTemp;
        }
        // 2. 正常逻辑的方式循环添加 at 和 action info
        FeedBeanUtils.sortList(feedAt);
        int actionPos = 0;
        // The loop runs one extra round with i == feedAt.size() and no user bean. In that round
        // the action loop flushes every remaining action.
        for (int i = 0; i <= feedAt.size(); i++) {
            AtIndexUserBean userBean = null;
            int userIndex = 0;
            if (i < feedAt.size()) {
                userBean = feedAt.get(i);
                userIndex = userBean.i;
            }
            // 2.1 添加位于当前at之前的action info，最后一轮添加剩余全部
            if (feedActionInfoList != null) {
                while (actionPos < feedActionInfoList.size()) {
                    ActionInfo actionInfo = feedActionInfoList.get(actionPos);
                    int actionIndex = actionInfo.getIndex();
                    if (actionIndex < 0) {
                        actionIndex = modifiedContent.length();
                    }
                    // Stops adding actions when the current at entry comes first, and ties go to
                    // the at entry. Example: content "abcdef", at index 2, action index 4. Round 0
                    // breaks, so "ab" and the at links are appended. The final round appends "cd"
                    // and the anchors, then "ef" is added as the tail.
                    if (userIndex <= actionIndex && i != feedAt.size()) {
                        break;
                    }
                    atPos = Math.min(actionIndex, modifiedContent.length());
                    allTextTemp.append(modifiedContent.substring(lastJ, atPos));

                    appendAnchors(actionInfo, allTextTemp, linkColor);
                    actionPos++;
                    lastJ = atPos;
                }
            }

            // 2.2 添加at信息，逐个添加可点击链接
            if (i < feedAt.size()) {
                // The at position is clamped to the content length and never placed before lastJ,
                // so substring(lastJ, atPos) cannot get a start past its end.
                atPos = Math.min(userIndex, modifiedContent.length());
                if (atPos < lastJ) atPos = lastJ;
                // at内容前的文字内容
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));

                // Every user in the entry is rendered in Blk_12, whatever linkColor is; linkColor
                // only colors action anchors. Topics (type 3) get no trailing space, other users
                // do.
                for (AtIndexUserBean.User atUserBean : userBean.u) {
                    if (atUserBean.type == 3) {
                        // 话题
                        appendTopicLinkDefault(atUserBean.id, atUserBean.name, allTextTemp, R.color.Blk_12);
                    } else {
                        appendUserLink(atUserBean.userId, atUserBean.userName, allTextTemp, R.color.Blk_12);
                        // 补充空格
                        allTextTemp.append(" ");
                    }
                }
                // The names are inserted without consuming any content characters, so the content
                // resumes at the same index.
                lastJ = atPos;
            }
        } // end of for

        // Appends the content after the last at entry or anchor.
        allTextTemp.append(modifiedContent.substring(Math.min(lastJ, modifiedContent.length())));

        return allTextTemp;
    }


    // 构造多层转发的文字内容，如 "两会是啥//A: xxx//B: yyy"
    @Nullable
    public static SpannableStringBuilder buildRepostLinesDefault(List<NewFeedLineBean> feedList, boolean showUserName, int maxLength) {
        // Uses Blu_1 for both the user names and the layer contents.
        return buildRepostChain(feedList,showUserName,maxLength,R.color.Blu_1,R.color.Blu_1);
    }

    /**
     * Concatenates repost layers as "content //name: content //name: content". The maxLength check
     * runs only after a whole layer is appended, so the result can run past maxLength and is never
     * truncated. A null or empty list returns null.
     */
    @Nullable
    public static SpannableStringBuilder buildRepostChain(List<NewFeedLineBean> feedList,
                                                          boolean showUserName,
                                                          int maxLength,
                                                          int userNameColorId,
                                                          int contentColorId) {
        if (feedList == null || feedList.size() == 0) {
            return null;
        }

        SpannableStringBuilder allText = new SpannableStringBuilder();
        for (int i = 0; i < feedList.size(); i++) {
            // 跳过空数据
            if (StringUtil2.hasBlankOrNullArray(feedList.get(i).userId, feedList.get(i).userName)) {
                continue;
            }
            NewFeedLineBean feedLineBean = feedList.get(i);
            if(i == 0) {
                // 第一条：showUserName 时只显示内容；否则显示用户名，内容为空时不带冒号
                if(showUserName) {
                    allText.append(buildRepostLine(feedList.get(i),contentColorId));
                } else {
                    allText.append(" //");
                    appendUserLink(feedLineBean.userId, feedLineBean.userName, allText, userNameColorId);
                    SpannableStringBuilder contentSpan = buildRepostLine(feedList.get(i),contentColorId);
                    // The colon is added only when the rendered first-layer content has
                    // non-whitespace text. A layer with only a name then reads " //name".
                    if(!TextUtils.isEmpty(contentSpan.toString().trim())) {
                        allText.append(": ");
                        allText.append(contentSpan);
                    }
                }

            } else {
                allText.append(" //");
                appendUserLink(feedLineBean.userId, feedLineBean.userName, allText, userNameColorId);
                allText.append(": ");
                allText.append(buildRepostLine(feedList.get(i),contentColorId));
            }
            // Example: with maxLength 50 and a length of 64 after the second layer, the
            // 64-character text is returned and later layers are dropped.
            if (allText.length() >= maxLength) {
                return allText;
            }
        }
        return allText;
    }


    // 构造多层转发的文字内容，如 "两会是啥//A: xxx//B: yyy"
    // hideFaceAction 作为每一层内容的 isTopicIconStyle 传入
    @Nullable
    public static SpannableStringBuilder buildRepostChainWithFlag(List<NewFeedLineBean> feedList,
                                                                  boolean showUserName,
                                                                  int maxLength,
                                                                  int userNameColorId,
                                                                  int contentColorId,
                                                                  boolean hideFaceAction) {
        if (feedList == null || feedList.size() == 0) {
            return null;
        }

        // Same layout and length rule as buildRepostChain. The only difference is that each layer
        // is rendered by buildRepostLineWithFlag, so hideFaceAction decides whether hot-topic
        // anchors appear.
        SpannableStringBuilder allText = new SpannableStringBuilder();
        for (int i = 0; i < feedList.size(); i++) {
            // 跳过空数据
            if (StringUtil2.hasBlankOrNullArray(feedList.get(i).userId, feedList.get(i).userName)) {
                continue;
            }
            NewFeedLineBean feedLineBean = feedList.get(i);
            if(i == 0) {
                // 第一条：showUserName 时只显示内容；否则显示用户名，内容为空时不带冒号
                if(showUserName) {
                    allText.append(buildRepostLineWithFlag(feedList.get(i), contentColorId, hideFaceAction));
                } else {
                    allText.append(" //");
                    appendUserLink(feedLineBean.userId, feedLineBean.userName, allText, userNameColorId);
                    SpannableStringBuilder contentSpan = buildRepostLineWithFlag(feedList.get(i), contentColorId, hideFaceAction);
                    if(!TextUtils.isEmpty(contentSpan.toString().trim())) {
                        allText.append(": ");
                        allText.append(contentSpan);
                    }
                }

            } else {
                allText.append(" //");
                appendUserLink(feedLineBean.userId, feedLineBean.userName, allText, userNameColorId);
                allText.append(": ");
                allText.append(buildRepostLineWithFlag(feedList.get(i), contentColorId, hideFaceAction));
            }
            if (allText.length() >= maxLength) {
                return allText;
            }
        }
        return allText;
    }


    // 构建支持跳转的动态内容
    @NonNull
    public static SpannableStringBuilder buildTextWithLinks(@Nullable String modifiedContent, @Nullable ArrayList<AtIndexUserBean> feedAt, @Nullable List<ActionInfo> feedActionInfoList) {
        SpannableStringBuilder allText = new SpannableStringBuilder();
        // flag true and maxLines 1 route through the anchored rendering path. The result is copied
        // into a fresh builder.
        SpannableStringBuilder contentSpan = buildTextWithOptions(modifiedContent,feedAt,feedActionInfoList, true,1);
        allText.append(contentSpan);
        return allText;
    }


    // 构建支持跳转的动态内容，flag 为 true 时显示圈内热议样式
    @NonNull
    public static SpannableStringBuilder buildTextWithLinksFlag(@Nullable String modifiedContent, @Nullable ArrayList<AtIndexUserBean> feedAt, @Nullable List<ActionInfo> feedActionInfoList, boolean flag) {
        // A value of -1 reaches buildFullText as sourceFeedType, so topics never carry the award
        // marker.
        return buildTextWithLinksLimit(modifiedContent,feedAt,feedActionInfoList, flag, -1);
    }


    // 构建支持跳转的动态内容，包含内容长度限制
    @NonNull
    public static SpannableStringBuilder buildTextWithLinksLimit(@Nullable String modifiedContent,
                                                                 @Nullable ArrayList<AtIndexUserBean> feedAt,
                                                                 @Nullable List<ActionInfo> feedActionInfoList,
                                                                 boolean flag,
                                                                 int maxLen) {
        SpannableStringBuilder allText = new SpannableStringBuilder();
        // maxLen is forwarded in buildFullText's sourceFeedType position, where it only changes
        // topic rendering when it equals 78 or 163. maxLines is fixed at 1, so the anchored path
        // is always taken.
        SpannableStringBuilder contentSpan = buildFullText(modifiedContent,feedAt,feedActionInfoList,true,1,
                false, 0, R.color.Blu_1, flag, maxLen);
        allText.append(contentSpan);
        return allText;
    }


    /**
     * 创建一个用户动态头部
     * @param userId        用户id
     * @param userName      用户昵称
     * @param content       动态正文内容
     * @param feedAt        @信息
     * @param feedActionInfoList    action/anchor 信息
     * @param time          动态时间戳
     * @return 带有用户名热链接的动态头部字符串
     */
    @NonNull
    public static SpannableStringBuilder buildUserTimeLine(@NonNull String userId,
                                                           @NonNull String userName,
                                                           @Nullable String content,
                                                           @Nullable ArrayList<AtIndexUserBean> feedAt,
                                                           @Nullable List<ActionInfo> feedActionInfoList,
                                                           long time) {
        // -1 is forwarded in the same sourceFeedType position through buildFullText.
        return buildUserTimeLineWithLimit(userId, userName, content, feedAt, feedActionInfoList, time, -1);
    }

    @NonNull
    public static SpannableStringBuilder buildUserTimeLineWithLimit(@NonNull String userId,
                                                                    @NonNull String userName,
                                                                    @Nullable String content,
                                                                    @Nullable ArrayList<AtIndexUserBean> feedAt,
                                                                    @Nullable List<ActionInfo> feedActionInfoList,
                                                                    long time,
                                                                    int maxLen) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        appendUserLink(userId, userName, ssb, R.color.Blu_1);
        // With no text and no at entries the header is "name time", with no colon and no body.
        if (TextUtils.isEmpty(content) && (feedAt == null || feedAt.size() <= 0)) {
            // 即无文本，也无@，则头部无冒号
            ssb.append(" ");
            appendTimeText(TimeUtils.formatTodayYesterdayTime(time), ssb);
            return ssb;
        }
        ssb.append(" ");
        appendTimeText(TimeUtils.formatTodayYesterdayTime(time), ssb);
        ssb.append(": ");

        // Snapshot of the header text, so the next check can tell whether the rendered body added
        // any visible characters.
        String mainTitle = ssb.toString();

        ssb.append(buildFullText(content,feedAt,feedActionInfoList,true,1,false,0,R.color.Blu_1,false,maxLen));

        String mainTitleAndTextStr = ssb.toString();
        // Example: content "  " with no at entries passes the isEmpty check above, but the body is
        // only whitespace. The trimmed strings then match, and the result is rebuilt as just the
        // user link, so the time is dropped too.
        if(mainTitle.trim().equals(mainTitleAndTextStr.trim())) {
            // 如果内容为空 则只保留用户名链接
            ssb = new SpannableStringBuilder();
            appendUserLink(userId, userName, ssb, R.color.Blu_1);
        }

        return ssb;
    }



    // 构造最多显示 maxCount 个人名的可点击文本
    @Nullable
    public static SpannableStringBuilder buildRepostUserNames(List<RepostUserBean> feedList, int maxCount) {
        // A null or empty list returns null instead of an empty builder.
        if (feedList == null || feedList.size() == 0) {
            return null;
        }
        SpannableStringBuilder allText = new SpannableStringBuilder();
        int theSize =  feedList.size();
        int showCount = 0;
        for (int i = 0; i < theSize; i++) {
            RepostUserBean repostUsetBean = feedList.get(i);
            if(repostUsetBean == null) continue; // 跳过空数据
            if(!StringUtil2.isBlankText(repostUsetBean.userId)) {
                // Color 0 is passed through as given, and only userId is checked for blankness;
                // userName is not.
                allText.append(SpanTextUtils.createClickableSpan(repostUsetBean.userId, repostUsetBean.userName,0, null));
                showCount++;
                // A separator follows each shown name except the maxCount-th and the one at the
                // last list position. Example: maxCount 3 with five valid users gives "A、B、C".
                if(showCount <= maxCount -1 && i < theSize - 1) {
                    allText.append("、");
                }
            } else { // 数据异常
                continue;
            }
            // 达到最大展示数 则停止
            if(showCount == maxCount) {
                break;
            }
        } // for
        return allText;
    }

    public static boolean isZeroValue(int value) { return value == 0; }


    /**
     * 当前页面为圈子、首页、榜单页，或来源页为 32/80 的动态详情页时返回 true
     */
    public static boolean isOnAllowedPage() {
        // False is returned when there is no top activity.
        boolean allowToGet = false;
        int intentSourcePage = 0;

        android.app.Activity topActivity = ActivityStack.getInstance().getTopActivity();
        if (topActivity == null) return allowToGet;

        boolean isFeedDetail = topActivity instanceof FeedDetailActivity;
        // Only a detail page reads the extra. It defaults to 0 when absent, which matches neither
        // accepted source value.
        if (isFeedDetail) {
            // 读取 FeedDetailActivity 的来源页
            intentSourcePage = ((FeedDetailActivity) topActivity).getIntent().getIntExtra("sourcePage", 0);
        }

        // True for the three listed activity types whatever their intent, or for a detail page
        // whose sourcePage extra is 32 or 80.
        allowToGet = (topActivity instanceof CircleTogetherActivity || topActivity instanceof MainActivity || topActivity instanceof RankListActivity)
                || (isFeedDetail && (intentSourcePage == 32 || intentSourcePage == 80));

        return allowToGet;
    }

    /**
     * Rewrites each picture's absolute path in place and returns the same object. A null bean, or
     * a null pics list, is returned unchanged.
     */
    public static PicFeedBean resolvePicUrls(PicFeedBean picFeedBean) {
        if (picFeedBean == null || picFeedBean.pics == null)
            return picFeedBean;
        for (int i = 0; i < picFeedBean.pics.size(); i++) {
            // 宽或高为零时，默认取500
            if (picFeedBean.pics.get(i).bh == 0 || picFeedBean.pics.get(i).bw == 0) {
                picFeedBean.pics.get(i).bh = 500;
                picFeedBean.pics.get(i).bw = 500;
            }

            // picType为1时：非本地rp在cp为空时取rp并压缩，否则取cp；其余类型：优先取tp，为空时取bp并压缩
            String uri = null;
            String uriCompress = null;
            // 替换字段
            String type = null;
            // For picType 1 with a local rp path, uri stays null, so the absolute path is left as
            // it was.
            if (picFeedBean.pics.get(i).picType == 1) {
                if (!ImageLoadUtils.isLocalPath(picFeedBean.pics.get(i).rp)) {
                    if (TextUtils.isEmpty(picFeedBean.pics.get(i).cp)) {
                        // 设置原图
                        uri = picFeedBean.pics.get(i).rp;
                        // 设置压缩图
                        uriCompress = FeedBeanUtils.buildZoomUrl(picFeedBean.pics.get(i).bw);
                    } else {
                        uri = picFeedBean.pics.get(i).cp;
                    }
                    type = "pic";
                }
            } else {
                uri = picFeedBean.pics.get(i).tp;
                if (StringUtil2.isBlankText(uri)) {
                    // 设置原图
                    if (!TextUtils.isEmpty(picFeedBean.pics.get(i).bp)) {
                        uri = picFeedBean.pics.get(i).bp;
                        // 设置压缩图
                        uriCompress = buildCloudImageParams(picFeedBean.pics.get(i));
                    }

                    type = "s_big";
                }
            }
            if (!TextUtils.isEmpty(uri) && !TextUtils.isEmpty(uriCompress)) {
                // Every occurrence of the type marker in uri is replaced by the compression
                // parameters. Example: "a/s_big/b.jpg" with "q_mini,f_webp,q_75,a_auto" becomes
                // "a/q_mini,f_webp,q_75,a_auto/b.jpg".
                picFeedBean.pics.get(i).setAbsolutePath(uri.replace(type, uriCompress));
                Logger2.i("gj", "原图uri" + uri);
                Logger2.i("gj", "替换后uri" + uri.replace(type, uriCompress));
            } else if (!TextUtils.isEmpty(uri)) {
                picFeedBean.pics.get(i).setAbsolutePath(uri);
            }
        }
        return picFeedBean;
    }

    public static void appendAnchors(ActionInfo actionInfo, SpannableStringBuilder ssb, int linkColor) {
        // maxWidth 0 and hot-topic style off. With that style off, a type 9 anchor stops the
        // processing of all later anchors in the same action.
        appendAnchorSpans(actionInfo, ssb, 0, linkColor, false);
    }

    public static void appendAnchorSpans(ActionInfo actionInfo,
                                         SpannableStringBuilder ssb,
                                         int maxWidth,
                                         int linkColor,
                                         boolean isTopicIconStyle) {

        // Anchors are rendered in list order. linkType 0 gets a leading space and a styled span.
        // linkType 1 is rendered by its type. Any other linkType appends nothing.
        for (SpanInfo spanInfo : actionInfo.getAnchors()) {
            if (spanInfo.getLinkType() == 0) {
                ssb.append(" ");
                ssb.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(), spanInfo.getLinkName(),
                        spanInfo.getType(), spanInfo.getLinkType(), linkColor));
            } else if (spanInfo.getLinkType() == 1) {
                if (spanInfo.getType() == 7) { // 圈子，带背景色
                    // The circle text is space, name, icon string resource, space. It is colored
                    // Blu_2 whatever linkColor is.
                    String circleNamePrefix = " " + spanInfo.getLinkName()
                            + StringUtil2.getStringRes(R.string.ic_quanzi_1) + " ";
                    SpannableStringBuilder circleNameSpan = new SpannableStringBuilder();
                    circleNameSpan.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(), circleNamePrefix,
                            spanInfo.getType(), spanInfo.getLinkType(), R.color.Blu_2));
                    int bgColor = ContextCompat.getColor(HyApp.context, R.color.textview_circle_name_bg);
                    int radius = DensityUtils.dp2Px(HyApp.context, 4.0f);
                    // The rounded background span covers the whole circle text, with a 4dp radius
                    // converted to pixels.
                    circleNameSpan.setSpan(new BaseBackgroundSpan(bgColor, radius, R.color.Blu_2), 0, circleNameSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ssb.append(circleNameSpan);
                } else if (spanInfo.getType() == 5) {
                    ssb.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(), StringUtil2.getStringRes(R.string.ic_lianjie_1) + spanInfo.getLinkName(),
                            spanInfo.getType(), spanInfo.getLinkType(), linkColor));
                } else if (spanInfo.getType() == 9) { // 圈内热议
                    if (!isTopicIconStyle) {
                        // 不显示热议样式时，停止处理剩余的 anchor
                        break;
                    }
                    // Names longer than 15 characters keep their first 15 and get "..." added. A
                    // 20-character name therefore shows as 18 characters.
                    String realLinkName = spanInfo.getLinkName().length() > 15 ? spanInfo.getLinkName().substring(0, 15).concat("...") : spanInfo.getLinkName();
                    String hotTopicTitle = " "
                    + StringUtil2.getStringRes(R.string.ic_huohua_1) + " 圈内热议："
                    + realLinkName + " "
                    + StringUtil2.getStringRes(R.string.ic_gengduo_1) + " ";

                    int bgColor = ContextCompat.getColor(HyApp.context, R.color.Red_1_alpha_8);
                    int strokeColor = ContextCompat.getColor(HyApp.context, R.color.Red_1);

                    SpannableStringBuilder hotTopicContent = new SpannableStringBuilder();
                    hotTopicContent.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(),
                            hotTopicTitle,
                            spanInfo.getType(),
                            spanInfo.getLinkType(),
                            R.color.Red_1));
                    // Every size argument of the hot-topic background is converted from dp to
                    // pixels with DensityUtils.dp2px. The span covers the whole hot-topic text.
                    hotTopicContent.setSpan(new HotTopicBackgroundSpan(bgColor,
                    DensityUtils.dp2px(HyApp.context, 4.0f),
                            strokeColor, DensityUtils.dp2px(HyApp.context, 11.0f),
                            DensityUtils.dp2px(HyApp.context, 4.0f),
                            DensityUtils.dp2px(HyApp.context, 4.0f),
                            DensityUtils.dp2px(HyApp.context, 2.0f),
                            DensityUtils.dp2px(HyApp.context, 2.0f),
                            DensityUtils.dp2px(HyApp.context, 1.5f)),
                            0,
                            hotTopicContent.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The hot-topic block is separated from the preceding text by two spaces.
                    ssb.append("  ").append(hotTopicContent);
                }
                else { // 其余内链类型使用链接的格式
                    ssb.append(SpanTextUtils.createStyledSpan(spanInfo.getLinkUrl(), StringUtil2.getStringRes(R.string.ic_lianjie_1) + spanInfo.getLinkName(),
                            spanInfo.getType(), spanInfo.getLinkType(), linkColor));
                }
            }
        }
    }


    /**
     * Appends nothing when the id or name is null. It returns the same builder it was given, so
     * calls can be chained.
     */
    public static SpannableStringBuilder appendUserLink(String userId,
                                                        String userName,
                                                        SpannableStringBuilder allTextTemp,
                                                        int linkColor) {
        if (userId != null && userName != null) {
            allTextTemp.append(SpanTextUtils.createMentionSpan(userId, userName, linkColor, null, false));
        }
        return allTextTemp;
    }


    /**
     * 按索引把 #话题名 和 @用户名 以纯文本插入内容中
     */
    public static SpannableStringBuilder insertAtTagText(String content, ArrayList<AtIndexUserBean> feedAtInfo) {
        // Inserts "#topicName" or "@userName" as plain text at each entry's index.
        // Collections.sort reorders the caller's list in place, which requires the elements to be
        // mutually comparable.
        String modifiedContent = content != null ? content : "";
        SpannableStringBuilder allTextTemp = new SpannableStringBuilder(modifiedContent);
        if (feedAtInfo == null || feedAtInfo.isEmpty()) return allTextTemp;
        int indexIncrement = 0;
        Collections.sort(feedAtInfo);
        for (int i = 0; i < feedAtInfo.size(); i++) {
            AtIndexUserBean atIndexUserBean = feedAtInfo.get(i);
            if (atIndexUserBean.u == null || atIndexUserBean.u.isEmpty()) continue;
            for (int atUserIndex = 0; atUserIndex < atIndexUserBean.u.size(); atUserIndex++) {
                if (atIndexUserBean.u.get(atUserIndex).type == 3) {
                    // Each insertion shifts later content, so indexIncrement adds the inserted
                    // length to every later index. Example: content "hi there", an entry at 3 with
                    // user "Tom" inserts "@Tom" and sets the increment to 4. An entry at 8 then
                    // inserts at 12.
                    allTextTemp.insert(atIndexUserBean.i + indexIncrement, "#" + atIndexUserBean.u.get(atUserIndex).topicName);
                    indexIncrement += atIndexUserBean.u.get(atUserIndex).topicName.length() + 1;
                } else {
                    allTextTemp.insert(atIndexUserBean.i + indexIncrement, "@" + atIndexUserBean.u.get(atUserIndex).userName);
                    indexIncrement += atIndexUserBean.u.get(atUserIndex).userName.length() + 1;
                }
            }
        }
        return allTextTemp;
    }


    /**
     * 按索引把话题以 Span 形式插入内容中，用户不做处理
     */
    public static SpannableStringBuilder insertTopicSpans(String content, ArrayList<AtIndexUserBean> feedAtInfo) {
        // Only type 3 entries are inserted, as tag spans; users are ignored. The caller's list is
        // sorted in place.
        String modifiedContent = content != null ? content : "";
        SpannableStringBuilder allTextTemp = new SpannableStringBuilder(modifiedContent);
        if (feedAtInfo == null || feedAtInfo.isEmpty()) return allTextTemp;
        int indexIncrement = 0;
        Collections.sort(feedAtInfo);
        for (int i = 0; i < feedAtInfo.size(); i++) {
            AtIndexUserBean atIndexUserBean = feedAtInfo.get(i);
            if (atIndexUserBean.u == null || atIndexUserBean.u.isEmpty()) continue;
            for (int atUserIndex = 0; atUserIndex < atIndexUserBean.u.size(); atUserIndex++) {
                AtIndexUserBean.User user = atIndexUserBean.u.get(atUserIndex);
                if (user.type == 3) {
                    SpannableStringBuilder tagSpan = SpanTextUtils.createTagSpan(user.id, user.name,
                            R.color.Blu_1, true, false);
                    allTextTemp.insert(atIndexUserBean.i + indexIncrement, tagSpan);
                    // The shift uses the inserted span's actual length, so later indices stay
                    // aligned with the original content.
                    indexIncrement += tagSpan.length();
                }
            }
        }
        return allTextTemp;
    }


    /**
     * 按索引插入@信息和 action 信息
     * @param useMentionDeleteHelper 是否使用 MentionDeleteHelper 构建@内容
     * @param linkColor      @和话题的颜色
     * @param accentColor    action 链接的颜色
     * @param isTopicIconStyle 是否显示圈内热议样式
     * @param sourceFeedType  为78或163时话题带上 withAward
     */
    public static void appendAnchoredText(SpannableStringBuilder allTextTemp,
                                          String content,
                                          List<AtIndexUserBean> feedAtInfo,
                                          List<ActionInfo> feedActionInfoList,
                                          boolean flag,
                                          boolean useMentionDeleteHelper,
                                          int maxWidth,
                                          int linkColor,
                                          int accentColor,
                                          boolean isTopicIconStyle,
                                          int sourceFeedType) {
        // Null content is treated as empty so that the substring calls below are valid.
        String modifiedContent = content != null ? content : "";

        // 构造返回文字内容
        if (feedAtInfo == null && feedActionInfoList == null) {
            allTextTemp.append(modifiedContent);
            return;
        }

        int lastJ = 0;
        int atPos = 0;
        // Actions-only path, the same as in buildTextWithAnchors. Indices must not decrease, and
        // negative or too-large indices go to the end.
        if (feedAtInfo == null && feedActionInfoList != null) {
            for (int i = 0; i < feedActionInfoList.size(); i++) {
                if (feedActionInfoList.get(i).getIndex() >= 0) {
                    atPos = Math.min(feedActionInfoList.get(i).getIndex(), modifiedContent.length());
                } else {
                    atPos = modifiedContent.length();
                }
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));
                // Action anchors use accentColor, while at users and topics below use linkColor.
                appendAnchorSpans(feedActionInfoList.get(i), allTextTemp, maxWidth, accentColor, isTopicIconStyle);
                lastJ = atPos;
            }
            atPos = Math.min(lastJ, modifiedContent.length());
            allTextTemp.append(modifiedContent.substring(atPos));
            return;
        }
        // Same merge as buildTextWithAnchors: the at entries are ordered first, and the extra
        // final round flushes the remaining actions.
        FeedBeanUtils.sortList(feedAtInfo);
        int actionPos = 0;
        for (int i = 0; i <= feedAtInfo.size(); i++) {
            AtIndexUserBean atUserBean = null;
            int userIndex = 0;
            if (i < feedAtInfo.size()) {
                atUserBean = feedAtInfo.get(i);
                userIndex = atUserBean.i;
            }
            //添加位于当前at之前的action info
            if (feedActionInfoList != null) {
                while (actionPos < feedActionInfoList.size()) {
                    ActionInfo actionInfo = feedActionInfoList.get(actionPos);
                    int actionIndex = actionInfo.getIndex();
                    if (actionIndex < 0) {
                        actionIndex = modifiedContent.length();
                    }
                    // Ties go to the at entry, so an action at the same index is placed after the
                    // names.
                    if (userIndex <= actionIndex && i != feedAtInfo.size()) {
                        break;
                    }
                    atPos = Math.min(actionIndex, modifiedContent.length());
                    allTextTemp.append(modifiedContent.substring(lastJ, atPos));
                    appendAnchorSpans(actionInfo, allTextTemp, maxWidth, accentColor, isTopicIconStyle);
                    actionPos++;
                    lastJ = atPos;
                }
            }

            if (i < feedAtInfo.size()) {
                atPos = Math.min(userIndex, modifiedContent.length());
                if (atPos < lastJ) atPos = lastJ;
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));//截取两个@字符之间的字符串
                for (AtIndexUserBean.User user : atUserBean.u) {
                    // An entry with a negative index renders none of its users. Its atPos has
                    // already been clamped to lastJ, so the content is left intact.
                    if (userIndex < 0){
                        break;
                    }
                    // The helper's output is appended with no extra space, unlike the two branches
                    // below.
                    if (useMentionDeleteHelper) {
                        allTextTemp.append(MentionDeleteHelper.INSTANCE.buildSpannable(user));
                    } else if (user.type == 3) {
                        // A separating space goes before a topic only when something is already in
                        // the builder, so a topic at the very start has no leading space.
                        if (allTextTemp.length() > 0) {
                            allTextTemp.append(" ");
                        }
                        // withAward is honored only when sourceFeedType is 78 or 163; otherwise
                        // false is passed.
                        if (sourceFeedType != 78 && sourceFeedType != 163) {
                            appendTopicLink(user.id, user.name, false, allTextTemp, linkColor);
                        } else {
                            appendTopicLink(user.id, user.name, user.withAward, allTextTemp, linkColor);
                        }
                        allTextTemp.append(" ");
                    } else {
                        // appendUserLink returns the builder it was given, so this assignment
                        // keeps the same object.
                        allTextTemp = appendUserLink(user.userId, user.userName, allTextTemp, linkColor);
                        allTextTemp.append(" ");
                    }
                }
                lastJ = atPos;
            }
        }
        // Appends the content after the last inserted piece. The min keeps the start inside the
        // string.
        atPos = Math.min(lastJ, modifiedContent.length());
        allTextTemp.append(modifiedContent.substring(atPos));

    }

    /**
     * 按索引插入@信息和 action 信息，@和话题以 Blu_1 颜色的纯文本插入
     *
     * @param linkColor          action 链接的颜色
     */
    public static void appendAnchoredSpans(SpannableStringBuilder allTextTemp,
                                           String content,
                                           List<AtIndexUserBean> feedAtInfo,
                                           List<ActionInfo> feedActionInfoList,
                                           int maxWidth,
                                           int linkColor) {
        // Null content is treated as empty. The action anchors below use linkColor with hot-topic
        // style off, so a type 9 anchor stops its action's remaining anchors.
        String modifiedContent = content != null ? content : "";

        // 构造返回文字内容
        if (feedAtInfo == null && feedActionInfoList == null) {
            allTextTemp.append(modifiedContent);
            return;
        }
        int lastJ = 0;
        int atPos = 0;
        if (feedAtInfo == null && feedActionInfoList != null) {
            for (int i = 0; i < feedActionInfoList.size(); i++) {
                if (feedActionInfoList.get(i).getIndex() >= 0) {
                    atPos = Math.min(feedActionInfoList.get(i).getIndex(), modifiedContent.length());
                } else {
                    atPos = modifiedContent.length();
                }
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));
                appendAnchorSpans(feedActionInfoList.get(i), allTextTemp, maxWidth, linkColor, false);
                lastJ = atPos;
            }
            atPos = Math.min(lastJ, modifiedContent.length());
            allTextTemp.append(modifiedContent.substring(atPos));
            return;
        }
        // Same merge order as appendAnchoredText: at entries are sorted, ties go to the at entry,
        // and the final round flushes the remaining actions.
        FeedBeanUtils.sortList(feedAtInfo);
        int actionPos = 0;
        for (int i = 0; i <= feedAtInfo.size(); i++) {
            AtIndexUserBean atUserBean = null;
            int userIndex = 0;
            if (i < feedAtInfo.size()) {
                atUserBean = feedAtInfo.get(i);
                userIndex = atUserBean.i;
            }
            //添加位于当前at之前的action info
            if (feedActionInfoList != null) {
                while (actionPos < feedActionInfoList.size()) {
                    ActionInfo actionInfo = feedActionInfoList.get(actionPos);
                    int actionIndex = actionInfo.getIndex();
                    if (actionIndex < 0) {
                        actionIndex = modifiedContent.length();
                    }
                    if (userIndex <= actionIndex && i != feedAtInfo.size()) {
                        break;
                    }
                    atPos = Math.min(actionIndex, modifiedContent.length());
                    allTextTemp.append(modifiedContent.substring(lastJ, atPos));
                    appendAnchorSpans(actionInfo, allTextTemp, maxWidth, linkColor, false);
                    actionPos++;
                    lastJ = atPos;
                }
            }
            if (i < feedAtInfo.size()) {
                // Clamped to lastJ so substring's start never passes its end, also for negative
                // at indices.
                atPos = Math.min(userIndex, modifiedContent.length());
                if (atPos < lastJ) atPos = lastJ;
                allTextTemp.append(modifiedContent.substring(lastJ, atPos));//截取两个@字符之间的字符串
                for (AtIndexUserBean.User user : atUserBean.u) {
                    if (user.type == 3) {
                        // toString() drops the span styling, so only the plain tag text is
                        // inserted. Topics get no trailing space.
                        allTextTemp.append(SpanTextUtils.createTagSpan(user.id, user.name, R.color.Blu_1, true,false).toString());
                    } else {
                        if (user.userId != null && user.userName != null) {
                            // A user with a null id or name adds no text, but the space after it
                            // is still appended.
                            allTextTemp.append(SpanTextUtils.createMentionSpan(user.userId, user.userName, R.color.Blu_1, null, false).toString());
                        }
                        allTextTemp.append(" ");
                    }
                }
                lastJ = atPos;
            }
        }

        atPos = Math.min(lastJ, modifiedContent.length());
        allTextTemp.append(modifiedContent.substring(atPos));
    }


    /**
     * AtEditText纯文字，插入话题，不包括@部分
     */
    public static String buildPlainTextWithTopics(final String content, HyAtFaceEditText.AtEditContent editContent) {
        // new StringBuilder(content) throws a NullPointerException for null content. Every atList
        // element is cast to FakeAtIndexUserBean, and the list is sorted in place.
        StringBuilder builder = new StringBuilder(content);
        if (editContent == null || editContent.atList == null || editContent.atList.isEmpty()) {
            return builder.toString();
        }
        int indexIncrement = 0;
        Collections.sort(editContent.atList);
        for (int i = 0; i < editContent.atList.size(); i++) {
            FakeAtIndexUserBean atIndexUserBean = (FakeAtIndexUserBean) editContent.atList.get(i);
            if (atIndexUserBean.o == null || atIndexUserBean.o.isEmpty()) {
                continue;
            }
            for (int atUserIndex = 0; atUserIndex < atIndexUserBean.o.size(); atUserIndex++) {
                if(atIndexUserBean.o.get(atUserIndex).type == 3){
                    // Only type 3 entries are inserted, as "#name". The increment of name length
                    // plus one keeps later indices aligned, as in insertAtTagText.
                    builder.insert(atIndexUserBean.i + indexIncrement, "#" + atIndexUserBean.o.get(atUserIndex).name);
                    indexIncrement += atIndexUserBean.o.get(atUserIndex).name.length() + 1;
                }
            }
        }

        return builder.toString();
    }

    public static SpannableStringBuilder appendTopicLinkDefault(String id, String topic, SpannableStringBuilder ssb, int linkColor) {
        // Boolean.FALSE means the topic never carries the award marker.
        return appendTopicLink(id, topic, Boolean.FALSE, ssb, linkColor);
    }

    public static SpannableStringBuilder appendTopicLink(String id, String topic, Boolean withAward, SpannableStringBuilder ssb, int linkColor) {
        // withAward is unboxed, so a null value throws. The topic text is prefixed with the topic
        // icon string resource.
        ssb.append(SpanTextUtils.createTagSpan(id,
                StringUtil2.getStringRes(R.string.ic_huati_1) + topic, linkColor, false, withAward.booleanValue()));

        return ssb;
    }

    public static SpannableStringBuilder appendTimeText(String timeStr, SpannableStringBuilder ssb) {
        // The time text is appended as a single span from SpanTextUtils.createPrimaryColorSpan.
        ssb.append(SpanTextUtils.createPrimaryColorSpan(timeStr));
        return ssb;
    }

    public static int calcCharsPerLine(@NonNull TextView textView, int maxWidth) {
        // The width of one CJK character measured with the view's paint is used as the unit.
        // Example: maxWidth 300 with a character width of 14.5 gives 20 characters.
        float wordWidth = textView.getPaint().measureText("狐");
        return (int) (maxWidth / wordWidth);
    }


    /**
     * 构建支持跳转的动态内容
     */
    public static SpannableStringBuilder buildTextWithLinksSafe(String modifiedContent, ArrayList<AtIndexUserBean> feedAt, List<ActionInfo> feedActionInfoList) {
        // 空数据处理
        if (TextUtils.isEmpty(modifiedContent)) {
            // Empty or null content becomes "", so the chained builders always get a non-null
            // string.
            modifiedContent = "";
        }
        SpannableStringBuilder allText = new SpannableStringBuilder();
        SpannableStringBuilder contentSpan = buildTextWithOptions(modifiedContent, feedAt,feedActionInfoList, true,1);
        allText.append(contentSpan);
        return allText;
    }

    public static String buildCloudImageParams(MediaFileBean fin) {

        // bh must be non-zero for the ratio to be finite; resolvePicUrls replaces zero sizes with
        // 500 before calling. actual_ratio and actual_ratio_display are computed the same way.
        int actual_bigHeight = fin.bh;
        int actual_bigWidth = fin.bw;
        float actual_ratio = (actual_bigWidth + 0f) / (actual_bigHeight + 0f);
        float actual_ratio_display = (actual_bigWidth * 1f) / (actual_bigHeight * 1f);
        String params = "";

        // Tall image branch. Example: 200x800 gives a ratio of 0.25, and since the width is under
        // 694 the result is "c_lfill,w_200,h_500,…". Widths of 694 or more get fixed 694x1735.
        if (actual_ratio <= (1f / 3f)) {
            if (actual_bigWidth >= 694) {
                params = "c_lfill,w_694,h_" + 1735 + ",g_north,f_webp,q_75,a_auto";
            } else {
                params = "c_lfill,w_" + actual_bigWidth + ",h_" + (int) (actual_bigWidth * 2.5) + ",g_north,f_webp,q_75,a_auto";
            }
        } else if (actual_ratio >= 6) {
            if (actual_bigHeight >= 694) {
                params = "c_lfill,w_4164,h_" + (int) (4164f / actual_bigWidth * actual_bigHeight * 1.0f) + ",g_center,f_webp,q_75,a_auto";
            } else {
                params = "c_lfill,w_" + (int) (actual_bigHeight * 6 * 1.0f) + ",h_" + (int) ((float) (actual_bigHeight * 6 * 1.0f) / (float) actual_bigWidth * (float) actual_bigHeight * 1.0f * 1.0f) + ",g_center,f_webp,q_75,a_auto";
                // 计算高度为0时使用原高度
                params = params.replace(",h_" + 0, ",h_" + actual_bigHeight);
            }
        } else {
            // Example: 800x1000 has both sides at least 694 and a ratio of 0.8, which is below 1,
            // so "c_zoom,w_694,…" is used.
            if (actual_bigWidth >= 694 && actual_bigHeight >= 694) {
                if (1.0f > actual_ratio_display) {
                    params = "c_zoom,w_" + 694 + ",f_webp,q_75,a_auto";
                } else {
                    params = "c_zoom,h_" + 694 + ",f_webp,q_75,a_auto";
                }
            } else {
                // Any image with a side under 694 that falls between the two ratio limits gets the
                // fixed parameter string.
                params = "q_mini,f_webp,q_75,a_auto";
            }
        }
        return params;
    }

    /**
     * 获取转发源动态的封面图
     */
    public static String getSourceFeedCoverUrl(NewFeedBean feed) {
        // feed must be non-null. For stpl 1, 7 and 2 the matching sub-feed and its pics list must
        // be non-null. Any other stpl, or an empty pics list, returns "".
        String coverUrl = "";
        if (feed.sourceFeed != null) {
            if (feed.sourceFeed.stpl == 1) { // 图片
                if (feed.sourceFeed.picFeed.pics.size() > 0) {
                    coverUrl = feed.sourceFeed.picFeed.pics.get(0).getAbsolutePath();
                }
            } else if (feed.sourceFeed.stpl == 7) { // H5
                if (feed.sourceFeed.h5Feed.pics.size() > 0) {
                    coverUrl = feed.sourceFeed.h5Feed.pics.get(0).getAbsolutePath();
                }
            } else if (feed.sourceFeed.stpl == 2) { // 视频
                if (feed.sourceFeed.videoFeed.pics.size() > 0) {
                    // For video, the first picture's bp is preferred when not blank; otherwise its
                    // absolute path is used.
                    coverUrl = StringUtil2.isNotBlank(feed.sourceFeed.videoFeed.pics.get(0).bp) ? feed.sourceFeed.videoFeed.pics.get(0).bp : feed.sourceFeed.videoFeed.pics.get(0).getAbsolutePath();
                }
            }
        }
        return coverUrl;
    }

    /**
     * 构建支持跳转的动态内容
     */
    public static  SpannableStringBuilder buildTextWithLinksNonNull(@NonNull String modifiedContent, @Nullable ArrayList<AtIndexUserBean> feedAt, @Nullable List<ActionInfo> feedActionInfoList) {
        SpannableStringBuilder allText = new SpannableStringBuilder();
        // Renders with flag true and maxLines 1, so the anchored path is used, then copies the
        // result into a fresh builder.
        SpannableStringBuilder contentSpan = buildTextWithOptions(modifiedContent, feedAt,feedActionInfoList, true,1);
        allText.append(contentSpan);
        return allText;
    }

    public static  SpannableStringBuilder buildTextNoFlag(String modifiedContent, List<AtIndexUserBean> feedAt, List<ActionInfo> feedActionInfoList, int maxLines) {
        // flag false. The maxLines value is passed on as given, and 0 yields plain content.
        return buildTextWithOptions(modifiedContent, feedAt,feedActionInfoList, false,maxLines);
    }


    public static SpannableStringBuilder buildAnchoredText(@NonNull String modifiedContent, List<AtIndexUserBean> feedAt, List<ActionInfo> feedActionInfoList, int maxLines, int maxWidth) {
        // No mention helper is used, and maxWidth is forwarded to the anchor rendering.
        return buildTextWithColor(modifiedContent, feedAt,feedActionInfoList, false,maxLines,false,maxWidth);
    }

    public static SpannableStringBuilder buildAnchoredTextWithFlag(@NonNull String modifiedContent, List<AtIndexUserBean> feedAt, List<ActionInfo> feedActionInfoList, int maxLines, boolean useMentionDeleteHelper) {
        // maxWidth 0 is filled in by buildTextWithIndent.
        return buildTextWithIndent(modifiedContent, feedAt,feedActionInfoList, false,maxLines,useMentionDeleteHelper);
    }


    @NonNull
    public static SpannableStringBuilder buildTextWithOptions(@Nullable String modifiedContent,
                                                              @Nullable List<AtIndexUserBean> feedAt,
                                                              @Nullable List<ActionInfo> feedActionInfoList,
                                                              boolean flag,
                                                              int maxLines) {
        // The overload chain runs buildTextWithIndent → buildTextWithColor → buildStyledText →
        // buildFullText, with Blu_1 links, hot-topic style off and sourceFeedType -1.
        return buildTextWithIndent(modifiedContent, feedAt,feedActionInfoList, flag, maxLines,false);
    }

    @NonNull
    public static  SpannableStringBuilder buildFeedText(@Nullable String modifiedContent,
                                                        @Nullable List<AtIndexUserBean> feedAt,
                                                        @Nullable List<ActionInfo> feedActionInfoList,
                                                        boolean flag,
                                                        int maxLines,
                                                        int linkColor) {
        // No mention helper, maxWidth 0 and hot-topic style off. Only the link color is chosen by
        // the caller.
        return buildStyledText(modifiedContent, feedAt,feedActionInfoList, flag, maxLines,false,0,linkColor, false);
    }

    public static SpannableStringBuilder buildTextWithIndent(@Nullable String modifiedContent,
                                                             @Nullable List<AtIndexUserBean> feedAt,
                                                             @Nullable List<ActionInfo> feedActionInfoList,
                                                             boolean flag,
                                                             int maxLines,
                                                             boolean useMentionDeleteHelper) {
        return buildTextWithColor(modifiedContent, feedAt,feedActionInfoList, flag,maxLines,useMentionDeleteHelper, 0);
    }

    public static SpannableStringBuilder buildTextWithColor(@Nullable String modifiedContent,
                                                            @Nullable List<AtIndexUserBean> feedAt,
                                                            @Nullable List<ActionInfo> feedActionInfoList,
                                                            boolean flag,
                                                            int maxLines,
                                                            boolean useMentionDeleteHelper,
                                                            int maxWidth) {
        // Links are colored Blu_1 and hot-topic style is off.
        return buildStyledText(modifiedContent, feedAt,feedActionInfoList, flag, maxLines, useMentionDeleteHelper,maxWidth,R.color.Blu_1, false);
    }

    @NonNull
    public static SpannableStringBuilder buildStyledText(@Nullable String modifiedContent,
                                                         @Nullable List<AtIndexUserBean> feedAt,
                                                         @Nullable List<ActionInfo> feedActionInfoList,
                                                         boolean flag,
                                                         int maxLines,
                                                         boolean useMentionDeleteHelper,
                                                         int maxWidth,
                                                         int linkColor,
                                                         boolean isTopicIconStyle) {
        // -1 matches neither 78 nor 163, so topics rendered through this path never carry the
        // award marker.
        return buildFullText(
                modifiedContent,
                feedAt,
                feedActionInfoList,
                flag,
                maxLines,
                useMentionDeleteHelper,
                maxWidth,
                linkColor,
                isTopicIconStyle,
                -1
        );
    }

    @NonNull
    public static SpannableStringBuilder buildFullText(@Nullable String modifiedContent,
                                                       @Nullable List<AtIndexUserBean> feedAt,
                                                       @Nullable List<ActionInfo> feedActionInfoList,
                                                       boolean flag,
                                                       int maxLines,
                                                       boolean useMentionDeleteHelper,
                                                       int maxWidth,
                                                       int linkColor,
                                                       boolean isTopicIconStyle,
                                                       int sourceFeedType) {
        SpannableStringBuilder allText = new SpannableStringBuilder();

        // maxLines only matters as zero versus non-zero. Zero copies the raw content with no
        // spans, and any other value, including negative, gives full anchored rendering.
        if (maxLines == 0) {
            allText.append(modifiedContent);
        } else {
            // linkColor is passed in both color positions, so at users, topics and action anchors
            // share one color.
            appendAnchoredText(allText, modifiedContent, feedAt,feedActionInfoList, flag, useMentionDeleteHelper, maxWidth, linkColor, linkColor, isTopicIconStyle, sourceFeedType);
        }
        return allText;
    }


    /**
     * 构造单层转发的文字内容
     */
    @NonNull
    public static SpannableStringBuilder buildRepostLine(NewFeedLineBean feedLineBean, int linkColor){
        // The layer's status is passed as maxLines, so a status of 0 renders the layer's content
        // as plain text.
        return buildFeedText(feedLineBean.content,feedLineBean.at,feedLineBean.anchorIndices,false,feedLineBean.status, linkColor);
    }


    /**
     * 构造单层转发的文字内容，hideFaceAction 作为 isTopicIconStyle 传入
     */
    @NonNull
    public static SpannableStringBuilder buildRepostLineWithFlag(NewFeedLineBean feedLineBean, int linkColor, boolean hideFaceAction) {
        // Same as buildRepostLine, except that hideFaceAction decides whether type 9 hot-topic
        // anchors are drawn or stop the remaining anchors.
        return buildStyledText(feedLineBean.content, feedLineBean.at, feedLineBean.anchorIndices, false, feedLineBean.status, false, 0, linkColor, hideFaceAction);
    }


    public static SpannableStringBuilder buildEditedText(String modifiedContent, List<AtIndexUserBean> feedAt, List<ActionInfo> feedActionInfoList,
                                                          int maxWidth, int linkColor) {
        SpannableStringBuilder allText = new SpannableStringBuilder();

        //添加超链接和@功能
        appendAnchoredSpans(allText, modifiedContent, feedAt,feedActionInfoList, maxWidth,linkColor);

        return allText;
    }

}
