/*
 * Keeps the set of message ids deleted locally for one signed-in user and one conversation thread
 * at a time, loading it from and saving it to Repo's conversation store. One static instance is
 * shared. getInstance replaces it whenever the user id from Global or the thread id changes.
 * addToDeleted saves the whole set after each addition. release empties the current instance, so
 * the next getInstance builds a new one.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.HashSet;

/**
 * 本地删除对话的Manager
 */
public class LocalDeletedMessageManager implements Serializable {
    private static final long serialVersionUID = 1L;
    private static LocalDeletedMessageManager instance;
    HashSet<String> data = new HashSet<>();
    private String userId;
    private String threadId;

    private LocalDeletedMessageManager() {
    }

    public static LocalDeletedMessageManager getInstance(String threadId) {
        LocalDeletedMessageManager result = null;
        String uid = Global.getUserId();
        // Returns null when no user is signed in or the thread id is empty, so callers must check
        // the result.
        if (StringUtils.isAnyNullOrEmpty(uid, threadId)) {
            return null;
        }
        // A released instance has null ids, so it never matches here and is rebuilt.
        if (null == instance || !StringUtils.equals(uid, instance.userId)
                || !StringUtils.equals(threadId, instance.threadId)) {
            instance = new LocalDeletedMessageManager();
            instance.userId = uid;
            instance.threadId = threadId;
            instance.data = Repo.getInstance().getConversationSp().getDeletedMessages(uid, threadId);
            if (null == instance.data) {
                instance.data = new HashSet<>();
            }
            result = instance;
        } else if (StringUtils.equals(uid, instance.userId)) {
            result = instance;
        }

        return result;
    }

    public boolean isDeleted(String messageId) {
        return data.contains(messageId);
    }

    public void addToDeleted(String messageId) {
        data.add(messageId);
        Repo.getInstance().getConversationSp().setDeletedMessage(data, userId, threadId);
    }

    /**
     * Acts only when this object is still the static instance, and clears its user and thread
     * ids.
     */
    public void release() {
        if (instance != this) {
            return;
        }
        instance.data.clear();
        instance.data = null;
        instance.userId = null;
        instance.threadId = null;
    }

    public String getIds() {
        return CollectionUtils.getString(",", data);
    }

}
