/*
 * Drives the share screen's network work and publishes every outcome through LiveData fields. An
 * external share runs shareFeed, then queryShareStatus, which repeats every second through
 * QueryRetryTask while the server answers pending, ending in requestResult. An image goes either
 * straight to corpus polling, when the upload cache already holds a request id for its path, or
 * through compress, upload and UploadCallback first. The corpus answer ends in corpusStatus. Tag
 * popup and tag reminder texts are cached in the key-value store with an expiry time, so a fetch
 * happens only after it lapses. Board list, bump and feed-share calls bind their responses to
 * their own fields.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppConfig2;
import unnamed.BumpRequest;
import unnamed.BumpResult;
import unnamed.CircleInfo;
import unnamed.CircleStatusRequest;
import unnamed.CollectionUtils2;
import unnamed.CorpusRepository;
import unnamed.CorpusStatus;
import unnamed.ErrorHandler;
import unnamed.FeedResult;
import unnamed.JsonUtils;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import unnamed.PicInfo;
import unnamed.ReminderRequest;
import unnamed.RequestManager;
import unnamed.StringUtil2;
import unnamed.RxSchedulers;
import unnamed.ServiceLocator;
import unnamed.ShareParams;
import unnamed.ShareRequest;
import unnamed.ShareStatus;
import unnamed.StatusRequest;
import unnamed.TagResponse;
import unnamed.TimeUtils;
import unnamed.UploadResult;
import unnamed.ViewState;
import unnamed.aob;

public class ShareFeedViewModel extends BaseViewModel {
    /**
     * Set only by onCleared. onQueryResult reads it to stop status polling.
     */
    public boolean timedOut = false;
    /**
     * Main-looper handler that carries the one-second QueryRetryTask retries.
     * removeCallbacksAndMessages(null) drops all of them at once.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One repository shared by every corpus poll timer this model starts. Both a success and a
     * finished countdown clear it.
     */
    public CorpusRepository corpusRepository = new CorpusRepository();
    /**
     * Carries the server's corpus status, or a locally built one: 4 from postFailedStatus, 5 when
     * the poll window ends.
     */
    public MutableLiveData<CorpusStatus> corpusStatus = new MutableLiveData<>();
    public MutableLiveData<ViewState> popupState = new MutableLiveData<>();
    public MutableLiveData<ViewState> shareState = new MutableLiveData<>();
    public MutableLiveData<ViewState> tagState = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<FeedResult>> feedResult = new MutableLiveData<>();
    /**
     * Final outcome of an external share. Failures arrive with isSuccessful false, and timeout or
     * noData also arrive with status -1.
     */
    public MutableLiveData<BaseResponse<ShareStatus>> requestResult = new MutableLiveData<>();

    public MutableLiveData<CircleInfo> boardListResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<BumpResult>> bumpResult = new MutableLiveData<>();

    public MutableLiveData<String> tagPopupDesc = new MutableLiveData<>();
    public MutableLiveData<String> tagReminderDesc = new MutableLiveData<>();

    public static void onUploadFailed(ShareFeedViewModel viewModel) {
        viewModel.postFailedStatus();
    }

    public static void retryUpload(ShareFeedViewModel viewModel, PicInfo bean) {
        viewModel.compressAndUpload(bean);
    }

    /**
     * 外链分享
     */
    public void shareFeed(ShareRequest shareRequest) {
        // The response goes to onShareRequestResult, which starts status polling. Errors go to
        // onShareRequestError.
        new LiveDataRequest<BaseResponse<ShareStatus>>()
                .setObservable(ApiServiceLocator.getShareApi().share(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(shareRequest)))
                .subscribe(response -> onShareRequestResult(shareRequest, response),
                        error -> onShareRequestError(error), () -> {
                        });
    }

    /**
     * Called first by onShareRequestResult, then again by each QueryRetryTask while the answer
     * stays pending.
     */
    public void queryShareStatus(StatusRequest statusRequest) {
        new LiveDataRequest<BaseResponse<ShareStatus>>()
                .setObservable(ApiServiceLocator.getShareApi().queryStatus(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(statusRequest)))
                .subscribe(response -> onQueryResult(statusRequest, response), error -> onQueryError(error),
                        () -> {
                        });
    }

    public void logShareRequest(ShareRequest shareRequest) {
        // Only logs the response or the error. Nothing is published.
        new LiveDataRequest<BaseResponse>()
                .setObservable(ApiServiceLocator.getShareApi().logShare(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(shareRequest)))
                .subscribe(response -> {
                    Logger2.d("------> onNext");
                }, error -> {
                    Logger2.d("------> onError" + error.toString());
                }, () -> {
                });
    }

    /**
     * The reminder id picks the branch in handleRemindResult: 4 for the tag popup and 5 for the
     * tag reminder, the same ids the two load methods fetch.
     */
    public void requestReminder(int reminder_id) {
        ReminderRequest request = new ReminderRequest();
        request.setReminder_id(reminder_id);
        new LiveDataRequest<BaseResponse>()
                .setObservable(ApiServiceLocator.getReminderApi().reportReminder(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(request)))
                .execute(response -> handleRemindResult(reminder_id, response), response -> aob.a, response -> false);
    }

    /**
     * Uses setValue, so every caller must be on the main thread.
     */
    public final void postFailedStatus() {
        CorpusStatus status = new CorpusStatus();
        status.status = 4;
        corpusStatus.setValue(status);
    }

    /**
     * The same request as shareToFeed, except that a successful response has data_id written into
     * its feedId before it reaches feedResult.
     */
    public void reportSourceApp(String modulePermission, String source_app_id, String user_id, String data_id) {
        ShareParams request = new ShareParams();
        request.source_app_id = source_app_id;
        request.user_id = user_id;
        // source_app_id fills both the source_app_id and appid fields.
        request.appid = source_app_id;
        new LiveDataRequest<BaseResponse<FeedResult>>()
                .setObservable(ApiServiceLocator.getShareApi().shareToFeed(RequestManager.Companion.getHeaders(),
                        TextUtils.isEmpty(modulePermission) ?
                                RequestManager.Companion.toRequestBody(request)
                                : RequestManager.Companion.toRequestBodyWithKey(modulePermission, request)))
                .map(new Function1<BaseResponse<FeedResult>, BaseResponse<FeedResult>>() {
                    @Override
                    public BaseResponse<FeedResult> invoke(BaseResponse<FeedResult> feedResultApiResponse) {
                        if (feedResultApiResponse.isStatusOk()) {
                            feedResultApiResponse.data.feedId = data_id;
                        }
                        return feedResultApiResponse;
                    }
                })
                .bindLiveData(feedResult);

    }

    public void shareToFeed(String modulePermission, String source_app_id, String user_id) {
        ShareParams request = new ShareParams();
        request.source_app_id = source_app_id;
        request.user_id = user_id;
        request.appid = source_app_id;
        new LiveDataRequest<BaseResponse<FeedResult>>()
                .setObservable(ApiServiceLocator.getShareApi().shareToFeed(RequestManager.Companion.getHeaders(),
                        TextUtils.isEmpty(modulePermission) ?
                                RequestManager.Companion.toRequestBody(request)
                                : RequestManager.Companion.toRequestBodyWithKey(modulePermission, request)))
                .bindLiveData(feedResult);
    }

    //拉取标签弹窗内容
    public void loadTagPopup() {
        // The stored value is an expiry time, not a fetch time. The default 0 is always in the
        // past, so the first call fetches.
        long cacheTime = ServiceLocator.getInstance().getLong("sp_key_tag_popup_cache_time", 0);
        if (cacheTime < TimeUtils.currentTimeMillis()) {
            ReminderRequest request = new ReminderRequest();
            request.setReminder_id(4);
            new LiveDataRequest<BaseResponse<TagResponse>>()
                    .setObservable(ApiServiceLocator.getReminderApi().getReminder(RequestManager.Companion.getHeaders(),
                            RequestManager.Companion.toRequestBody(request)))
                    .execute(response -> handleTagPopupResult(response), response -> aob.a, response -> false);
        } else {
            String tagDesc = ServiceLocator.getInstance().getString("sp_key_show_tag_popup_desc", "");
            if (!tagDesc.isEmpty()) {
                tagPopupDesc.setValue(tagDesc);
            }
        }
    }

    /**
     * 拉取标签提醒内容
     */
    public void loadTagReminder() {
        // Same expiry scheme as loadTagPopup, using reminder id 5 and its own keys.
        long cacheTime = ServiceLocator.getInstance().getLong("sp_key_tag_reminder_cache_time", 0);
        if (cacheTime < TimeUtils.currentTimeMillis()) {
            ReminderRequest request = new ReminderRequest();
            request.setReminder_id(5);
            new LiveDataRequest<BaseResponse<TagResponse>>()
                    .setObservable(ApiServiceLocator.getReminderApi().getReminder(RequestManager.Companion.getHeaders(),
                            RequestManager.Companion.toRequestBody(request)))
                    .execute(response -> handleTagReminderResult(response), response -> aob.a, response -> false);
        } else {
            String desc = ServiceLocator.getInstance().getString("sp_key_tag_reminder_desc", "");
            if (!desc.isEmpty()) {
                tagReminderDesc.setValue(desc);
            }
        }
    }

    public void loadCircleBoards(String circleId) {
        CircleStatusRequest activeListRequest = new CircleStatusRequest();
        // An empty circleId leaves circle_id unset on the request.
        if (StringUtil2.isNotEmpty(circleId))
            activeListRequest.circle_id = circleId;
        activeListRequest.mode = 1;
        new LiveDataRequest<BaseResponse<CircleInfo>>()
                .setObservable(ApiServiceLocator.getCircleApi().getCircleBoards(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(activeListRequest)))
                .setTag(JsonUtils.toJson(activeListRequest))
                .subscribeNext(response -> onBoardListResult(response));
    }

    //轮询requestId
    public void startCorpusPolling(String requestId, PicInfo pic) {
        // A 5 second window with a query every 500 ms gives about ten queries. The model keeps no
        // reference, so only the timer's own callbacks can cancel it.
        CorpusPollTimer timer = new CorpusPollTimer(this, 5 * 1000, 500, requestId, pic);
        timer.start();
    }

    public void checkCorpusAndUpload(PicInfo bean) {
        String uri = bean.getAbsolutePath();
        // The cache is keyed by the picture's absolute path, and UploadCallback fills it after a
        // successful upload.
        UploadResult uploadResult = AppConfig2.getUploadCache().get(uri);
        // A cached result without a request id counts as a miss, so the picture is uploaded again.
        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.requestId)) {
            Logger2.e("kami", "getCorpus uri = " + uri + ", requestId = " + uploadResult.requestId);
            startCorpusPolling(uploadResult.requestId, bean);
        } else {
            Logger2.e("kami", "uploadImage before getCorpus uri = " + uri);
            compressAndUpload(bean);
        }

    }


    /**
     * 让用户追赶分享
     */
    public void requestBump(String circleId, String bumpedUserId, String requestCode) {
        BumpRequest bumpRequest = new BumpRequest();
        bumpRequest.setCircle_id(circleId);
        bumpRequest.setBump_user_id(bumpedUserId);
        // Bump and unbump publish into the same bumpResult field.
        new LiveDataRequest<BaseResponse<BumpResult>>()
                .setObservable(ApiServiceLocator.getShareApi().bump(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(bumpRequest)))
                .setTag(requestCode)
                .bindLiveData(bumpResult);
    }

    /**
     * 取消让用户追赶分享
     */
    public void requestUnbump(String circleId, String bumpedUserId, String requestCode) {
        BumpRequest bumpRequest = new BumpRequest();
        bumpRequest.setCircle_id(circleId);
        bumpRequest.setBump_user_id(bumpedUserId);
        new LiveDataRequest<BaseResponse<BumpResult>>()
                .setObservable(ApiServiceLocator.getShareApi().unbump(RequestManager.Companion.getHeaders(),
                        RequestManager.Companion.toRequestBody(bumpRequest)))
                .setTag(requestCode)
                .bindLiveData(bumpResult);
    }

    public final void onShareRequestResult(ShareRequest request, BaseResponse data) throws Exception {
        // The request id in the response and the original source_app_id form the first status
        // query.
        if (data != null && data.data != null && data.isStatusOk()) {
            StatusRequest statusRequest = new StatusRequest();
            statusRequest.request_id = ((ShareStatus) data.data).requestId;
            statusRequest.source_app_id = request.source_app_id;
            queryShareStatus(statusRequest);
        } else {
            // A null response posts nothing, so requestResult gets no value for it.
            if (data != null) {
                data.isSuccessful = false;
                requestResult.postValue(data);
            }
        }
    }

    public final void onShareRequestError(Throwable error) throws Exception {
        // Any transport error becomes a generic response with code -1 and an empty message.
        BaseResponse response = ErrorHandler.createErrorResponse(-1, "");
        response.isSuccessful = false;
        requestResult.postValue(response);
    }

    public final void onQueryResult(StatusRequest request, BaseResponse data) throws Exception {
        // A failed or empty answer ends polling at once. A null answer again posts nothing.
        if (data == null || !data.isStatusOk() || data.data == null) {
            if (data != null) {
                data.isSuccessful = false;
                requestResult.postValue(data);
            }
            return;
        }

        ShareStatus shareStatus = (ShareStatus) data.data;
        // Checked before the type, so after onCleared even a pending answer ends the loop, and
        // retries already queued are dropped.
        if (timedOut) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            data.isSuccessful = false;
            data.status = -1;
            data.message = "timeout";
            requestResult.postValue(data);
            return;
        }
        if ("noData".equals(shareStatus.type)) {
            data.isSuccessful = false;
            data.status = -1;
            data.message = "noData";
            requestResult.postValue(data);
            return;
        }

        // The server may return a new request id, which the next query uses. Example: pending,
        // pending, done gives two retries about a second apart, then the final answer is posted.
        // Polling goes on as long as answers stay pending and timedOut is false.
        if ("pending".equals(shareStatus.type)) {
            request.request_id = shareStatus.requestId;
            mainHandler.postDelayed(new QueryRetryTask(this, request), 1000);
        } else {
            requestResult.postValue(data);
        }
    }

    public final void onQueryError(Throwable error) throws Exception {
        BaseResponse response = ErrorHandler.createErrorResponse(-1, "");
        response.isSuccessful = false;
        requestResult.postValue(response);
    }

    public final void compressAndUpload(PicInfo bean) {
        //压缩
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> e) throws Exception {
                // A single-picture list, so the compressed list normally holds one path, the first
                // path that UploadCallback records.
                List<PicInfo> list = new ArrayList<>();
                list.add(bean);
                e.onNext(UploadImage.compress(list));
            }
        }).compose(RxSchedulers.ioToMain()).subscribe(new CompressObserver(this, bean));
    }

    public final aob handleRemindResult(int type, BaseResponse data) {
        // Only a successful report with data changes anything. Types other than 4 and 5 are
        // ignored.
        if (data != null && data.isSuccessful && data.data != null) {
            if (type == 4) {
                // A non-positive maxCacheMillis leaves the old expiry in place. The stored popup
                // text is cleared either way, so a cached reload shows nothing.
                if (((TagResponse) data.data).getMaxCacheMillis() > 0) {
                    ServiceLocator.getInstance().putLong("sp_key_tag_popup_cache_time", ((TagResponse) data.data).getMaxCacheMillis()
                            + TimeUtils.currentTimeMillis());
                }
                ServiceLocator.getInstance().putString("sp_key_show_tag_popup_desc", "");
            } else if (type == 5) {
                if (((TagResponse) data.data).getMaxCacheMillis() > 0) {
                    ServiceLocator.getInstance().putLong("sp_key_tag_reminder_cache_time", TimeUtils.currentTimeMillis()
                            + ((TagResponse) data.data).getMaxCacheMillis());
                }
                // Hides a reminder already on screen as well as clearing the stored text.
                tagReminderDesc.setValue(null);
                ServiceLocator.getInstance().putString("sp_key_tag_reminder_desc", "");
            }
        }
        return aob.a;
    }

    public final aob handleTagPopupResult(BaseResponse data) {
        if (data != null && data.isSuccessful && data.data != null) {
            // Nothing is stored when maxCacheMillis is not positive, so the next loadTagPopup
            // fetches again. Example: maxCacheMillis 3600000 at time T keeps the cached text in
            // use until T plus 3600000.
            if (((TagResponse) data.data).getMaxCacheMillis() > 0) {
                if (((TagResponse) data.data).getNeedReminder()) {
                    // The text is both shown now and stored, so cached loads show it again until
                    // the expiry.
                    tagPopupDesc.setValue(((TagResponse) data.data).getToast());
                    ServiceLocator.getInstance().putString("sp_key_show_tag_popup_desc", ((TagResponse) data.data).getToast());
                } else {
                    ServiceLocator.getInstance().putString("sp_key_show_tag_popup_desc", "");
                }
                ServiceLocator.getInstance().putLong("sp_key_tag_popup_cache_time", ((TagResponse) data.data).getMaxCacheMillis()
                        + TimeUtils.currentTimeMillis());
            }
        }
        return aob.a;
    }

    public final aob handleTagReminderResult(BaseResponse data) {
        if (data != null && data.isSuccessful && data.data != null) {
            // Same rules as handleTagPopupResult, using the reminder keys and tagReminderDesc.
            if (((TagResponse) data.data).getMaxCacheMillis() > 0) {
                if (((TagResponse) data.data).getNeedReminder()) {
                    tagReminderDesc.setValue(((TagResponse) data.data).getToast());
                    ServiceLocator.getInstance().putString("sp_key_tag_reminder_desc", ((TagResponse) data.data).getToast());
                } else {
                    ServiceLocator.getInstance().putString("sp_key_tag_reminder_desc", "");
                }
                ServiceLocator.getInstance().putLong("sp_key_tag_reminder_cache_time", TimeUtils.currentTimeMillis()
                        + ((TagResponse) data.data).getMaxCacheMillis());
            }
        }
        return aob.a;
    }

    public final void onBoardListResult(BaseResponse response) throws Exception {
        // A response that is not OK publishes nothing to boardListResult.
        if (response.isStatusOk()) {
            CircleInfo circleInfo = (CircleInfo) response.data;
            if (!CollectionUtils2.isEmpty(circleInfo.getSections())) {
                int size = circleInfo.getSections().size();
                // Only the first section of type 1 is merged: its boards are appended to the
                // top-level board list, and the loop stops there.
                for (int i = 0; i < size; i++) {
                    if (circleInfo.getSections().get(i).getSectionType() == 1) {
                        circleInfo.getBoardList().addAll(circleInfo.getSections().get(i).getBoardList());
                        break;
                    }
                }
            }
            boardListResult.setValue(circleInfo);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // A cleared model polls no more: queued retries are dropped, and a status answer still on
        // its way ends the loop as a timeout.
        timedOut = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
