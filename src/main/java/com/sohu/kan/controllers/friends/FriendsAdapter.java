/*
 * Extends FriendsListAdapter with an index from userId to every bean carrying that id, built once
 * in the constructor over the list it is given. The list is kept by reference, so beans added to
 * or removed from it later are not reflected in the map.
 */
package com.sohu.kan.controllers.friends;

import android.content.Context;

import com.sohu.kan.common.view.friends.FriendsListAdapter;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendsAdapter extends FriendsListAdapter {

    private final static String TAG = FriendsAdapter.class.getSimpleName();

    public List<ChatFriendBean> dataList;

    public FriendsAdapter(Context context, int textViewResourceId, List<ChatFriendBean> objects) {
        super(context, textViewResourceId, objects);
        dataList = objects;
        hashKey();
    }

    private HashMap<String, ArrayList<ChatFriendBean>> userMap;

    public void getView() {
    }


    /**
     * Beans with the same id share one list in input order; for example, ids a, b, a give a to the
     * first and third beans and b to the second.
     */
    private void hashKey() {
        userMap = new HashMap<String, ArrayList<ChatFriendBean>>();
        for (ChatFriendBean item : dataList) {
            if (userMap.containsKey(item.userId)) {
                userMap.get(item.userId).add(item);
            } else {
                userMap.put(item.userId, new ArrayList<>());
                userMap.get(item.userId).add(item);
            }
        }
    }

    public void updateUserState(String userId, boolean avaliable) {
        if (userMap.containsKey(userId)) {
            for (ChatFriendBean item : userMap.get(userId)) {

            }
        }
    }

    private int getListLength() {
        return dataList.size();
    }

}
