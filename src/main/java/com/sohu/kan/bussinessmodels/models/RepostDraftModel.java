/*
 * Saves repost drafts to the local database, either on the calling thread or on the Task
 * background executor. It also converts between an @-user map keyed by username and a list of
 * AtIndexUserBean. The parse direction relies on TransportModel, first to process the repost text
 * against the map and then to build a list of users from that result. The reverse direction
 * rebuilds the username map from such a list.
 */
package com.sohu.kan.bussinessmodels.models;

import android.support.v4.util.SimpleArrayMap;

import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.CommentDraft;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.dao.RepostDraftDao;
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

public class RepostDraftModel {
    private static final String TAG = "RepostDraftModel";

    public static void saveRepostDraftToDBAsync(final LinkedHashMap<String, CommentDraft> repostDraftMaps) {
        LogUtils.d(TAG, "----saveRepostDraftToDBAsync----");

        // The empty check is repeated before scheduling so no background task is started for
        // nothing. The inner method checks again for callers that use it directly.
        if (repostDraftMaps == null || repostDraftMaps.size() == 0) {
            LogUtils.d(TAG, " data is empty, return");
            return;
        }

        // Nothing here waits on the returned Task, so this method returns before the drafts are
        // written.
        Task.call(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                saveRepostDraftToDB(repostDraftMaps);
                return true;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    public static void saveRepostDraftToDB(LinkedHashMap<String, CommentDraft> repostDraftMaps) {
        if (repostDraftMaps == null || repostDraftMaps.size() == 0) {
            LogUtils.d(TAG, " data is empty, return");
            return;
        }

        // Saves drafts one at a time in the map's insertion order. Whether save inserts or
        // replaces a row is decided by RepostDraftDao.
        final RepostDraftDao repostDraftDao = Repo.getInstance().getRepostDraft();

        Collection<CommentDraft> repostDraftList = repostDraftMaps.values();

        for (CommentDraft repostDraft : repostDraftList) {
            repostDraftDao.save(repostDraft);
        }
    }

    /**
     * 根据@用户的map解析转发草稿并带有位置信息的at list
     */
    public static Tuples.Two<String, ArrayList<AtIndexUserBean>> parseAtMapToWithIndexAtList(SimpleArrayMap<String, TransportModel.IdAndType> atUsersMap, String repost) {

        ArrayList<AtIndexUserBean> atList = new ArrayList<>();

        // The result pairs a String in mValue1 with a map from Integer keys to lists of IdAndType
        // in mValue2. A null result makes this method return null as well, so callers must handle
        // null.
        Tuples.Two<String, HashMap<Integer, ArrayList<TransportModel.IdAndType>>> dealedRepost = TransportModel.getPositionOfReferredUser(repost,
                atUsersMap);

        if (null == dealedRepost) {
            return null;
        }

        final ArrayList<TransportModel.IndexUser> usersList = TransportModel.getAtUsersList(dealedRepost.mValue2);

        // If no users come back, the result still holds the String from mValue1, paired with an
        // empty list rather than null.
        if (CollectionUtils.isNotEmpty(usersList)) {
            atList = new ArrayList<>();

            for (TransportModel.IndexUser user : usersList) {
                AtIndexUserBean temp = new AtIndexUserBean();
                temp.i = user.i;
                temp.u = new ArrayList<>(CollectionUtils.size(user.o));

                for (TransportModel.IdAndType idAndType : user.o) {
                    temp.u.add(new AtIndexUserBean.User(idAndType.id, idAndType.username, idAndType.type));
                }

                atList.add(temp);
            }

        }

        return new Tuples.Two<>(dealedRepost.mValue1, atList);

    }

    /**
     * 根据at的列表返回at的map
     */
    public static SimpleArrayMap<String, TransportModel.IdAndType> parseAtListToMap(List<AtIndexUserBean> atList) {
        // Every user of every bean becomes one entry keyed by username. A username that appears
        // more than once keeps only its last IdAndType, because put replaces the earlier value. A
        // null atList throws NullPointerException when the loop starts.
        SimpleArrayMap<String, TransportModel.IdAndType> map = new SimpleArrayMap<>();
        for (AtIndexUserBean atIndexUserBean : atList) {
            for (AtIndexUserBean.User user : atIndexUserBean.u) {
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
