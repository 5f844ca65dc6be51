/*
 * Keeps the upload report records for video posts of the current user, and supplies the video feed
 * request cache on top of the inherited picture manager's request list. Report records live in an
 * in-memory list that is filled from preferences when the object is built, under CACHE_KEY plus
 * the user id. Each upsert or removal writes the whole list back on a background executor. Feed
 * requests are read under a separate key, TAG plus the user id. The synchronized methods share the
 * object's monitor with the inherited list access, so lookups, counts and transcoding checks see a
 * consistent list.
 */
package hy.sohu.com.app.ugc.share.cache;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.SUUploadReportInfoBean;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.FailedFeedHelper;
import unnamed.SpUtilMigrations;
import unnamed.UserManager2;

@SuppressWarnings("all")
public class LocalVideoDataManagerImpl extends LocalPictureDataManagerImpl{
    public static final String TAG = "LocalVideoDataManagerImpl";
    /**
     * Report records matched to feed requests by localId; getReportInfos hands out this same list,
     * so changes made through it are not saved until the next upsert or remove.
     */
    public List<SUUploadReportInfoBean> reportInfos = new ArrayList<>();
    /**
     * 静态内部类单例
     */
    public abstract static class SingletonHolder {
        /**
         * Built when the holder class is first initialised, which happens on the first getInstance
         * call, giving lazy creation without explicit locking.
         */
        public static final LocalVideoDataManagerImpl INSTANCE = new LocalVideoDataManagerImpl();

        public static LocalVideoDataManagerImpl getInstance() {
            return INSTANCE;
        }
    }

    public static LocalVideoDataManagerImpl getInstance4() {
        return SingletonHolder.getInstance();
    }
    public LocalVideoDataManagerImpl() {
        // Runs in the constructor, so the report list reflects the user who is logged in when the
        // singleton is first created.
        loadReportInfos();
    }
    //清除isSending信号
    public synchronized void resetSendingState() {
        for(int i=0;i<reportInfos.size();i++){
            reportInfos.get(i).setIsSending(false);
        }
    }

    //清除isSending为1的报告信息
    public synchronized void deleteSendingReports() {
        // Ids are gathered first and removed afterwards, so removals do not shift indices during
        // the scan; each removal rewrites the cache once.
        List<String> localIds = new ArrayList<>();
        for(int i=0;i<reportInfos.size();i++){
            if(reportInfos.get(i).getIsSending()){
                localIds.add(reportInfos.get(i).getLocalId());
            }
        }
        for(int i=0;i<localIds.size();i++){
            removeReportInfo(localIds.get(i));
        }
    }
    @Override
    public String getCacheKey() {
        // The user id is part of the key, so each account has its own cached request list.
        return TAG + UserManager2.getInstance().getUserId();
    }

    @Override
    public List readCache() {
        // The TypeToken keeps the element type, so the stored JSON is rebuilt as VideoFeedRequest
        // objects rather than generic maps.
        Type listType = new TypeToken<ArrayList<VideoFeedRequest>>() {
        }.getType();
        return (List) SpUtilMigrations.getInstance().getObjectByType(getCacheKey(), listType);
    }

    public static final String CACHE_KEY = LocalVideoDataManagerImpl.class.getSimpleName() + "_INFO";
    public boolean enabled;

    public List<SUUploadReportInfoBean> getReportInfos() {
        return reportInfos;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * @param reportInfoBean ,reportInfoBean.localId关联feedRequest.localId
     */
    public synchronized void upsertReportInfo(SUUploadReportInfoBean reportInfoBean) {
        // Records without a localId are ignored, because they could never be matched or removed
        // later.
        if (reportInfoBean == null || reportInfoBean.getLocalId() == null) {
            return;
        }
        int existIndex = -1;
        for (int i = 0; i < reportInfos.size(); i++) {
            // Matching ignores case, so an incoming "ABC" replaces a stored "abc".
            if (reportInfoBean.getLocalId().equalsIgnoreCase(reportInfos.get(i).getLocalId())) {
                existIndex = i;
                break;
            }
        }
        if (existIndex == -1) {
            reportInfos.add(reportInfoBean);
            saveToCache(reportInfos);
        } else {
            // A replaced record is moved to the end of the list instead of staying in its old
            // position.
            reportInfos.remove(existIndex);
            reportInfos.add(reportInfoBean);
            saveToCache(reportInfos);
        }
    }

    public synchronized void removeReportInfo(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return;
        }

        int existIndex = -1;
        for (int i = 0; i < reportInfos.size(); i++) {
            // A stored record with a null localId would throw here, which upsertReportInfo
            // prevents by rejecting such records.
            if (reportInfos.get(i).getLocalId().equalsIgnoreCase(localId)) {
                existIndex = i;
                break;
            }
        }

        if (existIndex != -1) {
            reportInfos.remove(existIndex);
            saveToCache(reportInfos);
        }
    }

    @Override
    public synchronized VideoFeedRequest findByLocalId(String localId) {
        // 查找localId一致的request，并补全公共参数
        VideoFeedRequest request4 = null;
        // localId must be non-null; unlike upsert, this match is case-sensitive, and the found
        // request has common parameters filled in place before it is returned.
        for (AbsFeedRequest request : (List<AbsFeedRequest>) requestList) {
            if (localId.equals(request.localId)) {
                FailedFeedHelper.fillCommonParams(request);
                request4 = (VideoFeedRequest) request;
                break;
            }
        }
        return request4;
    }

    //获取未上报完成的视频数量
    public synchronized int getRequestCount() {
        // Counts pendingIds from the parent manager, not requestList, so it tracks videos still
        // waiting for upload.
        return pendingIds.size();
    }

    public  void loadReportInfos() {
        List<SUUploadReportInfoBean> requests = null;
        Type listType = new TypeToken<ArrayList<SUUploadReportInfoBean>>() {
        }.getType();
        requests = (List<SUUploadReportInfoBean>) SpUtilMigrations.getInstance().getObjectByType(CACHE_KEY + UserManager2.getInstance().getUserId(), listType);
        // A missing cache entry yields null; an empty list is used so reportInfos never becomes
        // null.
        if(requests==null){
            requests = new ArrayList<>();
        }
        reportInfos.clear();
        reportInfos.addAll(requests);
    }
    public void saveToCache(List aList) {
        // The copy is taken on the calling thread, so changes to the live list after this call do
        // not alter what is written.
        final List snapshot = new ArrayList(aList);
        // The user id is read when the background task runs, not when saveToCache is called.
        Observable.create(emitter -> SpUtilMigrations.getInstance().putObject(CACHE_KEY + UserManager2.getInstance().getUserId(), snapshot))
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().getBackgroundExecutor()))
                .subscribe();
    }
    public boolean hasTranscoding(){
        synchronized (this) {
            int size = requestList.size();
            for (int i = 0; i < size; i++) {
                VideoFeedRequest tempRequest = (VideoFeedRequest) requestList.get(i);
                // Null entries are skipped; the first request marked as transcoding ends the scan
                // with true.
                if(tempRequest==null)
                    continue;
                if(tempRequest.isTransCoding){
                    return  true;
                }
            }
        }
        return false;
    }
}
