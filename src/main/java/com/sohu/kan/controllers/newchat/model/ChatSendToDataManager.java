/*
 * Loads the conversations a message can be sent to and filters them by a search keyword.
 * getAllConversation reads the list from the database on a ChatThreadManager worker, keeps it in
 * allConversationBean and posts it on the main thread in a SendToListRefreshEvent carrying the
 * caller's key. getSearchResult filters that kept list in the background through AsyncTasker and
 * hands the matches to the callback, so a load must have finished before a search runs. A missing
 * user id is reported to the listener set through setGetAllDataListener.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.SendToListRefreshEvent;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.http.ChatThreadManager;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;

public class ChatSendToDataManager {
    private static final String TAG = ChatSendToDataManager.class.getSimpleName();
    /**
     * Snapshot of sendable conversations, written on the worker thread by getAllConversation and
     * read by every later search; null until the first load finishes.
     */
    private ArrayList<ChatConversationBean> allConversationBean = null;
    private ChatThreadManager mThreadManager;
    private EventHelper mEventHelper;
    private ChatUserDataManager mUserDataManager;
    private OnGetAllFriendsDataListener mOnGetAllDataListener;

    public ChatSendToDataManager() {
        mThreadManager = ChatThreadManager.getInstance();
        mEventHelper = EventHelper.getInstance();
    }

    public void setGetAllDataListener(OnGetAllFriendsDataListener listener) {
        mOnGetAllDataListener = listener;
    }

    public interface OnGetAllFriendsDataListener {
        void onGetAllConversationData(ArrayList<ChatConversationBean> chatConversationBeen);

        void onGetDataEorr(Exception e);
    }

    public void getAllConversation(final Context context, final String conversationSignKey) {
        if (context != null) {
            final String userId = Global.getUserId();
            // The listener must already be set when no user id is available, because this branch
            // calls it directly; a null context does nothing at all.
            if (TextUtils.isEmpty(userId)) {
                mOnGetAllDataListener.onGetDataEorr(new Exception("userId is empty"));
            } else {
                mThreadManager.submit(16, new Runnable() {
                    @Override
                    public void run() {
                        // The result is stored before the event is posted, so a search started
                        // after the event filters the same data the list shows.
                        allConversationBean = ChatDbUtil.getSendToConversations(context, userId);
                        mEventHelper.postEventMainThread(2015, new SendToListRefreshEvent(conversationSignKey).setData(allConversationBean).setShouldScrollCount(0));
                    }
                });
            }
        }
    }

    public void getSearchResult(final Context context, final String key, final RequestCallBackListener<ArrayList<ChatConversationBean>> callback) {
        // User names come from the shared ChatUserDataManager cache, so only users already cached
        // can match; misses are queued for a database load and may match on a later search.
        mUserDataManager = ChatUserDataManager.getInstance(context.getApplicationContext());
        AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
            @Override
            public ArrayList<ChatConversationBean> doInBackground() {
                String keyword = key;
                ArrayList<ChatConversationBean> searchResult = new ArrayList<>();
                // An empty keyword skips matching and returns an empty list, which still reaches
                // onResponse.
                if (!TextUtils.isEmpty(keyword)) {
                    //Step 1 判断是英文
                    boolean isenglish = isAllEnglishChar(keyword);
                    if (isenglish) {
                        // English input is matched against pinyin with both sides uppercased, so
                        // "zh" and "ZH" find the same conversations.
                        keyword = keyword.toUpperCase();
                        for (ChatConversationBean bean : allConversationBean) {
                            if (bean.isGroupConversation()) {
                                if (!StringUtils.isEmpty(PinyinUtils.getAtMemberName(bean.getGroupName())) && PinyinUtils.getAtMemberName(bean.getGroupName()).toUpperCase().contains(keyword)) {
                                    searchResult.add(bean);
                                }
                            } else {
                                ChatUserBean userBean = mUserDataManager.getUserDataFromCache(bean.joinIds);
                                if (userBean != null && !StringUtils.isEmpty(userBean.pinyin) && userBean.pinyin.toUpperCase().contains(keyword)) {
                                    searchResult.add(bean);
                                }
                            }
                        }
                    } else {
                        // Any other input, such as Chinese characters or digits, is matched
                        // case-sensitively against the raw group name or user name.
                        for (ChatConversationBean bean : allConversationBean) {
                            if (bean.isGroupConversation()) {
                                if (!StringUtils.isEmpty(PinyinUtils.getAtMemberName(bean.getGroupName())) && bean.getGroupName().contains(keyword)) {
                                    searchResult.add(bean);
                                }
                            } else {
                                ChatUserBean userBean = mUserDataManager.getUserDataFromCache(bean.joinIds);
                                if (userBean != null && !StringUtils.isEmpty(userBean.pinyin) && userBean.userName.contains(keyword)) {
                                    searchResult.add(bean);
                                }
                            }
                        }
                    }
                }
                return searchResult;
            }
        }).setOnPostExecute(new AsyncTasker.OnPostExecute<ArrayList<ChatConversationBean>>() {
            @Override
            public void onPostExecute(ArrayList<ChatConversationBean> result) {
                if (result != null) {
                    if (callback != null) {
                        callback.onResponse(result, "");
                    }
                } else {
                    if (callback != null) {
                        callback.onErrorResponse(new Exception("result is null"));
                    }
                }
            }
        }).execute();
    }

    /**
     * 是否是全英文的字母
     */
    private static boolean isAllEnglishChar(String keywork) {
        // Returns true only if every character is a space or an ASCII letter: "li ming" gives
        // true, "li2" stops at the '2' and gives false, and an empty string gives true since the
        // loop never runs.
        boolean isEnglish = true;
        if (!StringUtils.isEmpty(keywork)) {
            for (int i = 0; i < keywork.length(); i++) {
                char key = keywork.charAt(i);
                if (!(key == ' ' || (key >= 'a' && key <= 'z') || (key >= 'A' && key <= 'Z'))) {
                    isEnglish = false;
                    break;
                }
            }
        }
        return isEnglish;
    }


}
