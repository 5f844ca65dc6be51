/*
 * Keeps the audio post requests in memory and mirrors them to per-user storage, along with a
 * separate in-memory set of ids that are waiting in the publish queue. The single instance is
 * created on first use through the holder class, and its constructor loads the stored list once.
 * Each saveRequest and removeByKey writes the whole list back to storage. Pending ids are never
 * written to storage.
 */
package hy.sohu.com.app.ugc.share.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.FailedFeedHelper;
import unnamed.FeedRequestSource;
import unnamed.SpUtilMigrations;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class LocalAudioDataManagerImpl implements FeedRequestSource {
    public static final String cacheKeyPrefix = LocalAudioDataManagerImpl.class.getSimpleName();

    /**
     * The instance is built on first access to this holder, because Java initializes a class
     * lazily, so the stored list is not read until getInstance is first called.
     */
    public abstract static class AudioDataManagerHolder {
        public static final LocalAudioDataManagerImpl INSTANCE = new LocalAudioDataManagerImpl();
        public static LocalAudioDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    public static LocalAudioDataManagerImpl getInstance() {
        return AudioDataManagerHolder.getInstance();
    }

    public List requestList = new ArrayList();//所有缓存的AudioFeedRequest
    public HashSet pendingIds = new HashSet();//发布队列中的动态id

    /**
     * Blank ids are ignored, so a null or blank id is never added to the set.
     */
    public synchronized void addPendingId(String id) {
        if (!StringUtil2.isBlankText(id)) {
            pendingIds.add(id);
        }
    }

    public synchronized void removePendingId(String id) {
        if (!StringUtil2.isBlankText(id)) {
            pendingIds.remove(id);
        }
    }

    public synchronized boolean isPending(String id) {
        return pendingIds.contains(id);
    }

    public LocalAudioDataManagerImpl() {
        restoreCache();
    }

    /**
     * Null entries in the stored list are dropped. A missing stored value leaves the list empty.
     */
    public void restoreCache() {
        List list = readCache();
        if (list != null) {
            for (AbsFeedRequest request : (List<AbsFeedRequest>) list) {
                if (request != null) {
                    requestList.add(request);
                }
            }
        }
    }

    /**
     * The user id is read on every call. Saves therefore go to the key of the user who is current
     * at save time, while the in-memory list was loaded once, when the instance was built.
     */
    public String getCacheKey() {
        return cacheKeyPrefix + UserManager2.getInstance().getUserId();
    }

    @Override
    public synchronized List getRequests() {
        return requestList;
    }

    /**
     * Matching uses exact, case-sensitive equals, and localId must not be null. The matched
     * request goes through FailedFeedHelper.fillCommonParams before it is returned.
     */
    public synchronized AbsFeedRequest findByLocalId(String localId) {
        for (AbsFeedRequest feed : (List<AbsFeedRequest>) requestList) {
            if (localId.equals(feed.localId)) {
                FailedFeedHelper.fillCommonParams(feed);
                return feed;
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
            // Matching here ignores case. If no entry matches, the loop ends with i equal to the
            // list size, and the check below turns that into -1.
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
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), new TypeToken<ArrayList<AudioFeedRequest>>() {
        }.getType());
    }

    /**
     * Matches either localId or feedId, ignoring case, and removes only the first match. The loop
     * exits right after the removal, so iteration never continues over the changed list.
     */
    public synchronized void removeByKey(String key) {
        if(TextUtils.isEmpty(key)) {
            return;
        }
        for (AbsFeedRequest ant : (List<AbsFeedRequest>) requestList) {
            if (key.equalsIgnoreCase(ant.localId) || key.equalsIgnoreCase(ant.feedId)) {
                requestList.remove(ant);
                saveCache(requestList);
                break;
            }
        }
    }
}
