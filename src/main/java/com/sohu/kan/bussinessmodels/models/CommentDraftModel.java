/*
 * Saves comment drafts through CommentDraftDao and converts mentioned users between two forms: a
 * map keyed by username, and a list of AtIndexUserBean entries built from the positions
 * TransportModel finds in the comment text. saveCommentDraftToDBAsync moves the work to Task's
 * background executor, where saveCommentToDB does the writes. The two parse methods go in opposite
 * directions, but the index is lost when converting back to a map.
 */
package com.sohu.kan.bussinessmodels.models;

import android.support.v4.util.SimpleArrayMap;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.dao.CommentDraftDao;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

public class CommentDraftModel {
    private static final String TAG = "CommentDraftModel";

    public static void saveCommentDraftToDBAsync(final LinkedHashMap<String, CommentDraft> commentDraftMaps) {
        LogUtils.d(TAG, "----saveCommentDraftToDBAsync----");
        // Returns on empty input before any background task is scheduled.
        if (commentDraftMaps == null || commentDraftMaps.size() == 0) {
            LogUtils.d(TAG, " data is empty, return");
            return;
        }
        // The returned Task is not kept, so this method returns at once and the caller gets no
        // signal when the save finishes.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                saveCommentToDB(commentDraftMaps);
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    /**
     * Does the writes on the caller's own thread. The async method above is the way to run them in
     * the background.
     */
    public static void saveCommentToDB(final LinkedHashMap<String, CommentDraft> commentDraftMaps) {
        if (commentDraftMaps == null || commentDraftMaps.size() == 0) {
            LogUtils.d(TAG, " data is empty, return");
            return;
        }
        CommentDraftDao commentDraftDao = Repo.getInstance().getCommentDraft();
        // Only the values are saved, in the map's insertion order, with one DAO save call per
        // draft. The keys are never used.
        Collection<CommentDraft> commentDraftCollection = commentDraftMaps.values();
        for (CommentDraft commentDraft: commentDraftCollection) {
            commentDraftDao.save(commentDraft);
        }
    }

    public static Tuples.Two<String , ArrayList<AtIndexUserBean>> parseAtMapToWithIndexAtList(SimpleArrayMap<String, TransportModel.IdAndType> atUsersMap, String comment) {
        ArrayList<AtIndexUserBean> atList = new ArrayList<AtIndexUserBean>();
        // mValue1 is the comment text as TransportModel returns it, and mValue2 holds the users
        // grouped under integer keys.
        Tuples.Two<String , HashMap<Integer,ArrayList<TransportModel.IdAndType>>> dealedComment = TransportModel.getPositionOfReferredUser(comment, atUsersMap);

        // A null from TransportModel comes back as null. A comment with no recognized users
        // instead gives an empty list.
        if (dealedComment == null) {
            return null;
        }

        ArrayList<TransportModel.IndexUser> users = TransportModel.getAtUsersList(dealedComment.mValue2);
        if (CollectionUtils.isNotEmpty(users)) {
            atList = new ArrayList<>();
            // Each IndexUser becomes one bean: i is copied, and each IdAndType in o becomes a User
            // with id, username and type, in o's order.
            for (TransportModel.IndexUser indexUser:users) {
                AtIndexUserBean temp = new AtIndexUserBean();
                temp.i = indexUser.i;
                temp.u = new ArrayList<>(CollectionUtils.size(indexUser.o));
                for (TransportModel.IdAndType idAndType:indexUser.o) {
                    temp.u.add(new AtIndexUserBean.User(idAndType.id, idAndType.username, idAndType.type));
                }
                atList.add(temp);
            }
        }

        return new Tuples.Two<>(dealedComment.mValue1, atList);


    }

    /**
     * atList must not be null. Users are keyed by username, so when two entries share a username
     * only the last one is kept. Each bean's index i is dropped.
     */
    public static SimpleArrayMap<String, TransportModel.IdAndType> parseAtListToMap(List<AtIndexUserBean> atList) {
        SimpleArrayMap<String, TransportModel.IdAndType> map = new SimpleArrayMap<>();
        for (AtIndexUserBean atIndexUserBean:atList) {
            for (AtIndexUserBean.User user:atIndexUserBean.u) {
                TransportModel.IdAndType idAndType = new TransportModel.IdAndType();
                idAndType.username = user.userName;
                idAndType.id = user.userId;
                idAndType.type = user.type;
                map.put(idAndType.username, idAndType);
            }
        }

        return map;
    }

}
