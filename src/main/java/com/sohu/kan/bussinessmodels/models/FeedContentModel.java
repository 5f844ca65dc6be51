/*
 * Turns feed text plus its list of mention and topic entries into display strings for a social
 * feed. Most builders append plain text and "@name" tags into one StringBuilder while recording
 * each tag's start and end offsets in a ClickableSpanSnsTag list. setSpans then copies the
 * finished text into a SpannableString and attaches each recorded ClickableSpanSns at those
 * offsets. Repost chains of FeedLine entries are joined with " //" separators and cut off once a
 * length limit is reached. Separate helpers highlight search-result ranges and pick the first
 * topic entry (type 2) out of a feed's mention lists.
 */
package com.sohu.kan.bussinessmodels.models;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FirstFeed;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.NameIdPair;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.span.ClickableSpanSns;
import com.sohu.kan.common.view.span.ClickableSpanSnsTag;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class FeedContentModel {
    private static String TAG = "FeedContentModel";

    /**
     * Every member is static, so the private constructor keeps the class from being instantiated.
     */
    private FeedContentModel() {
    }


    private static void addPosterTag(String userId, String name, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList) {
        ClickableSpanSnsTag clickableSpanSnsTag = new ClickableSpanSnsTag();
        clickableSpanSnsTag.snsSpan = new ClickableSpanSns(userId, name);
        clickableSpanSnsTag.start = postBuilder.length();
        postBuilder.append("@");
        postBuilder.append(name);
        clickableSpanSnsTag.end = postBuilder.length();
        clickableSpanSnsTagList.add(clickableSpanSnsTag);
    }

    /**
     * Same as addPosterTag but without the '@', so the span covers the bare name only.
     */
    public static void addNameTag(String userId, String name, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList) {
        ClickableSpanSnsTag clickableSpanSnsTag = new ClickableSpanSnsTag();
        clickableSpanSnsTag.snsSpan = new ClickableSpanSns(userId, name);
        clickableSpanSnsTag.start = postBuilder.length();
        postBuilder.append(name);
        clickableSpanSnsTag.end = postBuilder.length();
        clickableSpanSnsTagList.add(clickableSpanSnsTag);
    }

    /**
     * The recorded range covers '@', the name and a trailing NUL character. The NUL stays in the
     * output text and inside the span.
     */
    private static void addPosterTagForAt(String userId, String name, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList, boolean isTagInRepostLink) {
        ClickableSpanSnsTag clickableSpanSnsTag = new ClickableSpanSnsTag();
        clickableSpanSnsTag.snsSpan = new ClickableSpanSns(userId, name);
        clickableSpanSnsTag.start = postBuilder.length();
        postBuilder.append('@');
        postBuilder.append(name);
        postBuilder.append('\0');
        clickableSpanSnsTag.end = postBuilder.length();

        // The repost-link flag is set on the span object itself, after its range is fixed.
        if (isTagInRepostLink) {
            clickableSpanSnsTag.snsSpan.setSpanInRepostLink();
        }
        clickableSpanSnsTagList.add(clickableSpanSnsTag);
    }

    /**
     * Builds a forwarded-post chain from its lines and returns null for a null or empty list. A
     * textCount of zero or less means no limit. Otherwise the loop stops right after the line
     * whose text brings the builder length to textCount or more, so that line is kept whole.
     */
    private static SpannableString convertFeedContentToSpannableStringAtTransport(List<FeedLine> feedContentList, int feedType, int textCount) {
        if (CollectionUtils.isNotEmpty(feedContentList)) {

            int len = feedContentList.size();
            StringBuilder postBuilder = new StringBuilder();
            List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();

            for (int i = 0; i < len; i++) {
                FeedLine feedContent = feedContentList.get(i);
                if (i == 0) {
                    // Only a Pure first line is prefixed with its author as "//@name: ". For other
                    // types, the first line's content stands alone.
                    if (Feed.parseType(feedType) == Feed.Type.Pure) {
                        ClickableSpanSnsTag clickableSpanSnsTag = new ClickableSpanSnsTag();
                        postBuilder.append("//");
                        // Tags in this chain use the gray_1_double colour attribute, unlike those
                        // made by addPosterTag.
                        clickableSpanSnsTag.snsSpan = new ClickableSpanSns(feedContent.userId, feedContent.userName).setColorAttr(R.attr.gray_1_double);
                        clickableSpanSnsTag.start = postBuilder.length();
                        postBuilder.append("@");
                        postBuilder.append(feedContent.userName);
                        clickableSpanSnsTag.end = postBuilder.length();
                        clickableSpanSnsTagList.add(clickableSpanSnsTag);
                        postBuilder.append(": ");
                        postBuilder.append(feedContent.content);
                        if (textCount > 0 && postBuilder.length() >= textCount) {
                            LogUtils.i(TAG, " line " + i);
                            break;
                        }
                    } else {
                        postBuilder.append(feedContent.content);
                        if (textCount > 0 && postBuilder.length() >= textCount) {
                            break;
                        }
                    }
                } else {
                    // Later lines always get the " //" separator, even when both the name and the
                    // content are empty. The length check below runs only after content is
                    // appended, so a line without content never stops the loop.
                    postBuilder.append(" //");

                    if (feedContent != null && !StringUtils.isEmpty(feedContent.userName)) {
                        ClickableSpanSnsTag clickableSpanSnsTag = new ClickableSpanSnsTag();
                        clickableSpanSnsTag.snsSpan = new ClickableSpanSns(feedContent.userId, feedContent.userName).setColorAttr(R.attr.gray_1_double);
                        clickableSpanSnsTag.start = postBuilder.length();
                        postBuilder.append("@");
                        postBuilder.append(feedContent.userName);
                        clickableSpanSnsTag.end = postBuilder.length();
                        clickableSpanSnsTagList.add(clickableSpanSnsTag);
                    }


                    if (feedContent != null && !StringUtils.isEmpty(feedContent.content)) {
                        postBuilder.append(": ");
                        postBuilder.append(feedContent.content);
                        if (textCount > 0 && postBuilder.length() >= textCount) {
                            break;
                        }
                    }
                }
            }
            // Each tag was recorded only after its text was appended, so every recorded range fits
            // inside the builder.
            SpannableString spannableString = setSpans(clickableSpanSnsTagList, postBuilder);
            LogUtils.i(TAG, "builder  " + postBuilder.length());
            return spannableString;
        } else {
            return null;
        }
    }

    /**
     * Sorts in place by AtIndexUserBean's natural ordering and returns the same list object. A
     * null or empty list is returned untouched.
     */
    public static ArrayList<AtIndexUserBean> sort(ArrayList<AtIndexUserBean> indexIdList) {
        if (indexIdList != null && indexIdList.size() > 0) {
            Collections.sort(indexIdList);
        }

        return indexIdList;
    }
    private static void addUserToContent2(String content, ArrayList<AtIndexUserBean> indexIdList, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList, int status, boolean isTagInRepostLink, boolean isSourceFeed) {
        int preIndex = -1;
        String tempContent;

        LogUtils.d(TAG, "---addUserToContent---");
        LogUtils.d(TAG, "indexIdList: " + indexIdList);
        if (content == null)
            content = "";

        int listSize = CollectionUtils.size(indexIdList);

        // If there are no entries, or the status counts as deleted for FeedModel, the content is
        // appended verbatim and no tags are made.
        if ((listSize == 0) || (FeedModel.isLinkContentDeleted(status))) {
            LogUtils.d(TAG, "listSize == 0 || status==0");
            postBuilder.append(content);
            return;
        }
        // A failed sort is only logged, and the loop then walks the list in its existing order.
        try {
            if (indexIdList != null) {
                Collections.sort(indexIdList);
            }
        } catch (Exception e) {
            LogUtils.d("---addUserToContent---", e.toString());
        }
        for (int i = 0; i < listSize; ++i) {
            AtIndexUserBean bean = indexIdList.get(i);
            // A null bean is skipped without moving preIndex, so its text lands in the next slice.
            if (bean == null) {
                continue;
            }
            int index = bean.i;
            ArrayList<AtIndexUserBean.User> users = bean.u;
            LogUtils.d(TAG, "i: " + i);
            LogUtils.d(TAG, "users: " + users);

            // The first bean's offset is clamped to the content length, so a too-large offset
            // copies all of content. Empty content copies nothing but still sets preIndex.
            if (preIndex == -1) {
                if (!TextUtils.isEmpty(content)) {
                    if (index >= content.length()) {
                        index = content.length();
                    }
                    tempContent = content.substring(0, index);
                } else {
                    tempContent = "";
                }
                preIndex = index;
            } else if (content.length() > preIndex && content.length() >= index) {
                tempContent = content.substring(preIndex, index);
                preIndex = index;
            } else {
                tempContent = "";
            }

            LogUtils.d(TAG, "plainText: " + tempContent);
            postBuilder.append(tempContent);

            if (CollectionUtils.isNotEmpty(users)) {
                for (int j = 0; j < users.size(); j++) {
                    AtIndexUserBean.User atUser = users.get(j);
                    // type 2 is a topic, anything else an @-mentioned user
                    if (atUser.type == 2) {
                        // Topics only append text and record no span. Every other type becomes a
                        // clickable mention followed by a space that lies outside the span.
                        addPosterTagForTopic2(atUser.topicId, atUser.topicName, postBuilder, isSourceFeed);
                    } else {
                        addPosterTagForAt(atUser.userId, atUser.userName, postBuilder, clickableSpanSnsTagList, isTagInRepostLink);
                        postBuilder.append(" ");
                    }
                }
                LogUtils.d(TAG, "builder.toString(): " + postBuilder.toString());
            }
        }
        // Whatever follows the last used offset is appended. If no bean set preIndex, the whole
        // content is appended.
        if (preIndex == -1) {
            postBuilder.append(content);
            LogUtils.d(TAG, "content: " + content);
        } else {
            postBuilder.append(content.substring(preIndex));
            LogUtils.d(TAG, "content: " + content.substring(preIndex));
        }
    }


    /**
     * Uses the same slicing as addUserToContent2, but only entries of type 1 emit a mention.
     * Topics and any other type emit nothing, so only the surrounding text remains.
     */
    private static void addUserToContent3(String content, ArrayList<AtIndexUserBean> indexIdList, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList, int status, boolean isTagInRepostLink) {
        int preIndex = -1;
        String tempContent;

        LogUtils.d(TAG, "---addUserToContent---");
        LogUtils.d(TAG, "indexIdList: " + indexIdList);
        if (content == null)
            content = "";

        int listSize = CollectionUtils.size(indexIdList);

        if ((listSize == 0) || (FeedModel.isLinkContentDeleted(status))) {
            LogUtils.d(TAG, "listSize == 0 || status==0");
            postBuilder.append(content);
            return;
        }
        try {
            if (indexIdList != null) {
                Collections.sort(indexIdList);
            }
        } catch (Exception e) {
            LogUtils.d("---addUserToContent---", e.toString());
        }
        for (int i = 0; i < listSize; ++i) {
            AtIndexUserBean bean = indexIdList.get(i);
            if (bean == null) {
                continue;
            }
            int index = bean.i;
            ArrayList<AtIndexUserBean.User> users = bean.u;
            LogUtils.d(TAG, "i: " + i);
            LogUtils.d(TAG, "users: " + users);

            if (preIndex == -1) {
                if (!TextUtils.isEmpty(content)) {
                    if (index >= content.length()) {
                        index = content.length();
                    }
                    tempContent = content.substring(0, index);
                } else {
                    tempContent = "";
                }
                preIndex = index;
            } else if (content.length() > preIndex && content.length() >= index) {
                tempContent = content.substring(preIndex, index);
                preIndex = index;
            } else {
                tempContent = "";
            }

            LogUtils.d(TAG, "plainText: " + tempContent);
            postBuilder.append(tempContent);

            if (CollectionUtils.isNotEmpty(users)) {
                for (int j = 0; j < users.size(); j++) {
                    AtIndexUserBean.User atUser = users.get(j);
                    if (atUser.type == 1) {
                        addPosterTagForAt(atUser.userId, atUser.userName, postBuilder, clickableSpanSnsTagList, isTagInRepostLink);
                        postBuilder.append(" ");
                    }
                }
                LogUtils.d(TAG, "builder.toString(): " + postBuilder.toString());
            }
        }
        if (preIndex == -1) {
            postBuilder.append(content);
            LogUtils.d(TAG, "content: " + content);
        } else {
            postBuilder.append(content.substring(preIndex));
            LogUtils.d(TAG, "content: " + content.substring(preIndex));
        }
    }

    /**
     * Overload that treats the line as not part of a source feed, so topics are written out by
     * name.
     */
    private static void addUserToContent2(String content, ArrayList<AtIndexUserBean> indexIdList, StringBuilder postBuilder, List<ClickableSpanSnsTag> clickableSpanSnsTagList, int status, boolean istagsinrepostlink) {
        addUserToContent2(content, indexIdList, postBuilder, clickableSpanSnsTagList, status, istagsinrepostlink, false);
    }

    /**
     * In a source feed each topic is replaced by one space. Otherwise the topic name is appended
     * as plain, unclickable text.
     */
    private static void addPosterTagForTopic2(String topicId, String topicName, StringBuilder postBuilder, boolean isSourceFeed) {
        if (isSourceFeed) {
            postBuilder.append(" ");
        } else {
            postBuilder.append(topicName);
        }
    }


    private static void addUserToContent(String content, ArrayList<AtIndexUserBean> indexIdList, StringBuilder postBuilder, int status) {
        int preIndex = -1;
        String tempContent;

        LogUtils.d(TAG, "---addUserToContent---");
        LogUtils.d(TAG, "indexIdList: " + indexIdList);

        int listSize = CollectionUtils.size(indexIdList);

        if ((listSize == 0) || (FeedModel.isLinkContentDeleted(status))) {
            LogUtils.d(TAG, "listSize == 0 || status==0");
            postBuilder.append(content);
            return;
        }
        if (content == null) {
            content = "";
        }

        // sort returns the very list it was given, so newIndexList and indexIdList are the same
        // object.
        ArrayList<AtIndexUserBean> newIndexList = sort(indexIdList);
        for (int i = 0; i < listSize; ++i) {
            AtIndexUserBean bean = newIndexList.get(i);
            int index = bean.i;
            ArrayList<AtIndexUserBean.User> users = bean.u;
            LogUtils.d(TAG, "i: " + i);
            LogUtils.d(TAG, "users: " + users);

            if (preIndex == -1) {
                if (!TextUtils.isEmpty(content)) {
                    if (index >= content.length()) {
                        index = content.length();
                    }
                    tempContent = content.substring(0, index);
                } else {
                    tempContent = "";
                }
                preIndex = index;
            } else if (content.length() > preIndex && content.length() >= index) {
                tempContent = content.substring(preIndex, index);
                preIndex = index;
            } else {
                tempContent = "";
            }

            LogUtils.d(TAG, "plainText: " + tempContent);
            postBuilder.append(tempContent);

            if (CollectionUtils.isNotEmpty(users)) {
                for (int j = 0; j < users.size(); j++) {
                    AtIndexUserBean.User atUser = users.get(j);
                    if (atUser.type == 2) {
                        postBuilder.append("");
                    } else {
                        postBuilder.append("@");
                        postBuilder.append(atUser.userName);
                        postBuilder.append(" ");
                    }
                }
                LogUtils.d(TAG, "builder.toString(): " + postBuilder.toString());
            }
        }
        if (preIndex == -1) {
            postBuilder.append(content);
            LogUtils.d(TAG, "content: " + content);
        } else {
            postBuilder.append(content.substring(preIndex));
            LogUtils.d(TAG, "content: " + content.substring(preIndex));
        }
    }

    /**
     * Any exception, including one from a null feed, is printed and turns into a null result. An
     * empty linkContent also gives null.
     */
    public static SpannableString getSpanToFeedContentAtTransport(Feed feed, int feedType, int textCount) {
        SpannableString ss = null;
        try {
            ss = convertFeedContentToSpannableStringAtTransport(feed.linkContent, feedType, textCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ss;
    }

    public static SpannableString getSourceTopContent(String userId, String posterName, String content, String defaultInfo, ArrayList<AtIndexUserBean> indexIdList) {

        SpannableString content2 = null;
        try {
            StringBuilder postBuilder = new StringBuilder();
            List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
            addPosterTagForAt(userId, posterName, postBuilder, clickableSpanSnsTagList, false);
            if (StringUtils.isEmpty(content) && (indexIdList == null || indexIdList.size() <= 0)) {
                postBuilder.append(" ");
                postBuilder.append(defaultInfo);
            } else {
                int preStringLength = postBuilder.length();
                postBuilder.append(": ");
                if (indexIdList == null || indexIdList.size() == 0) {
                    postBuilder.append(content);
                } else {
                    String preStr = postBuilder.toString();
                    // Runs with status 1 and the source-feed flag, appending into the same builder
                    // and tag list.
                    getContentForSourceTop2(postBuilder, content, indexIdList, 1, clickableSpanSnsTagList, true);

                    // nothing was added after the poster tag: fall back to the default text
                    String afterStr = postBuilder.toString();
                    // For example, empty content with a single topic entry at 0 adds only a space.
                    // Both strings then trim to "@poster" plus NUL and ":", so the default text is
                    // used instead.
                    if (preStr.trim().equals(afterStr.trim())) {
                        // Both the builder and the tag list are replaced together, because the old
                        // tag offsets belong to the discarded text.
                        postBuilder = new StringBuilder();
                        clickableSpanSnsTagList = new ArrayList<>();
                        addPosterTagForAt(userId, posterName, postBuilder, clickableSpanSnsTagList, false);
                        postBuilder.append(" ");
                        postBuilder.append(defaultInfo);
                    }
                }


            }

            content2 = setSpans(clickableSpanSnsTagList, postBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content2;
    }

    public static StringBuilder getTransportSourceTopContent2(String userId, String posterName, String content, String defaultInfo, ArrayList<AtIndexUserBean> indexIdList) {

        StringBuilder postBuilder = null;
        try {
            postBuilder = new StringBuilder();

            List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
            postBuilder.append("@");
            postBuilder.append(posterName);
            postBuilder.append(" ");
            if (StringUtils.isEmpty(content)) {
                postBuilder.append(defaultInfo);
            } else {
                postBuilder.append(": ");
                if (indexIdList == null || (indexIdList != null && indexIdList.size() == 0)) {
                    postBuilder.append(content);
                } else {
                    getContentForSourceTop2(postBuilder, content, indexIdList, 1, clickableSpanSnsTagList, true);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            postBuilder = null;
        }

        return postBuilder;
    }

    public static SpannableString getContent2(String content, ArrayList<AtIndexUserBean> indexIdList, int status) {
        return getContent2(content, indexIdList, status, false, false);
    }

    /**
     * Returns null whenever the entry list is empty, even if content is present. Callers must show
     * plain content themselves in that case.
     */
    public static SpannableString getContent2(String content, ArrayList<AtIndexUserBean> indexIdList, int status, boolean isTagInRepostLink, boolean isSourceFeed) {
        LogUtils.d(TAG, "---getContent---");
        if (CollectionUtils.isEmpty(indexIdList)) {
            LogUtils.d(TAG, "content==null&&indexIdList.size==0");
            return null;
        }
        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
        try {
            // An exception here is swallowed. The partial text built so far is still spanned, and
            // its recorded ranges all fit inside it.
            addUserToContent2(content, indexIdList, postBuilder, clickableSpanSnsTagList, status, isTagInRepostLink, isSourceFeed);
        } catch (Exception e) {
        }
        return setSpans(clickableSpanSnsTagList, postBuilder);

    }

    /**
     * Same contract as getContent2, but built with addUserToContent3, which keeps only type-1
     * mentions.
     */
    public static SpannableString getContent3(String content, ArrayList<AtIndexUserBean> indexIdList, int status, boolean isTagInRepostLink) {

        LogUtils.d(TAG, "---getContent---");
        if (CollectionUtils.isEmpty(indexIdList)) {
            LogUtils.d(TAG, "content==null&&indexIdList.size==0");
            return null;
        }
        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();


        try {
            addUserToContent3(content, indexIdList, postBuilder, clickableSpanSnsTagList, status, isTagInRepostLink);
        } catch (Exception e) {
        }
        return setSpans(clickableSpanSnsTagList, postBuilder);
    }

    /**
     * Returns null only when both content and entries are empty. Otherwise it returns the plain
     * text built with status 1, and a partial result if building throws.
     */
    public static StringBuilder getContent(String content, ArrayList<AtIndexUserBean> indexIdList) {
        StringBuilder postBuilder = null;
        LogUtils.d(TAG, "---getContent---");
        if (StringUtils.isEmpty(content) && CollectionUtils.isEmpty(indexIdList)) {
            LogUtils.d(TAG, "content==null&&indexIdList.size==0");
            return null;
        }
        postBuilder = new StringBuilder();

        try {
            addUserToContent(content, indexIdList, postBuilder, 1);
        } catch (Exception e) {
        }
        return postBuilder;
    }

    /**
     * Appends into the caller's builder and tag list, always with the repost-link flag off.
     * Returns null without touching them when both content and entries are empty; otherwise it
     * returns the same builder. Exceptions are swallowed.
     */
    public static StringBuilder getContentForSourceTop2(StringBuilder postBuilder, String content, ArrayList<AtIndexUserBean> indexIdList, int status, List<ClickableSpanSnsTag> clickableSpanSnsTagList, boolean isSourceFeed) {
        if (StringUtils.isEmpty(content) && CollectionUtils.isEmpty(indexIdList)) {
            return null;
        }
        try {
            addUserToContent2(content, indexIdList, postBuilder, clickableSpanSnsTagList, status, false, isSourceFeed);
        } catch (Exception e) {
        }
        return postBuilder;
    }

    /**
     * Like the two-argument overload, but it also records layout data in commentImputAction. For
     * each kept line it records the offset where its " //" starts, the length of its content, and
     * the builder length after it. oldContentSize holds the running content total.
     */
    public static SpannableString getTransportLinkContent(List<FeedLine> linkContent, int mMaxCount, CommentImputAction commentImputAction) {
        if (CollectionUtils.size(linkContent) == 0) {
            return null;
        }
        int lineCount = 0;
        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
        int size = CollectionUtils.size(linkContent);
        FeedLine feedlinkcontent = null;
        for (int i = 0; i < size; ++i) {
            feedlinkcontent = linkContent.get(i);

            // Lines missing a user id or name are skipped and record nothing.
            if (StringUtils.isAnyNullOrEmpty(feedlinkcontent.userId, feedlinkcontent.userName)) {
                continue;
            }
            if (i == 0) {
                commentImputAction.addPosition(postBuilder.length());
                postBuilder.append(" //");
                addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                postBuilder.append(": ");
                addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false);
                // Content must be non-null here, because its length is read directly and this
                // method has no catch. The limit counts content characters only, not the "
                // //@name: " prefix or any tag text.
                lineCount += feedlinkcontent.content.length();
                commentImputAction.addCommentLength(feedlinkcontent.content.length());
                commentImputAction.addLenghtArray(postBuilder.length());
            } else {
                commentImputAction.addPosition(postBuilder.length());
                postBuilder.append(" //");
                addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                postBuilder.append(": ");
                addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false);
                lineCount += feedlinkcontent.content.length();
                commentImputAction.addCommentLength(feedlinkcontent.content.length());
                commentImputAction.addLenghtArray(postBuilder.length());
            }
            commentImputAction.oldContentSize = lineCount;
            // The line that reaches the limit is kept whole. For example, contents of length 3 and
            // 2 with mMaxCount 4 keep both lines, and the loop stops after the second.
            if (lineCount >= mMaxCount) {
                break;
            }
        }
        return setSpans(clickableSpanSnsTagList, postBuilder);
    }

    public static SpannableString getTransportLinkContent(List<FeedLine> linkContent, int mMaxCount) {

        if (CollectionUtils.size(linkContent) == 0) {
            return null;
        }

        int lineCount = 0;
        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
        int size = CollectionUtils.size(linkContent);
        FeedLine feedlinkcontent = null;
        for (int i = 0; i < size; ++i) {
            feedlinkcontent = linkContent.get(i);
            if (StringUtils.isAnyNullOrEmpty(feedlinkcontent.userId, feedlinkcontent.userName)) {
                continue;
            }
            if (i == 0) {
                postBuilder.append(" //");
                addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                postBuilder.append(": ");
                addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false);
                lineCount += feedlinkcontent.content.length();
            } else {

                postBuilder.append(" //");
                addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                postBuilder.append(": ");
                addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false);
                lineCount += feedlinkcontent.content.length();
            }

            if (lineCount >= mMaxCount) {
                break;
            }
        }
        return setSpans(clickableSpanSnsTagList, postBuilder);
    }

    /**
     * Joins names with a comma and two spaces, each name a clickable span with no '@'. The limit
     * is checked before the separator, so the text never ends with one. A skipped pair still gets
     * a separator: A, a pair missing its id, then B gives "A,  ,  B".
     */
    public static SpannableString getUserNameContent(List<NameIdPair> mRepostList, int mMaxCount) {
        NameIdPair fr = null;
        int size = CollectionUtils.size(mRepostList);
        if (size == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>(mRepostList.size());
        int lineCount = 0;
        for (int i = 0; i < size; ++i) {
            fr = mRepostList.get(i);
            if (!StringUtils.isAnyNullOrEmpty(fr.userId, fr.userName)) {
                addNameTag(fr.userId, fr.userName, sb, clickableSpanSnsTagList);
            }
            lineCount = sb.length();
            if (lineCount >= mMaxCount) {
                break;
            }
            if (i != size - 1) {
                sb.append(",  ");
            }

        }
        // Attaches the spans the same way setSpans does.
        SpannableString spannableString = new SpannableString(sb.toString());
        for (ClickableSpanSnsTag clickableSpanSnsTag : clickableSpanSnsTagList) {
            if (clickableSpanSnsTag.snsSpan != null) {
                spannableString.setSpan(clickableSpanSnsTag.snsSpan, clickableSpanSnsTag.start, clickableSpanSnsTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        LogUtils.d(TAG, "spannableString: " + spannableString + "-----");
        return spannableString;
    }

    /**
     * Unlike the transport versions, this stops once the whole built text, prefixes included,
     * reaches mMaxCount. Returns null for an empty list.
     */
    public static SpannableString getLinkContent(List<FeedLine> linkContent, Feed.Type feedType, int mMaxCount, boolean isSourceFeed) {
        int size = CollectionUtils.size(linkContent);
        if (size == 0) {
            return null;
        }

        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>(linkContent.size());
        FeedLine feedlinkcontent = null;
        for (int i = 0; i < size; ++i) {
            feedlinkcontent = linkContent.get(i);

            if (StringUtils.isAnyNullOrEmpty(feedlinkcontent.userId, feedlinkcontent.userName)) {
                continue;
            }

            // Only entry 0 takes this branch. If entry 0 is skipped, the next kept line falls into
            // the else branch and gets the " //" prefix.
            if (i == 0) {

                if (feedType == Feed.Type.Pure) {
                    postBuilder.append(" //");
                    addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                    postBuilder.append(": ");
                    addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false, isSourceFeed);
                } else {
                    // For a non-Pure first line the content stands without a poster prefix, and
                    // its mentions are flagged as being in the repost link.
                    addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, true, isSourceFeed);
                }
            } else {
                postBuilder.append(" //");
                addPosterTag(feedlinkcontent.userId, feedlinkcontent.userName, postBuilder, clickableSpanSnsTagList);
                postBuilder.append(": ");

                addUserToContent2(feedlinkcontent.content, feedlinkcontent.getAtUserList(), postBuilder, clickableSpanSnsTagList, feedlinkcontent.status, false, isSourceFeed);
            }
            if (postBuilder.length() >= mMaxCount) {
                break;
            }

        }
        SpannableString spannableString = new SpannableString(postBuilder.toString());
        for (ClickableSpanSnsTag clickableSpanSnsTag : clickableSpanSnsTagList) {
            if (clickableSpanSnsTag.snsSpan != null) {
                spannableString.setSpan(clickableSpanSnsTag.snsSpan, clickableSpanSnsTag.start, clickableSpanSnsTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        LogUtils.d(TAG, "spannableString: " + spannableString + "-----");
        return spannableString;
    }

    /**
     * Null spans are skipped. SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of
     * a tag outside its span. Offsets stay valid only if the builder was only appended to after
     * each tag was recorded.
     */
    private static SpannableString setSpans(List<ClickableSpanSnsTag> clickableSpanSnsTagList, StringBuilder postBuilder) {
        SpannableString spannableString = new SpannableString(postBuilder.toString());
        for (ClickableSpanSnsTag clickableSpanSnsTag : clickableSpanSnsTagList) {
            if (clickableSpanSnsTag.snsSpan != null) {
                spannableString.setSpan(clickableSpanSnsTag.snsSpan, clickableSpanSnsTag.start, clickableSpanSnsTag.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        LogUtils.d(TAG, "spannableString: " + spannableString + "-----");
        return spannableString;
    }

    public static SpannableString getReplyCommentSP(String commentUserId, String commentName) {
        LogUtils.d(TAG, "getReplyCommentSP");
        if (TextUtils.isEmpty(commentUserId) || TextUtils.isEmpty(commentName)) {
            LogUtils.d(TAG, "commentUserId||commentName==null");
            return null;
        }
        StringBuilder postBuilder = new StringBuilder();
        List<ClickableSpanSnsTag> clickableSpanSnsTagList = new ArrayList<>();
        postBuilder.append("回复");
        addPosterTagForAt(commentUserId, commentName, postBuilder, clickableSpanSnsTagList, false);
        postBuilder.append(": ");
        return setSpans(clickableSpanSnsTagList, postBuilder);
    }

    /**
     * @param s
     *            :需要高亮的文本
     * @param positions
     *            ：需要高亮的首部位置
     * @param highlightlength
     *            ：需要高亮的长度
     * @return SpannableString
     */

    public static SpannableString getResultSpannable(String s, List<Integer> positions, List<Integer> highlightlength) {

        // With an empty string the result is null. With a non-empty string it always returns a
        // SpannableString, highlighted or not.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        SpannableString style = new SpannableString(s);
        int len = s.length();
        // The two lists are paired by index. If they differ in size, or either is null, the text
        // is returned with no highlight.
        if (positions != null && highlightlength != null && positions.size() == highlightlength.size()) {

            for (int i = 0; i < positions.size(); i++) {
                int sIndex = positions.get(i);
                int eIndex = sIndex + highlightlength.get(i);

                // A range is used only if 0 <= start <= end <= length. An out-of-range entry is
                // skipped whole, not clipped. For example, "abcdef" with position 2 and length 3
                // highlights "cde" (2 to 5), while position 4 and length 3 ends at 7 and is
                // dropped.
                if (eIndex >= sIndex && sIndex <= len && eIndex <= len && sIndex >= 0 && eIndex >= 0) {
                    try {
                        // ThemeUtility picks between the day and night colour resources.
                        // SPAN_INCLUSIVE_EXCLUSIVE lets the highlight grow over text inserted at
                        // its start.
                        style.setSpan(new ForegroundColorSpan(ThemeUtility.getContextColor(R.color.Ylw_2, R.color.Ylw_2_night)), sIndex, eIndex,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return style;

    }

    /**
     * The first feed and the source feed each get a topic from their own mention lists. The feed's
     * own value is set from its photo-text request, but the first link line overrides it when one
     * exists, because that assignment comes later.
     */
    public static void parseTopicInfo(Feed feed) {
        FirstFeed firstFeed = feed.firstFeed;
        if (firstFeed != null) {
            firstFeed.sourceTopicInfo = parseTopicList(firstFeed.at);
        }
        SourceFeed sourceFeed = feed.sourceFeed;
        if (sourceFeed != null) {
            sourceFeed.sourceTopicInfo = parseTopicList(sourceFeed.at);
        }
        if (feed.tweetPhotoTextRequest != null) {
            feed.sourceTopicInfo = parseTopicList(feed.tweetPhotoTextRequest.referredUsersForLocal);
        }
        if (feed.linkContent != null && feed.linkContent.size() > 0) {
            feed.sourceTopicInfo = parseTopicList(feed.linkContent.get(0).getAtUserList());
        }

        // parseTopicList never returns null, so this only applies when neither branch above ran
        // and no value was set before. Afterwards the field holds an empty User.
        if (null == feed.sourceTopicInfo) {

            feed.sourceTopicInfo = parseTopicList(null);
        }

    }

    /**
     * Scans beans in list order, not sorted order, and returns the first non-null user of type 2.
     * With no match, or with a null or empty list, it returns a new empty User instead of null.
     */
    public static AtIndexUserBean.User parseTopicList(ArrayList<AtIndexUserBean> atList) {
        if (atList != null && atList.size() > 0) {
            Iterator iterator = atList.iterator();

            while (iterator.hasNext()) {
                AtIndexUserBean atIndexUserBean = (AtIndexUserBean) iterator.next();
                // Null beans and beans without users are skipped rather than ending the search.
                if (atIndexUserBean == null || atIndexUserBean.u == null || atIndexUserBean.u.size() == 0) {
                    continue;
                }

                Iterator it = atIndexUserBean.u.iterator();
                while (it.hasNext()) {
                    AtIndexUserBean.User user = (AtIndexUserBean.User) it.next();
                    if (user != null && user.type == 2) {
                        return user;
                    }
                }
            }
        }
        return new AtIndexUserBean.User();
    }
}
