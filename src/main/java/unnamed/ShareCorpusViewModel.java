/*
 * View model for the share editor that drives several server calls and publishes their outcomes
 * through LiveData. Link sharing runs parseAnt and then previewAnt, which repeats every second
 * while the answer is pending, and failures go to antErrorLiveData. Image corpus work starts in
 * getCorpus, which either polls with a cached request id or uploads first; results reach
 * corpusLiveData through the timer and callback classes. Tag popup and reminder texts are cached
 * in preferences until a server-given expiry. Every API call made directly here first signs its
 * request bean into a pair of maps, passed as the call's two arguments.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import kotlin.jvm.functions.Function1;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import kotlin.Unit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import java.util.List;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.tagline.bean.AwardTagReminderRequest;
import hy.sohu.com.app.tagline.bean.AwardTagReminderResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.AntParseRequest;
import hy.sohu.com.app.ugc.share.bean.AntPreviewRequest;
import hy.sohu.com.app.ugc.share.bean.CorpusBean;
import hy.sohu.com.app.ugc.share.bean.GenerateTokenRequest;
import hy.sohu.com.app.ugc.share.bean.ImageUploadBean;
import hy.sohu.com.app.ugc.share.bean.ShareAntBean;
import hy.sohu.com.app.ugc.share.bean.RecordAudioBean;
import hy.sohu.com.app.ugc.share.bean.ShareTokenBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.ugc.share.bean.VotePermissionBean;
import hy.sohu.com.app.ugc.share.bean.UgcTagRecommendBean;
import hy.sohu.com.app.ugc.share.bean.UgcTagRecommendRequest;
import hy.sohu.com.app.ugc.share.bean.VotePermissionRequest;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;

public class ShareCorpusViewModel extends BaseViewModel {
    /**
     * When true, a successful preview answer is reported as a timeout error instead, and queued
     * retries are removed.
     */
    public boolean timedOut = false;
    /** The page gave up waiting for the link it asked to parse; late parse and preview answers are dropped. */
    public boolean antMoveCanceled = false;
    /**
     * Runs preview retries on the main thread. onCleared and the timeout branch remove all of its
     * queued messages.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Shared with CorpusPollTimer and CorpusPollCallback, which poll through it and dispose of it
     * once polling ends.
     */
    public CorpusRepository repository;
    /**
     * Carries the polled CorpusBean, or a bare bean with status 4 after a failure or status 5 when
     * polling runs out of time.
     */
    public MutableLiveData corpusLiveData;
    public MutableLiveData uploadStateLiveData;
    public MutableLiveData parseResultLiveData;
    public MutableLiveData previewStatusLiveData;
    public MutableLiveData<BaseResponse<ShareTokenBean>> shareTokenLiveData;
    /**
     * Receives the outcomes of the parse and preview chain, including the final successful
     * preview, which is posted unchanged. isSuccessful is false in the error cases.
     */
    public MutableLiveData<BaseResponse<ShareAntBean>> antErrorLiveData;
    public MutableLiveData<CircleBean> circleLiveData;
    /**
     * Shared by checkBumpPermission and checkVotePermission.
     */
    public MutableLiveData<BaseResponse<VotePermissionBean>> votePermissionLiveData;
    public MutableLiveData<String> tagPopupLiveData;
    public MutableLiveData<String> tagReminderLiveData;
    public MutableLiveData<List<TagSuggestBean.TagBean>> recommendedTagsLiveData;
    /** The recorded audio was deleted (mIsDeleteAudio), from the record tab or its preview. */
    public final MutableLiveData<RecordAudioBean> deleteAudioData = new MutableLiveData<>();
    /** The recording was too short to post (short). */
    public final MutableLiveData<RecordAudioBean> shortAudioData = new MutableLiveData<>();
    /** The record layer was shown or hidden (showVisible). */
    public final MutableLiveData<RecordAudioBean> layerAudioData = new MutableLiveData<>();

    public ShareCorpusViewModel() {
        repository = new CorpusRepository();
        corpusLiveData = new MutableLiveData<>();
        uploadStateLiveData = new MutableLiveData<>();
        parseResultLiveData = new MutableLiveData<>();
        previewStatusLiveData = new MutableLiveData<>();
        shareTokenLiveData = new MutableLiveData<>();
        antErrorLiveData = new MutableLiveData<>();
        circleLiveData = new MutableLiveData<>();
        votePermissionLiveData = new MutableLiveData<>();
        tagPopupLiveData = new MutableLiveData<>();
        tagReminderLiveData = new MutableLiveData<>();
        recommendedTagsLiveData = new MutableLiveData<>();
    }

    /**
     * Static bridges that let the poll and upload callbacks reach this view model's failure and
     * re-upload steps.
     */
    public static void onCorpusFailed(ShareCorpusViewModel viewModel) {
        viewModel.postCancelledCorpus();
    }

    public static void retryUploadImage(ShareCorpusViewModel viewModel, MediaFileBean media) {
        viewModel.uploadCompressedImage(media);
    }

    /**
     * Sends the link parse request. A good answer continues into previewAnt with the returned
     * request id, and a thrown error becomes a generic failure response on antErrorLiveData.
     */
    public void parseAnt(AntParseRequest request) {
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().parseAnt(params.getFirst(), params.getSecond())))
                .subscribeWithError((Consumer<BaseResponse>) response -> handleAntParseResponse(request, response),
                        (Consumer<Throwable>) throwable -> handleAntParseError(throwable), () -> {});
    }

    public final void handleAntParseResponse(AntParseRequest request, BaseResponse response) {
        // This is checked first, so a cancelled flow neither posts an error nor starts previewAnt.
        if (antMoveCanceled) {
            return;
        }
        // A null response posts nothing. A failed status or missing data posts the response
        // itself, marked unsuccessful.
        if (response == null || response.data == null || !response.isStatusOk()) {
            if (response != null) {
                response.isSuccessful = false;
                this.antErrorLiveData.postValue(response);
            }
            return;
        }
        AntPreviewRequest previewRequest = new AntPreviewRequest();
        // The preview reuses the parse request's source app id and takes its request id from the
        // parse answer.
        previewRequest.request_id = ((ShareAntBean) response.data).requestId;
        previewRequest.source_app_id = request.source_app_id;
        previewAnt(previewRequest);
    }

    public final void handleAntParseError(Throwable throwable) {
        BaseResponse baseResponse = ResponseHandler.failureResponse(-1, "");
        baseResponse.isSuccessful = false;
        this.antErrorLiveData.postValue(baseResponse);
    }

    /**
     * May run many times for one link. PreviewRetryTask calls it again with the same request
     * object, whose request_id is updated from each pending answer.
     */
    public void previewAnt(AntPreviewRequest request) {
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().previewAnt(params.getFirst(), params.getSecond())))
                .subscribeWithError((Consumer<BaseResponse>) response -> handleAntPreviewResponse(request, response),
                        (Consumer<Throwable>) throwable -> handleAntPreviewError(throwable), () -> {});
    }

    public final void handleAntPreviewResponse(AntPreviewRequest request, BaseResponse response) {
        if (antMoveCanceled) {
            return;
        }
        // The branches are tried in order: failed response, then timeout, then the noData and
        // pending types. Any other type is a finished preview and is posted unchanged.
        if (response == null || !response.isStatusOk() || response.data == null) {
            if (response != null) {
                response.isSuccessful = false;
                this.antErrorLiveData.postValue(response);
            }
        } else if (this.timedOut) {
            Handler handler = this.mainHandler;
            if (handler != null) {
                // Clears every queued retry, not only this link's, before the timeout is reported.
                handler.removeCallbacksAndMessages((Object) null);
            }
            response.isSuccessful = false;
            response.status = -1;
            response.message = "timeout";
            this.antErrorLiveData.postValue(response);
        } else if ("noData".equals(((ShareAntBean) response.data).type)) {
            response.isSuccessful = false;
            response.status = -1;
            response.message = "noData";
            this.antErrorLiveData.postValue(response);
        } else if ("pending".equals(((ShareAntBean) response.data).type)) {
            // Preview not ready yet: ask again after a second
            request.request_id = ((ShareAntBean) response.data).requestId;
            // Each pending answer schedules exactly one retry. The loop ends only when an answer
            // of another type arrives, the request fails, timedOut is set, or onCleared sets
            // antMoveCanceled and clears the handler.
            this.mainHandler.postDelayed(new PreviewRetryTask(this, request), 1000);
        } else {
            this.antErrorLiveData.postValue(response);
        }
    }

    public final void handleAntPreviewError(Throwable throwable) {
        BaseResponse baseResponse = ResponseHandler.failureResponse(-1, "");
        baseResponse.isSuccessful = false;
        this.antErrorLiveData.postValue(baseResponse);
    }

    /**
     * Variant of the parse call against parseAntLog. Both outcomes are only logged, and no
     * LiveData changes.
     */
    public void parseAntAndLog(AntParseRequest request) {
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().parseAntLog(params.getFirst(), params.getSecond())))
                .subscribeWithError((Consumer<BaseResponse>) response -> Logger2.info("------> onNext"),
                        (Consumer<Throwable>) throwable -> Logger2.info("------> onError" + throwable.toString()), () -> {});
    }

    /**
     * The reminder id doubles as the scenario in cacheAwardReminder, so only ids 4 (popup keys)
     * and 5 (reminder keys) change the cache.
     */
    public void closeAwardReminder(int reminderId) {
        AwardTagReminderRequest request = new AwardTagReminderRequest();
        request.setReminder_id(reminderId);
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getTagApi().closeTagReminder(params.getFirst(), params.getSecond())))
                .subscribeWithHandlers(response -> cacheAwardReminder(reminderId, (BaseResponse) response),
                        response -> Unit.INSTANCE, response -> Boolean.FALSE);
    }

    /**
     * Posts a bare bean with status 4. setValue means callers must be on the main thread.
     */
    public final void postCancelledCorpus() {
        CorpusBean corpusBean = new CorpusBean();
        corpusBean.status = 4;
        this.corpusLiveData.setValue(corpusBean);
    }

    /**
     * The channel id fills both source_app_id and appid, and the share id goes in user_id. userId
     * reaches the signer only when it is non-empty; otherwise null is passed. The answer goes
     * straight to shareTokenLiveData.
     */
    public void generateShareToken(String userId, String channelId, String shareId) {
        GenerateTokenRequest request = new GenerateTokenRequest();
        request.source_app_id = channelId;
        request.user_id = shareId;
        request.appid = channelId;
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.buildSignedParams(request,null, !TextUtils.isEmpty(userId)?userId:null);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().generateShareToken(params.getFirst(), params.getSecond()))).subscribeToLiveData(shareTokenLiveData);
    }

    /**
     * Sends the same request as generateShareToken, but a map step on the answer stamps feedId
     * onto the token bean when the status is OK. Observers of shareTokenLiveData can then tell
     * which feed a token belongs to.
     */
    public void generateShareTokenForFeed(String userId, final String appId, String optId, final String feedId) {
        GenerateTokenRequest request = new GenerateTokenRequest();
        request.source_app_id = appId;
        request.user_id = optId;
        request.appid = appId;
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.buildSignedParams(request,null, !TextUtils.isEmpty(userId)?userId:null);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().generateShareToken(params.getFirst(), params.getSecond()))).mapOnScheduler(new Function1() {
            public BaseResponse invoke(BaseResponse response) {
                if (response.isStatusOk()) {
                    ((ShareTokenBean) response.data).feedId = feedId;
                }
                return response;
            }

            // Untyped bridge required by Function1; it casts the argument and forwards it to the
            // typed invoke.
            @Override
            public Object invoke(Object o) {
                return invoke((BaseResponse) o);
            }
        }).subscribeToLiveData(shareTokenLiveData);
    }

    /**
     * The stored time is an expiry. A value of 0 or any past time triggers a request for reminder
     * 4; within the window, the cached text is shown again if it is non-empty. Example: a stored
     * expiry of now plus 60000 ms replays the cached text for the next minute without a request.
     */
    public void checkTagPopup() {
        if (SpUtilMigrations.getInstance().getLongOrDefault("sp_key_tag_popup_cache_time", 0) < TimeAdjustManager.getCurrentTimeInMillis()) {
            AwardTagReminderRequest request = new AwardTagReminderRequest();
            request.setReminder_id(4);
            Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
            ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getTagApi().getTagReminderPopup(params.getFirst(), params.getSecond())))
                    .subscribeWithHandlers(response -> cacheTagPopup((BaseResponse) response),
                            response -> Unit.INSTANCE, response -> Boolean.FALSE);
        } else {
            String descStr = SpUtilMigrations.getInstance().getStringOrDefault("sp_key_show_tag_popup_desc", "");
            if (!descStr.isEmpty()) {
                this.tagPopupLiveData.setValue(descStr);
            }
        }
    }

    /**
     * Uses the same caching scheme as checkTagPopup, but with reminder 5, the reminder keys and
     * tagReminderLiveData.
     */
    public void checkTagReminder() {
        if (SpUtilMigrations.getInstance().getLongOrDefault("sp_key_tag_reminder_cache_time", 0) < TimeAdjustManager.getCurrentTimeInMillis()) {
            AwardTagReminderRequest request = new AwardTagReminderRequest();
            request.setReminder_id(5);
            Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
            ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getTagApi().getTagReminderPopup(params.getFirst(), params.getSecond())))
                    .subscribeWithHandlers(response -> cacheTagReminder((BaseResponse) response),
                            response -> Unit.INSTANCE, response -> Boolean.FALSE);
        } else {
            String descStr = SpUtilMigrations.getInstance().getStringOrDefault("sp_key_tag_reminder_desc", "");
            if (!descStr.isEmpty()) {
                this.tagReminderLiveData.setValue(descStr);
            }
        }
    }

    /**
     * Copies the boards of the first section whose type is 1 into the circle's board list, then
     * publishes the circle; a non-OK status publishes nothing. With sections of types 2, 1, 1,
     * only the second section's boards are added. With no sections the circle is published
     * unchanged.
     */
    public final void handleCircleDetail(BaseResponse response) {
        if (response.isStatusOk()) {
            CircleBean circleBean = (CircleBean) response.data;
            if (!CollectionUtils2.isEmpty(circleBean.getSections())) {
                int i = 0;
                while (true) {
                    if (i >= circleBean.getSections().size()) {
                        break;
                    } else if (((CircleSection) circleBean.getSections().get(i)).getSectionType() == 1) {
                        circleBean.getBoardList().addAll(((CircleSection) circleBean.getSections().get(i)).getBoardList());
                        break;
                    } else {
                        i++;
                    }
                }
            }
            this.circleLiveData.setValue(circleBean);
        }
    }

    /**
     * A blank circle id leaves circle_id unset, and mode is always 1. The request's JSON is set as
     * the request code, and the answer goes to handleCircleDetail.
     */
    public void fetchCircleDetail(String circleId) {
        CircleDetailRequest request = new CircleDetailRequest();
        if (StringUtil2.isNotBlank(circleId)) {
            request.circle_id = circleId;
        }
        request.mode = 1;
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getCircleApi().getCircleShow((Map) params.getFirst(), (Map) params.getSecond()))).setRequestCode2(GsonUtils.toJson(request))).subscribeNext(new Consumer() {
            public final void accept(Object obj) {
                ShareCorpusViewModel.this.handleCircleDetail((BaseResponse) obj);
            }
        });
    }

    /**
     * Starts a 5000 ms countdown that ticks every 500 ms, which gives about ten poll requests
     * before onFinish posts status 5, unless a callback cancels the timer first. Each call starts
     * an independent timer.
     */
    public void pollCorpus(String requestId, MediaFileBean mediaFileBean) {
        CorpusPollTimer timer = new CorpusPollTimer(this, 5000, 500, requestId, mediaFileBean);
        timer.start();
    }

    /**
     * The static cache is keyed by the file's absolute path and filled by UploadImageCallback
     * after a successful upload. A missing entry or an empty request id means the image must be
     * uploaded first, and the upload then starts polling itself.
     */
    public void getCorpus(MediaFileBean media) {
        String uri = media.getAbsolutePath();
        ImageUploadBean imageUploadBean = (ImageUploadBean) StaticMemory.getCacheMap().get(uri);
        if (imageUploadBean == null || TextUtils.isEmpty(imageUploadBean.requestId)) {
            Logger2.debug("dev", "uploadImage before getCorpus uri = " + uri);
            uploadCompressedImage(media);
            return;
        }
        Logger2.debug("dev", "getCorpus uri = " + uri + ", requestId = " + imageUploadBean.requestId);
        pollCorpus(imageUploadBean.requestId, media);
    }

    /**
     * Collects the file paths for this one media file inside the stream and emits them once, on
     * the threads chosen by RxSchedulers.applySchedulers; the observer then uploads the list. An
     * exception thrown while collecting reaches the observer's onError, which posts status 4.
     */
    public final void uploadCompressedImage(MediaFileBean media) {
        Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter emitter) {
                ArrayList<MediaFileBean> list = new ArrayList<>();
                list.add(media);
                emitter.onNext(UploadImage.collectFilePaths(list));
            }
        }).compose(RxSchedulers.applySchedulers()).subscribe(new CorpusUploadObserver(this, media));
    }

    /**
     * Does nothing unless the answer succeeded, has data and gives a positive cache length; in
     * that case the old, already passed expiry stays and the next checkTagPopup asks again. When a
     * reminder is needed, the toast is shown and cached; otherwise the cached text is cleared. The
     * new expiry is now plus the cache length, so 3600000 ms keeps the answer cached for an hour.
     */
    public final Unit cacheTagPopup(BaseResponse response) {
        if (!(response == null || !response.isSuccessful || response.data == null || ((AwardTagReminderResponse) response.data).getMaxCacheMillis() <= 0)) {
            if (((AwardTagReminderResponse) response.data).getNeedReminder()) {
                this.tagPopupLiveData.setValue(((AwardTagReminderResponse) response.data).getToast());
                SpUtilMigrations.getInstance().putString("sp_key_show_tag_popup_desc", ((AwardTagReminderResponse) response.data).getToast());
            } else {
                SpUtilMigrations.getInstance().putString("sp_key_show_tag_popup_desc", "");
            }
            SpUtilMigrations.getInstance().putLong("sp_key_tag_popup_cache_time", TimeAdjustManager.getCurrentTimeInMillis() + ((AwardTagReminderResponse) response.data).getMaxCacheMillis());
        }
        return Unit.INSTANCE;
    }

    /**
     * Mirror of cacheTagPopup for the reminder keys and tagReminderLiveData.
     */
    public final Unit cacheTagReminder(BaseResponse response) {
        if (!(response == null || !response.isSuccessful || response.data == null || ((AwardTagReminderResponse) response.data).getMaxCacheMillis() <= 0)) {
            if (((AwardTagReminderResponse) response.data).getNeedReminder()) {
                this.tagReminderLiveData.setValue(((AwardTagReminderResponse) response.data).getToast());
                SpUtilMigrations.getInstance().putString("sp_key_tag_reminder_desc", ((AwardTagReminderResponse) response.data).getToast());
            } else {
                SpUtilMigrations.getInstance().putString("sp_key_tag_reminder_desc", "");
            }
            SpUtilMigrations.getInstance().putLong("sp_key_tag_reminder_cache_time", TimeAdjustManager.getCurrentTimeInMillis() + ((AwardTagReminderResponse) response.data).getMaxCacheMillis());
        }
        return Unit.INSTANCE;
    }

    /**
     * After a reminder is closed, its cached text is cleared so that it is not replayed. The
     * expiry moves forward only when the answer gives a positive cache length. Scenario 5 also
     * publishes null on tagReminderLiveData; any scenario other than 4 and 5 changes nothing.
     */
    public final Unit cacheAwardReminder(int scenario, BaseResponse response) {
        if (!(response == null || !response.isSuccessful || response.data == null)) {
            if (scenario == 4) {
                if (((AwardTagReminderResponse) response.data).getMaxCacheMillis() > 0) {
                    SpUtilMigrations.getInstance().putLong("sp_key_tag_popup_cache_time", TimeAdjustManager.getCurrentTimeInMillis() + ((AwardTagReminderResponse) response.data).getMaxCacheMillis());
                }
                SpUtilMigrations.getInstance().putString("sp_key_show_tag_popup_desc", "");
            } else if (scenario == 5) {
                if (((AwardTagReminderResponse) response.data).getMaxCacheMillis() > 0) {
                    SpUtilMigrations.getInstance().putLong("sp_key_tag_reminder_cache_time", TimeAdjustManager.getCurrentTimeInMillis() + ((AwardTagReminderResponse) response.data).getMaxCacheMillis());
                }
                this.tagReminderLiveData.setValue(null);
                SpUtilMigrations.getInstance().putString("sp_key_tag_reminder_desc", "");
            }
        }
        return Unit.INSTANCE;
    }

    public void fetchRecommendedTags(String queryText, String selectedTagIds, String circleId) {
        UgcTagRecommendRequest request = new UgcTagRecommendRequest();
        request.setQuery_text(queryText);
        request.setSelected_tag_ids(selectedTagIds);
        request.setCircle_id(circleId);
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getTagApi().fetchRecommendedTags(params.getFirst(), params.getSecond())))
                .subscribeWithHandlers(response -> handleRecommendedTags((BaseResponse) response),
                        response -> Unit.INSTANCE, response -> Boolean.FALSE);
    }

    /**
     * Publishes only a non-empty tag list from a successful answer. An empty or failed result
     * leaves the previous tags in place.
     */
    public final Unit handleRecommendedTags(BaseResponse response) {
        if (!(response == null || !response.isSuccessful || response.data == null || ((UgcTagRecommendBean) response.data).getTags() == null || ((UgcTagRecommendBean) response.data).getTags().isEmpty())) {
            this.recommendedTagsLiveData.setValue(((UgcTagRecommendBean) response.data).getTags());
        }
        return Unit.INSTANCE;
    }

    /**
     * Both permission checks send the same request shape to different endpoints. They tag the call
     * with the bumping user's id as request code and post to the shared votePermissionLiveData.
     */
    public void checkBumpPermission(String circleId, String bumpTargetUserId, String bumpingUserId) {
        VotePermissionRequest request = new VotePermissionRequest();
        request.setCircle_id(circleId);
        request.setBump_user_id(bumpTargetUserId);
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().checkBumpPermission(params.getFirst(), params.getSecond())))
                .setRequestCode2(bumpingUserId)).subscribeToLiveData(votePermissionLiveData);
    }

    public void checkVotePermission(String circleId, String bumpTargetUserId, String bumpingUserId) {
        VotePermissionRequest request = new VotePermissionRequest();
        request.setCircle_id(circleId);
        request.setBump_user_id(bumpTargetUserId);
        Pair<Map<String, String>, Map<String, String>> params = RequestSignUtil.COMPANION.sign(request);
        ((CommonRepository) ((CommonRepository) new CommonRepository().fromObservable(ApiServiceLocator.getUgcService().checkVotePermission(params.getFirst(), params.getSecond())))
                .setRequestCode2(bumpingUserId)).subscribeToLiveData(votePermissionLiveData);
    }

    /**
     * Stops the link flow: answers still in flight return early, and queued preview retries are
     * removed.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        antMoveCanceled = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
