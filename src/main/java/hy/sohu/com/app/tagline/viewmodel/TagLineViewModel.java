/*
 * Holds the tag line screen's data and exposes it through MutableLiveData fields: tag info, tag
 * feed pages, activity details, and the result of submitting an option. Tag info and feed requests
 * are handed to TagRepository and TagFeedRepository together with the LiveData they should fill.
 * Activity and option calls build LiveDataRequest objects over the tag API, using headers and a
 * body from ApiConfig.holder. The tag tab mode is read from the local database after expired rows
 * are pruned, and it goes to a listener instead of LiveData. The static helpers are the bodies of
 * the lambdas passed into these Rx and request chains.
 */
package hy.sohu.com.app.tagline.viewmodel;

import hy.sohu.com.app.tagline.bean.TagActivityPrize;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.tagline.view.TagLineFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityData;
import unnamed.ActivityInfo;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import unnamed.ImageLoader;
import unnamed.ListSorter;
import unnamed.Logger2;
import unnamed.LiveDataRequest;
import unnamed.StringUtil2;
import unnamed.RxSchedulers;
import unnamed.TagActivityRequest;
import unnamed.TagFeedData;
import unnamed.TagFeedRepository;
import unnamed.TagFeedRequest;
import unnamed.TagInfoRequest;
import unnamed.TagLineData;
import unnamed.TagListData;
import unnamed.TagOptionRequest;
import unnamed.TagRepository;
import unnamed.TagTabEntity;
import unnamed.TimeUtils2;
import unnamed.aob;

public final class TagLineViewModel extends BaseViewModel<String, String> {
    public String tag = TagLineViewModel.class.getSimpleName();
    @NotNull
    public MutableLiveData<BaseResponse<TagListData>> tagListLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<TagFeedData>> tagFeedLiveData;
    @NotNull
    public MutableLiveData<BaseResponse<ActivityData>> activityLiveData;

    @NotNull
    public TagFeedRepository tagFeedRepository;
    @NotNull
    public TagRepository tagRepository;

    /**
     * Receives only the ok responses of submitOption. Failed option submissions are never posted
     * here.
     */
    @NotNull
    public MutableLiveData<BaseResponse<TagLineData>> tagLineLiveData;
    public final long cacheDurationMillis;

    public TagLineViewModel() {
        this.tagListLiveData = new MutableLiveData<>();
        this.tagFeedLiveData = new MutableLiveData<>();
        this.activityLiveData = new MutableLiveData<>();
        this.tagFeedRepository = new TagFeedRepository();
        this.tagRepository = new TagRepository();
        // The first four factors multiply as int to give 86,400,000, which fits in an int. The 30L
        // factor then widens the result to long, giving 2,592,000,000 ms, which is 30 days.
        this.cacheDurationMillis = 1000 * 60 * 60 * 24 * 30L;
        this.tagLineLiveData = new MutableLiveData<>();
    }
    
    /**
     * Entry point for default arguments. Bit 8 of flags replaces jumpFeedId with null and bit 16
     * replaces circleId with null; all other bits are ignored. For example, flags 24 clears both,
     * while flags 8 keeps circleId.
     */
    public static void loadTagFeed$default(
            TagLineViewModel model,
            double scoreEnd,
            String tagId,
            int order,
            String jumpFeedId,
            String circleId,
            int flags,
            Object thisObj
    ) {
        int o = flags & 8;
        if (o != 0) jumpFeedId = null;
        int c = flags & 16;
        if (c != 0) circleId = null;
        model.loadTagFeed(scoreEnd, tagId, order, jumpFeedId, circleId);
    }
    
    /**
     * Error path of loadTagTab: whatever the failure, the listener receives tab type 1.
     */
    public static aob notifyLoadError(TagLineFragment.OnTagTypeListener listener, Throwable throwable) {
        listener.onTagTypeLoaded(1);
        return aob.a;
    }
    
    /**
     * A lookup that throws is treated as false, so the emitter always sends exactly one Boolean
     * and then completes.
     */
    public static void emitNetworkState(
            ObservableEmitter emitter
    ) {
        Objects.requireNonNull(emitter);
        boolean isNetAvailable;
        try {
            isNetAvailable = ClickGuard.isEnabled();
        } catch (Exception e) {
            e.printStackTrace();
            isNetAvailable = false;
        }
        emitter.onNext(isNetAvailable);
        emitter.onComplete();
    }
    
    public static void invokeErrorCallback(Function1 function, Object p0) {
        function.invoke(p0);
    }
    
    public static void invokeNetworkCallback(Function1 function, Object p0) {
        function.invoke(p0);
    }
    
    public static void invokeResultCallback(Function1 function, Object p0) {
        function.invoke(p0);
    }
    
    /**
     * Only checks the response for null and always answers true.
     */
    public static boolean alwaysAccept(BaseResponse request) {
        Objects.requireNonNull(request);
        return true;
    }
    
    /**
     * A response is posted to tagLineLiveData only when isStatusOk holds. Other responses are
     * dropped, and observers keep the previous value.
     */
    public static aob postIfStatusOk(
            TagLineViewModel model,
            BaseResponse requestString
    ) {
        Objects.requireNonNull(requestString);
        if (requestString.isStatusOk()) {
            model.tagLineLiveData.postValue(requestString);
        }
        return aob.a;
    }
    
    /**
     * Body of the Observable created in loadTagTab. It prunes expired rows using the current time
     * and cacheDurationMillis, then looks up this tag's row.
     */
    public static void queryTagTabValue(
            TagLineViewModel model,
            String tagId,
            ObservableEmitter emitter
    ) {
        /*
         *  先删除超过缓存时长的记录，再查询该标签的tab值
         */
        HyDatabase.getInstance(HyApp.getContext()).tagTabDao().deleteExpired(TimeUtils2.now(), model.cacheDurationMillis);
        TagTabEntity tagTabEntity = HyDatabase.getInstance(HyApp.getContext()).tagTabDao().query(tagId);
        Logger2.e(model.tag, "getModeValue2:" + tagId + ":" + tagTabEntity);
        // If query returns null, RxJava 2 rejects a null onNext and signals an error instead,
        // which loadTagTab turns into tab type 1.
        emitter.onNext(tagTabEntity);
        emitter.onComplete();
    }
    
    /**
     * Calls ImageLoader.start with the context only when the emitted flag is true. A false flag
     * does nothing.
     */
    public static aob showDialogIfNeeded(Context context, Boolean isNetAvailable) {
        if (isNetAvailable) {
            ImageLoader.start(context);
        }
        return aob.a;
    }
    
    public static aob ignoreResponse(BaseResponse request) {
        Objects.requireNonNull(request);
        return aob.a;
    }
    
    public static aob notifyTagTab(TagLineFragment.OnTagTypeListener listener, TagTabEntity tagTabEntity) {
        listener.onTagTypeLoaded(tagTabEntity.getTagTab());
        return aob.a;
    }
    
    /**
     * A response that is not ok is neither sorted nor posted. An ok response is always posted,
     * even when its data, activity or prize list is null; in those cases the sorting is skipped.
     */
    public static void onActivityLoaded(TagLineViewModel model, BaseResponse request) {
        if (request.isStatusOk()) {
            ActivityData data = (ActivityData) request.data;
            if (data != null) {
                ActivityInfo activity = data.getActivity();
                if (activity != null) {
                    List<TagActivityPrize> list = activity.getPrizes();
                    if (list != null) {
                        // Sorting happens before the post, so observers see the prizes ordered by
                        // compareGroupLevel.
                        ListSorter.sort(list, (o1, o2) -> compareGroupLevel(o1, o2));
                    }
                }
            }
            model.activityLiveData.postValue(request);
        }
    }
    
    /*
     * 奖品按groupLevel从高到低排序
     * */
    public static final int compareGroupLevel(TagActivityPrize o1, TagActivityPrize o2) {
        // Descending by group level. For example, prizes at levels 3 and 1 give 1 - 3 = -2, so the
        // level 3 prize comes first.
        return o2.getGroupLevel() - o1.getGroupLevel();
    }
    
    public final void loadTagFeed(
            double lastScore,
            @NotNull String tagId,
            int order,
            @Nullable String jumpFeedId,
            @Nullable String circleId) {
        // The tag id is required. Score and order are copied to the request unchanged.
        Objects.requireNonNull(tagId);
        TagFeedRequest request = new TagFeedRequest();
        request.tag_id = tagId;
        request.score = lastScore;
        request.order = order;
        // jump_feed_id is always assigned, including null, unlike circle_id below.
        request.jump_feed_id = jumpFeedId;
        // circle_id is set only when StringUtil2.isNotEmpty accepts circleId. Otherwise the
        // request keeps its default.
        if (StringUtil2.isNotEmpty(circleId)) {
            request.circle_id = circleId;
        }
        // The repository is handed tagFeedLiveData as the destination, so a later
        // setTagFeedLiveData only affects loads started after that call.
        tagFeedRepository.load(request, tagFeedLiveData);
    }

    
    @NotNull
    public final MutableLiveData<BaseResponse<TagListData>> getTagListLiveData() {
        return this.tagListLiveData;
    }
    
    /**
     * Fills tagListLiveData through tagRepository.
     */
    public final void loadTagInfo(@NotNull String tagId) {
        Objects.requireNonNull(tagId);
        TagInfoRequest request = new TagInfoRequest();
        request.tag_id = tagId;
        tagRepository.load(request, tagListLiveData);
    }
    
    @NotNull
    public final MutableLiveData<BaseResponse<TagListData>> getTagListLiveData2() {
        return this.tagListLiveData;
    }
    
    
    @NotNull
    public final TagRepository getTagRepository() {
        return this.tagRepository;
    }
    
    
    @NotNull
    public final TagFeedRepository getTagFeedRepository() {
        return this.tagFeedRepository;
    }
    
    @NotNull
    public final MutableLiveData<BaseResponse<TagLineData>> getTagLineLiveData() {
        return this.tagLineLiveData;
    }
    
    @NotNull
    public final MutableLiveData<BaseResponse<TagFeedData>> getTagFeedLiveData() {
        return this.tagFeedLiveData;
    }

    /**
     * The request key is the option converted to a string. Ok responses go to tagLineLiveData
     * through postIfStatusOk, and the other two callbacks only check the response for null.
     */
    public final void submitOption(@NotNull TagOptionRequest request) {
        Objects.requireNonNull(request);
        LiveDataRequest result = new LiveDataRequest<>();
        ((LiveDataRequest) result.setObservable(ApiServiceLocator.getTagApi().submitOption(ApiConfig.holder.getHeaders(), ApiConfig.holder.buildBody(request))))
                .setRequestKey(String.valueOf(request.getOption()))
                .subscribe(
                        response -> postIfStatusOk(this, (BaseResponse) response),
                        TagLineViewModel::ignoreResponse,
                        TagLineViewModel::alwaysAccept
                );
    }
    
    public final void setTag(String p0) {
        this.tag = p0;
    }
    
    /**
     * These setters only swap references. Observers still attached to the old LiveData will not
     * see values posted to the new one.
     */
    public final void setActivityLiveData(@NotNull MutableLiveData<BaseResponse<ActivityData>> p0) {
        Objects.requireNonNull(p0);
        this.activityLiveData = p0;
    }
    
    public final void setTagFeedLiveData(@NotNull MutableLiveData<BaseResponse<TagFeedData>> p0) {
        Objects.requireNonNull(p0);
        this.tagFeedLiveData = p0;
    }
    
    public final void setTagListLiveData(@NotNull MutableLiveData<BaseResponse<TagListData>> p0) {
        Objects.requireNonNull(p0);
        this.tagListLiveData = p0;
    }
    
    public final void setTagRepository(@NotNull TagRepository p0) {
        Objects.requireNonNull(p0);
        this.tagRepository = p0;
    }

    public final void setTagFeedRepository(@NotNull TagFeedRepository p0) {
        Objects.requireNonNull(p0);
        this.tagFeedRepository = p0;
    }

    public final void setTagLineLiveData(@NotNull MutableLiveData<BaseResponse<TagLineData>> p0) {
        Objects.requireNonNull(p0);
        this.tagLineLiveData = p0;
    }
    
    /**
     * Reads the flag from ClickGuard.isEnabled inside emitNetworkState, then passes it to
     * showDialogIfNeeded. An exception in the lookup counts as false.
     */
    public final void checkNetworkAndNotify(@NotNull Context context) {
        Objects.requireNonNull(context);
        Observable.create(TagLineViewModel::emitNetworkState
                ).compose(RxSchedulers.applySchedulers()
                ).subscribe(
                        (Object output) -> invokeNetworkCallback(
                                (Function1<Boolean, aob>) isNetAvailable -> showDialogIfNeeded(context, isNetAvailable),
                                output
                        )
                );
    }
    
    /**
     * Both arguments are required. The listener receives the stored tab value, or 1 when the query
     * chain signals any error.
     */
    public final void loadTagTab(
            @NotNull String tagId,
            @NotNull TagLineFragment.OnTagTypeListener listener) {
        Objects.requireNonNull(tagId);
        Objects.requireNonNull(listener);
        Observable.create(emitter -> queryTagTabValue(this, tagId, emitter)
                ).compose(RxSchedulers.applySchedulers()
                ).subscribe(
                        (Object input) -> invokeResultCallback(
                                (Function1<TagTabEntity, aob>) TagTabEntity -> notifyTagTab(listener, TagTabEntity),
                                input
                        ),
                        (Object input) -> invokeErrorCallback(
                                (Function1<Throwable, aob>) Throwable -> notifyLoadError(listener, Throwable),
                                input
                        )
                );
    }
    
    public final String getTag() {
        return this.tag;
    }
    
    public final long getCacheDuration() {
        return this.cacheDurationMillis;
    }
    
    /*
     * 活动相关接口
     * */
    public final void loadActivity(@NotNull String activityId) {
        // The response is handed to onActivityLoaded, which sorts the prizes and posts only ok
        // responses to activityLiveData.
        Objects.requireNonNull(activityId);
        TagActivityRequest request = new TagActivityRequest();
        request.activity_id = activityId;
        LiveDataRequest result = new LiveDataRequest<>();
        ((LiveDataRequest) result.setObservable(ApiServiceLocator.getTagApi().getTagActivity(ApiConfig.holder.getHeaders(), ApiConfig.holder.buildBody(request)))
                ).observe((Consumer<BaseResponse>) response -> onActivityLoaded(this, response)
                );
    }
    
    @NotNull
    public final MutableLiveData<BaseResponse<ActivityData>> getActivityLiveData() {
        return this.activityLiveData;
    }
    
    /**
     * Returns the same instance as getTagFeedLiveData.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<TagFeedData>> getTagFeedLiveData2() {
        return this.tagFeedLiveData;
    }
}
