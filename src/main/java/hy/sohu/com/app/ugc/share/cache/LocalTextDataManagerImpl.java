/*
 * Keeps the text post requests in memory, mirrors them to per-user storage, and tracks the ids
 * waiting to publish. The single instance loads the stored list once, in its constructor.
 * saveRequest, removeByLocalId and clearAll each write the whole list back. findByLocalId returns
 * entries cast to TextFeedRequest, so the list must hold only that type.
 */
package hy.sohu.com.app.ugc.share.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.FailedFeedHelper;
import unnamed.FeedRequestSource;
import unnamed.SpUtilMigrations;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class LocalTextDataManagerImpl implements FeedRequestSource {
    public static final String cacheKeyPrefix = LocalTextDataManagerImpl.class.getSimpleName();

    /**
     * Built on first access to the holder, so storage is read only when getInstance is first
     * called.
     */
    public abstract static class TextDataManagerHolder {
        public static final LocalTextDataManagerImpl INSTANCE = new LocalTextDataManagerImpl();
        public static LocalTextDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    public static LocalTextDataManagerImpl getInstance() {
        return TextDataManagerHolder.getInstance();
    }

    /**
     * All cached TextFeedRequest entries, kept in insertion order, with replaced entries moved to
     * the end.
     */
    public List requestList = new ArrayList();
    /**
     * Ids that are waiting in the publish queue. Kept in memory only and never saved.
     */
    public HashSet pendingIds = new HashSet();

    public synchronized void addPendingId(String id) {
        if (!StringUtil2.isBlankText(id)) {
            pendingIds.add(id);
        }
    }

    /**
     * Empties the list, stores the empty list, and then clears the pending ids.
     */
    public synchronized void clearAll(){
        requestList.clear();
        saveCache(requestList);
        pendingIds.clear();
    }

    public synchronized void removePendingId(String id) {
        if (!StringUtil2.isBlankText(id)) {
            pendingIds.remove(id);
        }
    }

    public synchronized boolean isPending(String id) {
        return pendingIds.contains(id);
    }

    public LocalTextDataManagerImpl() {
        restoreCache();
    }

    /**
     * Each stored element is cast to TextFeedRequest, and nulls are skipped.
     */
    public void restoreCache() {
        List list = readCache();
        if (list != null) {
            for (TextFeedRequest request : (List<TextFeedRequest>) list) {
                if (request != null) {
                    requestList.add(request);
                }
            }
        }
    }

    /**
     * The user id is read on every call, so writes follow whichever user is current.
     */
    public String getCacheKey() {
        return cacheKeyPrefix + UserManager2.getInstance().getUserId();
    }

    @Override
    public synchronized List getRequests() {
        return requestList;
    }

    /**
     * Uses a case-sensitive match on a non-null localId. The matched entry passes through
     * FailedFeedHelper.fillCommonParams and is cast to TextFeedRequest.
     */
    public synchronized TextFeedRequest findByLocalId(String localId) {
        for (AbsFeedRequest feed : (List<AbsFeedRequest>) requestList) {
            if (localId.equals(feed.localId)) {
                FailedFeedHelper.fillCommonParams(feed);
                return (TextFeedRequest) feed;
            }
        }
        return null;
    }

    public void saveRequest(final AbsFeedRequest request) {
        synchronized (this) {
            if(request == null) {
                return;
            }
            int i = -1;
            // Matching ignores case. If nothing matches, i equals the size at the end of the loop
            // and is set to -1 below.
            for (i = 0; i < requestList.size(); i++) {
                if (((AbsFeedRequest) requestList.get(i)).localId != null && ((AbsFeedRequest) requestList.get(i)).localId.equalsIgnoreCase(request.localId)) {
                    break;
                }
            }
            //未找到时置为-1
            if (i == requestList.size()) {
                i = -1;
            }
            if (i == -1) {
                requestList.add(request);
                saveCache(requestList);
            } else {
                //如果列表中有，则替换
                requestList.remove(i);
                requestList.add(request);
                saveCache(requestList);
            }
        }
    }



    public void saveCache(List list) {
        SpUtilMigrations.getInstance().putObject(getCacheKey(), list);
    }

    public List readCache() {
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), new TypeToken<ArrayList<TextFeedRequest>>() {
        }.getType());
    }

    /**
     * Unlike the other managers, this one matches only localId, never feedId. It removes the first
     * match, ignoring case, and stops at once.
     */
    public synchronized void removeByLocalId(String localId) {
        if(TextUtils.isEmpty(localId)) {
            return;
        }
        for (AbsFeedRequest ant : (List<AbsFeedRequest>) requestList) {
            if (localId.equalsIgnoreCase(ant.localId)) {
                requestList.remove(ant);
                saveCache(requestList);
                break;
            }
        }
    }
}
