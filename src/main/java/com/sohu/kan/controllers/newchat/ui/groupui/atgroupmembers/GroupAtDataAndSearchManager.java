/*
 * Builds and searches the list of group members offered for an @ mention, kept in one shared
 * process-wide instance. getAllUsers drops earlier results and turns the conversation's member ids
 * into ChatUserBean entries, using a placeholder user when the cache has none. It pairs each
 * member with a pinyin form of its group nickname or user name, sorts the pairs, moves leading "#"
 * names to the end and fills the ordered user list. getAllUserNickNamePinyin and getSearchUsers
 * hand out those same list objects, so they reflect whatever getAllUsers or clearData last did.
 * getSearchResult filters a copy of the ordered list on a background task and reports through a
 * callback when done.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.local_search.util.SuggestionUtil;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.utils.text.PinyinUtils;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 纯数据Model，群成员数据整理与搜索结果处理，单例模式
 */
public class GroupAtDataAndSearchManager {

    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile GroupAtDataAndSearchManager defaultInstance;
    private ChatUserDataManager mChatUserDataManager =  null;

    private HashMap<String, ChatUserBean> allHashUsers = new HashMap<String, ChatUserBean>();//alluserHash数据

    private ArrayList<ChatUserBean> allUsersArr = new ArrayList<ChatUserBean>(); //alluser数据
    /**
     * Each pair holds a member and the pinyin string built from its nickname;
     * getAllUserNickNamePinyin returns this very list, so callers see later clears and refills.
     */
    public  ArrayList<Tuples.Two<ChatUserBean, String>> allNicknamesArr = new ArrayList<Tuples.Two<ChatUserBean, String>>(); // @成员的排序数据
    private AtMembersComparator mAtMembersComparator = new AtMembersComparator();

    /**
     * Keyed by user id; getAllUsers replaces it with the conversation bean's own map rather than
     * copying it, and clearData does not reset it.
     */
    private Map<String, String> allUserNicknames = new HashMap<String, String>(); // 群内每个成员的昵称

    private GroupAtDataAndSearchManager() {
    }

    /**
     * 单例创建
     *
     * @return
     */
    public static GroupAtDataAndSearchManager getInstance() {
        // The outer null check skips locking once the instance exists; the inner one, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (defaultInstance == null) {
            synchronized (GroupAtDataAndSearchManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new GroupAtDataAndSearchManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 获取群内除自己以外的成员，按昵称拼音排序
     *
     * @return
     */
    public ArrayList<ChatUserBean> getAllUsers(Context mContext, ChatConversationBean mChatConversationBean) {
        // Results from a previous call are dropped first; otherwise the lists would gain duplicate
        // entries on each call.
        this.clearData();

        mChatUserDataManager = ChatUserDataManager.getInstance(mContext);

        // usersIds is the same list object as the bean's groupUserIds, so removing the current
        // user also removes it from the conversation bean, and index i below addresses the same
        // element in both.
        ArrayList<String> usersIds = mChatConversationBean.groupUserIds;

        usersIds.remove(Global.getUserId());

        // 当前群内成员昵称 map
        allUserNicknames = mChatConversationBean.groupUserNicknames;

        // check people local cache
        for (int i = 0;i < usersIds.size(); i++) {
            // When the cache has no entry, a placeholder user with a resource-provided name and
            // pinyin is made, keeping the member selectable under its id.
            ChatUserBean user = mChatUserDataManager.getUserDataFromCache(usersIds.get(i));

            if (user == null) {
                user = new ChatUserBean();
                user.userName = mContext.getString(R.string.group_at_members_sohuwangyou);
                user.pinyin = mContext.getString(R.string.group_at_members_sohuwangyou_pinyin);
                user.uId = mChatConversationBean.groupUserIds.get(i);
            }

            // A group nickname takes priority over the user's own name; either one is converted to
            // pinyin, and that string is what the pair carries into the sort.
            String str = allUserNicknames.get(usersIds.get(i));
            // 如果取出来的昵称有问题，使用源昵称
            if (TextUtils.isEmpty(str)) {
                str = SuggestionUtil.convertToPinYinString(user.userName);
            } else {
                str = SuggestionUtil.convertToPinYinString(str);
            }

            Tuples.Two<ChatUserBean, String> map = new Tuples.Two<ChatUserBean, String>(user, str);

            allNicknamesArr.add(map);
        }

        // The order is whatever AtMembersComparator defines on the pairs.
        Collections.sort(allNicknamesArr, mAtMembersComparator);

        // 将排在最前面、拼音以"#"开头的成员依次移到末尾，最多移动一轮
        for (int i = 0; i < allNicknamesArr.size(); i++) {
            String name = "";
            // The "#" test looks at the raw nickname or user name of the current head through
            // PinyinUtils.getAtMemberName, not at the stored pinyin string. Example: with sorted
            // heads "#a", "#b", "c", the first two pass and move to the end, giving "c", "#a",
            // "#b", and the loop stops at "c".
            if (TextUtils.isEmpty(allUserNicknames.get(allNicknamesArr.get(0).mValue1.uId))) {
                name = allNicknamesArr.get(0).mValue1.userName;
            } else {
                name = allUserNicknames.get(allNicknamesArr.get(0).mValue1.uId);
            }

            String pinyin = PinyinUtils.getAtMemberName(name);
            if (pinyin != null && pinyin.startsWith("#")) {
                Tuples.Two<ChatUserBean, String> member = allNicknamesArr.remove(0);
                allNicknamesArr.add(allNicknamesArr.size(), member);
            } else {
                break;
            }
        }

        // allUsersArr receives the members in their final order, which getSearchUsers and
        // getSearchResult later use.
        for (Tuples.Two<ChatUserBean, String > item : allNicknamesArr) {
            allUsersArr.add(item.mValue1);
        }

        return allUsersArr;
    }

    /**
     * 获取联系人用户昵称拼音的Arr
     */
    public ArrayList<Tuples.Two<ChatUserBean, String>> getAllUserNickNamePinyin() {
        return allNicknamesArr != null ? allNicknamesArr : new ArrayList<Tuples.Two<ChatUserBean, String>>();
    }

    /**
     * 获取排序后的成员列表
     */
    public ArrayList<ChatUserBean> getSearchUsers() {

        return allUsersArr != null ? allUsersArr : new ArrayList<ChatUserBean>();
    }

    /**
     * clear data
     */
    public void clearData() {
        // The user list and pair list are handed out by reference, so clearing them here also
        // empties any list a caller got from getSearchUsers or getAllUserNickNamePinyin.
        if (allUsersArr.size() != 0) {
            allUsersArr.clear();
        }

        if (allHashUsers.size() != 0) {
            allHashUsers.clear();
        }

        if (allNicknamesArr.size() > 0) {
            allNicknamesArr.clear();
        }
    }

    /**
     * 根据输入的昵称或首字母大小写，返回相关的联系人
     *
     */
    public void getSearchResult(final Context context, final String key, final RequestCallBackListener<ArrayList<ChatUserBean>> callback) {
        final ArrayList<ChatUserBean> usersSnapshot = new ArrayList<ChatUserBean>(allUsersArr);
        final Map<String, String> nicknamesSnapshot = allUserNicknames != null ? new HashMap<String, String>(allUserNicknames) : null;
        AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
            @Override
            public ArrayList<ChatUserBean> doInBackground() {
                String keyword = key;

                ArrayList<ChatUserBean> data = new ArrayList<ChatUserBean>();
                // A null or empty key skips matching and yields an empty list, which is still
                // delivered through onResponse.
                if (!TextUtils.isEmpty(key)) {
                    // Letters-only keys, spaces allowed, match case-insensitively against
                    // PinyinUtils.getContactName of the name, so "li" and "LI" both find a name
                    // whose contact-name string contains "LI".
                    if (isAllEnglishChar(key)) {
                        keyword = key.toUpperCase();

                        // Runs on a background thread over copies taken on the calling thread, so
                        // getAllUsers() and clearData() do not change what it reads.
                        for (ChatUserBean item : usersSnapshot) {
                            String str = "";
                            if (TextUtils.isEmpty(nicknamesSnapshot.get(item.uId))) {
                                str = item.userName;
                            } else {
                                str = nicknamesSnapshot.get(item.uId);
                            }
                            String u = PinyinUtils.getContactName(str);
                            if (!StringUtils.isEmpty(u) && u.toUpperCase().contains(keyword)) {
                                data.add(item);
                            }
                        }
                    } else {
                        // Other keys, such as Chinese characters or digits, match as a plain
                        // substring of the nickname or user name itself; getContactName only has
                        // to be non-empty.
                        for (ChatUserBean item : usersSnapshot) {
                            String str = "";
                            if (TextUtils.isEmpty(nicknamesSnapshot.get(item.uId))) {
                                str = item.userName;
                            } else {
                                str = nicknamesSnapshot.get(item.uId);
                            }
                            String u = PinyinUtils.getContactName(str);
                            if (!StringUtils.isEmpty(u) && str.contains(keyword)) {
                                data.add(item);
                            }
                        }
                    }
                }

                return data;
            }
        }).setOnPostExecute(new AsyncTasker.OnPostExecute<ArrayList<ChatUserBean>>() {
            @Override
            public void onPostExecute(ArrayList<ChatUserBean> result) {
                // The outcome goes to the callback from the post-execute step; with a null
                // callback the result is dropped.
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
     * Returns true when every character is an ASCII letter or a space. For example, "ab c" gives
     * true, and "a1" gives false at the '1'. Null or empty input also gives true, because the loop
     * is skipped.
     */
    private static boolean isAllEnglishChar(String keywork) {
        boolean isAllEnglish = true;
        if (!StringUtils.isEmpty(keywork)) {
            for (int i = 0; i < keywork.length(); i++) {
                char b = keywork.charAt(i);
                if (b == ' ') {
                    continue;
                }
                boolean isA = (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z');
                if (isA) {
                    continue;
                }
                isAllEnglish = false;
                break;
            }
        }
        return isAllEnglish;
    }

}
