/*
 * Keeps a comment draft for a feed or comment, holding its mentions in two forms: a map from key
 * to IdAndType and an indexed AtList. Each form is rebuilt from the other lazily through
 * CommentDraftModel, guarded by the needParseToMap and needParseToList flags, and the map-to-list
 * parse also fills commentWithoutAt. getRichText builds the display text from the stripped comment
 * and the sorted mention list.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import android.support.v4.util.SimpleArrayMap;
import android.text.SpannableString;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.models.CommentDraftModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;

import java.util.ArrayList;
import java.util.Collections;

public class CommentDraft {

    private static final String TAG = "CommentDraft";

    private String feedId;
    private String commentId;
    private String comment = "";
    private String commentWithoutAt = "";
    private AtList atList = new AtList();
    private SimpleArrayMap<String, TransportModel.IdAndType> atUsers = new SimpleArrayMap<String, TransportModel.IdAndType>();
    private long saveTime;

    /**
     * needParseToList starts false and needParseToMap true, so a fresh draft will rebuild the map
     * from a list given to setAtList, but a map given to setAtUsers is not turned into a list
     * until setCommentWithoutAt raises needParseToList.
     */
    private boolean needParseToList = false;
    private boolean needParseToMap = true;

    /** UI层使用的富文本 */
    private transient SpannableString richText;

    public CommentDraft() {
    }

    public CommentDraft(String feedId, String commentId) {

        this.feedId = feedId;
        this.commentId = commentId;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAtList(AtList at) {
        atList = at;
    }

    public String getCommentWithoutAt() {
        return commentWithoutAt;
    }

    public void setCommentWithoutAt(String commentWithoutAt) {
        this.commentWithoutAt = commentWithoutAt;
    }

    /**
     * With no mentions the stripped text is the whole comment; otherwise text and list are derived
     * from atUsers and comment, and both flags are raised so the next getAtUsers and getAtList
     * calls rebuild again.
     */
    public void setCommentWithoutAt() {
        if (atUsers == null || atUsers.size() == 0) {
            commentWithoutAt = comment;
        } else {
            try {
                Tuples.Two<String, ArrayList<AtIndexUserBean>> parseAtMapToWithIndexAtList =
                    CommentDraftModel.parseAtMapToWithIndexAtList(atUsers, comment);
                if (parseAtMapToWithIndexAtList != null) {
                    commentWithoutAt = parseAtMapToWithIndexAtList.mValue1;
                    atList.at = parseAtMapToWithIndexAtList.mValue2;
                } else {
                    commentWithoutAt = "";
                }
                needParseToMap = true;
                needParseToList = true;
            } catch (Exception e) {
                // A parse failure is only logged and leaves both flags as they were.
                LogUtils.d(TAG,
                    "setCommentWithAt parseAtMapToList Failed " + e.getStackTrace());
            }
        }
    }

    public SimpleArrayMap<String, TransportModel.IdAndType> getAtUsers() {
        // Rebuilds the map only while needParseToMap is set and the list is non-empty, then clears
        // the flag so later calls return the cached map.
        if (atList != null && !CollectionUtils.isEmpty(atList.at) && needParseToMap) {
            atUsers = CommentDraftModel.parseAtListToMap(atList.at);
            needParseToMap = false;
        }
        return atUsers;
    }

    public AtList getAtList() {
        if (atUsers != null && atUsers.size() > 0 && needParseToList) {
            try {
                // atList is replaced before parsing, so if parsing throws the draft keeps a new
                // empty AtList and needParseToList stays set, letting the next call retry.
                atList = new AtList();
                Tuples.Two<String, ArrayList<AtIndexUserBean>> parseAtMapToWithIndexAtList =
                    CommentDraftModel.parseAtMapToWithIndexAtList(atUsers, comment);
                atList.at = parseAtMapToWithIndexAtList.mValue2;
                commentWithoutAt = parseAtMapToWithIndexAtList.mValue1;
                needParseToList = false;
            } catch (Exception e) {
                LogUtils.d(TAG, "parse at map to list failed " + e.getStackTrace());
            }
        }
        return atList;
    }

    public void setAtUsers(
        SimpleArrayMap<String, TransportModel.IdAndType> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * Returns null when there are no mentions; otherwise sorts atList.at in place, so the stored
     * list stays sorted, and caches the result in the transient richText, which neither Java
     * serialization nor Gson's default settings store.
     */
    public SpannableString getRichText() {
        LogUtils.d(TAG, "---getRichText---");
        atList = getAtList();

        if (atList == null || atList.at == null || atList.at.size() == 0) {
            LogUtils.d(TAG, "---at == null || at.size() == 0---");
            return null;
        }

        //遍历at集合构造富文本
        Collections.sort(atList.at);
        richText = FeedContentModel.getContent2(commentWithoutAt, atList.at, 1);

        return richText;
    }

    public void setSaveTime(long time) {
        saveTime = time;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public static class AtList {
        public ArrayList<AtIndexUserBean> at;

        public int getUserSize() {
            // Counts users across all entries, skipping null entries and null user lists: entries
            // holding 2 and 1 users give 3.
            int size = 0;
            if (at != null) {
                for (AtIndexUserBean bean : at) {
                    if (bean != null && bean.u != null) {
                        size += bean.u.size();
                    }
                }
            }
            return size;
        }
    }
}
