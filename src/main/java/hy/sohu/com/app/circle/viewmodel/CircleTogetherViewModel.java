/*
 * Issues circle moderation requests for feeds and circles and routes each server reply into a
 * LiveData field or out as toasts and RxBus events. Each method fills a request bean, passes it
 * with ApiConfig's base header and built params to a CircleApi call, wraps the resulting
 * Observable in a LiveDataRequest, then subscribes, maps or posts the result. Circle info,
 * reports, order updates and uploads fill the exposed LiveData fields, while top, essence, board
 * and hot-rank operations announce themselves through CircleFeedOperationEvent or CircleTopEvent.
 * updateFeedOperation and ResetTopConfirmListener form a loop: a 241010 reply opens a dialog whose
 * listener repeats the call with isForce true.
 */
package hy.sohu.com.app.circle.viewmodel;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;

import hy.sohu.com.app.circle.bean.CircleMarketStatusRequest;

import hy.sohu.com.app.circle.bean.CircleSwitchBoardRequest;

import hy.sohu.com.app.circle.bean.MasterFeedBackRequest;

import hy.sohu.com.app.circle.bean.NormalCircleRequest;

import unnamed.ApiConfig;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import unnamed.RxBus;

import kotlin.Unit;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BaseRequest;
import unnamed.CircleApi;
import unnamed.ActivityStack;
import unnamed.CircleInfoRepo;
import hy.sohu.com.app.circle.bean.CircleDataResponse;
import hy.sohu.com.app.common.util.DeferredAction;
import unnamed.DialogUtils2;
import hy.sohu.com.app.circle.event.CircleTopEvent;
import unnamed.FeedOpRequest;
import unnamed.FileNameUtils;
import unnamed.LiveDataRequest;
import unnamed.ShowLoadingEvent;
import unnamed.TaggedItems;
import unnamed.ReportRepository;
import unnamed.DeviceRequestParams;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ToastUtil;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;

public final class CircleTogetherViewModel extends BaseViewModel<String, String> {

    /**
     * Singleton obtained with the application context; only clearDatabase uses it, and it does so
     * from a background task.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());

    @NotNull
    public final CircleInfoRepo circleRepository = new CircleInfoRepo();

    @NotNull
    public ReportRepository reportRepository = new ReportRepository();

    /**
     * Receives the upload response posted by uploadFiles.
     */
    @NotNull
    public MutableLiveData<BaseResponse<UploadResultBean>> feedLiveData = new MutableLiveData<>();

    /**
     * Receives updateOrderContent's response after its map step has run.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> orderLiveData = new MutableLiveData<>();

    /**
     * Filled by loadCircleInfo through circleRepository.
     */
    @NotNull
    public MutableLiveData<BaseResponse<CircleDataResponse>> circleLiveData = new MutableLiveData<>();

    /**
     * Receives both the success and the failure response of removeEssence.
     */
    @NotNull
    public NonStickyLiveData<BaseResponse<Object>> operationLiveData = new NonStickyLiveData<>();

    /**
     * Filled by reportCircle through reportRepository.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> reportLiveData = new MutableLiveData<>();

    public CircleTogetherViewModel() {
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataResponse>> getCircleLiveData() {
        return this.circleLiveData;
    }

    @NotNull
    public final CircleInfoRepo getCircleRepository() {
        return this.circleRepository;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> getOperationLiveData() {
        return this.operationLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getOrderLiveData() {
        return this.orderLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UploadResultBean>> getFeedLiveData() {
        return this.feedLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getReportLiveData() {
        return this.reportLiveData;
    }

    @NotNull
    public final ReportRepository getReportRepository() {
        return this.reportRepository;
    }

    /**
     * Requests the manage summary for circleId; circleRepository delivers the reply into
     * circleLiveData, so callers observe that field rather than getting a return value.
     */
    public final void loadCircleInfo(@NotNull String circleId) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        this.circleRepository.request(request, this.circleLiveData);
    }

    /**
     * Sends the top request for the feed's id and circle id. The toast appears only on success,
     * but the CircleFeedOperationEvent with type 2 is posted after every reply this consumer
     * receives, so listeners get it whether or not the server accepted.
     */
    public final void setFeedTop(@NotNull NewFeedBean feed) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setFeed_id(FeedBeanUtils.getFeedId(feed));
        request.setCircle_id(feed.getCircleId());
        Observable observable = ApiServiceLocator.getCircleApi().topFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));//置顶
        ((LiveDataRequest) new LiveDataRequest<>().setSource(observable)).subscribe((Consumer<BaseResponse>) response -> {
            if (response.isSuccessful) {
                ToastUtil.showToast(HyApp.getContext(), R.string.circle_top_success);
            }
            RxBus.getDefault().post(new CircleFeedOperationEvent(2, feed, 0));
        });
    }

    /**
     * Takes the feed off the essence list with the given reason and note. Both outcomes are posted
     * to operationLiveData so a waiting screen can react either way; the toast and the event (0,
     * feed, 1) follow only a successful reply.
     */
    public final void removeEssence(@NotNull NewFeedBean feed, @NotNull String reason, @NotNull String note) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setFeed_id(FeedBeanUtils.getFeedId(feed));
        request.setCircle_id(feed.getCircleId());
        request.setReason(reason);
        request.setNote(note);
        Observable observable = ApiServiceLocator.getCircleApi().removeGoodFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        new LiveDataRequest<>().setSource(observable).subscribe((Function1<BaseResponse, Unit>) response -> {
            getOperationLiveData().postValue(response);
            if (response.isSuccessful) {
                ToastUtil.showToast(HyApp.getContext(), R.string.circle_feed_operation_remove_essence_sucess);
                RxBus.getDefault().post(new CircleFeedOperationEvent(0, feed, 1));
            }
            return Unit.INSTANCE;
        }, (Function1<BaseResponse, Unit>) response -> {
            getOperationLiveData().postValue(response);
            return Unit.INSTANCE;
        });
    }

    /**
     * Fills in the default for note: when mask has bit 4 set, note becomes an empty string, so
     * mask 4 sends note "" and mask 0 keeps the caller's note. No other bit is checked, so feed
     * and reason always pass through as given.
     */
    public static void removeEssence$default(CircleTogetherViewModel model, NewFeedBean feed, String reason, String note, int mask, Object marker) {
        if ((mask & 4) != 0) {
            note = "";
        }

        model.removeEssence(feed, reason, note);
    }

    /**
     * Adds the feed to the essence list. As in setFeedTop, the toast depends on success, but the
     * event (1, feed, 0) is posted for every reply this consumer receives.
     */
    public final void addEssence(@NotNull NewFeedBean feed) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setFeed_id(FeedBeanUtils.getFeedId(feed));
        request.setCircle_id(feed.getCircleId());
        Observable observable = ApiServiceLocator.getCircleApi().addGoodFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        ((LiveDataRequest) new LiveDataRequest<>().setSource(observable)).subscribe((Consumer<BaseResponse>) response -> {
           if (response.isSuccessful) {
               ToastUtil.showToast(HyApp.getContext(), R.string.circle_feed_operation_add_essence_sucess);
           }
           RxBus.getDefault().post(new CircleFeedOperationEvent(1, feed, 0));
       });
    }

    /**
     * Updates an order with new content and a picture string. The map step runs before postTo, so
     * when the status is OK the TaggedItems with orderId, content and images is already on
     * LiveDataBus by the time orderLiveData observers see the same response. A non-OK response
     * reaches orderLiveData unchanged and posts nothing to the bus. images goes only to the bus
     * and is not sent to the server.
     */
    public final void updateOrderContent(@NotNull String orderId, @NotNull String content, @NotNull String pics, @Nullable List<UploadResultBean.UploadedFile> images) {
        MasterFeedBackRequest request = new MasterFeedBackRequest();
        request.setOrder_id(orderId);
        request.setContent(content);
        request.setPics(pics);
        Observable observable = ApiServiceLocator.getCircleApi().updateOrder(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        ((LiveDataRequest) new LiveDataRequest<>().setSource(observable)).map((Function1<BaseResponse, BaseResponse>) response -> {
            if (response.isStatusOk()) {
                LiveDataBus.INSTANCE.post(new TaggedItems(orderId, content, images));
            }
            return response;
        }).postTo(this.orderLiveData);
    }

    /**
     * Both success and failure post a CircleTopEvent with the server status, opType and isForce, so
     * listeners learn the outcome either way.
     */
    public final void updateFeedOperation(@NotNull NewFeedBean feed, @NotNull String circleId, @NotNull String feedId, int opType, boolean isForce) {
        FeedOpRequest opRequest = new FeedOpRequest();
        opRequest.setCircle_id(circleId);
        opRequest.setFeed_id(feedId);
        opRequest.setOp_type(opType);
        opRequest.set_force(isForce);
        Observable observable = ApiServiceLocator.getCircleApi().operateFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(opRequest));
        // The three callbacks are, in order, success, failure and a status check. The third
        // returns false for status 241010 after showing the dialog, and returns true for every
        // other status.
        new LiveDataRequest<>().setSource(observable).subscribeWithCallbacks((Function1<BaseResponse, Unit>) response -> {
            if (response.isSuccessful) {
                ToastUtil.showToastText(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.circle_top_success));
            }
            RxBus.getDefault().post(new CircleTopEvent(response.status, feed, circleId, opType, isForce));
            return Unit.INSTANCE;
        }, (Function1<BaseResponse, Unit>) response -> {
            RxBus.getDefault().post(new CircleTopEvent(response.status, feed, circleId, opType, isForce));
            return Unit.INSTANCE;
        }, (Function1<BaseResponse, Boolean>) response -> {
            // the server asks for confirmation before replacing the current top feed
            if (response.status == 241010) {
                // The dialog is attached to whatever activity is on top of ActivityStack, cast to
                // FragmentActivity. The listener carries feed, circleId and feedId, so the
                // repeated call targets the same feed but always uses opType 1 and isForce true,
                // whatever opType this call used.
                FragmentActivity activity = (FragmentActivity) ActivityStack.getInstance().getTopActivity();
                DialogUtils2.showConfirmDialog(activity, HyApp.getContext().getResources().getString(R.string.circle_reset_top_tips), HyApp.getContext().getString(R.string.cancel), HyApp.getContext().getString(R.string.ok), new ResetTopConfirmListener(this, feed, circleId, feedId));
                return false;
            } else {
                return true;
            }
        });
    }

    /**
     * Moves the feed to boardId with the given action; feed.feedId is sent as the feed_ids value.
     */
    public final void moveFeedToBoard(@NotNull Context context, @NotNull NewFeedBean feed, @NotNull String boardId, int action) {
        CircleSwitchBoardRequest request = new CircleSwitchBoardRequest();
        request.setCircle_id(feed.getCircleId());
        request.setFeed_ids(feed.feedId);
        request.setTo_board_id(boardId);
        request.setAction(action);
        Observable<BaseResponse<Object>> observable = ApiServiceLocator.getCircleApi().updateFeedBoard(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        LiveDataRequest liveData = (LiveDataRequest) new LiveDataRequest<>()
                .setSource(observable);
        // When ActivityUtils finds no lifecycle owner for the context, the binding step is
        // skipped.
        LifecycleOwner lifecycle = ActivityUtils.getLifecycleOwner(context);
        if (lifecycle != null) {
            LiveDataRequest withOwner = (LiveDataRequest) liveData.bindLifecycle(lifecycle);
        }

        liveData.subscribe((Function1<BaseResponse, Unit>) response -> {
            // Both callbacks post the same ShowLoadingEvent(context, false), so it goes out
            // however the request ends.
            RxBus.getDefault().post(new ShowLoadingEvent(context, false));
            if (response.isSuccessful) {
                // On success the local copy is updated first: the source feed, when present, takes
                // the new boardId before event type 3 is posted, so listeners that read the feed
                // see the new board.
                NewSourceFeedBean sourceFeed = feed.sourceFeed;
                if (sourceFeed != null) {
                    sourceFeed.setBoardId(boardId);
                }

                RxBus.getDefault().post(new CircleFeedOperationEvent(3, feed, 0));
                ToastUtil.showToast(HyApp.getContext(), R.string.circle_top_success);
            }

            return Unit.INSTANCE;
        }, (Function1<BaseResponse, Unit>) response -> {
            RxBus.getDefault().post(new ShowLoadingEvent(context, false));
            return Unit.INSTANCE;
        });
    }

    /**
     * Takes the feed off the hot ranking. Both ids are read through FeedBeanUtils. The toast and
     * event type 5 follow only when isStatusOk holds, and nothing is posted otherwise.
     */
    public final void removeHotFeed(@NotNull NewFeedBean feed) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setCircle_id(FeedBeanUtils.getCircleId(feed));
        request.setFeed_id(FeedBeanUtils.getFeedId(feed));
        Observable observable = ApiServiceLocator.getCircleApi().removeFeedRank(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        ((LiveDataRequest) new LiveDataRequest<>().setSource(observable)).subscribe((Consumer<BaseResponse>) response -> {
            if (response.isStatusOk()) {
                ToastUtil.showToast(HyApp.getContext(), R.string.circle_hot_feed_remove_success);
                RxBus.getDefault().post(new CircleFeedOperationEvent(5, feed, 0));
            }
        });
    }

    /**
     * Sets the feed's finish flag, with the request bound to the activity's lifecycle.
     * callback.onSuccess is called only for a successful response; other responses reach no
     * callback from here.
     */
    public final void finishFeed(int finish, @NotNull String feedId, @NotNull FragmentActivity activity, @NotNull BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        CircleMarketStatusRequest request = new CircleMarketStatusRequest();
        request.setFeed_id(feedId);
        request.setFinish(finish);
        BaseRequest liveDataRequest = (LiveDataRequest) new LiveDataRequest<>().bindLifecycle(activity);
        Observable observable = ApiServiceLocator.getCircleApi().finishFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        ((LiveDataRequest) liveDataRequest.setSource(observable)).subscribe((Consumer<BaseResponse>) response -> {
            if (response.isSuccessful) {
                callback.onSuccess(response);
            }
        });
    }

    /**
     * Uploads images as one multipart request. buildImageMetas builds the extra fields from the
     * same path list, and the loop adds one part per path under the field name "files", with the
     * body read from that file. Each name is URL-encoded as UTF-8, so "my photo.jpg" is sent as
     * "my+photo.jpg"; FileNameUtils.encode is used only if that encoding throws. An empty list
     * still sends the request, with no file parts.
     */
    public final void uploadFiles(@NotNull List<String> imgFiles) {
        HashMap<String, RequestBody> requestBodyArgMap = UploadImage.buildImageMetas(imgFiles);
        List<MultipartBody.Part> parts = new ArrayList<>(imgFiles.size());

        for (String imgPath : imgFiles) {
            File imgFile = new File(imgPath);
            RequestBody requestBody = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), imgFile);
            imgFile.getName();
            String fileName;

            try {
                fileName = URLEncoder.encode(imgFile.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                fileName = FileNameUtils.encode(imgFile.getName());
            }

            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("files", fileName, requestBody);
            parts.add(part);
        }

        CircleApi onRemoteRequest = ApiServiceLocator.getCircleApi();

        // Device params are built into the params argument and sent alongside the meta map and the
        // file parts; the reply goes to feedLiveData.
        Observable onRemoteObservable = onRemoteRequest.uploadVasFeedBackPIc(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(new DeviceRequestParams()), requestBodyArgMap, parts);
        BaseRequest liveDataRequest = new LiveDataRequest<>();
        ((LiveDataRequest) liveDataRequest.setSource(onRemoteObservable)).postTo(this.feedLiveData);
    }

    /**
     * Reports circleId with reason; reportRepository posts the reply into reportLiveData.
     */
    public final void reportCircle(@NotNull String circleId, @NotNull String reason) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setCircle_id(circleId);
        request.setReason(reason);
        this.reportRepository.loadData(request, this.reportLiveData);
    }

    /**
     * In a background task, removes the circle rows that deleteExpired treats as expired at
     * the current time.
     */
    public final void clearDatabase() {
        new DeferredAction<Unit>().setTask(() -> {
            this.database.getCircleDao().deleteExpired(System.currentTimeMillis());
            return Unit.INSTANCE;
        }).start();
    }

    /**
     * Replacing a LiveData field does not move its observers. Later requests post to the new
     * instance, so observers still attached to the old one stop receiving results.
     */
    public final void setOperationLiveData(@NotNull NonStickyLiveData<BaseResponse<Object>> operationLiveData) {
        this.operationLiveData = operationLiveData;
    }

    public final void setOrderLiveData(@NotNull MutableLiveData<BaseResponse<Object>> orderLiveData) {
        this.orderLiveData = orderLiveData;
    }

    public final void setFeedLiveData(@NotNull MutableLiveData<BaseResponse<UploadResultBean>> feedLiveData) {
        this.feedLiveData = feedLiveData;
    }

    public final void setCircleLiveData(@NotNull MutableLiveData<BaseResponse<CircleDataResponse>> circleLiveData) {
        this.circleLiveData = circleLiveData;
    }

    public final void setReportLiveData(@NotNull MutableLiveData<BaseResponse<Object>> reportLiveData) {
        this.reportLiveData = reportLiveData;
    }

    /**
     * Later reportCircle calls use the replacement repository.
     */
    public final void setReportRepository(@NotNull ReportRepository reportRepository) {
        this.reportRepository = reportRepository;
    }
}
