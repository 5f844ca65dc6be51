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
import unnamed.FeedActionRepo;
import unnamed.FeedActionRequest;
import unnamed.FeedCallbacks;
import unnamed.ForwardTimelineSource;
import unnamed.ImageLoader;
import unnamed.LiveDataRequest;
import unnamed.OriginTimelineSource;
import unnamed.ApiConfig;
import unnamed.RecommendItem;
import unnamed.RecommendRequest;
import unnamed.RxSchedulers;
import unnamed.SimpleObserver;
import unnamed.TimelineRequest;
import unnamed.TimelineResult;
import unnamed.UserManager2;

/**
 * Holds two timeline sources, original and forwarded, that share timelineLiveData; every method
 * taking isOrigin changes only one of them.
 */
public class ProfileTimelineViewModel extends BaseViewModel {
    public MutableLiveData<BaseResponse<TimelineResult>> timelineLiveData = new MutableLiveData<>();
    public ForwardTimelineSource forwardDataSource = new ForwardTimelineSource();
    public OriginTimelineSource originDataSource = new OriginTimelineSource();
    public MutableLiveData<BaseResponse<Object>> actionLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<RecommendItem>> recommendLiveData = new MutableLiveData<>();
    public FeedActionRepo feedActionRepo = new FeedActionRepo();
    public HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    public String currentUid = "";


    public MutableLiveData<BaseResponse<RecommendItem>> getRecommendLiveData() {
        return recommendLiveData;
    }

    public MutableLiveData<BaseResponse<Object>> getActionLiveData() {
        return actionLiveData;
    }

    public MutableLiveData<BaseResponse<TimelineResult>> getTimelineLiveData() {
        return timelineLiveData;
    }

    /**
     * The check runs on the io side of ioToMain and the cache is cleared on the main side, only
     * when the check returns true.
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
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isNeedClear) {
                        if (isNeedClear) {
                            ImageLoader.clearCache(context);
                        }
                    }
                });
    }

    /**
     * Completes without emitting. The delete runs off the main thread and is limited to the
     * signed-in user's record for this feedId.
     */
    public void deleteLocalRecord(String feedId){
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Exception {
                database.getFeedDao().delete(UserManager2.getInstance().getUid(),feedId);
                emitter.onComplete();
            }
        }).compose(RxSchedulers.ioToMain())
                .subscribe(new SimpleObserver());
    }


    public void loadTimeline(String uid, double score, String ssens, boolean isOrigin) {
        TimelineRequest request = new TimelineRequest();
        // Both template lists are fixed for every request, whichever source loads it.
        request.tpl = "1,2,3,4,10";
        request.stpl = "1,2,3,4,7,9,12,14,16";
        request.score = score;
        request.user_id = uid;
        // Both branches post to the same timelineLiveData, so a result does not say which source
        // produced it.
        if (isOrigin) {
            originDataSource.setUid(uid);
            originDataSource.setSsens(ssens);
            originDataSource.load(request, timelineLiveData);
        } else {
            forwardDataSource.setUid(uid);
            forwardDataSource.setSsens(ssens);
            forwardDataSource.load(request, timelineLiveData);
        }

    }

    public void loadRecommend(RecommendRequest request) {
        LiveDataRequest<RecommendItem> live = new LiveDataRequest<>();
        Observable<BaseResponse<RecommendItem>> recommend = ApiServiceLocator.getProfileInfoApi().recommend(ApiConfig.Companion.getHost(), ApiConfig.Companion.signBody(request));
        ((LiveDataRequest) live.load(recommend)).postTo(recommendLiveData);
    }

    /**
     * Same as loadTimeline; no extra state is reset here.
     */
    public void reloadTimeline(String uid, double score, String ssens, boolean isOrigin) {
        loadTimeline(uid, score, ssens, isOrigin);
    }

    public void setStrategy(boolean isOrigin, FeedCallbacks.Strategy strategy) {
        if (isOrigin) {
            originDataSource.setStrategy(strategy);
        } else {
            forwardDataSource.setStrategy(strategy);
        }
    }

    public void setFeedList(List<NewFeedBean> feedBeans, boolean isOrigin) {
        if (isOrigin) {
            originDataSource.setFeedList(feedBeans);
        } else {
            forwardDataSource.setFeedList(feedBeans);
        }
    }

    /**
     * Results for every action type go to the one actionLiveData.
     */
    public void sendFeedAction(String feedId, int type) {
        FeedActionRequest request = new FeedActionRequest();
        request.feed_id = feedId;
        request.type = type;
        feedActionRepo.load(request, actionLiveData);
    }

}
