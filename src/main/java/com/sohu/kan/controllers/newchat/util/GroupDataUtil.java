/*
 * Keeps a process-wide static list of group ids. addGroup skips ids already present, removeGroup
 * drops an id, and isInThisGroup reports whether it is present.
 */
package com.sohu.kan.controllers.newchat.util;

import com.sohu.kan.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupDataUtil {

    public static final String TAG = GroupDataUtil.class.getSimpleName();

    private static final List<String> mGroupList = new ArrayList<>();

    public static void addGroup(String id) {
        LogUtils.d(TAG, "addGroup = " + id);
        // Because each id is stored at most once, a single removeGroup clears it.
        if (!mGroupList.contains(id)) {
            mGroupList.add(id);
        }
    }

    public static void removeGroup(String groupId) {
        LogUtils.d(TAG, "removeGroup = " + groupId);
        if (mGroupList.contains(groupId)) {
            mGroupList.remove(groupId);
        }
    }

    public static boolean isInThisGroup(String groupId) {
        return mGroupList.contains(groupId);
    }
}
