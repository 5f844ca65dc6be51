/*
 * Drives the circle screens: it builds circle API requests, sends them through LiveDataRequest,
 * and turns the responses into LiveData values, database rows and CircleRelationEvent posts on
 * LiveDataBus. Detail loads pass through handleSectionsResult, which trims sections, rebuilds the
 * board list and then reloads the pinned feed ids from the database into topFeedIds.
 * handleJoinLimit picks a join path from the circle's join limit type. join and submitJoinWithPic
 * send the request, and their static callbacks show dialogs, open the identity check or post
 * PASS/REJECT events. Pinned feed ids live in topFeedIds and are mirrored as one comma string in
 * the stored CircleBean through updateCircleInfo, while the static Defaults methods fill left-out
 * arguments from a bit mask before calling the real method.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleDetailRequest;

import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;

import hy.sohu.com.app.circle.bean.NormalCircleRequest;

import hy.sohu.com.app.circle.bean.PictureJoinCircleRequest;

import hy.sohu.com.app.circle.bean.CircleBumpFeedDeleteRequest;

import hy.sohu.com.app.circle.bean.BoardListItemBean;

import kotlin.Unit;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.IdentifyEntryActivityLauncher;
import com.sohu.generate.JoinCircleActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import unnamed.ActivityUtils;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppConfig2;
import unnamed.ObservableChain;
import unnamed.CircleApi;
import unnamed.CircleRelationEvent;
import unnamed.CircleRouter;
import unnamed.CollectionUtil;
import unnamed.ActivityStack;
import androidx.fragment.app.FragmentActivity;
import unnamed.DeleteCommentRequest;
import unnamed.DialogHelper2;
import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import unnamed.FileNameUtils;
import unnamed.JoinStatistics;
import hy.sohu.com.app.circle.bean.JoinCircleResponse;
import unnamed.GsonUtils;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import hy.sohu.com.app.circle.bean.DeleteBumpResp;
import hy.sohu.com.app.circle.bean.CircleJoinUploadResponse;
import hy.sohu.com.app.tagline.bean.CuratedTagResponse;
import hy.sohu.com.app.tagline.bean.CuratedTagRequest;
import unnamed.DeviceRequestParams;
import unnamed.StringUtil2;
import hy.sohu.com.app.circle.bean.CircleSection;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import java.util.Arrays;
import hy.sohu.com.comm_lib.utils.TimeAdjustManager;
import unnamed.TimeUtils;
import unnamed.TimeUtils2;
import unnamed.ToastUtil;
import unnamed.UploadApi;
import unnamed.UserManager2;

public final class CircleViewModel extends BaseViewModel<String, String> {
    /**
     * Set to the current adjusted time only when a non-forced detail load returns data, in
     * handleSectionsResult.
     */
    public long lastUpdateTime;
    /**
     * MODE_LOAD equals the mode 1 that loadCircleDetailDefaults fills in; loadCircleDetail itself
     * passes mode on as a plain int.
     */
    public static final int MODE_LOAD = 1;
    public static final int MODE_REFRESH = 2;
    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * Opened with the application context, so the handle holds no activity; every database read
     * and write in this class goes through its circle DAO.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    @NotNull
    public NonStickyLiveData<BaseResponse<CircleBean>> circleInfo = new NonStickyLiveData<>();
    @NotNull
    public ArrayList<String> topFeedIds = new ArrayList<String>();
    @NotNull
    public NonStickyLiveData<BaseResponse<List<BoardListItemBean>>> boardList = new NonStickyLiveData<>();
    @NotNull
    public NonStickyLiveData<CircleBean> joinedCircleInfo = new NonStickyLiveData<CircleBean>();
    @NotNull
    public NonStickyLiveData<CircleBean> refreshedCircleInfo = new NonStickyLiveData<CircleBean>();
    @NotNull
    public NonStickyLiveData<BaseResponse<CircleDefaultResponse>> feedStatus = new NonStickyLiveData<BaseResponse<CircleDefaultResponse>>();
    @NotNull
    public NonStickyLiveData<String> hintText = new NonStickyLiveData<String>();
    @NotNull
    public NonStickyLiveData<Float> progress = new NonStickyLiveData<Float>();
    @NotNull
    public NonStickyLiveData<Boolean> canJoin = new NonStickyLiveData<Boolean>();
    @NotNull
    public MutableLiveData<BaseResponse<CuratedTagResponse>> recommendList = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<DeleteBumpResp>> feedOperationResult = new MutableLiveData<BaseResponse<DeleteBumpResp>>();
    @NotNull
    public MutableLiveData<BaseResponse<DeleteBumpResp>> commentOperationResult = new MutableLiveData<BaseResponse<DeleteBumpResp>>();

    public static final class Companion {
        public Companion() {
        }
    }

    /**
     * Requests the online board list for circleId. Only a status-OK response with data reaches
     * boardList, and the other two callbacks drop their response or answer false. Nothing is sent
     * while AppConfig2.circleEnabled is false.
     */
    public final void fetchCircleInfo(@NotNull String circleId) {
        if (AppConfig2.circleEnabled) {
            CircleManageSummaryRequest requestBody = new CircleManageSummaryRequest();
            requestBody.setCircle_id(circleId);

            LiveDataRequest request = new LiveDataRequest();
            CircleApi api = ApiServiceLocator.getCircleApi();
            // ApiConfig.holder supplies the base url and encodes the request body; every request
            // in this class is built the same way.
            ApiConfig.Companion config = ApiConfig.holder;
            Observable observable = api.getOnlineBoardList(config.getBaseUrl(), config.encode(requestBody));
            ((LiveDataRequest) request.request(observable).setTag(circleId)).subscribeWithCallbacks(
                    (response) -> {
                        return postBoardListResult(this, (BaseResponse) response);
                    }, (response) -> {
                        return ignoreSuccess((BaseResponse) response);
                    }, (response) -> {
                        return noRetry((BaseResponse) response);
                    });
        }
    }

    /**
     * Requests the default show with only device parameters and pipes the response into feedStatus
     * with no status check.
     */
    public final void loadCircleFeeds() {
        DeviceRequestParams params = new DeviceRequestParams();

        LiveDataRequest request = new LiveDataRequest();
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = api.getDefaultShow(config.getBaseUrl(), config.encode(params));
        ((LiveDataRequest) request.request(observable)).observe(this.feedStatus);
    }

    /**
     * Fetches circle detail, and forceUpdate decides where the result lands. When false it updates
     * circleInfo, plus joinedCircleInfo and lastUpdateTime when data is present; when true it
     * updates only refreshedCircleInfo. onLoaded, when given, runs after those updates with the
     * same response.
     */
    public final void loadCircleDetail(@Nullable String circleId, int mode, boolean isInit, @Nullable Function1<? super BaseResponse<CircleBean>, Unit> onLoaded, boolean forceUpdate) {
        final CircleDetailRequest requestBody = new CircleDetailRequest();
        // A null or empty id is not copied into the body, so no empty string is sent as the circle
        // id.
        if (StringUtil2.isNotEmpty(circleId)) {
            requestBody.circle_id = circleId;
        }

        requestBody.isInit = isInit;
        requestBody.mode = mode;

        LiveDataRequest request = new LiveDataRequest();
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = api.getCircleShow(config.getBaseUrl(), config.encode(requestBody));
        LiveDataRequest liveDataRequest = (LiveDataRequest) request.request(observable);
        // The tag is the body's JSON, so two calls share a tag only when circle id, isInit and
        // mode all match.
        String tag = GsonUtils.toJson(requestBody);
        ((LiveDataRequest) liveDataRequest.setTag(tag)).subscribeWithCallbacks((response) -> {
            return handleSectionsResult(forceUpdate, this, onLoaded, (BaseResponse) response);
        }, (response) -> {
            return deliverResult(forceUpdate, this, onLoaded, (BaseResponse) response);
        }, (response) -> {
            return noRetryOnRefresh((BaseResponse) response);
        });
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CuratedTagResponse>> getRecommendList() {
        return this.recommendList;
    }

    public final void setRecommendList(@NotNull MutableLiveData<BaseResponse<CuratedTagResponse>> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Fetches curated tags for the circle from the tag API. Responses that fail the status check
     * are dropped, and the other two callbacks ignore their input.
     */
    public final void loadRecommendList(@NotNull String circleId) {
        CuratedTagRequest requestBody = new CuratedTagRequest();
        requestBody.setCircle_id(circleId);

        LiveDataRequest request = new LiveDataRequest();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = ApiServiceLocator.getTagApi().fetchCuratedTags(config.getBaseUrl(), config.encode(requestBody));
        ((LiveDataRequest) request.request(observable)).subscribeWithCallbacks(
                (Function1<BaseResponse, Unit>) (response) -> {
                    return postCuratedTagResponse(this, response);
                }, (Function1<BaseResponse, Unit>) (response) -> {
                    return ignoreError(response);
                }, (Function1<BaseResponse, Boolean>) (response) -> {
                    return noRetryOnFail(response);
                });
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleDefaultResponse>> getFeedStatus() {
        return this.feedStatus;
    }

    public final void setFeedStatus(@NotNull NonStickyLiveData<BaseResponse<CircleDefaultResponse>> feedStatus) {
        this.feedStatus = feedStatus;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<DeleteBumpResp>> getCommentOperationResult() {
        return this.commentOperationResult;
    }

    public final void setCommentOperationResult(@NotNull MutableLiveData<BaseResponse<DeleteBumpResp>> commentOperationResult) {
        this.commentOperationResult = commentOperationResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<DeleteBumpResp>> getFeedOperationResult() {
        return this.feedOperationResult;
    }

    public final void setFeedOperationResult(@NotNull MutableLiveData<BaseResponse<DeleteBumpResp>> feedOperationResult) {
        this.feedOperationResult = feedOperationResult;
    }

    /**
     * The request is tagged with the feed id, and its response goes unfiltered into
     * feedOperationResult.
     */
    public final void deleteFeed(@NotNull String feedId) {
        CircleBumpFeedDeleteRequest requestBody = new CircleBumpFeedDeleteRequest();
        requestBody.setFeed_id(feedId);

        LiveDataRequest request = (LiveDataRequest) new LiveDataRequest().setTag(feedId);
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = api.deleteBumpFeed(config.getBaseUrl(), config.encode(requestBody));
        ((LiveDataRequest) request.request(observable)).observe(this.feedOperationResult);
    }

    /**
     * Same shape as deleteFeed: the request is tagged with the comment id and the raw response
     * goes to commentOperationResult.
     */
    public final void deleteComment(@NotNull String commentId) {
        DeleteCommentRequest requestBody = new DeleteCommentRequest();
        requestBody.setComment_id(commentId);

        LiveDataRequest request = (LiveDataRequest) new LiveDataRequest().setTag(commentId);
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = api.deleteBumpComment(config.getBaseUrl(), config.encode(requestBody));
        ((LiveDataRequest) request.request(observable)).observe(this.commentOperationResult);
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<List<BoardListItemBean>>> getBoardList() {
        return this.boardList;
    }

    public final void setBoardList(@NotNull NonStickyLiveData<BaseResponse<List<BoardListItemBean>>> boardList) {
        this.boardList = boardList;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleBean>> getCircleInfo() {
        return this.circleInfo;
    }

    public final void setCircleInfo(@NotNull NonStickyLiveData<BaseResponse<CircleBean>> circleInfo) {
        this.circleInfo = circleInfo;
    }

    @NotNull
    public final NonStickyLiveData<CircleBean> getJoinedCircleInfo() {
        return this.joinedCircleInfo;
    }

    public final void setJoinedCircleInfo(@NotNull NonStickyLiveData<CircleBean> joinedCircleInfo) {
        this.joinedCircleInfo = joinedCircleInfo;
    }

    @NotNull
    public final NonStickyLiveData<CircleBean> getRefreshedCircleInfo() {
        return this.refreshedCircleInfo;
    }

    public final void setRefreshedCircleInfo(@NotNull NonStickyLiveData<CircleBean> refreshedCircleInfo) {
        this.refreshedCircleInfo = refreshedCircleInfo;
    }

    @NotNull
    public final ArrayList<String> getTopFeedIds() {
        return this.topFeedIds;
    }

    public final void setTopFeedIds(@NotNull ArrayList<String> topFeedIds) {
        this.topFeedIds = topFeedIds;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Reads the stored circle through loadCircleFromDb inside an ObservableChain and hands it to
     * consumer, which therefore never receives null.
     */
    public final void subscribeCircleFromDb(@NotNull String circleId, @NotNull Consumer<CircleBean> consumer) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
            return loadCircleFromDb(this, circleId);
        })).subscribeNext(consumer);
    }

    @NotNull
    public final NonStickyLiveData<Float> getProgress() {
        return this.progress;
    }

    public final void setProgress(@NotNull NonStickyLiveData<Float> progress) {
        this.progress = progress;
    }

    @NotNull
    public final NonStickyLiveData<Boolean> getCanJoin() {
        return this.canJoin;
    }

    public final void setCanJoin(@NotNull NonStickyLiveData<Boolean> canJoin) {
        this.canJoin = canJoin;
    }

    @NotNull
    public final NonStickyLiveData<String> getHintText() {
        return this.hintText;
    }

    public final void setHintText(@NotNull NonStickyLiveData<String> hintText) {
        this.hintText = hintText;
    }

    /**
     * Status 243019 is the one this class treats as a join limit: onJoinResult and onJoinReviewed
     * answer it with the limit dialog showing the server message.
     */
    public final boolean isJoinLimited(@NotNull BaseResponse<JoinCircleResponse> response) {
        return response.getStatus() == 243019;
    }

    /**
     * Status 243027 makes onJoinResult open the identity entry screen, whose success callback
     * repeats the join.
     */
    public final boolean isIdentifyRequired(@NotNull BaseResponse<JoinCircleResponse> response) {
        return response.getStatus() == 243027;
    }

    /**
     * Second callback of loadCircleDetail. Unlike handleSectionsResult, it leaves the sections,
     * board list, top feed ids and lastUpdateTime alone. On a forced load it updates no LiveData
     * at all but still calls onLoaded.
     */
    public static Unit deliverResult(boolean forceUpdate, CircleViewModel model, Function1 onLoaded, BaseResponse response) {
        if (!forceUpdate) {
            // setValue, unlike postValue, must be called on the main thread.
            model.circleInfo.setValue(response);
        }

        if (onLoaded != null) {
            onLoaded.invoke(response);
        }

        return Unit.INSTANCE;
    }

    /**
     * Never returns null; a circle with no stored row yields an empty CircleBean.
     */
    public static CircleBean loadCircleFromDb(CircleViewModel model, String circleId) {
        CircleBean info = model.database.getCircleDao().findById(circleId);
        return info == null ? new CircleBean() : info;
    }

    /**
     * Read-modify-write run on a background task. A missing row starts from an empty CircleBean.
     * The id and record time are set after the updater runs, so an updater cannot change them.
     */
    public static Unit updateCircleInDb(Function1 updater, CircleViewModel model, String circleId) {
        CircleBean stored = model.database.getCircleDao().findById(circleId);
        CircleBean info = (CircleBean) updater.invoke(stored == null ? new CircleBean() : stored);
        info.setCircleId(circleId);
        info.setRecordTimeStamp(TimeAdjustManager.getCurrentTimeInMillis());
        model.database.getCircleDao().insertOrReplace(info);
        return Unit.INSTANCE;
    }

    public static Unit ignoreError(BaseResponse response) {
        return Unit.INSTANCE;
    }

    /**
     * Third callback of loadRecommendList. It answers false for every response, as
     * noRetryOnRefresh and noRetry do for the detail and board list loads.
     */
    public static boolean noRetryOnFail(BaseResponse response) {
        return false;
    }

    public static boolean noRetryOnRefresh(BaseResponse response) {
        return false;
    }

    /**
     * postValue lets this run off the main thread. Responses that fail the status check or carry
     * no data are dropped, so boardList only ever holds a status-OK list.
     */
    public static Unit postBoardListResult(CircleViewModel model, BaseResponse response) {
        if (response.isStatusOk() && response.data != null) {
            model.boardList.postValue(response);
        }

        return Unit.INSTANCE;
    }

    public static boolean noRetry(BaseResponse response) {
        return false;
    }

    public static Unit ignoreSuccess(BaseResponse response) {
        return Unit.INSTANCE;
    }

    /**
     * Third callback of submitJoinWithPic; it is false only for the join-limit status.
     */
    public static boolean isNotJoinLimited(CircleViewModel model, BaseResponse response) {
        return !model.isJoinLimited(response);
    }

    /**
     * Non-OK curated tag responses are dropped here, so recommendList keeps its previous value on
     * failure.
     */
    public static Unit postCuratedTagResponse(CircleViewModel model, BaseResponse response) {
        if (response.isStatusOk()) {
            model.recommendList.postValue(response);
        }
        return Unit.INSTANCE;
    }

    /**
     * First callback of loadCircleDetail. When data is present it trims the sections, rebuilds the
     * board list from getBoardListFromSection(1), records the load time and joined info on
     * non-forced loads, and reloads pinned ids from the database. The response then goes to
     * circleInfo, or to refreshedCircleInfo when forced, and finally to onLoaded.
     */
    public static Unit handleSectionsResult(boolean forceUpdate, CircleViewModel model, Function1 onLoaded, BaseResponse response) {
        CircleBean info = (CircleBean) response.data;
        if (info != null) {
            // Filtering runs only with two or more sections; a single section is kept even when
            // its type is not available.
            if (info.getSections() != null && info.getSections().size() > 1) {
                // The backup copies the original sections in order, so the list can be restored if
                // every section is filtered out.
                List backup = new ArrayList();
                if (info.getSections() != null) {
                    backup.addAll(info.getSections());
                }

                // Drop the sections this client cannot show
                int index = 0;
                while (index < info.getSections().size()) {
                    if (!CircleSection.Companion.isSectionAvailable(((CircleSection) info.getSections().get(index)).getSectionType())) {
                        // After a removal the next section shifts into the same index, so the loop
                        // continues without advancing. For example, types [available, unavailable,
                        // unavailable] leave one section, while [unavailable, unavailable] empty
                        // the list and the backup restores both.
                        info.getSections().remove(index);
                        continue;
                    }
                    index++;
                }

                // Fall back to the original sections when none would be left
                if (info.getSections().isEmpty()) {
                    info.getSections().addAll((Collection) backup);
                }
            }

            // The board list is replaced only when sections remain; with no sections the board
            // list from the response stays as it came.
            if (info.getSections() != null && info.getSections().size() > 0) {
                info.getBoardList().clear();
                info.getBoardList().addAll((Collection) info.getBoardListFromSection(1));
            }

            if (!forceUpdate) {
                model.lastUpdateTime = TimeAdjustManager.getCurrentTimeInMillis();
                model.joinedCircleInfo.setValue((CircleBean) response.data);
            }

            // Runs on forced loads too. topFeedIds is replaced from the stored row once it is
            // read, and nothing is written back.
            model.loadTopFeedIds(((CircleBean) response.data).getCircleId());
        }

        if (!forceUpdate) {
            model.circleInfo.setValue(response);
        } else {
            // On a forced load with no data, this sets null.
            model.refreshedCircleInfo.setValue((CircleBean) response.data);
        }

        if (onLoaded != null) {
            onLoaded.invoke(response);
        }

        return Unit.INSTANCE;
    }

    /**
     * Third callback of join. It is false exactly for the two statuses that onJoinResult handles
     * itself with the limit dialog or the identity screen, and true otherwise.
     */
    public static boolean isNotJoinLimitedOrIdentify(CircleViewModel model, BaseResponse response) {
        return !model.isJoinLimited(response) && !model.isIdentifyRequired(response);
    }

    /**
     * First callback of join. Join types 1 and 5 report SUCCESS or FAILED by isSuccessful, and
     * other types report nothing here. Then there are three outcomes: identify-required launches
     * the identity entry screen with an IdentifyCallback that repeats the join; join-limited shows
     * the limit dialog; anything else posts a PASS event with the returned circleBilateral.
     */
    public static Unit onJoinResult(int type, String circleName, String circleId, int sourcePage, CircleViewModel model, Context context, int contextHashCode, String reason, BaseResponse response) {
        if (type == 1 || type == 5) {
            if (response.isSuccessful) {
                JoinStatistics.report("SUCCESS", circleName, circleId, sourcePage);
            } else {
                JoinStatistics.report("FAILED", circleName, circleId, sourcePage);
            }
        }

        if (model.isIdentifyRequired(response)) {
            (new IdentifyEntryActivityLauncher.Builder()).setCircleId(circleId).setCallback(new IdentifyCallback(model, type, context, circleName, circleId, sourcePage, reason)).lunch(context);
        } else if (model.isJoinLimited(response)) {
            // The top activity is cast to FragmentActivity, and the dialog shows the server's
            // message.
            DialogHelper2.showTreeHoleDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(), response.getMessage());
        } else {
            // Reads response.data as a JoinCircleResponse. A circleBilateral of 5 additionally shows the
            // audit toast.
            if (((JoinCircleResponse) response.data).getCircleBilateral() == 5) {
                ToastUtil.show(HyApp.getContext(), StringUtil2.getString(R.string.circle_together_audit_hint));
            }

            // The event carries the hash code of the context that was passed to join.
            LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, ((JoinCircleResponse) response.data).getCircleBilateral(), "PASS", sourcePage, null, contextHashCode));
        }

        return Unit.INSTANCE;
    }

    /**
     * Second callback of join. Types 1 and 5 report FAILED, and every call posts a REJECT event
     * with relation 0 and the server message.
     */
    public static Unit reportJoinFailed(int type, String circleName, String circleId, int sourcePage, int contextHashCode, BaseResponse response) {
        if (type == 1 || type == 5) {
            JoinStatistics.report("FAILED", circleName, circleId, sourcePage);
        }

        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, response.message, contextHashCode));
        return Unit.INSTANCE;
    }

    /**
     * The Unit from the database step is ignored; callback, when present, runs after the row has
     * been stored.
     */
    public static void invokeCallback(Function0 callback, Unit result) {
        if (callback != null) {
            callback.invoke();
        }
    }

    /**
     * Passes false so the ids just read from the row are not written back to it.
     */
    public static void restoreTopFeedIdsFromInfo(CircleViewModel model, String circleId, CircleBean info) {
        model.restoreTopFeedIds(info.getTopFeedId(), circleId, false);
    }

    /**
     * Sets showWelcome to 1 on the stored circle; handleJoinLimit applies it before choosing any
     * join path.
     */
    public static CircleBean markWelcomeShown(CircleBean info) {
        info.setShowWelcome(1);
        return info;
    }

    /**
     * Repeats the join with the given arguments once identity verification succeeds.
     */
    public static final void onIdentifySuccess(CircleViewModel model, int type, Context context, String circleName, String circleId, int sourcePage, String reason) {
        model.join(type, context, circleName, circleId, sourcePage, reason);
    }

    /**
     * Each set bit of mask swaps one argument for its default: 1 makes circleId null, 2 sets mode
     * to 1, 4 sets isInit to false, 8 drops onLoaded and 16 sets forceUpdate to false. For
     * example, mask 6 with mode 2 and isInit true calls loadCircleDetail(circleId, 1, false,
     * onLoaded, forceUpdate). The last parameter is never read.
     */
    public static void loadCircleDetailDefaults(CircleViewModel model, String circleId, int mode, boolean isInit, Function1 onLoaded, boolean forceUpdate, int mask, Object unused) {
        if ((mask & 1) != 0) {
            circleId = null;
        }

        if ((mask & 2) != 0) {
            mode = 1;
        }

        if ((mask & 4) != 0) {
            isInit = false;
        }

        if ((mask & 8) != 0) {
            onLoaded = null;
        }

        if ((mask & 16) != 0) {
            forceUpdate = false;
        }

        model.loadCircleDetail(circleId, mode, isInit, onLoaded, forceUpdate);
    }

    /**
     * Bit 16 sets sourcePage to 32 and bit 32 sets reason to an empty string; other bits change
     * nothing. handleJoinLimit passes 32, so its joins keep the tag as the source page and send an
     * empty reason.
     */
    public static void joinCircleDefaults(CircleViewModel model, int type, Context context, String circleName, String circleId, int sourcePage, String reason, int mask, Object unused) {
        if ((mask & 16) != 0) {
            sourcePage = 32;
        }

        if ((mask & 32) != 0) {
            reason = "";
        }

        model.join(type, context, circleName, circleId, sourcePage, reason);
    }

    /**
     * First callback of the picture join. It matches onJoinResult's limit and PASS branches,
     * including the audit toast for circleBilateral 5, but sends no statistics and has no identify
     * branch.
     */
    public static Unit onJoinReviewed(CircleViewModel model, String circleId, int sourcePage, int contextHashCode, BaseResponse response) {
        if (model.isJoinLimited(response)) {
            DialogHelper2.showTreeHoleDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(), response.getMessage());
        } else {
            if (((JoinCircleResponse) response.data).getCircleBilateral() == 5) {
                ToastUtil.show(HyApp.getContext(), StringUtil2.getString(R.string.circle_together_audit_hint));
            }

            LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, ((JoinCircleResponse) response.data).getCircleBilateral(), "PASS", sourcePage, null, contextHashCode));
        }

        return Unit.INSTANCE;
    }

    /**
     * Second callback of quitCircle; with no context at hand, the event's hash code is 0.
     */
    public static Unit reportRejected(String circleId, int sourcePage, BaseResponse response) {
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, response.message, 0));
        return Unit.INSTANCE;
    }

    /**
     * Second callback of the picture join; it posts REJECT with relation 0, the server message and
     * the captured context hash code.
     */
    public static Unit reportReject(String circleId, int sourcePage, int contextHashCode, BaseResponse response) {
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, response.message, contextHashCode));
        return Unit.INSTANCE;
    }

    /**
     * First callback of quitCircle. It reports stat event 312 with name and id joined by an
     * underscore (name Books and id c1 give Books_c1) and the current user's id. The report is
     * skipped when no ReportManager instance exists. It then posts a PASS event with relation 3
     * and hash code 0.
     */
    public static Unit reportPass(String circleName, String circleId, int sourcePage, BaseResponse response) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(312);
        statEvent.setParam(circleName + "_" + circleId);
        statEvent.setParams(new String[]{UserManager2.getInstance().getUserId()});
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.report(statEvent);
        }
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 3, "PASS", sourcePage, null, 0));

        return Unit.INSTANCE;
    }

    /**
     * Bit 4 replaces sourcePage with 32; other bits change nothing.
     */
    public static void quitCircleDefaults(CircleViewModel model, String circleId, String circleName, int sourcePage, int mask, Object unused) {
        if ((mask & 4) != 0) {
            sourcePage = 32;
        }

        model.quitCircle(circleId, circleName, sourcePage);
    }

    /**
     * Bit 8 replaces reason with an empty string and bit 128 replaces sourcePage with 32; other
     * bits are ignored.
     */
    public static void submitJoinWithPicDefaults(CircleViewModel model, Context context, String circleName, String circleId, String reason, String picPath, int width, int height, int sourcePage, int mask, Object unused) {
        if ((mask & 8) != 0) {
            reason = "";
        }

        if ((mask & 128) != 0) {
            sourcePage = 32;
        }

        model.submitJoinWithPic(context, circleName, circleId, reason, picPath, width, height, sourcePage);
    }

    /**
     * Runs after the upload. The join body takes the picture url from the upload response, but its
     * width and height come from the caller, not from the upload.
     */
    public static Observable buildJoinLimitPicRequest(String circleId, String reason, int width, int height, BaseResponse response) {
        PictureJoinCircleRequest requestBody = new PictureJoinCircleRequest();

        requestBody.setCircle_id(circleId);
        requestBody.setReason(reason);
        requestBody.setJoin_limit_pic_url(((CircleJoinUploadResponse) response.data).getUrl());
        requestBody.setJoin_limit_pic_w(width);
        requestBody.setJoin_limit_pic_h(height);

        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable<BaseResponse<JoinCircleResponse>> observable = api.joinCircle(config.getBaseUrl(), config.encode(requestBody));
        return observable;
    }

    /**
     * Bit 4 replaces sourcePage with 32 before handleJoinLimit runs.
     */
    public static void handleJoinLimitDefaults(CircleViewModel model, Context context, CircleBean info, int sourcePage, int mask, Object unused) {
        if ((mask & 4) != 0) {
            sourcePage = 32;
        }

        model.handleJoinLimit(context, info, sourcePage);
    }

    /**
     * A null id string is stored as empty, which restoreTopFeedIds later reads as no pinned feeds.
     */
    public static CircleBean applyTopFeedIdInfo(String topFeedId, CircleBean info) {
        info.setTopFeedId(topFeedId != null ? topFeedId : "");
        return info;
    }

    /**
     * Sends a join request with the given reason. The request is bound to the context's lifecycle
     * owner when one exists, and the three callbacks capture the join type, names, source page and
     * context hash code.
     */
    public final void join(int joinType, Context context, String circleName, String circleId, int sourcePage, String reason) {
        NormalCircleRequest requestBody = new NormalCircleRequest();
        requestBody.setCircle_id(circleId);
        requestBody.setReason(reason);

        LiveDataRequest request = new LiveDataRequest();
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable<BaseResponse<JoinCircleResponse>> observable = api.joinCircle(config.getBaseUrl(), config.encode(requestBody));
        LiveDataRequest requested = (LiveDataRequest) request.request(observable);

        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        if (owner != null) {
            ((LiveDataRequest) requested).bindLifecycle(owner);
        }

        // Taken once here and captured by both result callbacks, so every event from this join
        // carries the same value.
        int hashCode = context.hashCode();
        ((LiveDataRequest) requested).subscribeWithCallbacks(
                (Function1<BaseResponse, Unit>) (response) -> {
                    return onJoinResult(joinType, circleName, circleId, sourcePage, this, context, hashCode, reason, response);
                },
                (Function1<BaseResponse, Unit>) (response) -> {
                    return reportJoinFailed(joinType, circleName, circleId, sourcePage, hashCode, response);
                },
                (Function1<BaseResponse, Boolean>) (response) -> {
                    return isNotJoinLimitedOrIdentify(this, response);
                }
        );
    }

    /**
     * Without a picture path this is a plain join of type 3. With a path, the file is uploaded
     * first and the join request is chained onto the upload response. The SUCCESS/FAILED
     * statistics that join reports for types 1 and 5 never fire on either route, since type 3 and
     * the picture callbacks send none.
     */
    public final void submitJoinWithPic(@NotNull Context context, @NotNull String groupName, @NotNull String circleId, @NotNull String reason, @NotNull String picPhath, int width, int height, int sourcePage) {
        if (TextUtils.isEmpty(picPhath)) {
            this.join(3, context, groupName, circleId, sourcePage, reason);
        } else {
            File file = new File(picPhath);
            // The whole file becomes the body of a multipart/form-data part named pic.
            RequestBody req = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), file);
            file.getName();
            String partName;
            try {
                // The file name is URL-encoded as UTF-8, and FileNameUtils.encode is the fallback
                // if that charset is refused.
                partName = URLEncoder.encode(file.getName(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                partName = FileNameUtils.encode(file.getName());
            }

            MultipartBody.Part part = MultipartBody.Part.Companion.createFormData("pic", partName, req);
            LiveDataRequest request = new LiveDataRequest();
            UploadApi uploadApi = ApiServiceLocator.getUploadApi();
            ApiConfig.Companion config = ApiConfig.holder;
            Observable observable = uploadApi.uploadPicture(config.getBaseUrl(), config.encode(new DeviceRequestParams()), part);
            LiveDataRequest uploadRequest = (LiveDataRequest) request.request(observable);
            LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
            if (owner != null) {
                uploadRequest.bindLifecycle(owner);
            }

            int contextHashCode = context.hashCode();
            // Upload the picture first, then send the join request with its url
            uploadRequest.flatMapResult((Function1<BaseResponse, Observable<?>>) (response) -> {
                return buildJoinLimitPicRequest(circleId, reason, width, height, response);
            }).subscribeWithCallbacks(
                    (response) -> {
                        return onJoinReviewed(this, circleId, sourcePage, contextHashCode, (BaseResponse) response);
                    }, (response) -> {
                        return reportReject(circleId, sourcePage, contextHashCode, (BaseResponse) response);
                    }, (response) -> {
                        return isNotJoinLimited(this, (BaseResponse) response);
                    }
            );
        }
    }

    /**
     * Sends the exit request and reports the outcome through reportPass or reportRejected; unlike
     * join, it is not bound to a lifecycle.
     */
    public final void quitCircle(@NotNull String circleId, @NotNull final String circleName, int sourcePage) {
        NormalCircleRequest requestBody = new NormalCircleRequest();
        requestBody.setCircle_id(circleId);

        LiveDataRequest request = new LiveDataRequest();
        CircleApi api = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = api.exitCircle(config.getBaseUrl(), config.encode(requestBody));
        ((LiveDataRequest) request.request(observable)).subscribe(
                (Function1<BaseResponse, Unit>) (response) -> {
                    return reportPass(circleName, circleId, sourcePage, response);
                },
                (Function1<BaseResponse, Unit>) (response) -> {
                    return reportRejected(circleId, sourcePage, response);
                });
    }

    /**
     * Returns false and writes nothing when the id is already pinned. Otherwise the id is appended
     * and the list, joined with commas, is stored asynchronously. For example, with [f1] pinned,
     * adding f2 stores the joined f1 and f2 and returns true.
     */
    public final boolean addTopFeedId(@NotNull String feedId, @NotNull String circleId) {
        if (this.topFeedIds.contains(feedId)) {
            return false;
        } else {
            this.topFeedIds.add(feedId);
            Logger2.e("circle_top", "addDbTopFeedId = " + this.topFeedIds);
            final String joined = CollectionUtil.join(this.topFeedIds, ",", null, null, 0, null, null, 62, null);
            updateCircleInfoDefaults(this, circleId,
                    (Function1<CircleBean, CircleBean>) (info) -> {
                        // The list is read when this call is made, so the ids saved are the ones
                        // pinned at that moment.
                        return CircleViewModel.applyTopFeedIdInfo(joined, info);
                    }, null, 4, null);
            return true;
        }
    }

    /**
     * Works like addTopFeedId in reverse: it returns false and writes nothing when the id is not
     * pinned. Otherwise the id leaves the list and the remaining ids are stored; removing the last
     * one stores the empty joined list.
     */
    public final boolean removeTopFeedId(@NotNull String feedId, @NotNull String circleId) {
        if (this.topFeedIds.contains(feedId)) {
            this.topFeedIds.remove(feedId);
            Logger2.e("circle_top", "addDbTopFeedId = " + this.topFeedIds);
            final String joined = CollectionUtil.join(this.topFeedIds, ",", null, null, 0, null, null, 62, null);
            updateCircleInfoDefaults(this, circleId,
                    (Function1<CircleBean, CircleBean>) (info) -> {
                        return CircleViewModel.applyTopFeedIdInfo(joined, info);
                    }, null, 4, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Marks the stored circle's welcome as shown, then picks a path from the join limit type.
     * Types 1 and 5 join at once, 2 reports DIRECT_AUDIT and joins, 3 opens the join form with the
     * tips and picture flag, and 4 opens the answer page. Any other type returns without joining.
     * tag is used as the source page on every path.
     */
    public final void handleJoinLimit(@NotNull Context context, @NotNull CircleBean info, final int tag) {
        final String tips = info.getJoinLimitTips();
        final int joinLimitType = info.getJoinLimitType();
        final String circleId = info.getCircleId();
        final String circleName = info.getCircleName();
        final int joinLimitWithPic = info.getJoinLimitWithPic();
        updateCircleInfoDefaults(this, circleId,
                (Function1<CircleBean, CircleBean>) CircleViewModel::markWelcomeShown, null, 4, null);
        // Type 1 skips every branch and type 5 passes the final check; both reach the join at the
        // bottom with their own type.
        if (joinLimitType != 1) {
            if (joinLimitType == 2) {
                JoinStatistics.report("DIRECT_AUDIT", circleName, circleId, tag);
                joinCircleDefaults(this, joinLimitType, context, circleName, circleId, tag, null, 32, null);
                return;
            }
            if (joinLimitType == 3) {
                JoinStatistics.report("WRITE_REASON", circleName, circleId, tag);
                (new JoinCircleActivityLauncher.Builder()).setCircleId(circleId).setJoinLimitTips(tips).setMCircleName(circleName).setSourcePage(tag).setMJoinLimitWithPic(joinLimitWithPic).lunch(context);
                return;
            }
            if (joinLimitType == 4) {
                JoinStatistics.report("ANSWER", circleName, circleId, tag);
                String url;
                // Source pages 88 and 89 add isGroup=true to the answer page address. Both forms
                // pass the source page and the context's hash code as passThrough.
                if (tag != 88 && tag != 89) {
                    url = "https://h5.circle-app.example/super-h5/circle/answer-questions/" + circleId + "?sourcePage=" + tag + "&passThrough=" + context.hashCode();
                } else {
                    url = "https://h5.circle-app.example/super-h5/circle/answer-questions/" + circleId + "?sourcePage=" + tag + "&passThrough=" + context.hashCode() + "&isGroup=true";
                }

                Logger2.e("circle_join", "url = ".concat(url));
                CircleRouter.openUrl(context, url, null);
                return;
            }
            if (joinLimitType != 5) {
                return;
            }
        }
        joinCircleDefaults(this, joinLimitType, context, circleName, circleId, tag, null, 32, null);
    }

    /**
     * topFeedIds is replaced when subscribeCircleFromDb delivers the stored row, which can be
     * after this method returns.
     */
    public final void loadTopFeedIds(@NotNull final String circleId) {
        this.subscribeCircleFromDb(circleId,
                (info) -> {
                    restoreTopFeedIdsFromInfo(this, circleId, info);
                }
        );
    }

    /**
     * Runs updateCircleInDb through an ObservableChain; callback, if any, runs once the row has
     * been written.
     */
    public final void updateCircleInfo(@NotNull final String circleId, @NotNull Function1<? super CircleBean, ? extends CircleBean> updater, @Nullable final Function0<Unit> callback) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
            return updateCircleInDb(updater, this, circleId);
        })).subscribeNext((Consumer<Unit>) result -> invokeCallback(callback, result));
    }

    /**
     * Clears the list even when topFeedId is empty, so an empty value means nothing is pinned.
     * Splitting with limit -1 keeps empty pieces: a,b, gives [a, b, ""]. With saveToDb set, the
     * original string, not the split list, is written back.
     */
    public final void restoreTopFeedIds(@Nullable String topFeedId, @NotNull String circleId, boolean saveToDb) {
        this.topFeedIds.clear();
        if (!StringUtil2.isEmpty(topFeedId)) {
            List list = Arrays.asList(topFeedId.split(",", -1));
            this.topFeedIds.addAll((Collection) list);
        }

        Logger2.e("circle_top", "setDbTopFeedId = " + this.topFeedIds);
        if (saveToDb) {
            updateCircleInfoDefaults(this, circleId,
                    (Function1<CircleBean, CircleBean>) (info) -> {
                        return applyTopFeedIdInfo(topFeedId, info);
                    }, null, 4, null);
        }
    }

    /**
     * Bit 4 drops the callback; every caller in this class passes 4 with a null callback.
     */
    public static void updateCircleInfoDefaults(CircleViewModel model, String circleId, Function1 updater, Function0 callback, int mask, Object unused) {
        if ((mask & 4) != 0) {
            callback = null;
        }

        model.updateCircleInfo(circleId, updater, callback);
    }

    /**
     * The circle's invite sheet: the share channels of the circle (share type 4) under the
     * "invite friends" title, as the circle's more-info sheet offers them. Needs an activity.
     */
    public final void inviteFriends(@Nullable Context context, @Nullable CircleBean circle) {
        // Does nothing when no activity stands behind context or when circle is null; a null
        // circle id is sent as an empty string.
        android.app.Activity activity = ActivityUtils.getActivity(context);
        if (activity == null || circle == null) {
            return;
        }
        hy.sohu.com.app.home.bean.ShareDataRequest request = new hy.sohu.com.app.home.bean.ShareDataRequest();
        request.setType(4);
        request.setCircle_id(circle.getCircleId() == null ? "" : circle.getCircleId());
        hy.sohu.com.app.common.dialog.HyShareData shareData = new hy.sohu.com.app.common.dialog.HyShareData();
        shareData.setChatShareData(circle);
        // The signed pair supplies both parameter maps of the share info request that feeds the
        // dialog's channels.
        kotlin.Pair<java.util.Map<String, Object>, java.util.Map<String, Object>> signed = unnamed.RequestSignUtil.buildSignedParams(request);
        unnamed.ShareChannelDialog dialog = new unnamed.ShareChannelDialog(activity, "circle");
        dialog.setTitle(unnamed.StringUtil2.getStringRes(R.string.circle_invite_friend));
        dialog.registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo(signed.getFirst(), signed.getSecond()),
                new ArrayList<>(java.util.Arrays.asList(2, 3, 4, 1, 7)));
        dialog.setShareData(shareData);
        dialog.show();
    }
}
