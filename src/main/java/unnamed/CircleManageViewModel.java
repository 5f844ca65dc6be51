/*
 * Builds signed requests for managing a circle (profile, join rules, sections, entries, bump
 * users, mail settings, share QR codes, notice drafts) and publishes the answers for the UI to
 * observe. Most methods either sign a request with RequestSignUtil and send it to the circle API
 * through a LiveDataRequest, or hand a request object and a target LiveData to a repository's
 * processDataForResponse. Some chains rewrite the answer in a map step before it reaches the
 * LiveData. Notice drafts are kept in the local database through ObservableChain instead of the
 * network. The two upload methods first upload an image and, only on success, call the matching
 * modify method; their failures are reported through event buses instead of LiveData.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import kotlin.collections.CollectionsKt;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.ActivityModifyResp;
import hy.sohu.com.app.circle.bean.BumpListRequest;
import hy.sohu.com.app.circle.bean.BumpOperateRequest;
import hy.sohu.com.app.circle.bean.BumpRenewRequest;
import hy.sohu.com.app.circle.bean.BumpUser;
import hy.sohu.com.app.circle.bean.BumpUserListResp;
import hy.sohu.com.app.circle.bean.CircleActivitySwitchRequest;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleEntryOrderRequest;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import hy.sohu.com.app.circle.bean.CircleImageUploadResult;
import hy.sohu.com.app.circle.event.BgAuditResultEvent;
import hy.sohu.com.app.circle.event.CircleModifyEvent;
import hy.sohu.com.app.circle.model.BumpOperateModel;
import hy.sohu.com.app.circle.model.CircleMailModel;
import hy.sohu.com.app.circle.model.SectionsModel;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean;
import hy.sohu.com.app.circle.bean.CircleManagerInfo;
import hy.sohu.com.app.circle.bean.CircleModifyJoinTypeNormalRequest;
import hy.sohu.com.app.circle.bean.CircleModifyJoinTypeReasonRequest;
import hy.sohu.com.app.circle.bean.CircleModifyRequest;
import hy.sohu.com.app.circle.bean.CircleResetBgRequest;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.bean.CircleSectionRequest;
import hy.sohu.com.app.circle.bean.CircleSectionSwitchRequest;
import hy.sohu.com.app.circle.bean.CircleShowRepostRequest;
import hy.sohu.com.app.circle.bean.CircleSubmitLevelRequest;
import hy.sohu.com.app.circle.bean.HideCommentRequest;
import hy.sohu.com.app.circle.bean.MailSetRequest;
import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.bean.SectionModifyResp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CircleManageViewModel extends BaseViewModel {
    /**
     * Taken from the application context, not an activity, so it does not hold on to a screen;
     * only the three notice draft methods use it, and only inside ObservableChain suppliers.
     */
    public final HyDatabase database = HyDatabase.getInstance(HyApp.getContext());

    /**
     * Shared target of modifyJoinType, modifyCircleBackground, modifyCircle, modifyCircleLogo,
     * modifyCircleNotice and modifyEpithets, so an observer sees the answers of all six on one
     * stream and must tell them apart by their content.
     */
    public MutableLiveData<BaseResponse<CircleModifyRequest>> modifyResult = new MutableLiveData<>();
    /**
     * Filled only by resetCircleBackground through resetBgRepo.
     */
    public MutableLiveData<BaseResponse<Object>> resetBgResult = new MutableLiveData<>();

    /**
     * Set by loadNoticeDraft; it receives "" when the circle has no stored row.
     */
    public MutableLiveData<String> noticeDraftResult = new MutableLiveData<>();

    /**
     * Answers of both switchActivity overloads; on success its data is an ActivityModifyResp
     * rebuilt from the request, not the server body.
     */
    public MutableLiveData<BaseResponse<ActivityModifyResp>> activitySwitchResult = new MutableLiveData<>();

    /**
     * Serves modifyCircleLogo, modifyCircleNotice and modifyEpithets, each of which writes into
     * modifyResult.
     */
    public final CircleModifyCallback2 circleInfoRepo = new CircleModifyCallback2();
    /**
     * Serves modifyCircleBackground only.
     */
    public final CircleModifyCallback circleBgRepo = new CircleModifyCallback();
    /**
     * Serves modifyJoinType with either of its two request subtypes.
     */
    public final CircleModifyRepository joinTypeRepo = new CircleModifyRepository();

    public final MutableLiveData<BaseResponse<CircleModifyRequest>> getModifyResult() {
        return this.modifyResult;
    }

    public final MutableLiveData<BaseResponse<ActivityModifyResp>> getActivitySwitchResult() {
        return this.activitySwitchResult;
    }

    /**
     * Answers of switchSection; on success its data is a SectionModifyResp echoing the section
     * type and switch status that were sent.
     */
    public MutableLiveData<BaseResponse<SectionModifyResp>> sectionSwitchResult = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<SectionModifyResp>> getSectionSwitchResult() {
        return this.sectionSwitchResult;
    }

    /**
     * Used by modifySections, which passes it the untyped sectionsResult.
     */
    public SectionsModel sectionRepo = new SectionsModel();

    /**
     * Declared without a type argument, so any value type the repository produces can be stored in
     * it; observers must cast.
     */
    public MutableLiveData sectionsResult = new MutableLiveData<>();


    public final MutableLiveData<BaseResponse<Object>> getResetBgResult() {
        return this.resetBgResult;
    }

    public final MutableLiveData<String> getNoticeDraftResult() {
        return this.noticeDraftResult;
    }

    public final MutableLiveData getSectionsResult() {
        return sectionsResult;
    }


    /**
     * Used by reorderEntries, which writes into entryOrderResult.
     */
    public CircleEntryOrderRepository entryOrderRepo = new CircleEntryOrderRepository();

    public MutableLiveData<BaseResponse<Object>> entryOrderResult = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<Object>> getEntryOrderResult() {
        return this.entryOrderResult;
    }

    /**
     * Despite its class, this object serves resetCircleBackground, writing into resetBgResult.
     */
    public CircleMailModel resetBgRepo = new CircleMailModel();

    /**
     * Filled by setShowRepost through showRepostRepo; no getter is declared for it.
     */
    public MutableLiveData<BaseResponse<Object>> showRepostResult = new MutableLiveData<>();

    public CircleRepostRepository showRepostRepo = new CircleRepostRepository();

    public MailRepo mailRepo = new MailRepo();

    public final MutableLiveData<BaseResponse<Object>> getMailSetResult() {
        return this.mailSetResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getMailSetQueryResult() {
        return this.mailSetQueryResult;
    }

    /**
     * Filled by updateMailSuffix.
     */
    public MutableLiveData<BaseResponse<Object>> mailSetResult = new MutableLiveData<>();
    /**
     * Filled by queryMailSetStatus.
     */
    public MutableLiveData<BaseResponse<Object>> mailSetQueryResult = new MutableLiveData<>();


    public CircleSectionSwitchRepository sectionSwitchRepo = new CircleSectionSwitchRepository();


    /**
     * Used by submitAuditLevel, which writes into submitLevelResult.
     */
    public CircleLevelRepository submitLevelRepo = new CircleLevelRepository();

    public final MutableLiveData<BaseResponse<Object>> getSubmitLevelResult() {
        return this.submitLevelResult;
    }

    public MutableLiveData<BaseResponse<Object>> submitLevelResult = new MutableLiveData<>();


    public final CircleDetailRepository shareQrRepo = new CircleDetailRepository();

    public MutableLiveData<BaseResponse<BumpUserListResp>> bumpListResult = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<BumpUserListResp>> getBumpListResult() {
        return this.bumpListResult;
    }

    public final BumpOperateModel bumpRepo = new BumpOperateModel();

    /**
     * Filled by queryJoinLimit through intoChecked, so a response without data or a join limit
     * arrives here as a failure.
     */
    public MutableLiveData<BaseResponse<CircleManagerInfo>> joinLimitResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> hideCommentResult = new MutableLiveData<>();
    /**
     * Filled by openBump.
     */
    public MutableLiveData<BaseResponse<Object>> bumpOperateResult = new MutableLiveData<>();
    /**
     * Filled by renewBumpUser.
     */
    public MutableLiveData<BaseResponse<Object>> bumpRenewResult = new MutableLiveData<>();
    /**
     * Filled by updateJoinLimitReport through intoChecked, after the needReport flag has been
     * copied onto the data.
     */
    public MutableLiveData<BaseResponse<CircleManageShowV20Bean>> joinLimitReportResult = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<CircleManagerInfo>> getJoinLimitResult() {
        return this.joinLimitResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getBumpOperateResult() {
        return this.bumpOperateResult;
    }

    public final MutableLiveData<BaseResponse<Object>> getBumpRenewResult() {
        return this.bumpRenewResult;
    }

    public final MutableLiveData<BaseResponse<CircleManageShowV20Bean>> getJoinLimitReportResult() {
        return this.joinLimitReportResult;
    }

    // region H5分享
    public void fetchShareQrCode(@NotNull String circle_id,
                                 @NotNull Transform callback) {
        // The request carries one QR parameter of type "h5" with h5_type 5, wrapping an H5
        // parameter that holds only the circle id.
        ShareQrRequest request = new ShareQrRequest();
        ShareQrRequest.QrCodeParam qrParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.H5QrCodeParam h5Param = new ShareQrRequest.H5QrCodeParam();
        h5Param.circle_id = circle_id;
        qrParam.h5_type = 5;
        qrParam.qrcode_type = "h5";
        qrParam.container_h5 = h5Param;
        request.requestParams.add(qrParam);
        // makeParams yields a pair of maps; first and second are passed as the API method's two
        // map arguments in that order.
        Pair<Map<String, Object>, Map<String, Object>> params = request.makeParams();

        ((LiveDataRequest) new LiveDataRequest()
                        .fromObservable(ApiServiceLocator.getCircleApi().getShareQrCodeUrlList(params.getFirst(), params.getSecond()))).subscribe(
                result -> {
                    // On success the URL of the first entry in the returned list is handed to the
                    // callback; other entries are ignored.
                    BaseResponse response = (BaseResponse) result;
                    QrCodeUrlListResp.QrCodeUrl qrCodeUrl =
                            (QrCodeUrlListResp.QrCodeUrl) ((QrCodeUrlListResp) response.data).getQrCodeUrlList().get(0);
                    callback.invoke(qrCodeUrl.getQrCodeUrl());
                    return Unit.INSTANCE;
                },
                result -> {
                    // Every failure reaches the callback as null, so callers must treat null as no
                    // QR code.
                    callback.invoke(null);
                    return Unit.INSTANCE;
                }
        );
    }
    // endregion

    public void hideComment(@NotNull String commentId) {
        // Result is not written to any LiveData; a successful answer only shows a toast and a
        // failed one is silent.
        HideCommentRequest request = new HideCommentRequest();
        request.setComment_id(commentId);
        // Signing returns a pair whose first and second maps become the two map arguments of the
        // API call; every directly signed request in this class follows this pattern.
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().riskctrlHideComment((Map) params.getFirst(), (Map) params.getSecond())))
                .subscribe((Consumer<BaseResponse>) response -> {
                    if (response.isSuccessful) {
                        ToastUtil.showToastText(HyApp.getContext(), StringUtil2.getStringRes(R.string.circle_manage_hide_comment));
                    }
                });
    }

    /**
     * Only the circle id is sent; the answer goes to mailSetQueryResult untouched.
     */
    public void queryMailSetStatus(@NotNull String circleId) {
        MailSetRequest request = new MailSetRequest();
        request.setCircle_id(circleId);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().queryMailSet((Map) params.getFirst(), (Map) params.getSecond())))
                .into(mailSetQueryResult);
    }

    /**
     * Sends the circle id and the suffix; the answer goes to mailSetResult untouched.
     */
    public void updateMailSuffix(@NotNull String circleId, @NotNull String mailSuffix) {
        MailSetRequest request = new MailSetRequest();
        request.setCircle_id(circleId);
        request.setSuffix(mailSuffix);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getOpenMail((Map) params.getFirst(), (Map) params.getSecond())))
                .into(mailSetResult);
    }

    /**
     * Only joinType 3 sends tips and limitWithPic; for any other value they are dropped. For
     * example joinType 3 with tips "say why" builds a CircleModifyJoinTypeReasonRequest carrying
     * type, tips and the picture flag, while joinType 1 builds a CircleModifyJoinTypeNormalRequest
     * with only the type.
     */
    public void modifyJoinType(@NotNull String circleId, int joinType, @NotNull String tips, int limitWithPic) {
        CircleModifyRequest modifyRequest;
        if (joinType == 3) {
            CircleModifyJoinTypeReasonRequest typeReasonRequest = new CircleModifyJoinTypeReasonRequest();
            // Both subtypes are CircleModifyRequest, so the shared variable lets setCircle_id and
            // the repository call below serve both branches.
            modifyRequest = (CircleModifyRequest) typeReasonRequest;
            typeReasonRequest.setJoin_limit_tips(tips);
            typeReasonRequest.setJoin_limit_type(joinType);
            typeReasonRequest.setJoin_limit_with_pic(limitWithPic);
        } else {
            CircleModifyJoinTypeNormalRequest normalRequest = new CircleModifyJoinTypeNormalRequest();
            modifyRequest = (CircleModifyRequest) normalRequest;
            normalRequest.setJoin_limit_type(joinType);
        }
        modifyRequest.setCircle_id(circleId);
        joinTypeRepo.processDataForResponse(modifyRequest, modifyResult);
    }


    /**
     * Also the second step of uploadCircleBackground, which passes the uploaded image URL together
     * with the caller's width and height.
     */
    public void modifyCircleBackground(@NotNull String circleId, @NotNull String bgUrl, int width, int height) {
        CircleModifyRequest request = new CircleModifyRequest();
        request.setCircle_id(circleId);
        request.setCircle_bg_url(bgUrl);
        request.setCircle_bg_width(width);
        request.setCircle_bg_height(height);
        circleBgRepo.processDataForResponse(request, modifyResult);

    }

    /**
     * Unlike the repository-based modify methods, this signs the caller's request and calls
     * updateCircle directly.
     */
    public void modifyCircle(@NotNull CircleModifyRequest requestParam) {
        Pair params = RequestSignUtil.COMPANION.sign(requestParam);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().updateCircle((Map) params.getFirst(), (Map) params.getSecond())))
                .map(result -> {
                    BaseResponse response = (BaseResponse) result;
                    // On a good status the server body is replaced by the request itself, so
                    // observers of modifyResult get exactly the fields that were sent; otherwise
                    // the server's data is kept as it came.
                    if (response.isStatusOk()) {
                        response.data = requestParam;
                    }
                    return response;
                })
                .into(modifyResult);
    }

    /**
     * Also the second step of uploadCircleLogo, which passes the uploaded URL and the logo bean's
     * size.
     */
    public void modifyCircleLogo(@NotNull String circleId, @NotNull String logoUrl, int width, int height) {
        CircleModifyRequest request = new CircleModifyRequest();
        request.setCircle_id(circleId);
        request.setCircle_logo_url(logoUrl);
        request.setCircle_logo_width(width);
        request.setCircle_logo_height(height);
        circleInfoRepo.processDataForResponse(request, modifyResult);

    }

    /**
     * Only the circle id and notice are set; the draft kept in the database is not touched here,
     * so callers clear it with clearNoticeDraftAsync.
     */
    public void modifyCircleNotice(@NotNull String circleId, @NotNull String notice) {
        CircleModifyRequest request = new CircleModifyRequest();
        request.setCircle_id(circleId);
        request.setCircle_notice(notice);
        circleInfoRepo.processDataForResponse(request, modifyResult);

    }

    /**
     * All three epithets are sent together in one request.
     */
    public void modifyEpithets(@NotNull String circleId, @NotNull String userEpithet, @NotNull String masterEpithet, @NotNull String adminEpithet) {
        CircleModifyRequest request = new CircleModifyRequest();
        request.setCircle_id(circleId);
        request.setUser_epithet(userEpithet);
        request.setMaster_epithet(masterEpithet);
        request.setAdmin_epithet(adminEpithet);
        circleInfoRepo.processDataForResponse(request, modifyResult);
    }

    /**
     * Sends the circle id with fixed func_type and action values; the answer goes to
     * bumpOperateResult untouched.
     */
    public void openBump(@NotNull String circleId) {
        BumpOperateRequest request = new BumpOperateRequest();
        request.setCircle_id(circleId);
        request.setFunc_type(2);
        request.setAction(1);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().operateBump((Map) params.getFirst(), (Map) params.getSecond())))
                .into(bumpOperateResult);
    }

    /**
     * Names the user to bump next by id; the answer goes to bumpRenewResult untouched.
     */
    public void renewBumpUser(@NotNull String circleId, @NotNull String nextBumpUserId) {
        BumpRenewRequest request = new BumpRenewRequest();
        request.setCircle_id(circleId);
        request.setBump_user_id(nextBumpUserId);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().bumpUser((Map) params.getFirst(), (Map) params.getSecond())))
                .into(bumpRenewResult);
    }

    /**
     * Only the circle id is sent; the answer goes to resetBgResult.
     */
    public void resetCircleBackground(@NotNull String circleId) {
        CircleResetBgRequest request = new CircleResetBgRequest();
        request.circle_id = circleId;
        resetBgRepo.processDataForResponse(request, resetBgResult);
    }

    // region 公告草稿

    public void saveNoticeDraftAsync(@NotNull String circleId, @NotNull String notice) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
                    // An existing row is loaded first so that insertOrReplace keeps its other
                    // columns instead of overwriting them with defaults.
                    CircleBean circleBean = database.getCircleDao().findById(circleId);
                    if (circleBean == null) {
                        circleBean = new CircleBean();
                    }
                    circleBean.setCircleId(circleId);
                    circleBean.setNoticeDraft(notice);
                    // The stamp comes from TimeAdjustManager, not System.currentTimeMillis, so it
                    // follows that class's adjusted clock.
                    circleBean.setRecordTimeStamp(TimeAdjustManager.getCurrentTimeInMillis());
                    database.getCircleDao().insertOrReplace(circleBean);
                    return Unit.INSTANCE;
                }
        )).subscribeNext(result -> { });
    }

    /**
     * With no stored row nothing is written; the draft is emptied to "" rather than the row being
     * deleted, so other cached fields stay.
     */
    public void clearNoticeDraftAsync(@NotNull String circleId) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
                    CircleBean circleBean = database.getCircleDao().findById(circleId);
                    if (circleBean != null) {
                        circleBean.setNoticeDraft("");
                        database.getCircleDao().insertOrReplace(circleBean);
                    }
                    return Unit.INSTANCE;
                }
        )).subscribeNext(result -> { });
    }


    /**
     * Yields "" when no row exists, otherwise whatever the stored bean returns as its draft.
     */
    public void loadNoticeDraft(@NotNull String circleId) {
        ((ObservableChain) new ObservableChain().fromSupplier(() -> {
                    String noticeDraft = "";
                    CircleBean circleBean = database.getCircleDao().findById(circleId);
                    if (circleBean != null) {
                        noticeDraft = circleBean.getNoticeDraft();
                    }
                    return noticeDraft;
                }
        )).subscribeNext((Consumer<String>) ((T) -> {
                    // LiveData.setValue must run on the main thread, so this depends on
                    // ObservableChain delivering results there; postValue would be needed if that
                    // changed.
                    noticeDraftResult.setValue(T);
                }));
    }


    /**
     * Sends circle_member_only as null.
     */
    public void switchActivity(@NotNull String circleId, @NotNull String entry_id, int entry_type, boolean operate_type) {
        switchActivity(circleId, entry_id, entry_type, operate_type, null);
    }

    /**
     * circle_member_only is nullable so the overload above can leave it unset.
     */
    public void switchActivity(@NotNull String circleId,
                               @NotNull String entry_id,
                               int entry_type,
                               boolean operate_type,
                               @Nullable Boolean circle_member_only) {
        CircleActivitySwitchRequest request = new CircleActivitySwitchRequest();
        request.setCircle_id(circleId);
        request.setEntry_id(entry_id);
        request.setOperate_type(operate_type);
        request.setEntry_type(entry_type);
        request.setCircle_member_only(circle_member_only);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().updateEntryDetail((Map) params.getFirst(), (Map) params.getSecond())))
                .map(result -> {
                    BaseResponse baseResponse = (BaseResponse) result;
                    // On a good status the body is replaced by an ActivityModifyResp built from
                    // the request's entry id and operate type, so an observer knows which entry
                    // was switched and to which state.
                    if (baseResponse.isStatusOk()) {
                        ActivityModifyResp resp = new ActivityModifyResp();
                        resp.setEntry_id(request.getEntry_id());
                        resp.setOperate_type(request.getOperate_type());
                        baseResponse.data = resp;
                    }
                    return baseResponse;
                })
                .withTag(circleId)
                .into(activitySwitchResult);
    }

    /**
     * The answer is rewritten the same way as in switchActivity, carrying section type and switch
     * status from the request.
     */
    public void switchSection(@NotNull String circleId, int sectionType, int switchStatus) {
        CircleSectionSwitchRequest request = new CircleSectionSwitchRequest();
        request.setCircle_id(circleId);
        request.setSection_type(sectionType);
        request.setSwitch_status(switchStatus);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().switchSection((Map) params.getFirst(), (Map) params.getSecond())))
                .map(result -> {
                    BaseResponse baseResponse = (BaseResponse) result;
                    if (baseResponse.isStatusOk()) {
                        SectionModifyResp resp = new SectionModifyResp();
                        resp.setSection_type(request.getSection_type());
                        resp.setSwitch_status(request.getSwitch_status());
                        baseResponse.data = resp;
                    }
                    return baseResponse;
                })
                .withTag(circleId)
                .into(sectionSwitchResult);
    }


    /**
     * sections is sent as one string, not a list; the answer lands in the untyped sectionsResult.
     */
    public void modifySections(@NotNull String circleId, @NotNull String sections) {
        CircleSectionRequest request = new CircleSectionRequest();
        request.circle_id = circleId;
        request.sections = sections;
        sectionRepo.processDataForResponse(request, sectionsResult);
    }

    /**
     * The new order is sent as one string of entry ids.
     */
    public void reorderEntries(@NotNull String circleId, @NotNull String entryIds) {
        CircleEntryOrderRequest request = new CircleEntryOrderRequest();
        request.setCircle_id(circleId);
        request.setEntry_ids(entryIds);
        entryOrderRepo.processDataForResponse(request, entryOrderResult);
    }

    /**
     * option and showRepost are forwarded unchanged; the answer goes to showRepostResult.
     */
    public void setShowRepost(@NotNull String circleId, @NotNull String option, int showRepost) {
        CircleShowRepostRequest request = new CircleShowRepostRequest();
        request.setCircle_id(circleId);
        request.setOption(option);
        request.setShow_repost(showRepost);
        showRepostRepo.processDataForResponse(request, showRepostResult);
    }

    /**
     * The level string is sent in the request's audit_titles field.
     */
    public void submitAuditLevel(@NotNull String circleId, @NotNull String auditLevel) {
        CircleSubmitLevelRequest request = new CircleSubmitLevelRequest();
        request.setCircle_id(circleId);
        request.setAudit_titles(auditLevel);
        submitLevelRepo.processDataForResponse(request, submitLevelResult);
    }


    /**
     * Passes "" as the selected id, which makes the map step below leave the list unchanged.
     */
    public void queryBumpList(@NotNull String circleId, int query_type) {
        queryBumpList(circleId, query_type, "");
    }

    /**
     * selectBumpUserId is not sent to the server; it is only used to decorate the returned list.
     */
    public void queryBumpList(@NotNull String circleId,
                              int query_type,
                              @NotNull String selectBumpUserId) {
        BumpListRequest request = new BumpListRequest();
        request.setCircle_id(circleId);
        request.setQuery_type(query_type);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().bumpUserList((Map) params.getFirst(), (Map) params.getSecond())))
                .map(result -> {
                    BaseResponse<BumpUserListResp> response = (BaseResponse<BumpUserListResp>) result;
                    // The list is rewritten only when a selected id is given, the status is good
                    // and a list came back; otherwise the answer passes through as received.
                    if (!TextUtils.isEmpty(selectBumpUserId)
                            && response.isStatusOk()
                            && response.data != null
                            && response.data.getList() != null) {
                        Integer size = response.data.getList() != null ? response.data.getList().size() : null;
                        // An empty list stays empty: the current user is prepended only when the
                        // server returned at least one user.
                        if (size != null && size > 0) {
                            // the current user is always shown first in the list
                            BumpUser bumpUser = new BumpUser();
                            // The entry is built from UserManager2's current id, name and avatar.
                            bumpUser.setUserId(UserManager2.getInstance().getUserIdOrAlternative());
                            bumpUser.setUserName(UserManager2.getInstance().getUserName());
                            bumpUser.setAvatar(UserManager2.getInstance().getAvatar());
                            if (response.data != null) {
                                List<BumpUser> list = response.data.getList();
                                if (list != null) {
                                    list.add(0, bumpUser);
                                }
                            }
                            // Every entry, including the prepended one, gets the same selected id.
                            // For example a server list [A, B] with selected id "B" becomes
                            // [current user, A, B], each marked with "B".
                            int i = 0;
                            if (response.data != null) {
                                List<BumpUser> list = response.data.getList();
                                if (list != null) {
                                    for (Object item : list) {
                                        if (i++ < 0) {
                                            CollectionsKt.throwIndexOverflow();
                                        }
                                        ((BumpUser) item).setCurrentSelectId(selectBumpUserId);
                                    }
                                }
                            }
                        }
                    }
                    return response;
                }).into(bumpListResult);
    }


    /**
     * checkHandler may be null; when set it receives the raw response before any checks, also for
     * failed answers.
     */
    public void queryJoinLimit(@NotNull String circleId, @Nullable Transform checkHandler) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        intoChecked(
                (LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getManagerInfo((Map) params.getFirst(), (Map) params.getSecond())),
                joinLimitResult,
                result -> {
                    BaseResponse<CircleManagerInfo> response = (BaseResponse<CircleManagerInfo>) result;
                    if (checkHandler != null) {
                        checkHandler.invoke(response);
                    }

                    // A missing body or join limit becomes a failure with code -10 and message
                    // "data is null" on joinLimitResult.
                    if (response.data == null || response.data.getJoinLimit() == null) {
                        return new DataResult(-10, "data is null");
                    }
                    if (response.data != null && response.data.getSections() != null) {
                        // Filtering only happens when more than one section came back; zero or one
                        // section is left as received.
                        if (response.data.getSections().size() > 1) {
                            // Copy of the full list kept so it can be put back if filtering
                            // removes everything.
                            final List<CircleSection> availableAll = new ArrayList<CircleSection>();
                            List<CircleSection> sections = response.data.getSections();
                            if (sections != null) {
                                availableAll.addAll(sections);
                            }
                            // drop unsupported sections; if none is left, restore the original list
                            for (int j = 0; j < response.data.getSections().size(); ) {
                                if (!CircleSection.Companion.isSectionAvailable(response.data.getSections().get(j).getSectionType())) {
                                    response.data.getSections().remove(j);
                                } else {
                                    j++;
                                }
                            }
                            if (response.data.getSections().isEmpty()) {
                                response.data.getSections().addAll(availableAll);
                            }

                        }
                        // Null lets the answer through; the section list was changed in place on
                        // the response itself.
                        return null;

                    }
                    return null;
                });
    }

    public void updateJoinLimitReport(@NotNull String circleId, boolean needReport) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        Pair params = RequestSignUtil.COMPANION.sign(request);
        // The map step runs before intoChecked adds its own, so needReport is already set when the
        // check looks at the response.
        intoChecked(
                ((LiveDataRequest) new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getManagerV20Show((Map) params.getFirst(), (Map) params.getSecond())))
                        .map(result -> {
                            BaseResponse<CircleManageShowV20Bean> response = (BaseResponse<CircleManageShowV20Bean>) result;
                            // needReport is copied onto the data only for a good status with a
                            // body; the server is not told about it.
                            if (response.isStatusOk() && response.data != null) {
                                response.data.setNeedReport(needReport);
                            }
                            return response;
                        }),
                joinLimitReportResult,
                result -> {
                    BaseResponse<CircleManageShowV20Bean> response = (BaseResponse<CircleManageShowV20Bean>) result;
                    // The answer passes only when the menu list is present and non-empty;
                    // otherwise observers get a failure with code -10 even if the server status
                    // was good.
                    if (response.data != null && response.data.getMenuList() != null && !response.data.getMenuList().isEmpty()) {
                        return null;
                    }
                    return new DataResult(-10, "data is null");
                });
    }

    // endregion

    /**
     * Asks for the circle's share QR code and hands its URL (qrCodeUrl) to callback; a failed
     * request or a missing URL hands over "", which the business list treats as "no image".
     */
    public void getShareImageUrl(@NotNull String circleId, @NotNull Function1<String, Unit> callback) {
        // Unlike the other requests here, this one is signed with makeSignMap and sent with the
        // base header instead of going through RequestSignUtil.
        hy.sohu.com.app.circle.bean.CircleShareRequest request = new hy.sohu.com.app.circle.bean.CircleShareRequest();
        request.circle_id = circleId;
        new LiveDataRequest<hy.sohu.com.app.circle.bean.CircleShareQrResponse>()
                .request(ApiServiceLocator.getCircleApi().getShareQrCode(hy.sohu.com.app.common.net.BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    hy.sohu.com.app.circle.bean.CircleShareQrResponse data =
                            (hy.sohu.com.app.circle.bean.CircleShareQrResponse) response.data;
                    String url = response.isStatusOk() && data != null && data.qrCodeUrl != null ? data.qrCodeUrl : "";
                    callback.invoke(url);
                });
    }

    /**
     * Uploads through UploadImage.uploadCircleLogo even though the image is a background;
     * uploadType is forwarded unchanged.
     */
    public void uploadCircleBackground(@NotNull String circleId, @NotNull String imagePath, int width, int height, int uploadType) {
        UploadImage.uploadCircleLogo(imagePath, new RequestCallback<BaseResponse<CircleImageUploadResult>>() {
            @Override
            public void onFailure(int code, String message) {
                // Upload failure shows the server message and posts BgAuditResultEvent with false
                // for this circle; modifyResult is not touched.
                ToastUtil.showToastText(HyApp.getContext(), message);
                LiveDataBus.INSTANCE.post(new BgAuditResultEvent(circleId, false));
            }

            // When the response or its data is null nothing happens: no event is posted and no
            // modify request is sent.
            public void handleSuccess(BaseResponse response) {
                if (response != null) {
                    CircleImageUploadResult data = (CircleImageUploadResult) response.data;
                    if (data != null) {
                        // The URL comes from the upload result, while width and height are the
                        // caller's values, not measured from the upload.
                        CircleManageViewModel.this.modifyCircleBackground(circleId, data.getCircleLogoUrl(), width, height);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error shows the generic network toast and posts the same false
                // BgAuditResultEvent as a failure.
                ToastUtil.showToast(HyApp.getContext(), R.string.tip_network_error);
                LiveDataBus.INSTANCE.post(new BgAuditResultEvent(circleId, false));
            }

            @Override
            public void onSuccess(BaseResponse<CircleImageUploadResult> result) {
                handleSuccess(result);
            }
        }, uploadType);
    }

    /**
     * Uploads the file at logoBean.url; on success the returned URL and the bean's width and
     * height are sent through modifyCircleLogo.
     */
    public void uploadCircleLogo(@NotNull String circleId, @NotNull CircleLogoBean logoBean, int uploadType) {
        UploadImage.uploadCircleLogo(logoBean.url, new RequestCallback<BaseResponse<CircleImageUploadResult>>() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtil.showToastText(HyApp.getContext(), message);
                // Failures are posted on RxBus as a CircleModifyEvent whose request holds only the
                // circle id, while successes end in modifyResult, so a screen must listen to both.
                CircleModifyRequest request = new CircleModifyRequest();
                request.setCircle_id(circleId);
                // The failure response is built from the upload callback's code and message.
                BaseResponse response = ResponseHandler.failureResponse(code, message);
                RxBus.getDefault().post(new CircleModifyEvent(request, response));
            }

            // A null response or null data ends the flow silently, with no event and no modify
            // request.
            public void handleSuccess(BaseResponse response) {
                if (response != null) {
                    CircleImageUploadResult data = (CircleImageUploadResult) response.data;
                    if (data != null) {
                        CircleManageViewModel.this.modifyCircleLogo(circleId, data.getCircleLogoUrl(), logoBean.width, logoBean.height);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(HyApp.getContext(), R.string.tip_network_error);
                CircleModifyRequest request = new CircleModifyRequest();
                request.setCircle_id(circleId);
                // A thrown error is turned into a response by ResponseHandler before being posted,
                // so listeners get the same event type as for failures.
                BaseResponse response = ResponseHandler.throwableToResponse(e);
                RxBus.getDefault().post(new CircleModifyEvent(request, response));
            }

            @Override
            public void onSuccess(BaseResponse<CircleImageUploadResult> result) {
                handleSuccess(result);
            }
        }, uploadType);
    }


    /**
     * Sets each answer on the LiveData after the check: a DataResult from the check turns the
     * answer into a failure with its code and message; null lets the answer through.
     */
    private static void intoChecked(BaseRequest request, MutableLiveData liveData, Function1<Object, DataResult> check) {
        // The map returns either the original response or a new failure response; for example a
        // check returning DataResult(-10, "data is null") makes the LiveData receive
        // failureResponse(-10, "data is null").
        request.map(result -> {
            DataResult error = check.invoke(result);
            return error == null ? result : ResponseHandler.failureResponse(error.getCode(), error.getMessage());
        }).into(liveData);
    }
}
