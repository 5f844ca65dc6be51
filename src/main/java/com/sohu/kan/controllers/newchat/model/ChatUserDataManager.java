/*
 * Keeps an in-memory cache of chat users and fills it in the background, from the database first
 * and then the network. A caller asking for an uncached id gets null and the id is queued. One
 * scheduled job drains up to 50 database tasks every 500 ms, caches the users it finds, posts a
 * main-thread event and moves the rest to the network queue. A second job drains up to 50 network
 * tasks every second while connected, fetches them in one request and saves them to the database,
 * so the next cache miss can load them from there. Both queues order QueryTask by level and skip
 * ids already queued.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ChatBaseEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.sns_requests.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description:用户数据管理器，管理用户信息，群组信息
 */
public class ChatUserDataManager {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile ChatUserDataManager defaultInstance;
    /**
     * Batch caps: each pass drains at most this many tasks, so one database or network query
     * covers up to 50 ids.
     */
    private static final int MAX_QUERY_DB = 50;
    private static final int MAX_QUERY_NET = 50;
    private Context mContext;

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static ChatUserDataManager getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (ChatUserDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatUserDataManager(context);
                }
            }
        }
        return defaultInstance;
    }

    //查询任务队列
    private PriorityBlockingQueue<QueryTask> mQueryQueueNet;
    private PriorityBlockingQueue<QueryTask> mQueryQueueDb;
    //线程池，用于定时处理查询任务队列
    private ScheduledExecutorService mExecutorService;
    private ThreadHelper mThreadHelper;
    /**
     * Thread-safe user cache keyed by uId, written by the database job's thread and read from
     * callers' threads.
     */
    private ConcurrentHashMap<String, ChatUserBean> mUserCache;
    /**
     * Display names for comma-joined id lists, stored only once every member was found in the user
     * cache.
     */
    private HashMap<String, String> mGroupCache;
    private EventHelper mEventHelper;

    private ChatUserDataManager(Context context) {
        mContext = context.getApplicationContext();
        mQueryQueueNet = new PriorityBlockingQueue<>();
        mQueryQueueDb = new PriorityBlockingQueue<>();
        mThreadHelper = ThreadHelper.getInstance();
        mEventHelper = EventHelper.getInstance();
        mUserCache = new ConcurrentHashMap<>();
        mGroupCache = new HashMap<>();
        // Two threads, so the network job, which blocks on a request, does not hold up the
        // database job.
        mExecutorService = Executors.newScheduledThreadPool(2);
        mExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Exceptions are swallowed inside the job because one escaping
                // scheduleWithFixedDelay would cancel all later runs.
                try {
                    ArrayList<QueryTask> datas = new ArrayList<QueryTask>();
                    // Nothing is drained while offline, so tasks wait in the queue until the
                    // connection returns.
                    if (NetworkUtils.isConnect(mContext) && mQueryQueueNet.drainTo(datas, MAX_QUERY_NET) > 0) {
                        refreshUserAndRelationSync(datas);
                    }
                } catch (Exception ignored) {
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
        mExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<QueryTask> datas = new ArrayList<QueryTask>();
                    if (mQueryQueueDb.drainTo(datas, MAX_QUERY_DB) > 0) {
                        refreshUserAndRelationFromDb(datas);
                    }
                } catch (Exception ignored) {
                }
            }
        }, 0, 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs on a ThreadHelper background thread; empty ids and ids starting with Group_ or Native_
     * are skipped, and an id already queued is not added again, whatever its level.
     */
    public void putNetQueryTask(final String queryIds, final int query_level) {
        mThreadHelper.doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                try {
                    if (!TextUtils.isEmpty(queryIds) && !queryIds.startsWith("Group_") && !queryIds.startsWith("Native_")) {
                        QueryTask task = new QueryTask(queryIds, query_level);
                        if (!mQueryQueueNet.contains(task)) {
                            mQueryQueueNet.add(task);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Unlike the single-id form, ids here are not checked for emptiness or prefixes; a null list
     * throws inside the try and queues nothing.
     */
    public void putNetQueryTask(final ArrayList<String> queryIds, final int query_level) {
        mThreadHelper.doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                try {
                    for (String queryId : queryIds) {
                        QueryTask task = new QueryTask(queryId, query_level);
                        if (!mQueryQueueNet.contains(task)) {
                            mQueryQueueNet.add(task);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Same filtering and deduplication as the single-id putNetQueryTask, but feeds the database
     * queue drained every 500 ms.
     */
    public void putDbQueryTask(final String queryIds, final int query_level) {
        mThreadHelper.doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                try {
                    if (!TextUtils.isEmpty(queryIds) && !queryIds.startsWith("Group_") && !queryIds.startsWith("Native_")) {
                        QueryTask task = new QueryTask(queryIds, query_level);
                        if (!mQueryQueueDb.contains(task)) {
                            mQueryQueueDb.add(task);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public void putDbQueryTask(final ArrayList<String> queryIds, final int query_level) {
        mThreadHelper.doInBackGround(new ThreadCallBack() {
            @Override
            public void onWork() {
                try {
                    for (String queryId : queryIds) {
                        QueryTask task = new QueryTask(queryId, query_level);
                        if (!mQueryQueueDb.contains(task)) {
                            mQueryQueueDb.add(task);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * 通过网络请求查询用户数据并存入数据库
     */
    private void refreshUserAndRelationSync(ArrayList<QueryTask> arrayList) {
        if (arrayList != null) {
            // Ids are joined with a trailing comma: tasks a and b give "a,b,".
            StringBuilder stringBuilder = new StringBuilder();
            for (QueryTask queryTask : arrayList) {
                stringBuilder.append(queryTask.queryIds);
                stringBuilder.append(",");
            }
            try {
                ChatApiBeans.ChatUserQueryResult mResp = ApiRequest.newChatQueryUserSync(stringBuilder.toString());
                // Only an ok response with at least one user is saved, and users go to the
                // database, not the cache; the drained tasks are not re-queued if the request
                // throws.
                if (mResp.isStatusOk() && mResp.data != null && mResp.data.userInfos != null && mResp.data.userInfos.size() > 0) {
                    for (int i = 0; i < mResp.data.userInfos.size(); i++) {
                        ChatApiBeans.ChatUserQueryResult.ChatUserQueryItem data = mResp.data.userInfos.get(i);
                        ChatUserBean user = new ChatUserBean();
                        user.avatar = data.avatar;
                        user.uId = data.userId;
                        user.userName = data.userName;
                        user.userType = data.userType;
                        ChatDbUtil.saveUser(mContext, user);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 是否是特殊用户（userType 为 8 或 9）
     */
    public boolean isSpecialUser(ChatUserBean user) {
        return user != null && (user.userType == 8 || user.userType == 9);
    }

    /**
     * A cache miss returns false and queues a database load, so the answer can change once the
     * user is cached.
     */
    public boolean isSpecialUser(String userId) {
        ChatUserBean user = getUserDataFromCache(userId);
        return isSpecialUser(user);
    }

    /**
     * 从数据库中查询用户数据，未查到的转入网络查询队列
     */
    private void refreshUserAndRelationFromDb(ArrayList<QueryTask> arrayList) {
        if (arrayList != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (QueryTask queryTask : arrayList) {
                // Each id is wrapped in single quotes and the results are joined: ids a and o'b
                // give 'a','o''b'.
                stringBuilder.append("'");
                // 转义单引号，避免破坏 SQL 语句
                stringBuilder.append(queryTask.queryIds == null ? null : queryTask.queryIds.replace("'", "''"));
                stringBuilder.append("',");
            }
            if (stringBuilder.length() > 0) {
                // Drops the trailing comma after the last quoted id.
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            ArrayList<ChatUserBean> dataList = ChatDbUtil.getUserList(mContext, stringBuilder.toString());
            for (ChatUserBean user : dataList) {
                mUserCache.put(user.uId, user);
                // Removal matches on id only, because QueryTask equality ignores level, so the
                // level passed here does not matter.
                arrayList.remove(new QueryTask(user.uId, QueryTask.QUERY_LEVEL_DEF));
            }
            // Ids the database lacked move to the network queue, keeping their original level.
            for (QueryTask queryTask : arrayList) {
                if (!mQueryQueueNet.contains(queryTask))
                    mQueryQueueNet.add(queryTask);
            }
            // Listeners are told only when this pass cached at least one user.
            if (dataList.size() > 0) {
                mEventHelper.postEventMainThread(6010, new ChatBaseEvent());
            }
        }
    }

    /**
     * 从缓存中获得用户信息
     */
    public ChatUserBean getUserDataFromCache(String userId) {
        // Returns null on a miss and queues a UI-level database load; the user becomes available
        // after the database job caches it and posts its event.
        ChatUserBean user = null;
        if (!TextUtils.isEmpty(userId) && !userId.startsWith("Group_") && !userId.startsWith("Native_")) {
            user = mUserCache.get(userId);
            if (user == null) {
                putDbQueryTask(userId, QueryTask.QUERY_LEVEL_UI);
            }
        }
        return user;
    }

    /**
     * 从缓存中获得群信息
     */
    public ChatUserBean getGroupDataFromCache(String userId) {
        // Reads the same user cache and queues the same UI-level database load as
        // getUserDataFromCache, so it returns the same result for the same id.
        ChatUserBean user = null;
        if (!TextUtils.isEmpty(userId) && !userId.startsWith("Group_") && !userId.startsWith("Native_")) {
            user = mUserCache.get(userId);
            if (user == null) {
                putDbQueryTask(userId, QueryTask.QUERY_LEVEL_UI);
            }
        }
        return user;
    }

    /**
     * 从缓存中尝试获取群聊列表名称,id列表组成
     */
    public String getGroupFromCache(String key) {
        // For key "a,b,c" with a and b cached as Li and Wang but c not, the result is "Li、Wang", c
        // is queued for loading, and nothing is stored, so the next call tries again.
        if (!TextUtils.isEmpty(key)) {
            String value = mGroupCache.get(key);
            if (TextUtils.isEmpty(value)) {
                String teamName = "";
                boolean isCanSave = true;
                String[] userIds = key.split(",");
                for (int i = 0; i < userIds.length; i++) {
                    ChatUserBean userBean = mUserCache.get(userIds[i]);
                    if (userBean != null) {
                        teamName += "、" + userBean.userName;
                    } else {
                        isCanSave = false;
                        putDbQueryTask(userIds[i], QueryTask.QUERY_LEVEL_UI);
                    }
                }
                if (teamName.length() > 0) {
                    // Strips the separator added before the first name.
                    teamName = teamName.substring(1);
                    value = teamName;
                } else {
                    value = null;
                }
                if (isCanSave)
                    mGroupCache.put(key, value);
            }
            return value;
        } else {
            return null;
        }
    }

    /**
     * 从缓存或数据库中获得用户信息，都没有时加入网络查询队列
     */
    public ChatUserBean getUserDataFromDb(String userId) {
        // On a cache miss the database is read synchronously on the calling thread; a found user
        // is put into the cache, and a miss in both queues a network fetch at default level.
        ChatUserBean user = mUserCache.get(userId);
        if (user == null) {
            user = ChatDbUtil.getUser(mContext, userId);
        }
        if (user != null) {
            mUserCache.put(user.uId, user);
        } else {
            putNetQueryTask(userId, QueryTask.QUERY_LEVEL_DEF);
        }
        return user;
    }

    public void clearUserDataCache(String userId) {
        // Only the user cache entry is removed; group names already built from this user stay in
        // mGroupCache.
        if (!TextUtils.isEmpty(userId) && !userId.startsWith("Group_") && !userId.startsWith("Native_")) {
            mUserCache.remove(userId);
        }
    }

    /**
     * 查询任务
     */
    public static class QueryTask implements Comparable<QueryTask> {
        /**
         * Higher levels are served first, so UI requests (8) go ahead of default ones (5).
         */
        public static final int QUERY_LEVEL_DEF = 5;
        public static final int QUERY_LEVEL_BK = 1;
        public static final int QUERY_LEVEL_MIN = 0;
        public static final int QUERY_LEVEL_MAX = 10;
        public static final int QUERY_LEVEL_UI = 8;
        public static final int QUERY_LEVEL_DB = 2;
        private String queryIds;
        private int queryLevel;


        public QueryTask(String queryIds, int queryLevel) {
            this.queryIds = queryIds;
            this.queryLevel = queryLevel;
        }

        @Override
        public int compareTo(QueryTask another) {
            if (queryLevel < another.queryLevel) {
                return 1;
            } else if (queryLevel > another.queryLevel) {
                return -1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Equality uses only the id, so contains and remove find a task whatever its level; a
            // task with a null id falls back to identity.
            if (obj != null && obj instanceof QueryTask && queryIds != null) {
                return queryIds.equals(((QueryTask) obj).queryIds);
            }
            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hashes the id alone, matching equals.
            return queryIds == null ? super.hashCode() : queryIds.hashCode();
        }
    }
}
