package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.Callback;
import com.sohu.kan.controllers.newchat.bean.event.UnReadRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbConstants;
import com.sohu.kan.controllers.newchat.database.helper.ChatDbManager;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;

/**
 * 私信未读红点。未读数按“关注/好友”和“粉丝/陌生人”两组，从T_MESSAGE统计在某条消息_ID之后收到的未读消息。
 * 时间线入口和底部Tab各记一个已看位置（ChatSpUtil的tag_unread_timeline、tag_unread_tab，按用户存），
 * 打开对应入口时记为当前最新消息；数目变化时发事件2012（时间线，UnReadRefreshEvent）和2013（Tab）。
 */
public class ChatRedPointDataManager {

    private static volatile ChatRedPointDataManager defaultInstance;

    private final Context mContext;
    private final ChatSpUtil mChatSpUtil;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ChatRedPointDataManager getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (ChatRedPointDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatRedPointDataManager(context);
                }
            }
        }
        return defaultInstance;
    }

    private ChatRedPointDataManager(Context context) {
        this.mContext = context.getApplicationContext();
        this.mChatSpUtil = ChatSpUtil.getInstance(mContext);
    }

    private long getTag(String key, String nowUserId) {
        Long tag = mChatSpUtil.load(key, nowUserId, Long.class);
        return tag == null ? 0 : tag;
    }

    private long sqlLong(String sql, String... params) {
        SQLiteDatabase db = ChatDbManager.getInstance(mContext).openDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, params);
            // sum()在没有记录时为NULL，按0计
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getLong(0) : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            ChatDbManager.getInstance(mContext).closeDatabase();
        }
    }

    /**
     * 位置markId之后的未读数：mValue1为关注/好友，mValue2为粉丝/陌生人
     */
    private Tuples.Two<Integer, Integer> countAfter(String nowUserId, long markId) {
        int friends = (int) sqlLong(ChatDbConstants.SQL_QUERY_COUNT_FRIENDS, nowUserId, String.valueOf(markId));
        int fans = (int) sqlLong(ChatDbConstants.SQL_QUERY_COUNT_FANS, nowUserId, String.valueOf(markId));
        return new Tuples.Two<>(friends, fans);
    }

    private void saveTagToLast(String key, String nowUserId) {
        mChatSpUtil.save(key, nowUserId, sqlLong(ChatDbConstants.SQL_QUERY_LAST_TAG_ALL));
    }

    /**
     * 时间线私信入口上未读的两组数目（在调用线程读库）
     */
    public Tuples.Two<Integer, Integer> getNewPrivateMessageCountForTimeline(String nowUserId) {
        return countAfter(nowUserId, getTag(ChatSpUtil.SAVE_KEY_INT_TAG_UNREAD_TIMELINE, nowUserId));
    }

    /**
     * 后台读库，在主线程回调
     */
    public void getNewPrivateMessageCountForTimeline(final String nowUserId, final Callback<Tuples.Two<Integer, Integer>> callback) {
        ChatThreadManager.getInstance().submit(20, new Runnable() {
            @Override
            public void run() {
                final Tuples.Two<Integer, Integer> result = getNewPrivateMessageCountForTimeline(nowUserId);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 底部Tab上上次看过之后收到的未读数
     */
    public int getUnReadInTabCount(String nowUserId) {
        Tuples.Two<Integer, Integer> count = countAfter(nowUserId, getTag(ChatSpUtil.SAVE_KEY_INT_TAG_UNREAD_TAB, nowUserId));
        return count.mValue1 + count.mValue2;
    }

    /**
     * 启动时通知一次当前未读
     */
    public void initUnRead(String nowUserId) {
        refreshUnRead(nowUserId);
    }

    /**
     * 重新统计未读并通知时间线和Tab
     */
    public void refreshUnRead(final String nowUserId) {
        ChatThreadManager.getInstance().submit(20, new Runnable() {
            @Override
            public void run() {
                Tuples.Two<Integer, Integer> count = getNewPrivateMessageCountForTimeline(nowUserId);
                EventHelper.getInstance().postEventMainThread(2012,
                        new UnReadRefreshEvent().setFriendsCount(count.mValue1).setFansCount(count.mValue2));
                EventHelper.getInstance().postEventMainThread(2013, getUnReadInTabCount(nowUserId));
            }
        });
    }

    /**
     * 时间线私信入口已看过：记到当前最新消息
     */
    public void refreshUnReadTagTimeline(final String nowUserId) {
        ChatThreadManager.getInstance().submit(20, new Runnable() {
            @Override
            public void run() {
                saveTagToLast(ChatSpUtil.SAVE_KEY_INT_TAG_UNREAD_TIMELINE, nowUserId);
                refreshUnRead(nowUserId);
            }
        });
    }

    /**
     * 离开时间线Tab：Tab上的私信未读记到当前最新消息
     */
    public void refreshUnReadTagTab(final String nowUserId) {
        ChatThreadManager.getInstance().submit(20, new Runnable() {
            @Override
            public void run() {
                saveTagToLast(ChatSpUtil.SAVE_KEY_INT_TAG_UNREAD_TAB, nowUserId);
                refreshUnRead(nowUserId);
            }
        });
    }
}
