/*
 * Drives a profile timeline screen. Feed pages load through one of two repositories, chosen by an
 * isOrigin flag, and both post to the same timelineLiveData, so one observer sees either mode. The
 * class also sends top-feed actions to actionLiveData, fetches entry configuration into
 * recommendLiveData, deletes a local feed relation row, and clears the image memory cache when a
 * check asks for it. Strategy and saved feed lists are held per repository, so callers pass the
 * same isOrigin value to setStrategy, setFeedList and loadTimeline for them to take effect
 * together.
 */
package hy.sohu.com.app.profile.viewmodel;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.profile.bean.EntryConfigBean;
import hy.sohu.com.app.profile.bean.EntryConfigRequest;
import hy.sohu.com.app.profile.bean.TopFeedRequest;
import hy.sohu.com.app.profile.model.ProfileTimelineOriginRepository;
import hy.sohu.com.app.profile.model.ProfileTimelineRepository;
import hy.sohu.com.app.profile.model.TopFeedRepository;
import hy.sohu.com.app.timeline.bean.NewTimelineBean;
import hy.sohu.com.app.timeline.bean.TimelineRequest;
import hy.sohu.com.comm_lib.net.BaseObserver;
import unnamed.ImageLoadUtils;
import unnamed.RequestSignUtil;
import unnamed.RxSchedulers;
import unnamed.UserManager2;

import java.util.Map;

import kotlin.Pair;

public class ProfileTimelineViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse<NewTimelineBean>> timelineLiveData = new MutableLiveData<>();
    /**
     * Repository used whenever isOrigin is false.
     */
    public ProfileTimelineRepository forwardDataSource = new ProfileTimelineRepository();
    /**
     * Repository used whenever isOrigin is true.
     */
    public ProfileTimelineOriginRepository originDataSource = new ProfileTimelineOriginRepository();
    public MutableLiveData<BaseResponse<Object>> actionLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<EntryConfigBean>> recommendLiveData = new MutableLiveData<>();
    public TopFeedRepository feedActionRepo = new TopFeedRepository();
    /**
     * Resolved once when the view model is built, from the application context rather than an
     * activity's.
     */
    public HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    public String currentUid = "";


    public MutableLiveData<BaseResponse<EntryConfigBean>> getRecommendLiveData() {
        return recommendLiveData;
    }

    public MutableLiveData<BaseResponse<Object>> getActionLiveData() {
        return actionLiveData;
    }

    public MutableLiveData<BaseResponse<NewTimelineBean>> getTimelineLiveData() {
        return timelineLiveData;
    }

    /**
     * The check runs on an IO thread and its result arrives on the main thread through ioToMain;
     * the memory cache for the given context is cleared only when the check returns true.
     */
    public void clearCacheIfNeeded(Context context) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Boolean> emitter) throws Exception {
                emitter.onNext(ClickGuard.isNeedClear());
                emitter.onComplete();
            }
        })
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isNeedClear) {
                        if (isNeedClear) {
                            ImageLoadUtils.clearMemoryCache(context);
                        }
                    }
                });
    }

    /**
     * The relation removed is the one between the signed-in user from UserManager2 and feedId, not
     * currentUid; the delete runs on an IO thread and the emitter completes without emitting
     * anything, so the observer only sees completion.
     */
    public void deleteLocalRecord(String feedId){
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
                database.getProfileTimelineRelationDao().deleteRelation(UserManager2.getInstance().getUid(),feedId);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<Void>());
    }


    /**
     * The uid and ssens are set on the chosen repository before processDataForResponse, so they
     * apply to this request and stay set for later calls on that repository; score is copied into
     * the request unchanged.
     */
    public void loadTimeline(String uid, double score, String ssens, boolean isOrigin) {
        TimelineRequest request = new TimelineRequest();
        // Both template lists are fixed comma-separated strings sent on every loadTimeline call,
        // so changing them changes every profile timeline request.
        request.tpl = "1,2,3,4,10";
        request.stpl = "1,2,3,4,7,9,12,14,16";
        request.score = score;
        request.user_id = uid;
        if (isOrigin) {
            originDataSource.setUserId(uid);
            originDataSource.setSsens(ssens);
            originDataSource.processDataForResponse(request, timelineLiveData);
        } else {
            forwardDataSource.setUserId(uid);
            forwardDataSource.setSsens(ssens);
            forwardDataSource.processDataForResponse(request, timelineLiveData);
        }

    }

    public void loadRecommend(EntryConfigRequest request) {
        // buildSignedParams yields two maps that become the first and second arguments of
        // fetchEntryConfig, and the result is piped into recommendLiveData.
        Pair<Map, Map> pairMap = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Observable<BaseResponse<EntryConfigBean>> recommend = ApiServiceLocator.getDisplayApi().fetchEntryConfig(pairMap.getFirst(), pairMap.getSecond());
        new CommonRepository<EntryConfigBean>().fromObservable(recommend).subscribeToLiveData(recommendLiveData);
    }

    /**
     * Behaves exactly like loadTimeline and adds no reset or cache clearing of its own.
     */
    public void reloadTimeline(String uid, double score, String ssens, boolean isOrigin) {
        loadTimeline(uid, score, ssens, isOrigin);
    }

    /**
     * Only the repository selected by isOrigin gets the new strategy; the other keeps whatever it
     * had.
     */
    public void setStrategy(boolean isOrigin, BaseRepository.DataStrategy strategy) {
        if (isOrigin) {
            originDataSource.setStrategy(strategy);
        } else {
            forwardDataSource.setStrategy(strategy);
        }
    }

    public void setFeedList(List<NewFeedBean> feedBeans, boolean isOrigin) {
        if (isOrigin) {
            originDataSource.saveFeedData(feedBeans);
        } else {
            forwardDataSource.saveFeedData(feedBeans);
        }
    }

    public void sendFeedAction(String feedId, int type) {
        TopFeedRequest request = new TopFeedRequest();
        request.feed_id = feedId;
        request.type = type;
        // The raw cast lets actionLiveData, typed with Object, be handed to the repository as a
        // plain MutableLiveData.
        feedActionRepo.processDataForResponse(request, (MutableLiveData) actionLiveData);
    }

}
