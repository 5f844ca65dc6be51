/*
 * Keeps the picture post requests in memory, mirrors them to per-user storage, and tracks which
 * ids are waiting to publish. The Ant video and link managers extend this class and override only
 * getCacheKey and readCache, so the constructor's restoreCache, saveRequest, removeByKey and
 * clearAll all work against whichever key and type the subclass supplies. Each change writes the
 * whole list. Pending ids stay in memory only.
 */
package hy.sohu.com.app.ugc.share.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.FailedFeedHelper;
import unnamed.FeedRequestSource;
import unnamed.Logger2;
import unnamed.SpUtilMigrations;
import unnamed.StringUtil2;
import unnamed.UserManager2;

public class LocalPictureDataManagerImpl implements FeedRequestSource {
    public static final String cacheKeyPrefix = LocalPictureDataManagerImpl.class.getSimpleName();


    /**
     * Created on first access to this holder. Subclasses have their own holders and their own
     * instances, so no list is shared between them.
     */
    public abstract static class PictureDataManagerHolder {
        public static final LocalPictureDataManagerImpl INSTANCE = new LocalPictureDataManagerImpl();
        public static LocalPictureDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    public static LocalPictureDataManagerImpl getInstance() {
        return PictureDataManagerHolder.getInstance();
    }

    public List requestList = new ArrayList();//所有缓存的PictureFeedRequest
    public HashSet pendingIds = new HashSet();//发布队列中的动态id

    public synchronized void addPendingId(String id) {
        if (!StringUtil2.isBlankText(id)) {
            pendingIds.add(id);
        }
    }


    /**
     * Empties the list, writes the empty list to storage, and then clears the pending ids.
     */
    public synchronized void clearAll(){
        Logger2.debug("devuser", "clear: 删除sp");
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

    /**
     * The field initializers run before this body, so requestList already exists when
     * restoreCache, or a subclass's readCache override, fills it.
     */
    public LocalPictureDataManagerImpl() {
        restoreCache();
    }

    /**
     * Null entries are dropped, and a missing stored value leaves the list empty.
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
     * The current user id is read on every call, so saves use the key of the user who is logged in
     * at that moment.
     */
    public String getCacheKey() {
        return cacheKeyPrefix + UserManager2.getInstance().getUserId();
    }

    @Override
    public synchronized List getRequests() {
        return requestList;
    }

    /**
     * Case-sensitive match, and localId must not be null. The match goes through
     * FailedFeedHelper.fillCommonParams before it is returned.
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
            // The match ignores case. When nothing matches, i ends up equal to the size and is
            // reset to -1 below.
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
        Logger2.debug("devuser", "saveCache:  存入sp");
        SpUtilMigrations.getInstance().putObject(getCacheKey(), list);
    }

    public List readCache() {
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), new TypeToken<ArrayList<PictureFeedRequest>>() {
        }.getType());
    }

    /**
     * Removes only the first entry whose localId or feedId equals the key, ignoring case. It
     * breaks right after the removal so that the loop does not continue over the changed list.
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
