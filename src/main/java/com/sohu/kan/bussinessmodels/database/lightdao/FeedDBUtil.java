/*
 * Singleton feed cache over the database returned by Repo.getInstance().openDataBase(). Feed lists
 * for timeline, not-logged-in plaza, topic and profile pages are written inside a transaction with
 * insert-or-replace, and each list is also written to the detail table. That second write lets
 * getFeedDetailFeed find a single feed by id. Reads build DbParams, ask NewFeedDaoImpl for the SQL
 * and bind arguments, and parse the JSON in column 0 of each row. Profile users and topic data go
 * through the DBUtil helpers, and deleteData clears the feed and profile-user tables.
 */
package com.sohu.kan.bussinessmodels.database.lightdao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.SnsUserReduce;
import com.sohu.kan.bussinessmodels.database.PageView;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.dao.NewFeedDaoImpl;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDetailDaoImpl;
import com.sohu.kan.bussinessmodels.database.dao.TopicDaoImpl;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitBean;
import com.sohu.kan.bussinessmodels.database.lightdao.models.DbParams;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: feed数据库工具类
 */
public class FeedDBUtil extends DBUtil {

    private static final String TAG = FeedDBUtil.class.getSimpleName();
    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private volatile static FeedDBUtil mFeedDBUtil;

    private FeedDBUtil() {
    }

    /**
     * Checks once without the lock for speed, then again under the class lock, so only one
     * instance is ever created even when threads race.
     */
    public static FeedDBUtil getInstance() {
        if (mFeedDBUtil == null) {
            synchronized (FeedDBUtil.class) {
                if (mFeedDBUtil == null) {
                    mFeedDBUtil = new FeedDBUtil();
                }
            }
        }
        return mFeedDBUtil;
    }

    /**
     * Writes a single feed into the detail table with insert-or-replace. A feed that is null or
     * lacks userId or feedId is rejected and returns false.
     */
    public boolean saveFeed(Feed feed) {
        boolean success = true;
        if (feed == null || StringUtils.isAnyNullOrEmpty(feed.userId, feed.feedId)) {
            LogUtils.d(TAG, "invalid feed");
            success = false;
        } else {
            try {
                DbParams temp = new DbParams(PageView.detail);
                SQLiteDatabase db = getDataBase();
                db.insertWithOnConflict(NewFeedDaoImpl.getTableNameByPageView(temp.pageView), null,
                        NewFeedDaoImpl.getContentValuesByPageView(feed, temp), SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }
        }
        return success;
    }

    /**
     * Returns false for a null list or params. Invalid or null feeds are skipped silently. Each
     * insert's own exception is caught inside the loop, so one bad row is logged and the rest of
     * the batch still commits. Only an exception outside the loop leaves setTransactionSuccessful
     * unreached, and endTransaction in finally then rolls the batch back.
     */
    private boolean saveFeedList(final List<Feed> list, DbParams dbParams) {
        boolean success = true;
        if (list == null || dbParams == null) {
            LogUtils.d(TAG, "invalid feed" + " or params");
            success = false;
        } else {
            String tableName = NewFeedDaoImpl.getTableNameByPageView(dbParams.pageView);
            SQLiteDatabase db = null;
            try {
                db = getDataBase();
                db.beginTransaction();
                for (Feed feed : list) {
                    if ((feed != null) && !StringUtils.isAnyNullOrEmpty(feed.userId, feed.feedId)) {
                        try {
                            db.insertWithOnConflict(tableName, null,
                                    NewFeedDaoImpl.getContentValuesByPageView(feed, dbParams), SQLiteDatabase.CONFLICT_REPLACE);
                        } catch (Exception e) {
                            LogUtils.d("lxy123", "insert error");
                            e.printStackTrace();
                        }
                    }
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            } finally {
                // db stays null when getDataBase throws; endTransaction must not be called without
                // a matching beginTransaction.
                if (db != null) {
                    db.endTransaction();
                }
            }
        }
        return success;
    }

    /**
     * Writes the same list into the detail table, keyed by PageView.detail.
     */
    private <T> boolean saveFeeds(final List<Feed> list) {
        DbParams dbParams = new DbParams(PageView.detail);
        return saveFeedList(list, dbParams);
    }

    public boolean saveUnLoggedPlazaFeedList(final List<Feed> list, int tabId) {
        DbParams dbParams = new DbParams(PageView.notLoggedPlaza, tabId);
        // The non-short-circuit & makes the detail-table write run even when the page write fails;
        // the result is true only if both succeed. The other list savers below follow the same
        // pattern.
        return saveFeedList(list, dbParams) & saveFeeds(list);
    }

    public boolean saveTimelineFeedList(final List<Feed> list) {
        DbParams dbParams = new DbParams(PageView.timeline);
        return saveFeedList(list, dbParams) & saveFeeds(list);
    }

    public boolean saveTopicFeedList(final List<Feed> list, String topicId, int type) {
        DbParams dbParams = new DbParams(PageView.topic, topicId, type);
        return saveFeedList(list, dbParams) & saveFeeds(list);
    }

    public boolean saveProfileFeedList(final List<Feed> list, String profileUserId) {
        DbParams dbParams = new DbParams(PageView.profile, profileUserId);
        return saveFeedList(list, dbParams) & saveFeeds(list);
    }

    /**
     * Returns false without writing when profileUserId is empty or userReduce is null. Otherwise
     * the row is stored with insert-or-replace, so the latest copy of the user replaces any
     * earlier one with the same key.
     */
    public <T extends SnsUserReduce> boolean saveProfileUser(T userReduce, String profileUserId) {
        boolean success = false;
        if (!TextUtils.isEmpty(profileUserId) && userReduce != null) {
            success = saveWithConflict(ProfileUserDetailDaoImpl.getTableName(), ProfileUserDetailDaoImpl.getUserDetailContentValues
                    (profileUserId, userReduce));
        }
        return success;
    }


    /**
     * Uses the plain insert helper rather than insert-or-replace.
     */
    public boolean saveTopicInfo(ApiBeans.ApiTopicInfo topicInfo, String topicId) {
        boolean success = false;
        if ((topicInfo == null) || StringUtils.isAnyNullOrEmpty(topicId)) {
            LogUtils.d(TAG, "invalid TopicInfo");
        } else {
            success = save(TopicDaoImpl.getTopicInfoTableName(), TopicDaoImpl.getContentValues(topicInfo, topicId));
        }
        return success;
    }

    public boolean saveTopicRecommend(ApiBeans.ApiTopicRecommend recommend, String topicId) {
        boolean success = false;
        // Validation checks recommend.data.topicId, while the topicId parameter is what gets
        // passed to getContentValues.
        if ((recommend == null) || recommend.data == null || StringUtils.isAnyNullOrEmpty(recommend.data.topicId)) {
            LogUtils.d(TAG, "invalid TopicInfo");
        } else {
            success = save(TopicDaoImpl.getTopicRecommendName(), TopicDaoImpl.getContentValues(recommend, topicId));
        }
        return success;
    }

    public boolean deleteTimelineFeedList() {
        DbParams dbParams = new DbParams(PageView.timeline);
        String sql = NewFeedDaoImpl.getDeleteAllSQL(dbParams);
        // Timeline and plaza deletes bind no arguments, so their SQL must carry no placeholders;
        // profile deletes bind one argument and topic deletes bind two.
        return executeSql(sql, null);
    }

    public boolean deleteProfileFeedList(String profileUserId) {
        DbParams dbParams = new DbParams(PageView.profile);
        String sql = NewFeedDaoImpl.getDeleteAllSQL(dbParams);
        return executeSql(sql, new String[]{profileUserId});
    }

    public boolean deleteTopicFeedList(String topicId, int type) {
        DbParams dbParams = new DbParams(PageView.topic);
        String sql = NewFeedDaoImpl.getDeleteAllSQL(dbParams);
        // type is bound as its decimal string, e.g. 3 becomes "3".
        return executeSql(sql, new String[]{topicId, "" + type});
    }

    public boolean deleteUnLoggedPlazaFeedList() {
        DbParams dbParams = new DbParams(PageView.notLoggedPlaza);
        String sql = NewFeedDaoImpl.getDeleteAllSQL(dbParams);
        return executeSql(sql, null);
    }

    /**
     * Runs DELETE FROM on six tables in turn, without a transaction. The first failure stops the
     * loop and returns false, and tables already cleared stay empty.
     */
    public final boolean deleteData() {
        boolean success = true;
        String sql = "DELETE FROM %s";
        String[] tableNames = new String[]{
                NewFeedDaoImpl.getTableNameByPageView(PageView.detail),
                NewFeedDaoImpl.getTableNameByPageView(PageView.timeline),
                NewFeedDaoImpl.getTableNameByPageView(PageView.notLoggedPlaza),
                NewFeedDaoImpl.getTableNameByPageView(PageView.profile),
                NewFeedDaoImpl.getTableNameByPageView(PageView.topic),
                ProfileUserDetailDaoImpl.getTableName()
        };
        try {
            SQLiteDatabase db = getDataBase();
            for (String table : tableNames) {
                db.execSQL(String.format(sql, table));
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    @Override
    protected SQLiteDatabase getDataBase() {
        return Repo.getInstance().openDataBase();
    }


    /**
     * Returns an empty list when the params are null or NewFeedDaoImpl supplies no SQL or
     * arguments. When the query itself matches no rows, result takes queryData's null.
     */
    private final List<Feed> getFeedList(DbParams temp) {
        List<Feed> result = new ArrayList<>(10);
        if (temp != null) {
            String sql = NewFeedDaoImpl.getFeedSQL(temp.pageView);
            String[] strings = NewFeedDaoImpl.getArgs(temp);
            if (sql != null && strings != null) {
                try {
                    result = queryData(sql, strings, new InitBean<List<Feed>, Cursor>() {
                        @Override
                        public List<Feed> init(Cursor cursor) {
                            List<Feed> tempResult = new ArrayList<>(10);
                            // The do-while handles the first row before moving, because queryData
                            // has already positioned the cursor there.
                            do {
                                try {
                                    // Column 0 holds the feed's JSON. A row that fails to parse,
                                    // or parses to null, is skipped without aborting the remaining
                                    // rows.
                                    Feed bean = JsonUtils.getFromStr(Feed.class, cursor.getString(0));
                                    if (bean != null) {
                                        tempResult.add(bean);
                                    }
                                } catch (Exception e) {
                                    LogUtils.d("lxy123", "query feed error");
                                    e.printStackTrace();
                                }
                            } while (cursor.moveToNext());
                            return tempResult;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public List<Feed> getUnLoggedPlazaList(long startId, int count, int tabId) {
        // Each getter passes its arguments to the DbParams constructor in a different order: here
        // tabId, startId, count, while the timeline getter passes count then startTime. Any change
        // must keep each call matched to its DbParams overload.
        DbParams temp = new DbParams(PageView.notLoggedPlaza, tabId, startId, count);
        return getFeedList(temp);
    }

    public List<Feed> getTimelineList(long startTime, int count) {
        DbParams temp = new DbParams(PageView.timeline, count, startTime);
        return getFeedList(temp);
    }

    public List<Feed> getTopicList(long startTime, int count, String topicId, int type) {
        DbParams temp = new DbParams(PageView.topic, count, startTime, topicId, type);
        return getFeedList(temp);
    }

    public List<Feed> getProfileList(long startTime, int count, String userId) {
        DbParams temp = new DbParams(PageView.profile, startTime, count, userId);
        return getFeedList(temp);
    }

    /**
     * The no-argument constructor is used and only feedId and pageView are set; the detail query's
     * bind arguments come from these two fields.
     */
    public Feed getFeedDetailFeed(String feedId) {
        DbParams temp = new DbParams();
        temp.feedId = feedId;
        temp.pageView = PageView.detail;
        List<Feed> result = getFeedList(temp);
        // the query yields null when no row matches
        return result != null && result.size() > 0 ? result.get(0) : null;
    }

    /**
     * Parses column 0 of the first matching row into clazz. The result is null when no row matches
     * or when the query or JSON parsing throws, because queryData catches exceptions raised inside
     * init. The two getters below work the same way.
     */
    public <T> T getTopicInfo(String topicId, final Class<T> clazz) {
        T result = null;
        try {
            result = queryData(TopicDaoImpl.getTopicInfoSQL(), new String[]{topicId}, new InitBean<T, Cursor>() {
                @Override
                public T init(final Cursor cursor) {
                    return JsonUtils.getFromStr(clazz, cursor.getString(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T> T getTopicRecommend(String topicId, final Class<T> clazz) {
        T result = null;
        try {
            result = queryData(TopicDaoImpl.getTopicRecommendSQL(), new String[]{topicId}, new InitBean<T, Cursor>() {
                @Override
                public T init(final Cursor cursor) {
                    return JsonUtils.getFromStr(clazz, cursor.getString(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public <T> T getProfileUser(String profileUserId, final Class<T> clazz) {
        T tempResult = null;
        try {
            tempResult = queryData(ProfileUserDetailDaoImpl.getUserSQL(), new String[]{profileUserId}, new InitBean<T, Cursor>() {
                @Override
                public T init(final Cursor cursor) {
                    return JsonUtils.getFromStr(clazz, cursor.getString(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempResult;
    }

}
