/*
 * Holds the state and network calls behind a circle screen: circle detail, banners, curated tags,
 * notices, deleting feeds and comments, joining or leaving a circle, and inviting friends. Each
 * network call signs its request bean with RequestSignUtil into two maps and wraps the API
 * observable in a LiveDataRequest. The results are then pushed into LiveData fields, or broadcast
 * as CircleRelationEvent objects on LiveDataBus. Local circle rows are changed only through
 * saveCircleUpdate, which loads a row, applies a transform and writes it back. The in-memory
 * topFeedIds list is mirrored into the stored circle as one comma-joined string. The static
 * `$default` methods fill Kotlin-style default arguments, picked by a bit mask.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.IdentifyEntryActivityLauncher;
import com.sohu.generate.JoinCircleActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBannerRequest;
import hy.sohu.com.app.circle.bean.CircleBanner;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import hy.sohu.com.app.circle.bean.CircleBumpCommentDeleteRequest;
import hy.sohu.com.app.circle.bean.CircleBumpFeedDeleteRequest;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import hy.sohu.com.app.circle.bean.CircleJoinUploadResponse;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.bean.JoinCircleResponse;
import hy.sohu.com.app.circle.bean.NormalCircleRequest;
import hy.sohu.com.app.circle.bean.PictureJoinCircleRequest;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.tagline.bean.CuratedTagResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.tagline.bean.CuratedTagRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public final class CircleViewModel extends BaseViewModel {

    public static final Companion Companion = new Companion(null);

    /**
     * Server time in milliseconds of the last non-refresh detail load, set in
     * onCircleDetailSuccess; it stays 0 until such a load succeeds.
     */
    public long lastUpdateTime;

    public VersionedLiveData<Float> circleDetail = new VersionedLiveData<>();
    public VersionedLiveData<Boolean> closeResult = new VersionedLiveData<>();

    /**
     * Obtained once at construction from the application context; saveCircleUpdate and
     * loadCircleAsync read and write circle rows through its circle DAO.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());
    /**
     * Filled directly by loadNotice through toLiveData, so observers get the raw response whether
     * it succeeded or failed.
     */
    public VersionedLiveData<BaseResponse<CircleDefaultResponse>> noticeResult = new VersionedLiveData<>();

    public VersionedLiveData<String> joinInfoResult = new VersionedLiveData<>();

    /**
     * Receives every non-refresh detail response, success or failure; refresh loads publish to
     * sectionData instead and leave this untouched.
     */
    public VersionedLiveData<BaseResponse<CircleBean>> detailResult = new VersionedLiveData<>();

    /**
     * Both delete LiveData fields are created in the constructor rather than inline;
     * deleteBumpComment and deleteBumpFeed stream their responses into them.
     */
    public MutableLiveData<BaseResponse<Object>> deleteCommentLiveData;
    public MutableLiveData<BaseResponse<Object>> deleteFeedLiveData;
    /**
     * Posted only for banner responses whose status is OK and whose data is non-null; a failed
     * load keeps the previous value.
     */
    public VersionedLiveData<BaseResponse<List<CircleBanner>>> bannerResult = new VersionedLiveData<>();

    /**
     * circleData gets the bean of a successful non-refresh detail load, and sectionData gets the
     * bean of a refresh load.
     */
    public VersionedLiveData<CircleBean> circleData = new VersionedLiveData<>();
    public VersionedLiveData<CircleBean> sectionData = new VersionedLiveData<>();

    /**
     * In-memory top feed ids for the current circle, mirrored in the database as one comma-joined
     * string in the circle's top feed id; addTopFeedId skips ids already present, and
     * setTopFeedIdsFromDb replaces the whole list.
     */
    public ArrayList<String> topFeedIds = new ArrayList<>();

    /**
     * Posted only with curated tag responses whose status is OK; failed tag loads change nothing.
     */
    public MutableLiveData<BaseResponse<CuratedTagResponse>> statusLiveData = new MutableLiveData<>();

    /** The circle picked in the home drawer; the circle tab loads it. */
    public MutableLiveData<String> selectedCircleId = new MutableLiveData<>();

    public MutableLiveData<String> getSelectedCircleId() {
        return selectedCircleId;
    }

    public CircleViewModel() {
        deleteFeedLiveData = new MutableLiveData<>();
        deleteCommentLiveData = new MutableLiveData<>();
    }

    /**
     * Failure handler of removeFromCircle: broadcasts a REJECT relation event with bilateral value
     * 0, the server message and pass-through 0.
     */
    public static Unit reportRejectNoReason$lambda$41(String circleId, int sourcePage, BaseResponse respData) {
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, respData.message, 0));
        return Unit.INSTANCE;
    }

    /**
     * Success handler of removeFromCircle. It reports a stat event with source id 312 and the
     * message userId_circleId, tagged with the current user id; this is skipped when ReportManager
     * returns no instance. It then broadcasts a PASS relation event with bilateral value 3 and no
     * message. Example: user u1 leaving circle c9 gives the message "u1_c9".
     */
    public static Unit reportBumpPassed$lambda$43(String userId, String circleId, int sourcePage, BaseResponse it) {
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(312);
        statEvent.setMessage(userId + "_" + circleId);
        statEvent.setTags(new String[]{UserManager2.getInstance().getUserIdOrAlternative()});
        ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            instance.report(statEvent);
        }
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 3, "PASS", sourcePage, null, 0));
        return Unit.INSTANCE;
    }

    /**
     * Failure handler of joinCircleNormal: for join limit types 1 and 5 it first reports FAILED
     * statistics. It then broadcasts REJECT with the server message and the caller's context hash
     * as pass-through.
     */
    public static Unit reportFailedAndReject$lambda$16$lambda$14(int joinLimitType, String circleName, String circleId, int sourcePage, int passThrough, BaseResponse respData) {
        if (joinLimitType == 1 || joinLimitType == 5) {
            JoinStatistics.report("FAILED", circleName, circleId, sourcePage);
        }
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, respData.message, passThrough));
        return Unit.INSTANCE;
    }

    /**
     * Third callback of joinCircleNormal: true unless the response carries the pending or the
     * identify status, the two statuses that the success handler treats specially.
     */
    public static boolean reportFailedAndReject$lambda$16$lambda$15(CircleViewModel circleViewModel, BaseResponse it) {
        return !circleViewModel.isAlreadyPending(it) && !circleViewModel.isNeedIdentify(it);
    }

    /**
     * Third callback of the picture join: true unless the response carries the pending status,
     * which the picture success handler treats specially.
     */
    public static boolean joinWithPicture$lambda$25$lambda$23$lambda$22(CircleViewModel circleViewModel, BaseResponse it) {
        return !circleViewModel.isAlreadyPending(it);
    }

    /**
     * Second stage of joinWithPicture. It takes the uploaded picture URL from the upload
     * response's data and builds a picture join request with the reason and the picture width and
     * height. It signs that request and returns the join observable for flatMapResult to chain.
     */
    public static Observable joinWithPicture$lambda$25$lambda$24(String circleId, String reason, int jpicW, int jpicH, BaseResponse it) {
        PictureJoinCircleRequest pictureJoinCircleRequest = new PictureJoinCircleRequest();
        pictureJoinCircleRequest.setCircle_id(circleId);
        pictureJoinCircleRequest.setReason(reason);
        pictureJoinCircleRequest.setJoin_limit_pic_url(((CircleJoinUploadResponse) it.data).getUrl());
        pictureJoinCircleRequest.setJoin_limit_pic_w(jpicW);
        pictureJoinCircleRequest.setJoin_limit_pic_h(jpicH);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(pictureJoinCircleRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        Observable<BaseResponse<JoinCircleResponse>> observableJoinCircle = ApiServiceLocator.getCircleApi().joinCircle(mapComponent1, mapComponent2);
        return observableJoinCircle;
    }

    /**
     * Sends a signed exit request that carries only the circle id; userId is used only in the stat
     * message built by the success handler.
     */
    public final void removeFromCircle(String circleId, String userId, int sourcePage) {
        NormalCircleRequest normalCircleRequest = new NormalCircleRequest();
        normalCircleRequest.setCircle_id(circleId);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(normalCircleRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequest = new LiveDataRequest();
        Observable observableRemoveFromCircle = ApiServiceLocator.getCircleApi().exitCircle(mapComponent1, mapComponent2);
        apiRequest.fromObservable(observableRemoveFromCircle).subscribe(
                given0 -> reportBumpPassed$lambda$43(userId, circleId, sourcePage, (BaseResponse) given0),
                given0 -> reportRejectNoReason$lambda$41(circleId, sourcePage, (BaseResponse) given0));
    }

    /**
     * Kotlin-style default filler: bit 4 of mask stands for the third parameter and replaces
     * sourcePage with 32; marker is ignored.
     */
    public static void removeFromCircle$default(CircleViewModel circleViewModel, String circleId, String userId, int sourcePage, int mask, Object marker) {
        circleViewModel.removeFromCircle(circleId, userId, (mask & 4) != 0 ? 32 : sourcePage);
    }

    /**
     * Chooses the join path from the bean's join limit type. Types 1 and 5 join directly. Type 2
     * reports DIRECT_AUDIT and then joins directly. Type 3 reports WRITE_REASON and opens the join
     * screen to write a reason. Type 4 reports ANSWER and opens the web answer page. Any other
     * type only sets the welcome flag below.
     */
    public final void onJoinLimitClick(Context context, CircleBean circleBean, int sourcePage) {
        String joinLimitTips = circleBean.getJoinLimitTips();
        int joinLimitType = circleBean.getJoinLimitType();
        String circleId = circleBean.getCircleId();
        String circleName = circleBean.getCircleName();
        int joinLimitWithPic = circleBean.getJoinLimitWithPic();
        // Before any branch runs, the stored circle is marked to show welcome (setShowWelcome(1))
        // through an asynchronous read-modify-write; this happens even for unknown limit types.
        saveCircleUpdate$default(this, circleId, given0 -> onJoinLimitClick$lambda$30((CircleBean) given0), null, 4, null);
        if (joinLimitType == 1) {
            // Mask 32 makes the reason an empty string, while the given sourcePage is passed
            // through unchanged.
            joinCircleNormal$default(this, joinLimitType, context, circleName, circleId, sourcePage, null, 32, null);
            return;
        }
        if (joinLimitType == 2) {
            JoinStatistics.report("DIRECT_AUDIT", circleName, circleId, sourcePage);
            joinCircleNormal$default(this, joinLimitType, context, circleName, circleId, sourcePage, null, 32, null);
            return;
        }
        if (joinLimitType == 3) {
            JoinStatistics.report("WRITE_REASON", circleName, circleId, sourcePage);
            new JoinCircleActivityLauncher.Builder().setCircleId(circleId).setJoinLimitTips(joinLimitTips).setMCircleName(circleName).setSourcePage(sourcePage).setMJoinLimitWithPic(joinLimitWithPic).lunch(context);
            return;
        }
        if (joinLimitType == 4) {
            JoinStatistics.report("ANSWER", circleName, circleId, sourcePage);
            // Source pages 88 and 89 add isGroup=true to the query. In both cases the context hash
            // goes into passThrough, the same value that joinCircleNormal puts into its relation
            // events. Example: circle c9 from page 88 ends with sourcePage=88, the hash, then
            // isGroup=true.
            String str = (sourcePage == 88 || sourcePage == 89) ? "https://h5.app.example/super-h5/circle/answer-questions/" + circleId + "?sourcePage=" + sourcePage + "&passThrough=" + context.hashCode() + "&isGroup=true" : "https://h5.app.example/super-h5/circle/answer-questions/" + circleId + "?sourcePage=" + sourcePage + "&passThrough=" + context.hashCode();
            Logger2.log("tovi__", "url = " + str);
            WebPageLauncher.open(context, str, null, "" + context.hashCode());
            return;
        }
        if (joinLimitType != 5) {
            return;
        }
        joinCircleNormal$default(this, joinLimitType, context, circleName, circleId, sourcePage, null, 32, null);
    }

    /**
     * Kotlin-style default filler: bit 4 of mask replaces sourcePage with 32.
     */
    public static void onJoinLimitClick$default(CircleViewModel circleViewModel, Context context, CircleBean circleBean, int sourcePage, int mask, Object marker) {
        circleViewModel.onJoinLimitClick(context, circleBean, (mask & 4) != 0 ? 32 : sourcePage);
    }

    /**
     * Read-modify-write of one stored circle, run as an ObservableChain supplier, with action
     * invoked in the next callback after the write. Because of that chain, the row may not be
     * written yet when this method returns. Callers that need the new row must pass action rather
     * than reading right after the call.
     */
    public final void saveCircleUpdate(String circleId, Transform transform, Function0 action) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> saveCircleUpdate$lambda$7(transform, this, circleId)))
                .subscribeNext((Consumer<Unit>) given0 -> saveCircleUpdate$lambda$8(action, given0));
    }

    /**
     * Bit 4 of mask drops action to null; every shown caller passes mask 4, so no follow-up action
     * runs for them.
     */
    public static void saveCircleUpdate$default(CircleViewModel circleViewModel, String circleId, Transform transform, Function0 action, int mask, Object marker) {
        circleViewModel.saveCircleUpdate(circleId, transform, (mask & 4) != 0 ? null : action);
    }

    /**
     * A missing row becomes a new CircleBean before transform runs. The result is then forced to
     * carry circleId and the adjusted current time, so a transform cannot change the row's key.
     */
    public static Unit saveCircleUpdate$lambda$7(Transform transform, CircleViewModel circleViewModel, String circleId) {
        CircleBean circle = circleViewModel.database.getCircleDao().findById(circleId);
        CircleBean circle2 = (CircleBean) transform.invoke(circle == null ? new CircleBean() : circle);
        circle2.setCircleId(circleId);
        circle2.setRecordTimeStamp(TimeAdjustManager.getCurrentTimeInMillis());
        circleViewModel.database.getCircleDao().insertOrReplace(circle2);
        return Unit.INSTANCE;
    }

    /**
     * The action is optional; null simply ends the chain after the write.
     */
    public static void saveCircleUpdate$lambda$8(Function0 action, Unit result) {
        if (action != null) {
            action.invoke();
        }
    }

    public static CircleBean onJoinLimitClick$lambda$30(CircleBean circle) {
        circle.setShowWelcome(1);
        return circle;
    }

    /**
     * Static entry that IdentifyCallback uses to repeat the normal join with its saved arguments
     * once identity verification succeeds.
     */
    public static final void joinCircleNormalInternal(CircleViewModel circleViewModel, int joinLimitType, Context context, String circleTitle, String circleId, int sourcePage, String reason) {
        circleViewModel.joinCircleNormal(joinLimitType, context, circleTitle, circleId, sourcePage, reason);
    }

    /**
     * Transform for saveCircleUpdate that stores the joined id string as the circle's top feed id,
     * writing an empty string in place of null.
     */
    public static CircleBean setTopFeedIdsFromDb$lambda$3(String dbTopFeedId, CircleBean it) {
        it.setTopFeedId(dbTopFeedId == null ? "" : dbTopFeedId);
        return it;
    }

    /**
     * Returns false and changes nothing when the id is already listed. Otherwise it appends the id
     * and persists the whole list as one string. Example: list [a] plus b stores "a,b" and returns
     * true.
     */
    public final boolean addTopFeedId(String feedId, String circleId) {
        if (this.topFeedIds.contains(feedId)) {
            return false;
        }
        this.topFeedIds.add(feedId);
        Logger2.log("rk", "addDbTopFeedId = " + this.topFeedIds);
        // With a limit of -1 nothing is truncated, so the "..." marker is never added.
        String joined = CollectionsKt.joinToString(this.topFeedIds, ",", "", "", -1, "...", null);
        saveCircleUpdate$default(this, circleId, given0 -> setTopFeedIdsFromDb$lambda$3(joined, (CircleBean) given0), null, 4, null);
        return true;
    }

    /**
     * Mirror of addTopFeedId: it returns false when the id is absent. Otherwise it removes the
     * first occurrence and persists the rest. Removing the last id stores an empty string.
     */
    public final boolean removeTopFeedId(String feedId, String circleId) {
        if (this.topFeedIds.contains(feedId)) {
            this.topFeedIds.remove(feedId);
            Logger2.log("rk", "addDbTopFeedId = " + this.topFeedIds);
            String joined = CollectionsKt.joinToString(this.topFeedIds, ",", "", "", -1, "...", null);
            saveCircleUpdate$default(this, circleId, given0 -> setTopFeedIdsFromDb$lambda$3(joined, (CircleBean) given0), null, 4, null);
            return true;
        }
        return false;
    }

    /**
     * Returns the live list, not a copy, so edits made through it bypass the database mirror that
     * the add and remove methods keep.
     */
    public final ArrayList<String> getTopFeedIds() {
        return this.topFeedIds;
    }

    // Server status: identity verification is required before joining
    public final boolean isNeedIdentify(BaseResponse baseResponse) {
        return baseResponse.getStatus() == 243027;
    }

    // Server status: a join request is already pending
    public final boolean isAlreadyPending(BaseResponse baseResponse) {
        return baseResponse.getStatus() == 243019;
    }

    /**
     * Reads the stored circle through an ObservableChain and hands it to listener. A missing row
     * yields a new empty CircleBean, so the listener is never given null.
     */
    public final void loadCircleAsync(String circleId, Consumer listener) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> loadCircleAsync$lambda$33(this, circleId))).subscribeNext(listener);
    }

    public static CircleBean loadCircleAsync$lambda$33(CircleViewModel circleViewModel, String circleId) {
        CircleBean circleById = circleViewModel.database.getCircleDao().findById(circleId);
        return circleById == null ? new CircleBean() : circleById;
    }

    public final VersionedLiveData<BaseResponse<List<CircleBanner>>> getBannerResult() {
        return this.bannerResult;
    }

    /**
     * Does nothing while StaticMemory.isReady is false. The request is tagged with the circle id,
     * and only the success handler changes any state.
     */
    public final void loadCircleBanner(String circleId) {
        if (StaticMemory.isReady) {
            CircleBannerRequest circleBannerRequest = new CircleBannerRequest();
            circleBannerRequest.circleId = circleId;
            Pair pairSignRequest = RequestSignUtil.COMPANION.sign(circleBannerRequest);
            Map mapComponent1 = (Map) pairSignRequest.component1();
            Map mapComponent2 = (Map) pairSignRequest.component2();
            BaseRequest apiRequestFromObservable = new LiveDataRequest();
            Observable observableFetchCircleBanner = ApiServiceLocator.getCircleApi().getCircleBannerList(mapComponent1, mapComponent2);
            ((LiveDataRequest) apiRequestFromObservable.fromObservable(observableFetchCircleBanner)).withTag(circleId)
                    .subscribeWithCallbacks(given0 -> loadCircleBanner$lambda$35(this, (BaseResponse) given0),
                    given0 -> loadCircleBanner$lambda$36((BaseResponse) given0),
                    given0 -> loadCircleBanner$lambda$37((BaseResponse) given0));
        }
    }

    /**
     * postValue is used, so this handler may run off the main thread; responses with non-OK status
     * or null data are dropped.
     */
    public static Unit loadCircleBanner$lambda$35(CircleViewModel circleViewModel, BaseResponse response) {
        if (response.isStatusOk() && response.data != null) {
            circleViewModel.bannerResult.postValue(response);
        }
        return Unit.INSTANCE;
    }

    /**
     * Banner failures are ignored: no LiveData changes and nothing is broadcast.
     */
    public static Unit loadCircleBanner$lambda$36(BaseResponse it) {
        return Unit.INSTANCE;
    }

    /**
     * Third callback of the banner request; it always answers false.
     */
    public static boolean loadCircleBanner$lambda$37(BaseResponse it) {
        return false;
    }

    public final VersionedLiveData<CircleBean> getCircleData() {
        return this.circleData;
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public final VersionedLiveData<CircleBean> getSectionData() {
        return this.sectionData;
    }

    public final VersionedLiveData<Boolean> getCloseResult() {
        return this.closeResult;
    }

    public final VersionedLiveData<String> getJoinInfoResult() {
        return this.joinInfoResult;
    }

    public final VersionedLiveData<BaseResponse<CircleDefaultResponse>> getNoticeResult() {
        return this.noticeResult;
    }

    /**
     * Sends a signed request with the circle id to the tag API. Responses with OK status are
     * posted to statusLiveData, and failures are ignored by the handlers below.
     */
    public final void loadCuratedTags(String circleId) {
        CuratedTagRequest curatedTagRequest = new CuratedTagRequest();
        curatedTagRequest.setCircle_id(circleId);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(curatedTagRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestFromObservable = new LiveDataRequest();
        Observable observableFetchCuratedTags = ApiServiceLocator.getTagApi().fetchCuratedTags(mapComponent1, mapComponent2);
        ((LiveDataRequest) apiRequestFromObservable.fromObservable(observableFetchCuratedTags))
                .subscribeWithCallbacks(given0 -> loadCuratedTags$lambda$45(this, (BaseResponse) given0),
                given0 -> loadCuratedTags$lambda$46((BaseResponse) given0),
                given0 -> loadCuratedTags$lambda$47((BaseResponse) given0));
    }

    public static Unit loadCuratedTags$lambda$45(CircleViewModel circleViewModel, BaseResponse response) {
        if (response.isStatusOk()) {
            circleViewModel.statusLiveData.postValue(response);
        }
        return Unit.INSTANCE;
    }

    public static Unit loadCuratedTags$lambda$46(BaseResponse it) {
        return Unit.INSTANCE;
    }

    public static boolean loadCuratedTags$lambda$47(BaseResponse it) {
        return false;
    }

    public final MutableLiveData<BaseResponse<CuratedTagResponse>> getStatusLiveData() {
        return this.statusLiveData;
    }

    public final VersionedLiveData<Float> getCircleDetail() {
        return this.circleDetail;
    }

    /**
     * Kotlin-style default filler. Mask bits map to the five parameters in order: 1 sets a null
     * id, 2 sets mode 1, 4 sets isInit false, 8 sets no callback and 16 sets isRefresh false.
     * Example: mask 6 keeps the given circleId, callback and isRefresh but forces mode 1 and
     * isInit false.
     */
    public static void loadCircleDetail$default(CircleViewModel circleViewModel, String circleId, int mode, boolean isInit, Transform callback, boolean isRefresh, int mask, Object marker) {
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
            callback = null;
        }
        if ((mask & 16) != 0) {
            isRefresh = false;
        }
        circleViewModel.loadCircleDetail(circleId, mode, isInit, callback, isRefresh);
    }

    /**
     * The shorter overloads fill the same defaults as the mask filler: mode 1, isInit false, no
     * callback and isRefresh false.
     */
    public final void loadCircleDetail() {
        loadCircleDetail(null, 1, false, null, false);
    }

    public final void loadCircleDetail(String circleId) {
        loadCircleDetail(circleId, 1, false, null, false);
    }

    public final void loadCircleDetail(String circleId, int mode) {
        loadCircleDetail(circleId, mode, false, null, false);
    }

    public final void loadCircleDetail(String circleId, int mode, boolean isInit) {
        loadCircleDetail(circleId, mode, isInit, null, false);
    }

    public final void loadCircleDetail(String circleId, int mode, boolean isInit, Transform callback) {
        loadCircleDetail(circleId, mode, isInit, callback, false);
    }

    /**
     * A blank circleId leaves circle_id unset on the request. The whole request is serialized to
     * JSON as the tag, so calls with equal parameters share a tag. isRefresh decides where the
     * result lands: detailResult and circleData for normal loads, sectionData for refreshes.
     */
    public final void loadCircleDetail(String circleId, int mode, boolean isInit, Transform callback, boolean isRefresh) {
        CircleDetailRequest circleDetailRequest = new CircleDetailRequest();
        if (StringUtil2.isNotBlank(circleId)) {
            circleDetailRequest.circle_id = circleId;
        }
        circleDetailRequest.isInit = isInit;
        circleDetailRequest.mode = mode;
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(circleDetailRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestFromObservable = new LiveDataRequest();
        Observable observableFetchCircleDetail = ApiServiceLocator.getCircleApi().getCircleShow(mapComponent1, mapComponent2);
        LiveDataRequest apiRequestFromObservable2 = (LiveDataRequest) apiRequestFromObservable.fromObservable(observableFetchCircleDetail);
        String strJson = GsonUtils.toJson(circleDetailRequest);
        apiRequestFromObservable2.withTag(strJson).subscribeWithCallbacks(
                given0 -> onCircleDetailSuccess(isRefresh, this, callback, (BaseResponse) given0),
                given0 -> onCircleDetailFailure(isRefresh, this, callback, (BaseResponse) given0),
                given0 -> circleDetailErrorFilter((BaseResponse) given0));
    }

    /**
     * Success handler of the detail load. When data is present it filters the sections, rebuilds
     * the board list and reloads the top feed ids from the database. It then publishes per
     * isRefresh and finally passes the raw response to callback.
     */
    public static Unit onCircleDetailSuccess(boolean isRefresh, CircleViewModel circleViewModel, Transform callback, BaseResponse baseResponse) {
        CircleBean circleBean = (CircleBean) baseResponse.data;
        if (circleBean != null) {
            // Lists with zero or one section skip the filter, so a lone unavailable section is
            // kept as it is.
            ArrayList<CircleSection> sections2 = circleBean.getSections();
            // Drop unavailable sections, but restore the original list if none would remain
            if (sections2 != null && sections2.size() > 1) {
                List arrayList = new ArrayList<>();
                ArrayList<CircleSection> sections3 = circleBean.getSections();
                if (sections3 != null) {
                    arrayList.addAll(sections3);
                }
                // The index only advances when the current section is kept, because remove shifts
                // the next section into slot i3. Example: availability [yes, no, yes] removes
                // index 1 and ends with two sections.
                int i3 = 0;
                while (true) {
                    ArrayList<CircleSection> sections4 = circleBean.getSections();
                    if (i3 >= sections4.size()) {
                        break;
                    }
                    CircleSection.Companion companion = CircleSection.Companion;
                    ArrayList<CircleSection> sections5 = circleBean.getSections();
                    if (!companion.isSectionAvailable(sections5.get(i3).getSectionType())) {
                        ArrayList<CircleSection> sections6 = circleBean.getSections();
                        sections6.remove(i3);
                    } else {
                        i3++;
                    }
                }
                ArrayList<CircleSection> sections7 = circleBean.getSections();
                if (sections7.isEmpty()) {
                    ArrayList sections8 = circleBean.getSections();
                    sections8.addAll(arrayList);
                }
            }
            ArrayList<CircleSection> sections9 = circleBean.getSections();
            // Any non-empty section list replaces the board list with the boards that
            // getBoardListFromSection(1) returns.
            if (sections9 != null && sections9.size() > 0) {
                circleBean.getBoardList().clear();
                circleBean.getBoardList().addAll((Collection) circleBean.getBoardListFromSection(1));
            }
            // Only non-refresh loads stamp lastUpdateTime with server time and publish the bean to
            // circleData.
            if (!isRefresh) {
                circleViewModel.lastUpdateTime = TimeUtils.getServerTimeMillis();
                circleViewModel.circleData.setValue((CircleBean) baseResponse.data);
            }
            // This also runs for refreshes. It reloads the stored top feed id string
            // asynchronously and replaces topFeedIds without writing it back.
            circleViewModel.refreshTopFeedId(((CircleBean) baseResponse.data).getCircleId());
        }
        // A response with null data still reaches detailResult, or sectionData for a refresh, in
        // which case sectionData receives null.
        if (!isRefresh) {
            circleViewModel.detailResult.setValue(baseResponse);
        } else {
            circleViewModel.sectionData.setValue((CircleBean) baseResponse.data);
        }
        if (callback != null) {
            callback.invoke(baseResponse);
        }
        return Unit.INSTANCE;
    }

    /**
     * Refresh failures update no LiveData; only the optional callback sees them.
     */
    public static Unit onCircleDetailFailure(boolean isRefresh, CircleViewModel circleViewModel, Transform callback, BaseResponse baseResponse) {
        if (!isRefresh) {
            circleViewModel.detailResult.setValue(baseResponse);
        }
        if (callback != null) {
            callback.invoke(baseResponse);
        }
        return Unit.INSTANCE;
    }

    /**
     * Third callback of the detail request; it always answers false.
     */
    public static boolean circleDetailErrorFilter(BaseResponse it) {
        return false;
    }

    public final MutableLiveData<BaseResponse<Object>> getDeleteFeedLiveData() {
        return this.deleteFeedLiveData;
    }

    public final MutableLiveData<BaseResponse<Object>> getDeleteCommentLiveData() {
        return this.deleteCommentLiveData;
    }

    public final VersionedLiveData<BaseResponse<CircleBean>> getDetailResult() {
        return this.detailResult;
    }

    /**
     * Bit 16 sets sourcePage to 32 and bit 32 sets the reason to an empty string. onJoinLimitClick
     * passes mask 32, so only the reason is defaulted there.
     */
    public static void joinCircleNormal$default(CircleViewModel circleViewModel, int joinLimitType, Context context, String circleTitle, String circleId, int sourcePage, String reason, int mask, Object marker) {
        if ((mask & 16) != 0) {
            sourcePage = 32;
        }
        if ((mask & 32) != 0) {
            reason = "";
        }
        circleViewModel.joinCircleNormal(joinLimitType, context, circleTitle, circleId, sourcePage, reason);
    }

    /**
     * The request is tagged with the comment id, and its response, success or failure, is streamed
     * into deleteCommentLiveData.
     */
    public final void deleteBumpComment(String feedCommentId) {
        CircleBumpCommentDeleteRequest circleBumpCommentDeleteRequest = new CircleBumpCommentDeleteRequest();
        circleBumpCommentDeleteRequest.setComment_id(feedCommentId);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(circleBumpCommentDeleteRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestWithTag = new LiveDataRequest().withTag(feedCommentId);
        Observable observableDeleteBumpComment = ApiServiceLocator.getCircleApi().deleteBumpComment(mapComponent1, mapComponent2);
        ((LiveDataRequest) apiRequestWithTag.fromObservable(observableDeleteBumpComment)).toLiveData(this.deleteCommentLiveData);
    }

    /**
     * The request is tagged with the feed id, and its response is streamed into
     * deleteFeedLiveData.
     */
    public final void deleteBumpFeed(String feedId) {
        CircleBumpFeedDeleteRequest circleBumpFeedDeleteRequest = new CircleBumpFeedDeleteRequest();
        circleBumpFeedDeleteRequest.setFeed_id(feedId);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(circleBumpFeedDeleteRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestWithTag = new LiveDataRequest().withTag(feedId);
        Observable observableDeleteBumpFeed = ApiServiceLocator.getCircleApi().deleteBumpFeed(mapComponent1, mapComponent2);
        ((LiveDataRequest) apiRequestWithTag.fromObservable(observableDeleteBumpFeed)).toLiveData(this.deleteFeedLiveData);
    }

    /**
     * Success handler of joinCircleNormal; for types 1 and 5 it first reports SUCCESS or FAILED
     * from isSuccessful. An identify status opens the identity screen with an IdentifyCallback
     * that repeats this join. A pending status shows a dialog on the top activity with the server
     * message. Otherwise a PASS event carries the response's bilateral value and the pass-through
     * hash, with a toast first when that value is 5.
     */
    public static Unit joinCircleNormal$lambda$11$lambda$9(int joinLimitType, String circleTitle, String circleId, int sourcePage, CircleViewModel circleViewModel, Context context, int passThrough, String reason, BaseResponse response) {
        if (joinLimitType == 1 || joinLimitType == 5) {
            if (response.isSuccessful) {
                JoinStatistics.report("SUCCESS", circleTitle, circleId, sourcePage);
            } else {
                JoinStatistics.report("FAILED", circleTitle, circleId, sourcePage);
            }
        }
        if (circleViewModel.isNeedIdentify(response)) {
            new IdentifyEntryActivityLauncher.Builder().setCircleId(circleId).setCallback(new IdentifyCallback(circleViewModel, joinLimitType, context, circleTitle, circleId, sourcePage, reason)).lunch(context);
        } else if (circleViewModel.isAlreadyPending(response)) {
            DialogHelper2.showTreeHoleDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(), response.getMessage());
        } else {
            if (((JoinCircleResponse) response.data).getCircleBilateral() == 5) {
                ToastUtil.showToastText(HyApp.getContext(), StringUtil2.getStringRes(R.string.circle_together_audit_hint));
            }
            LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, ((JoinCircleResponse) response.data).getCircleBilateral(), "PASS", sourcePage, null, passThrough));
        }
        return Unit.INSTANCE;
    }

    /**
     * Sends a signed join request with the circle id and reason. The request is bound to context
     * when it is a LifecycleOwner. context.hashCode() is captured once and sent as pass-through in
     * every relation event of this join.
     */
    public final void joinCircleNormal(int joinLimitType, Context context, String circleTitle, String circleId, int sourcePage, String reason) {
        NormalCircleRequest normalCircleRequest = new NormalCircleRequest();
        normalCircleRequest.setCircle_id(circleId);
        normalCircleRequest.setReason(reason);
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(normalCircleRequest);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestFromObservable = new LiveDataRequest();
        Observable<BaseResponse<JoinCircleResponse>> observableJoinCircle = ApiServiceLocator.getCircleApi().joinCircle(mapComponent1, mapComponent2);
        LiveDataRequest apiRequestFromObservable2 = (LiveDataRequest) apiRequestFromObservable.fromObservable(observableJoinCircle);
        if (context instanceof LifecycleOwner) {
            apiRequestFromObservable2.bindLifecycle((LifecycleOwner) context);
        }
        int iHashCode = context.hashCode();
        apiRequestFromObservable2.subscribeWithCallbacks(
                given0 -> joinCircleNormal$lambda$11$lambda$9(joinLimitType, circleTitle, circleId, sourcePage, this, context, iHashCode, reason, (BaseResponse) given0),
                given0 -> reportFailedAndReject$lambda$16$lambda$14(joinLimitType, circleTitle, circleId, sourcePage, iHashCode, (BaseResponse) given0),
                given0 -> reportFailedAndReject$lambda$16$lambda$15(this, (BaseResponse) given0));
    }

    /**
     * Two-step join: the picture is uploaded as the multipart part "pic", then flatMapResult
     * chains the picture join request built from the uploaded URL. An empty path falls back to a
     * normal join with limit type 3. Both outcomes post relation events carrying the context hash.
     */
    public final void joinWithPicture(Context context, String circleTitle, String circleId, String reason, String picPath, int jpicW, int jpicH, int sourcePage) {
        String strEncodeFileName;
        if (TextUtils.isEmpty(picPath)) {
            joinCircleNormal(3, context, circleTitle, circleId, sourcePage, reason);
            return;
        }
        File file = new File(picPath);
        RequestBody requestBodyCreate = RequestBody.Companion.create(MediaType.Companion.parse("multipart/form-data"), file);
        try {
            // The file name is URL-encoded as UTF-8 for the part header; for example, a space
            // becomes '+'. FileNameUtils.encode is used only if UTF-8 is reported as unsupported.
            strEncodeFileName = URLEncoder.encode(file.getName(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            strEncodeFileName = FileNameUtils.encode(file.getName());
        }
        MultipartBody.Part partCreateFormData = MultipartBody.Part.Companion.createFormData("pic", strEncodeFileName, requestBodyCreate);
        // The upload call signs only device parameters; the circle id, reason and picture size
        // travel in the chained join request.
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(deviceRequestParams);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestFromObservable = new LiveDataRequest();
        Observable observableUploadPicture = ApiServiceLocator.getUploadApi().uploadPicture(mapComponent1, mapComponent2, partCreateFormData);
        LiveDataRequest apiRequestFromObservable2 = (LiveDataRequest) apiRequestFromObservable.fromObservable(observableUploadPicture);
        // Lifecycle binding and the context hash work as in joinCircleNormal, so one screen's hash
        // tags both the upload and the join outcome.
        if (context instanceof LifecycleOwner) {
            apiRequestFromObservable2.bindLifecycle((LifecycleOwner) context);
        }
        int iHashCode = context.hashCode();
        apiRequestFromObservable2.flatMapResult(given0 -> joinWithPicture$lambda$25$lambda$24(circleId, reason, jpicW, jpicH, (BaseResponse) given0))
                .subscribeWithCallbacks(given0 -> joinWithPicture$lambda$25$lambda$20(this, circleId, sourcePage, iHashCode, (BaseResponse) given0),
                given0 -> joinWithPicture$lambda$25$lambda$23(circleId, sourcePage, iHashCode, (BaseResponse) given0),
                given0 -> joinWithPicture$lambda$25$lambda$23$lambda$22(this, (BaseResponse) given0));
    }

    /**
     * Success path of the picture join. It works like the normal join's success path but has no
     * statistics and no identity check. A pending status shows a dialog; otherwise it posts PASS
     * with the bilateral value, toasting first when that value is 5.
     */
    public static Unit joinWithPicture$lambda$25$lambda$20(CircleViewModel circleViewModel, String circleId, int sourcePage, int passThrough, BaseResponse response) {
        if (circleViewModel.isAlreadyPending(response)) {
            DialogHelper2.showTreeHoleDialog((FragmentActivity) ActivityStack.getInstance().getTopActivity(), response.getMessage());
        } else {
            if (((JoinCircleResponse) response.data).getCircleBilateral() == 5) {
                ToastUtil.showToastText(HyApp.getContext(), StringUtil2.getStringRes(R.string.circle_together_audit_hint));
            }
            LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, ((JoinCircleResponse) response.data).getCircleBilateral(), "PASS", sourcePage, null, passThrough));
        }
        return Unit.INSTANCE;
    }

    /**
     * Failure path of either picture step: a REJECT event with the server message and the context
     * hash.
     */
    public static Unit joinWithPicture$lambda$25$lambda$23(String circleId, int sourcePage, int passThrough, BaseResponse respData) {
        LiveDataBus.INSTANCE.post(new CircleRelationEvent(circleId, 0, "REJECT", sourcePage, respData.message, passThrough));
        return Unit.INSTANCE;
    }

    /**
     * Reads the stored circle and loads its top feed id string into topFeedIds with needRefresh
     * false, so nothing is written back.
     */
    public final void refreshTopFeedId(String circleId) {
        loadCircleAsync(circleId, (Consumer<CircleBean>) given0 -> refreshTopFeedId$lambda$33(this, circleId, given0));
    }

    public static void refreshTopFeedId$lambda$33(CircleViewModel circleViewModel, String circleId, CircleBean bean) {
        circleViewModel.setTopFeedIdsFromDb(bean.getTopFeedId(), circleId, false);
    }

    /**
     * Always clears the list first. A blank string leaves it empty; otherwise the string is split
     * on commas. Example: "a,b" yields [a, b]. When needRefresh is true, the given string is also
     * written back to the stored circle unchanged.
     */
    public final void setTopFeedIdsFromDb(String dbTopFeedId, String circleId, boolean needRefresh) {
        this.topFeedIds.clear();
        if (!StringUtil2.isBlankText(dbTopFeedId)) {
            ArrayList<String> arrayList = this.topFeedIds;
            arrayList.addAll(java.util.Arrays.asList(dbTopFeedId.split(",")));
        }
        Logger2.log("rk", "setDbTopFeedId = " + this.topFeedIds);
        if (needRefresh) {
            saveCircleUpdate$default(this, circleId, given0 -> setTopFeedIdsFromDb$lambda$3(dbTopFeedId, (CircleBean) given0), null, 4, null);
        }
    }

    /**
     * Signs only device parameters and streams the default-show response straight into
     * noticeResult.
     */
    public final void loadNotice() {
        DeviceRequestParams deviceRequestParams = new DeviceRequestParams();
        Pair pairSignRequest = RequestSignUtil.COMPANION.sign(deviceRequestParams);
        Map mapComponent1 = (Map) pairSignRequest.component1();
        Map mapComponent2 = (Map) pairSignRequest.component2();
        BaseRequest apiRequestFromObservable = new LiveDataRequest();
        Observable observableFetchNotice = ApiServiceLocator.getCircleApi().getDefaultShow(mapComponent1, mapComponent2);
        ((LiveDataRequest) apiRequestFromObservable.fromObservable(observableFetchNotice)).toLiveData(this.noticeResult);
    }

    /**
     * The invite of the circle-feed remind dialog: the circle's share panel titled "invite
     * friends", the same panel the more-info dialog shares the circle with (share type CIRCLE).
     */
    public final void inviteMembers(Context context, CircleBean circleBean) {
        // Non-Activity contexts and null beans return silently, because the share dialog is built
        // on an Activity.
        if (!(context instanceof android.app.Activity) || circleBean == null) {
            return;
        }
        hy.sohu.com.app.home.bean.ShareDataRequest request = new hy.sohu.com.app.home.bean.ShareDataRequest();
        request.setType(hy.sohu.com.app.home.bean.ShareDataRequest.CIRCLE);
        request.setCircle_id(circleBean.getCircleId());
        // The first and second signed maps are passed to getShareInfo in that order, matching how
        // the other calls use the two halves of a signed pair.
        Pair<Map<String, Object>, Map<String, Object>> signed = RequestSignUtil.buildSignedParams(request);
        hy.sohu.com.app.common.dialog.HyShareData shareData = new hy.sohu.com.app.common.dialog.HyShareData();
        shareData.setChatShareData(circleBean);
        ShareChannelDialog dialog = new ShareChannelDialog((android.app.Activity) context, "circle");
        dialog.setTitle(StringUtil2.getStringRes(R.string.circle_invite_friend));
        // The share info request is registered together with the channel ids 2, 3, 4, 1, 7, 6,
        // kept in that order.
        dialog.registerTypeObservable(ApiServiceLocator.getPrivacyApi().getShareInfo(signed.getFirst(), signed.getSecond()),
                java.util.Arrays.asList(2, 3, 4, 1, 7, 6));
        dialog.setShareData(shareData);
        dialog.show();
    }

    /**
     * Holds no members; the marker constructor only calls the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
