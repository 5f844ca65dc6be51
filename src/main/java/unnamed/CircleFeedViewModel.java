/*
 * Drives circle feed operations: access check and submit, pinning, essence marking, hot-feed
 * removal, reporting, board switching, image upload and feedback. Each operation fills a request
 * bean and signs it with RequestSignUtil.buildSignedParams into a pair of maps. Both maps go to a
 * circle API call wrapped in LiveDataRequest. The response is then either written into one of the
 * LiveData fields or handed to static handlers that show a toast and post events on RxBus. When
 * topFeed gets status 241010, a dialog opens, and confirming it calls topFeed again with force
 * set.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.Unit;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleAdminCheckRequest;
import hy.sohu.com.app.circle.bean.CircleAdminSubmitRequest;
import hy.sohu.com.app.circle.bean.CircleSwitchBoardRequest;
import hy.sohu.com.app.circle.bean.MasterFeedBackRequest;
import hy.sohu.com.app.circle.bean.NormalCircleRequest;
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 圈子动态viewmodel
 *
 */
public final class CircleFeedViewModel extends BaseViewModel {

    /**
     * Obtained once per view model from the application context, not from an activity context.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());

    /**
     * Holds the access-check result; requestAccess passes it to circleRequestProcessor together
     * with the request.
     */
    public MutableLiveData adminCheckLiveData = new MutableLiveData<>();

    public final CircleAdminCheckRepository circleRequestProcessor = new CircleAdminCheckRepository();

    /**
     * Holds the access-submit result; submitAccess passes it to adminSubmitProcessor together with
     * the request.
     */
    public MutableLiveData adminSubmitLiveData = new MutableLiveData<>();

    public CircleAdminSubmitRepository adminSubmitProcessor = new CircleAdminSubmitRepository();
    /**
     * 上传操作
     */
    public MutableLiveData uploadLiveData = new MutableLiveData<>();

    /**
     * 反馈建议
     */
    public MutableLiveData masterFeedbackLiveData = new MutableLiveData<>();

    /**
     * 精华操作结果
     */
    public VersionedLiveData essenceResultLiveData = new VersionedLiveData();

    public final MutableLiveData getAdminCheckLiveData() {
        return adminCheckLiveData;
    }


    public final MutableLiveData getAdminSubmitLiveData() {
        return adminSubmitLiveData;
    }

    public final VersionedLiveData getEssenceResultLiveData() {
        return essenceResultLiveData;
    }

    public final MutableLiveData getMasterFeedbackLiveData() {
        return masterFeedbackLiveData;
    }

    public final MutableLiveData getUploadLiveData() {
        return uploadLiveData;
    }

    /**
     * 从远端获取当前用户在当前圈子是否有准入权限
     *
     * @param circleId circleId
     */
    public final void requestAccess(String circleId) {
        CircleAdminCheckRequest request = new CircleAdminCheckRequest();
        request.setCircle_id(circleId);
        // The result reaches callers only through adminCheckLiveData, not as a return value, so
        // the UI must observe getAdminCheckLiveData.
        circleRequestProcessor.processDataForResponse(request, adminCheckLiveData);
    }

    /**
     * verifyCode is sent as the request's reason field, and the reply goes to adminSubmitLiveData.
     */
    public final void submitAccess(String circleId, String verifyCode) {
        CircleAdminSubmitRequest request = new CircleAdminSubmitRequest();
        request.setCircle_id(circleId);
        request.setReason(verifyCode);
        adminSubmitProcessor.processDataForResponse(request, adminSubmitLiveData);
    }

    /**
     * 取消置顶
     *
     * @param newFeedBean NewFeedBean
     */
    public final void cancelTopFeed(final NewFeedBean newFeedBean) {
        // Calls the circle API's topFeed endpoint with only the feed and circle ids; the reply is
        // handled by onFeedTopped.
        NormalCircleRequest request = new NormalCircleRequest();
        // The feed id is resolved through FeedBeanUtils.resolveFeedId, while the circle id is read
        // straight from the bean.
        request.setFeed_id(FeedBeanUtils.resolveFeedId(newFeedBean));
        request.setCircle_id(newFeedBean.getCircleId());
        // The two signed maps go to the service in order.
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().topFeed(params.component1(), params.component2())))
                .subscribe((Consumer<BaseResponse>) baseResponse -> onFeedTopped(newFeedBean, baseResponse));
    }

    /**
     * Shows a toast only on success but posts a CircleFeedOperationEvent with codes 2 and 0 on
     * every response, so listeners also hear of failed calls.
     */
    public static void onFeedTopped(NewFeedBean newFeedBean, BaseResponse baseResponse) {
        if (baseResponse.isSuccessful) {
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_top_success);
        }
        RxBus.getInstance().post(new CircleFeedOperationEvent(2, newFeedBean, 0));
    }

    public final void topFeed(final NewFeedBean newFeedBean, final String circleId, final String feedId, final int opType, final boolean isForce) {
        // Unlike cancelTopFeed, this takes the circle and feed ids plus an op type and force flag
        // from the caller. The request goes to the operateFeed endpoint.
        FeedOpRequest request = new FeedOpRequest();
        request.setCircle_id(circleId);
        request.setFeed_id(feedId);
        request.setOp_type(opType);
        request.set_force(isForce);
        // subscribeWithCallbacks gets three handlers. onTopResult and postFeedOperationEvent both
        // post a FeedEntry with the response status, and the first also shows a toast on success.
        // onTopConflict checks for status 241010.
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().operateFeed(params.component1(), params.component2())))
                .subscribeWithCallbacks(baseResponse -> onTopResult(newFeedBean, circleId, opType, isForce, baseResponse),
                        baseResponse -> postFeedOperationEvent(newFeedBean, circleId, opType, isForce, baseResponse),
                        baseResponse -> onTopConflict(this, newFeedBean, circleId, feedId, baseResponse));
    }

    /**
     * 返回 241010（已有置顶feed）时弹窗确认是否强制置顶
     */
    public static boolean onTopConflict(CircleFeedViewModel viewModel, NewFeedBean newFeedBean, String circleId, String feedId, BaseResponse it) {
        // On 241010 it opens a two-button dialog and returns false; any other status returns true.
        // Confirming the dialog calls topFeed again with op type 1 and isForce true.
        if (it.status == 241010) {
            // The cast needs the top activity to be a FragmentActivity; any other activity type
            // throws ClassCastException here.
            FragmentActivity manager = (FragmentActivity) ActivityStack.getInstance().getTopActivity();
            DialogHelper2.showTwoButtonDialogNoCancel(manager, HyApp.getContext().getResources().getString(R.string.circle_reset_top_tips), HyApp.getContext().getString(R.string.cancel), HyApp.getContext().getString(R.string.ok), new ResetTopConfirmListener(viewModel, newFeedBean, circleId, feedId));
            return false;
        }
        return true;
    }

    /**
     * Posts the same FeedEntry as postFeedOperationEvent and adds a success toast; it returns Unit
     * to fit the callback's function type.
     */
    public static Unit onTopResult(NewFeedBean newFeedBean, String circleId, int opType, boolean isForce, BaseResponse it) {
        if (it.isSuccessful) {
            ToastUtil.showToastText(HyApp.getContext(), HyApp.getContext().getResources().getString(R.string.circle_top_success));
        }
        RxBus.getInstance().post(new FeedEntry(it.status, newFeedBean, circleId, opType, isForce));
        return Unit.INSTANCE;
    }

    /**
     * Posts a FeedEntry carrying the response status and caller arguments, with no toast and no
     * check of success.
     */
    public static Unit postFeedOperationEvent(NewFeedBean newFeedBean, String circleId, int opType, boolean isForce, BaseResponse it) {
        RxBus.getInstance().post(new FeedEntry(it.status, newFeedBean, circleId, opType, isForce));
        return Unit.INSTANCE;
    }

    /**
     * Writes the response into essenceResultLiveData with no other side effect; reportFeed uses it
     * as its second handler.
     */
    public static Unit postResponse(CircleFeedViewModel viewModel, BaseResponse it) {
        viewModel.essenceResultLiveData.postValue(it);
        return Unit.INSTANCE;
    }

    /**
     * Posts every response to essenceResultLiveData first. Only on success does it show a toast
     * and post an event with codes 0 and 1. reportFeed uses it as its first handler.
     */
    public static Unit onRemoveEssenceResult(CircleFeedViewModel viewModel, NewFeedBean newFeedBean, BaseResponse it) {
        viewModel.essenceResultLiveData.postValue(it);
        if (it.isSuccessful) {
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_feed_operation_remove_essence_sucess);
            RxBus.getInstance().post(new CircleFeedOperationEvent(0, newFeedBean, 1));
        }
        return Unit.INSTANCE;
    }

    /**
     * 加精
     */
    public final void addEssenceFeed(final NewFeedBean newFeedBean) {
        // Builds its request the same way as cancelTopFeed but sends it to the addGoodFeed
        // endpoint.
        NormalCircleRequest request = new NormalCircleRequest();
        request.setFeed_id(FeedBeanUtils.resolveFeedId(newFeedBean));
        request.setCircle_id(newFeedBean.getCircleId());
        Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.buildSignedParams(request);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().addGoodFeed(result.component1(), result.component2()))).subscribe((Consumer<BaseResponse>) (baseResponse) -> onAddEssenceResult(newFeedBean, baseResponse));
    }

    /**
     * Like onFeedTopped, it shows a toast only on success but posts the event, with codes 1 and 0,
     * on every response.
     */
    public static void onAddEssenceResult(final NewFeedBean newFeedBean, BaseResponse baseResponse) {
        if (baseResponse.isSuccessful) {
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_feed_operation_add_essence_sucess);
        }
        RxBus.getInstance().post(new CircleFeedOperationEvent(1, newFeedBean, 0));

    }

    public final void removeHotFeed(final NewFeedBean newFeedBean) {
        NormalCircleRequest request = new NormalCircleRequest();
        // Here the circle id comes from FeedBeanUtils.getCircleId rather than from
        // newFeedBean.getCircleId() as in the other feed calls.
        request.setCircle_id(FeedBeanUtils.getCircleId(newFeedBean));
        request.setFeed_id(FeedBeanUtils.resolveFeedId(newFeedBean));
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().removeFeedRank(params.component1(), params.component2()))).subscribe((Consumer<BaseResponse>) (baseResponse) -> onHotFeedRemoved(newFeedBean, baseResponse));
    }

    /**
     * Checks isStatusOk rather than isSuccessful. The event with code 5 is posted only on that
     * path, so a failure notifies no listener.
     */
    public static void onHotFeedRemoved(NewFeedBean newFeedBean, BaseResponse baseResponse) {
        if (baseResponse.isStatusOk()) {
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_hot_feed_remove_success);
            RxBus.getInstance().post(new CircleFeedOperationEvent(5, newFeedBean, 0));
        }
    }


    /**
     * 操作上传图片
     */
    public final void uploadImages(List<String> filePathList) {
        // Metadata for each image is built from the paths and sent as a separate map of parts
        // alongside the files.
        HashMap<String, RequestBody> param = UploadImage.buildImageMetas(filePathList);
        // Sized to the path count, since there is one part per path.
        List<MultipartBody.Part> parts = new ArrayList<>(filePathList.size());
        for (String path : filePathList) {
            File f = new File(path);
            // Each file becomes a body typed multipart/form-data; OkHttp reads the file when the
            // request body is written, not at this point.
            RequestBody fileRB = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), f);
            String filename = "";
            try {
                // The name is URL-encoded as UTF-8, so for example "my photo.jpg" becomes
                // "my+photo.jpg" in the part header.
                filename = URLEncoder.encode(f.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // Java platforms must support UTF-8, so this fallback is reached only if
                // URLEncoder still throws for it.
                filename = FileNameUtils.encode(f.getName());
            }
            // Every part uses the same form field name, files, so the server receives them as one
            // repeated field.
            parts.add(MultipartBody.Part.Companion.createFormData("files", filename, fileRB));
        }

        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        // The signed params come from a DeviceRequestParams with no fields set here. The upload
        // result is written to uploadLiveData.
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(deviceRequestParams);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().uploadVasFeedBackPIc(params.component1(), params.component2(), param, parts))).toLiveData(uploadLiveData);
    }

    /**
     * Sends reason and note to the unlinkFeed endpoint; reportFeedDefault may pass an empty note.
     */
    public final void reportFeed(final NewFeedBean newFeedBean, String reason, String note) {
        NormalCircleRequest request = new NormalCircleRequest();
        request.setFeed_id(FeedBeanUtils.resolveFeedId(newFeedBean));
        request.setCircle_id(newFeedBean.getCircleId());
        request.setReason(reason);
        request.setNote(note);
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().unlinkFeed(params.component1(), params.component2())).subscribe(baseResponse -> onRemoveEssenceResult(this, newFeedBean, baseResponse), baseResponse -> postResponse(this, baseResponse));
    }

    public final void switchBoard(Context context, final NewFeedBean newFeedBean, String toBoardId, int action) {
        CircleSwitchBoardRequest request = new CircleSwitchBoardRequest();
        request.setCircle_id(newFeedBean.getCircleId());
        // Only this bean's single feedId is sent as feed_ids.
        request.setFeed_ids(newFeedBean.feedId);
        request.setTo_board_id(toBoardId);
        request.setAction(action);
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        BaseRequest<Object> apiRequest = new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().updateFeedBoard(params.component1(), params.component2()));
        LifecycleOwner lifecycle = ActivityUtils.getLifecycleOwner(context);
        // The request is bound to the context's lifecycle when one is found; otherwise it runs
        // without lifecycle binding.
        if (lifecycle != null) {
            apiRequest.bindLifecycle(lifecycle);
        }
        apiRequest.subscribe(baseResponse -> onSwitchBoardResult(context, newFeedBean, toBoardId, baseResponse), baseResponse -> onSwitchBoardDone(context, baseResponse));
    }

    public static Unit onSwitchBoardResult(Context context, final NewFeedBean newFeedBean, final String toBoardId, BaseResponse baseResponse) {
        // Both switch handlers post ShowLoadingEvent with false first, so the loading state is
        // cleared whether or not the switch worked.
        RxBus.getInstance().post(new ShowLoadingEvent(context, false));
        if (baseResponse.isSuccessful) {
            NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
            if (sourceFeed != null) {
                // The board id is updated in place on the source feed before the code-3 event goes
                // out, so listeners read the new board; a bean without a source feed is left as
                // is.
                sourceFeed.setBoardId(toBoardId);
            }
            RxBus.getInstance().post(new CircleFeedOperationEvent(3, newFeedBean, 0));
            ToastUtil.showToastByResId(HyApp.getContext(), R.string.circle_top_success);
        }
        return Unit.INSTANCE;
    }

    public static Unit onSwitchBoardDone(Context context, BaseResponse baseResponse) {
        RxBus.getInstance().post(new ShowLoadingEvent(context, false));
        return Unit.INSTANCE;
    }

    /**
     * If mask has the bit with value 4 set, note is replaced with an empty string before
     * reporting. For example, mask 4 or 6 clears the note, while mask 2 keeps it.
     */
    public static void reportFeedDefault(CircleFeedViewModel circleFeedViewModel, NewFeedBean newFeedBean, String reason, String note, int mask, Object obj) {
        if ((mask & 4) != 0) {
            note = "";
        }
        circleFeedViewModel.reportFeed(newFeedBean, reason, note);
    }


    public final void submitMasterFeedback(final String orderId, final String content, final String pics, final List<?> filePathList) {
        // filePathList is not sent in this request; it only travels to onMasterFeedBackResponse
        // for the success event.
        MasterFeedBackRequest request = new MasterFeedBackRequest();
        request.setOrder_id(orderId);
        request.setContent(content);
        request.setPics(pics);
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        (new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().updateOrder(params.component1(), params.component2()))).map(it -> onMasterFeedBackResponse(orderId, content, filePathList, it)).toLiveData(masterFeedbackLiveData);
    }

    /**
     * Returns the response unchanged, so the map step passes it through to masterFeedbackLiveData.
     * When the status is ok, it also posts TaggedItems with the order id, content and paths on
     * LiveDataBus.
     */
    public static BaseResponse onMasterFeedBackResponse(String orderId, String content, List filePathList, BaseResponse it) {
        if (it.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TaggedItems(orderId, content, filePathList));
        }
        return it;
    }
}
