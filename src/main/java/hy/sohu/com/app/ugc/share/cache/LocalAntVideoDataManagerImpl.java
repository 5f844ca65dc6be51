/*
 * Reuses the picture cache manager for AntMoveVideoFeedRequest entries, and changes only the
 * storage key and the element type used to read the stored list. The parent constructor calls
 * restoreCache, which dispatches to the getCacheKey and readCache overrides here, so the restored
 * list comes from this class's own key.
 */
package hy.sohu.com.app.ugc.share.cache;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;

import java.util.ArrayList;
import java.util.List;

import unnamed.SpUtilMigrations;
import unnamed.UserManager2;

/**
 * ant 视频
 */
public class LocalAntVideoDataManagerImpl extends LocalPictureDataManagerImpl {
    public static final String cacheKeyPrefix2 = LocalAntVideoDataManagerImpl.class.getSimpleName();

    public abstract static class AntVideoDataManagerHolder {
        public static final LocalAntVideoDataManagerImpl INSTANCE = new LocalAntVideoDataManagerImpl();
        public static LocalAntVideoDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Named getInstance2 because the inherited static getInstance returns the picture manager, not
     * this one.
     */
    public static LocalAntVideoDataManagerImpl getInstance2() {
        return AntVideoDataManagerHolder.getInstance();
    }

    public LocalAntVideoDataManagerImpl() {
    }

    @Override
    public String getCacheKey() {
        // The key is this class name followed by the current user id, so each user's list is
        // stored separately. The id is read again on every call.
        return cacheKeyPrefix2 + UserManager2.getInstance().getUserId();
    }

    @Override
    public List readCache() {
        // The TypeToken tells the store to rebuild the elements as AntMoveVideoFeedRequest, so
        // their subclass fields are kept when read back.
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), new TypeToken<ArrayList<AntMoveVideoFeedRequest>>() {
        }.getType());
    }
}
