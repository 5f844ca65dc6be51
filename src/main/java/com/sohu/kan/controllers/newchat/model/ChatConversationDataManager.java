package com.sohu.kan.controllers.newchat.model;

import android.content.Context;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationListRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;

import java.util.ArrayList;

/**
 * 会话列表数据：关注（含群聊）和粉丝两组，在后台读库后以事件2001（ConversationListRefreshEvent，type 1或2）通知界面。
 */
public class ChatConversationDataManager {

    private static volatile ChatConversationDataManager defaultInstance;

    private final Context mContext;
    private final ChatThreadManager mThreadManager;
    private volatile ArrayList<ChatConversationBean> mDataListFriends = new ArrayList<>();
    private volatile ArrayList<ChatConversationBean> mDataListFans = new ArrayList<>();

    public static ChatConversationDataManager getInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (ChatConversationDataManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatConversationDataManager(context);
                }
            }
        }
        return defaultInstance;
    }

    private ChatConversationDataManager(Context context) {
        this.mContext = context.getApplicationContext();
        this.mThreadManager = ChatThreadManager.getInstance();
    }

    public ArrayList<ChatConversationBean> getDataListFriends() {
        return mDataListFriends;
    }

    public ArrayList<ChatConversationBean> getDataListFans() {
        return mDataListFans;
    }

    /**
     * 关注、好友、自己的会话和群聊
     */
    public void loadConversationFriends() {
        load(1);
    }

    /**
     * 粉丝和陌生人的单聊会话
     */
    public void loadConversationFans() {
        load(2);
    }

    private void load(final int type) {
        final String nowUserId = Global.getUserId();
        mThreadManager.submit(12, new Runnable() {
            @Override
            public void run() {
                ArrayList<ChatConversationBean> list = type == 1
                        ? ChatDbUtil.getFriendGroupConversations(mContext, nowUserId)
                        : ChatDbUtil.getFansConversations(mContext, nowUserId);
                if (type == 1) {
                    mDataListFriends = list;
                } else {
                    mDataListFans = list;
                }
                EventHelper.getInstance().postEventMainThread(2001,
                        new ConversationListRefreshEvent().setType(type).setData(list));
            }
        });
    }
}
