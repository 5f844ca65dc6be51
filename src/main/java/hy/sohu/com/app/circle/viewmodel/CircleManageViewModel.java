/*
 * Sends circle-management requests (logo, background, notice, epithets, join limit, sections,
 * entries, repost option, audit titles, suffix, comment switch, members, detail, QR code) and
 * publishes each outcome into a MutableLiveData field that the UI observes. Requests take one of
 * two routes: they are handed to a requester object as request(request, liveData), or they are
 * built as a LiveDataRequest on the circle API. In the second route the response is often mapped
 * before observeInto, replacing its data with what was sent when the status is ok. Image uploads
 * run first through UploadImage, and their success callbacks chain into the matching circle
 * update, while failures toast and post a bus event. The notice draft is kept locally in
 * HyDatabase's circle info table and read, saved or cleared inside AsyncJob tasks, with a loaded
 * draft delivered into draftText.
 */
package hy.sohu.com.app.circle.viewmodel;

import unnamed.RxBus;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AsyncJob;
import unnamed.AuditRequester;
import unnamed.AuditTitlesRequest;
import unnamed.CircleBgRequester;
import unnamed.CircleDetail;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import unnamed.CircleInfo2;
import hy.sohu.com.app.circle.bean.CircleLogoBean;
import unnamed.CircleStatusRequest;
import unnamed.CircleSuffixRequest;
import unnamed.CircleUpdateEvent;
import unnamed.CircleUpdateRequest;
import unnamed.CircleUpdateRequester;
import unnamed.CommentSwitchRequest;
import unnamed.CommentUpdater;
import unnamed.DataRequester;
import unnamed.DraftUpdatedEvent;
import unnamed.EntryData;
import unnamed.EntryIdsRequest;
import unnamed.EntryOperateRequest;
import unnamed.EntryRequester;
import unnamed.ErrorHandler;
import unnamed.HiddenHandler;
import unnamed.HideCommentRequest;
import unnamed.ImageUploadResult;
import unnamed.JoinLimitRequest;
import unnamed.JoinLimitRequester;
import unnamed.JoinLimitWithTipsRequest;
import unnamed.LiveDataRequest;
import unnamed.MemberItem;
import unnamed.MemberListRequest;
import unnamed.MemberListResponse;
import unnamed.OptionRequester;
import unnamed.OptionResult;
import unnamed.ProfileRequest;
import unnamed.ProfileRequester;
import unnamed.QrCodeRequest;
import unnamed.QrCodeResponse;
import unnamed.RecordStore;
import unnamed.RepostOptionRequest;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SectionItem;
import unnamed.SectionSwitchData;
import unnamed.SectionSwitchRequest;
import unnamed.SectionsRequest;
import unnamed.SectionsRequester;
import unnamed.TimeUtils2;
import unnamed.ToastUtil;
import kotlin.Unit;
import unnamed.UserManager2;

/**
 * Several requests share one result LiveData, so an observer cannot tell which call produced a
 * value from the LiveData alone and has to inspect the response data.
 */
public final class CircleManageViewModel extends BaseViewModel<String, String> {
    /**
     * Fetched once per view model from the application context; only the notice-draft helpers
     * below read or write through it.
     */
    public final HyDatabase database=HyDatabase.getInstance(HyApp.getContext());
    @NotNull
    public MutableLiveData<BaseResponse<Object>> updateResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> bgResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<String> draftText=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> entryResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> sectionResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> entryIdsResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> sectionsResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<OptionResult>> optionResult=new MutableLiveData<>();
    @NotNull
    public final CircleUpdateRequester logoUpdater=new CircleUpdateRequester();
    @NotNull
    public final CircleBgRequester bgUpdater=new CircleBgRequester();
    @NotNull
    public final JoinLimitRequester joinLimitUpdater=new JoinLimitRequester();

    @NotNull
    public SectionsRequester sectionUpdater=new SectionsRequester();
    @NotNull
    public EntryRequester entryUpdater=new EntryRequester();
    @NotNull
    public ProfileRequester profileUpdater=new ProfileRequester();
    @NotNull
    public OptionRequester optionUpdater=new OptionRequester();
    @NotNull
    public RecordStore recordStore=new RecordStore();

    @NotNull
    public DataRequester dataUpdater=new DataRequester();
    @NotNull
    public  AuditRequester auditUpdater=new AuditRequester();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> auditResult=new MutableLiveData<>();

    @NotNull
    public final HiddenHandler hiddenHandler=new HiddenHandler();
    @NotNull
    public MutableLiveData<BaseResponse<CircleInfo2>> draftResult=new MutableLiveData<>();
    @NotNull
    public final CommentUpdater commentUpdater=new CommentUpdater();
    @NotNull
    public MutableLiveData<BaseResponse<CircleDetail>> detailResult=new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> suffixResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> memberResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<MemberListResponse>> memberListResult=new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> commentSwitchResult=new MutableLiveData<>();
    @NotNull
    public final RecordStore getRecordStore() {
        return this.recordStore;
    }
    /**
     * Request methods read these LiveData fields at each call, so a replacement receives only
     * results of later calls, and observers still attached to the old instance stop getting
     * updates.
     */
    public final void setUpdateResult(@NotNull MutableLiveData<BaseResponse<Object>> updateResult) {
        this.updateResult = updateResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<OptionResult>> getOptionResult() {
        return this.optionResult;
    }

    public final void setMemberListResult(@NotNull MutableLiveData<BaseResponse<MemberListResponse>> memberListResult) {
        this.memberListResult = memberListResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleInfo2>> getDraftResult() {
        return this.draftResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getBgResult() {
        return this.bgResult;
    }

    public final void setCommentSwitchResult(@NotNull MutableLiveData<BaseResponse<Object>> commentSwitchResult) {
        this.commentSwitchResult = commentSwitchResult;
    }
    @NotNull
    public final HiddenHandler getHiddenHandler() {
        return this.hiddenHandler;
    }

    public final void setMemberResult(@NotNull MutableLiveData<BaseResponse<Object>> memberResult) {
        this.memberResult = memberResult;
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getEntryIdsResult() {
        return this.entryIdsResult;
    }

    public final void setSuffixResult(@NotNull MutableLiveData<BaseResponse<Object>> suffixResult) {
        this.suffixResult = suffixResult;
    }
    @NotNull
    public final EntryRequester getEntryUpdater() {
        return this.entryUpdater;
    }

    public final void setDraftText(@NotNull MutableLiveData<String> draftText) {
        this.draftText = draftText;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDetail>> getDetailResult() {
        return this.detailResult;
    }
    public final void setSectionResult(@NotNull MutableLiveData<BaseResponse<Object>> sectionResult) {
        this.sectionResult = sectionResult;
    }

    @NotNull
    public final CommentUpdater getCommentUpdater() {
        return this.commentUpdater;
    }
    public final void setOptionResult(@NotNull MutableLiveData<BaseResponse<OptionResult>> optionResult) {
        this.optionResult = optionResult;
    }

    @NotNull
    public final AuditRequester getAuditUpdater() {
        return this.auditUpdater;
    }

    public final void setAuditResult(@NotNull MutableLiveData<BaseResponse<Object>> auditResult) {
        this.auditResult = auditResult;
    }

    @NotNull
    public final ProfileRequester getProfileUpdater() {
        return this.profileUpdater;
    }
    /**
     * Only the circle id, option and repost flag are sent; optionResult is the sole place the
     * outcome appears.
     */
    public final void updateRepostOption(@NotNull String circleId, @NotNull String option, int showRepost) {
        RepostOptionRequest request = new RepostOptionRequest();
        request.setCircle_id(circleId);
        request.setOption(option);
        request.setShow_repost(showRepost);
        this.optionUpdater.request(request,this.optionResult);
    }

    /**
     * Fills defaults from the bitmask and ignores the last argument: bit 2 sets option to "get"
     * and bit 4 sets showRepost to 0, while circleId is never defaulted. Example: mask 6 with
     * option "set" and showRepost 1 calls updateRepostOption(circleId, "get", 0); mask 2 keeps
     * showRepost 1.
     */
    public static void updateRepostOptionWithDefaults(CircleManageViewModel model, String circleId, String option, int showRepost, int mask, Object unused) {
        if ((mask & 2) != 0) {
            option = "get";
        }

        if ((mask & 4) != 0) {
            showRepost = 0;
        }

        model.updateRepostOption(circleId, option, showRepost);
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSectionsResult() {
        return this.sectionsResult;
    }

    @NotNull
    public final SectionsRequester getSectionUpdater() {
        return this.sectionUpdater;
    }

    /**
     * The audit titles string is sent as given, with no parsing here, and the outcome goes to
     * auditResult.
     */
    public final void updateAuditTitles(@NotNull String circleId, @NotNull String audit_titles) {
        AuditTitlesRequest request = new AuditTitlesRequest();
        request.setAudit_titles(audit_titles);
        request.setCircle_id(circleId);
        this.auditUpdater.request(request,this.auditResult);
    }

    @NotNull
    public final DataRequester getDataUpdater() {
        return this.dataUpdater;
    }
    /**
     * The response is mapped by attachEntryData, so on an ok status observers of entryResult
     * receive the entry id and operate type that were sent instead of the server's data. The
     * request is final so the mapping lambda can capture it, and circleId is passed to withKey on
     * the same chain.
     */
    public final void updateEntryOperate(@NotNull String circleId, @NotNull String entryId, int entryType, boolean operation, @Nullable Boolean isCircleMemberOnly) {
        final EntryOperateRequest request = new EntryOperateRequest();
        request.setCircle_id(circleId);
        request.setEntry_id(entryId);
        request.setOperate_type(operation);
        request.setEntry_type(entryType);
        request.setCircle_member_only(isCircleMemberOnly);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().entryOperate(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .map((Function1<BaseResponse,BaseResponse>)(it->attachEntryData(request,it)))
                .withKey(circleId)
                .observeInto(this.entryResult);
    }

    /**
     * Only bit 16 is checked, and it makes isCircleMemberOnly null. Example: mask 16 with
     * Boolean.TRUE still sends null; any mask without bit 16 passes the caller's value through.
     */
    public static void updateEntryOperateWithDefaults(CircleManageViewModel model, String circleId, String entryId, int entryType, boolean operation, Boolean isCircleMemberOnly, int mask, Object unused) {
        if ((mask & 16) != 0) {
            isCircleMemberOnly = null;
        }
        model.updateEntryOperate(circleId, entryId, entryType, operation, isCircleMemberOnly);
    }

    @NotNull
    public final OptionRequester getOptionUpdater() {
        return this.optionUpdater;
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getUpdateResult() {
        return this.updateResult;
    }
    /**
     * Like updateEntryOperate, but mapped by attachSectionData, so an ok result in sectionResult
     * carries the section type and switch status that were requested.
     */
    public final void updateSectionSwitch(@NotNull String circleId, int sectionType, int switchStatus) {
        final SectionSwitchRequest request = new SectionSwitchRequest();
        request.setCircle_id(circleId);
        request.setSection_type(sectionType);
        request.setSwitch_status(switchStatus);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().sectionSwitch(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .map((Function1<BaseResponse,BaseResponse>)(it->attachSectionData(request,it)))
                .withKey(circleId)
                .observeInto(this.sectionResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<MemberListResponse>> getMemberListResult() {
        return this.memberListResult;
    }
    /**
     * Two steps: the file is uploaded with maxPx passed to the uploader, and a returned URL is
     * then saved as the circle background via updateCircleBg with the caller's w and h, which are
     * not taken from the upload.
     */
    public final void uploadCircleBackground(@NotNull final String circleId, @NotNull final String filePath, final int w, final int h, int maxPx) {
        UploadImage.upload(filePath, new BaseRepository.RepoCallback<BaseResponse<ImageUploadResult>>() {
            @Override
            public void onSuccess(@Nullable BaseResponse<ImageUploadResult> response) {
                // A success callback without a response or data ends the flow quietly, with no
                // update request, toast or event.
                if(response!=null&&response.data!=null){
                    // The background URL is read through getCircleLogoUrl, the same accessor the
                    // logo upload uses.
                    CircleManageViewModel.this.updateCircleBg(circleId,response.data.getCircleLogoUrl(),w,h);
                }
            }

            @Override
            public void onFailure(int code, @NotNull String message) {
                // Failure and error both post a DraftUpdatedEvent with false for this circle on
                // LiveDataBus, so listeners learn the upload did not complete; they differ only in
                // the toast text.
                ToastUtil.showMessage(HyApp.getContext(), message);
                LiveDataBus.INSTANCE.post(new DraftUpdatedEvent(circleId,false));
            }

            @Override
            public void onError(@NotNull Throwable e) {
                ToastUtil.showMessageRes(HyApp.getContext(), R.string.tip_network_error);
                LiveDataBus.INSTANCE.post(new DraftUpdatedEvent(circleId,false));
            }
        }, maxPx);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getCommentSwitchResult() {
        return this.commentSwitchResult;
    }

    /**
     * Uploads logo.url and, when data comes back, saves the returned URL with the bean's own width
     * and height through updateCircleLogo. Unlike the background upload, failures are reported on
     * RxBus as a CircleUpdateEvent rather than on LiveDataBus.
     */
    public final void uploadCircleLogo(@NotNull final String circleId, @NotNull final CircleLogoBean logo, final int max) {
        UploadImage.upload(logo.url , new BaseRepository.RepoCallback<BaseResponse<ImageUploadResult>>() {
            @Override
            public void onSuccess(@Nullable BaseResponse<ImageUploadResult> response) {
                if(response!=null&&response.data!=null){
                    CircleManageViewModel.this.updateCircleLogo(circleId,response.data.getCircleLogoUrl(),logo.width,logo.height);
                }
            }

            @Override
            public void onFailure(int code, @NotNull String message) {
                ToastUtil.showMessage(HyApp.getContext(), message);
                // The event's request carries only the circle id, so subscribers can match the
                // failure to a circle; the paired response is built by ErrorHandler from the code
                // and message.
                CircleUpdateRequest request = new CircleUpdateRequest();
                request.setCircle_id(circleId);
                BaseResponse<Object> newMsg = ErrorHandler.handleCode(code, message);
                RxBus.getDefault().post(new CircleUpdateEvent(request, newMsg));
            }

            @Override
            public void onError(@NotNull Throwable e) {
                ToastUtil.showMessageRes(HyApp.getContext(), R.string.tip_network_error);
                CircleUpdateRequest request = new CircleUpdateRequest();
                request.setCircle_id(circleId);
                // Here the error response comes from the throwable instead of a code and message.
                BaseResponse<Object> newMsg = ErrorHandler.handleThrowable(e);
                RxBus.getDefault().post(new CircleUpdateEvent(request, newMsg));
            }
        }, max);
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getMemberResult() {
        return this.memberResult;
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSuffixResult() {
        return this.suffixResult;
    }
    @NotNull
    public final MutableLiveData<String> getDraftText() {
        return this.draftText;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSectionResult() {
        return this.sectionResult;
    }
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getAuditResult() {
        return this.auditResult;
    }

    /**
     * Builds a request with exactly one param for an H5-type QR code of this circle. The success
     * handler passes the first QR code URL to callback, and the other handler passes null, so
     * callers must accept a null string.
     */
    public final void fetchShareQrCode(@NotNull String circle_id,@NotNull Function1<? super String,Unit>callback) {
        QrCodeRequest request = new QrCodeRequest();
        QrCodeRequest.Param param = new QrCodeRequest.Param();
        QrCodeRequest.H5Container container_h5 = new QrCodeRequest.H5Container();
        container_h5.circle_id=circle_id;
        // The h5_type value and the trailing arguments of observeWithHandlers are passed as given
        // and are not varied by any parameter.
        param.h5_type=5;
        param.qrcode_type="h5";
        param.container_h5=container_h5;
        request.requestParams.add(param);
        LiveDataRequest.observeWithHandlers((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().shareQrCode(ApiConfig.INSTANCE.getBaseUrl(), request.makeParams())),
                (Function1<BaseResponse, Unit>) (response)->handleQrCodeResult(callback,response),
                (Function1<BaseResponse, Unit>) (response)->notifyNull(callback,response), null, 4, null);
    }

    /**
     * Not tied to any LiveData: the only visible effect is a toast on success, and a failed
     * response shows nothing here.
     */
    public final void hideComment(@NotNull String commentId) {
        HideCommentRequest commentRequest = new HideCommentRequest();
        commentRequest.setComment_id(commentId);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().hideComment(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(commentRequest))))
        .subscribe((Consumer<BaseResponse>) CircleManageViewModel::showHideCommentToast);
    }

    /**
     * Responses that are not successful are ignored.
     */
    public static void showHideCommentToast(BaseResponse it) {
        if(it.isSuccessful){
            ToastUtil.showMessage(HyApp.getContext() , StringUtil2.getString(R.string.circle_manage_hide_comment));
        }
    }

    /**
     * Reuses CircleSuffixRequest with only the circle id set; the suffix field stays unset for
     * this call.
     */
    public final void fetchCircleMembers(@NotNull String circle_id) {
        CircleSuffixRequest request = new CircleSuffixRequest();
        request.setCircle_id(circle_id);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().circleMembers(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request)))).observeInto(this.memberResult);
    }
    /**
     * The outcome goes to suffixResult through observeWithCheck, with neverMatch supplied as the
     * check; neverMatch returns false for every response.
     */
    public final void updateCircleSuffix(@NotNull String circle_id, @NotNull String suffix) {
        CircleSuffixRequest request = new CircleSuffixRequest();
        request.setCircle_id(circle_id);
        request.setSuffix(suffix);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().updateSuffix(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .observeWithCheck(this.suffixResult,  null, (Function1<BaseResponse, Boolean>) CircleManageViewModel::neverMatch, null);
    }
    /**
     * Only limitType 3 sends tips and the picture flag; every other type sends just the type, and
     * joinLimitTips and hasJoinLimitCommentPic are dropped. Example: limitType 1 with tips "hi"
     * sends only type 1; limitType 3 with tips "hi" and pic 1 sends all three fields.
     */
    public final void updateJoinLimit(@NotNull String circleId, int limitType, @NotNull String joinLimitTips, int hasJoinLimitCommentPic) {
        CircleUpdateRequest request;
        if(limitType == 3) {
            JoinLimitWithTipsRequest tmp = new JoinLimitWithTipsRequest();
            request = (CircleUpdateRequest)tmp;
            tmp.setJoin_limit_tips(joinLimitTips);
            tmp.setJoin_limit_type(limitType);
            tmp.setJoin_limit_with_pic(hasJoinLimitCommentPic);
        } else {
            JoinLimitRequest tmp = new JoinLimitRequest();
            request = (CircleUpdateRequest)tmp;
            tmp.setJoin_limit_type(limitType);
        }

        // Set after the branch because both request shapes are CircleUpdateRequest subtypes and
        // both need the circle id.
        request.setCircle_id(circleId);
        this.joinLimitUpdater.request(request, this.updateResult);
    }

    /**
     * Only bit 8 is checked and it sets hasJoinLimitCommentPic to 0; for example mask 8 with a
     * picture flag of 1 sends 0.
     */
    public static void updateJoinLimitWithDefaults(CircleManageViewModel model, String circleId, int limitType, String joinLimitTips, int hasJoinLimitCommentPic, int mask, Object unused) {
        if ((mask & 8) != 0) {
            hasJoinLimitCommentPic = 0;
        }

        model.updateJoinLimit(circleId, limitType, joinLimitTips, hasJoinLimitCommentPic);
    }
    /**
     * Besides uploadCircleBackground's success path, this can be called directly with an existing
     * URL to skip the upload.
     */
    public final void updateCircleBg(@NotNull String circleId, @NotNull String bgUrl, int width, int height) {
        CircleUpdateRequest request = new CircleUpdateRequest();
        request.setCircle_id(circleId);
        request.setCircle_bg_url(bgUrl);
        request.setCircle_bg_width(width);
        request.setCircle_bg_height(height);
        this.bgUpdater.request(request, this.updateResult);
    }

    /**
     * Mapped by attachCircleData, so on an ok status updateResult carries the request that was
     * sent, letting observers see which fields changed.
     */
    public final void updateCircleInfo(@NotNull final CircleUpdateRequest request) {
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().updateCircleInfo(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .map((Function1<BaseResponse,BaseResponse>)(it->attachCircleData(request,it)))
                .observeInto(this.updateResult);
    }

/**
 * Called from uploadCircleLogo's success path with the uploaded URL, or directly with a known URL.
 */
public final void updateCircleLogo(@NotNull String circleId, @NotNull String logo, int width, int height) {
    CircleUpdateRequest request = new CircleUpdateRequest();
    request.setCircle_id(circleId);
    request.setCircle_logo_url(logo);
    request.setCircle_logo_width(width);
    request.setCircle_logo_height(height);
    this.logoUpdater.request(request, this.updateResult);
}


    /**
     * Goes through logoUpdater into updateResult, the same path as a logo change.
     */
    public final void updateCircleNotice(@NotNull String circleId, @NotNull String notice) {
        CircleUpdateRequest request = new CircleUpdateRequest();
        request.setCircle_id(circleId);
        request.setCircle_notice(notice);
        this.logoUpdater.request(request, this.updateResult);
    }


    /**
     * All three epithets are sent together in one request, so a caller changing one must pass the
     * current values of the other two.
     */
    public final void updateEpithets(@NotNull String circleId, @NotNull String userEpithet, @NotNull String masterEpithet, @NotNull String adminEpithet) {
        CircleUpdateRequest request = new CircleUpdateRequest();
        request.setCircle_id(circleId);
        request.setUser_epithet(userEpithet);
        request.setMaster_epithet(masterEpithet);
        request.setAdmin_epithet(adminEpithet);
        this.logoUpdater.request(request, this.updateResult);
    }

    /**
     * The func_type and action values are fixed here; only the circle id varies per call.
     */
    public final void setCommentSwitch(@NotNull String circleId) {
        CommentSwitchRequest request = new CommentSwitchRequest();
        request.setCircle_id(circleId);
        request.setFunc_type(2);
        request.setAction(1);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().commentSwitch(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .observeInto(this.commentSwitchResult);
    }
    /**
     * Routes a profile request through profileUpdater into bgResult.
     */
    public final void loadCircleBackground(@NotNull String circleId) {
        ProfileRequest request=new ProfileRequest();
        request.circle_id = circleId;
        this.profileUpdater.request(request, this.bgResult);
    }

    /**
     * Synchronous database read used as loadNoticeDraft's background task; it returns an empty
     * string when the circle has no stored record.
     */
    public static String getNoticeDraft(CircleManageViewModel thiz, String circleId) {
        CircleInfo2 info = thiz.database.getCircleInfoDao().getCircleInfo(circleId);
        return info != null ? info.getNoticeDraft() : "";
    }

    /**
     * The read runs as the AsyncJob task and its result is handed to postDraftValue, which uses
     * setValue. LiveData allows setValue only on the main thread, so the callback must be
     * delivered there.
     */
    public final void loadNoticeDraft(@NotNull  String circleId) {
        ((AsyncJob) new AsyncJob<String>()
                .setTask(()->getNoticeDraft(this, circleId)))
                .startWithCallback((Consumer<String>) (result)->postDraftValue(this,result));
    }

    /**
     * Read-modify-write of one record: a missing record is created, then the circle id, draft and
     * a fresh timestamp are set before saving. The Unit return lets it serve as an AsyncJob<Unit>
     * task.
     */
    public static Unit saveNoticeDraft(CircleManageViewModel thiz, String circleId, String draft) {
        CircleInfo2 info = thiz.database.getCircleInfoDao().getCircleInfo(circleId);
        if (info == null) {
            info = new CircleInfo2();
        }

        info.setCircleId(circleId);
        info.setNoticeDraft(draft);
        info.setRecordTimeStamp(TimeUtils2.now());
        thiz.database.getCircleInfoDao().save(info);
        return Unit.INSTANCE;
    }

    /**
     * Runs synchronously inside clearNoticeDraftAsync's task. With no stored record it writes
     * nothing; otherwise it empties only the draft and leaves the timestamp as it was.
     */
    public static Unit clearDraftAsync(CircleManageViewModel thiz, String circleId) {
        CircleInfo2 it = thiz.database.getCircleInfoDao().getCircleInfo(circleId);
        if (it != null) {
            it.setNoticeDraft("");
            thiz.database.getCircleInfoDao().save(it);
        }

        return Unit.INSTANCE;
    }

    public static void postDraftValue(CircleManageViewModel thiz, String it) {
        thiz.draftText.setValue(it);
    }


    /**
     * Fire-and-forget: no result is published and draftText is left unchanged.
     */
    public final void saveDraftAsync(@NotNull final String circleId, @NotNull final String draft){
        ((AsyncJob) new AsyncJob<Unit>().setTask(() -> saveNoticeDraft(this, circleId, draft))).start();
    }

    /**
     * The sections string is sent as given and the outcome goes to sectionsResult, not
     * sectionResult.
     */
    public final void updateSections(@NotNull String circleId, @NotNull String sections) {
        SectionsRequest request = new SectionsRequest();
        request.circle_id = circleId;
        request.sections = sections;
        this.sectionUpdater.request(request, this.sectionsResult);
    }

    /**
     * Outcome goes to entryIdsResult.
     */
    public final void updateEntryIds(@NotNull String circleId, @NotNull String entryIds) {
        EntryIdsRequest request = new EntryIdsRequest();
        request.setCircle_id(circleId);
        request.setEntry_ids(entryIds);
        this.entryUpdater.request(request, this.entryIdsResult);
    }

    public final void setEntryResult(@NotNull MutableLiveData<BaseResponse<Object>> entryResult) {
        this.entryResult = entryResult;
    }

    public final void setRecordStore(@NotNull RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public final void setDraftResult(@NotNull MutableLiveData<BaseResponse<CircleInfo2>> draftResult) {
        this.draftResult = draftResult;
    }

    public final void setBgResult(@NotNull MutableLiveData<BaseResponse<Object>> bgResult) {
        this.bgResult = bgResult;
    }

    public final void setEntryIdsResult(@NotNull MutableLiveData<BaseResponse<Object>> entryIdsResult) {
        this.entryIdsResult = entryIdsResult;
    }

    // Drops sections of unavailable types; if none would remain, the original list is restored.
    public static ApiError filterUnavailableSections(Function1 callback, BaseResponse it) {
        // The callback runs before filtering and receives the same response object, so what it
        // reads from the sections at call time is the unfiltered list.
        if(callback!=null){
            callback.invoke(it);
        }

        // Passes (returns null) only when data and its join limit are both present; any other
        // response, including one with data but no join limit, yields ApiError -10.
        if (it.data != null && ((CircleDetail) it.data).getJoinLimit() != null) {
            // Filtering needs more than one section, so a single-section list is kept even when
            // its type is unavailable.
            if (it.data != null && ((CircleDetail) it.data).getSections() != null
                    && ((CircleDetail) it.data).getSections().size() > 1) {
                // Shallow copy of the list, kept for restoring when every section would be
                // removed.
                List<SectionItem> tempSections = new ArrayList<>();
                ArrayList<SectionItem> sections = ((CircleDetail) it.data).getSections();
                if (sections != null) {
                    tempSections.addAll(sections);
                }

                // The index only advances when an item is kept, so a removal does not skip its
                // neighbour. Example: [A unavailable, B available, C unavailable] removes A at
                // index 0, keeps B and moves to index 1, then removes C, leaving [B].
                int i = 0;
                while (i < ((CircleDetail) it.data).getSections().size()) {
                    if (!SectionItem.Companion.isSectionAvailable(((CircleDetail) it.data).getSections().get(i).getSectionType()))
                        ((CircleDetail) it.data).getSections().remove(i);
                    else
                        i++;
                }

                // Example: [X, Y] with both unavailable becomes empty here and is restored to [X,
                // Y].
                if (((CircleDetail) it.data).getSections().isEmpty()) {
                    ((CircleDetail) it.data).getSections().addAll(tempSections);
                }
            }
            return null;
        }
        return new ApiError(-10, "data is null");
    }

    /**
     * filterUnavailableSections is passed to observeWithErrorCheck as the error check, so the
     * optional callback sees every response and the sections are filtered in place before
     * detailResult receives them.
     */
    public final void loadCircleDetail(@NotNull String circle_id, @Nullable Function1<? super BaseResponse<CircleDetail>,Unit> callback) {
        CircleDetailRequest request = new CircleDetailRequest();
        request.setCircle_id(circle_id);

        LiveDataRequest.observeWithErrorCheck((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().circleDetail(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))),
                this.detailResult, (Function1<BaseResponse, ApiError>) it -> filterUnavailableSections(callback,it), null, null, 12, null);
    }

    /**
     * Swapping a requester affects only calls made after the swap.
     */
    public final void setEntryUpdater(@NotNull EntryRequester o) {
        this.entryUpdater = o;
    }

    public final void setDetailResult(@NotNull MutableLiveData<BaseResponse<CircleDetail>> y) {
        this.detailResult = y;
    }


    /**
     * On an ok status the server's data is replaced with the requested section type and switch
     * status; other responses pass through unchanged.
     */
    public static BaseResponse attachSectionData(SectionSwitchRequest request, BaseResponse it) {
        if (it.isStatusOk()) {
            SectionSwitchData data = new SectionSwitchData();
            data.setSection_type(request.getSection_type());
            data.setSwitch_status(request.getSwitch_status());
            it.data = data;
        }

        return it;
    }
    /**
     * Expects the QR code URL list to hold at least one item; only the first URL is passed on.
     */
    public static Unit handleQrCodeResult(Function1 callback, BaseResponse it) {
        callback.invoke(((QrCodeResponse.Item)((QrCodeResponse)it.data).getQrCodeUrlList().get(0)).getQrCodeUrl());
        return Unit.INSTANCE;
    }
    public static Unit notifyNull(Function1 callback,BaseResponse it) {
        callback.invoke(null);
        return Unit.INSTANCE;
    }

    /**
     * On an ok status the data is replaced with the requested entry id and operate type; other
     * responses keep their original data.
     */
    public static BaseResponse attachEntryData(EntryOperateRequest request, BaseResponse it) {
        if (it.isStatusOk()) {
            EntryData data = new EntryData();
            data.setEntry_id(request.getEntry_id());
            data.setOperate_type(request.getOperate_type());
            it.data = data;
        }

        return it;
    }

    public static boolean neverMatch(BaseResponse bean) {
        return false;
    }

    /**
     * On an ok status the data becomes the request itself, so observers of updateResult receive
     * the fields that were sent.
     */
    public static BaseResponse attachCircleData(CircleUpdateRequest request, BaseResponse it) {
        if (it.isStatusOk()) {
            it.data = request;
        }

        return it;
    }

    /**
     * Changes the list only when currentUserId is non-empty, the status is ok and the list exists
     * with at least one member. It then prepends the logged-in user and stamps currentUserId on
     * every member, new entry included. Example: [a, b] with "u" becomes [self, a, b], each with
     * current select id "u". An empty list stays empty. No check is made for an existing entry
     * with the same id.
     */
    public static BaseResponse addSelfToMemberList(String currentUserId, BaseResponse it) {
        if (!TextUtils.isEmpty(currentUserId) && it.isStatusOk() && it.data != null && ((MemberListResponse)it.data).getList() != null) {
            if (((MemberListResponse)it.data).getList().size() > 0) {
                MemberItem item = new MemberItem() ;
                // The inserted entry takes its id, name and avatar from UserManager2, not from
                // currentUserId.
                item.setUserId(UserManager2.getInstance().getUserId());
                item.setUserName( UserManager2.getInstance().getUserName());
                item.setAvatar( UserManager2.getInstance().getAvatar());
                MemberListResponse response = (MemberListResponse)it.data;

                if (response != null) {
                    List<MemberItem> list = response.getList();
                    if (list != null) {
                        list.add(0, item);
                    }
                }

                // Re-read after the insert, so the loop below also marks the newly prepended
                // member.
                response = (MemberListResponse)it.data;
                if (response != null) {
                    List<MemberItem> list = response.getList();
                    if (list != null) {
                        for (MemberItem member : list) {
                            member.setCurrentSelectId(currentUserId);
                        }
                    }
                }
            }
        }

        return it;
    }

    /**
     * Only bit 2 is checked and it drops the callback; for example mask 2 loads the detail with a
     * null callback.
     */
    public static void loadCircleDetailWithDefaults(CircleManageViewModel model, String circle_id, Function1 callback, int mask, Object unused) {
        if ((mask & 2) != 0) {
            callback = null;
        }

        model.loadCircleDetail(circle_id, callback);
    }

    /**
     * The mapping runs on the response before memberListResult receives it, so observers see the
     * list with the current user already prepended.
     */
    public final void fetchMemberList(@NotNull String circleId, int queryType, @NotNull String currentUserId) {
        MemberListRequest request = new MemberListRequest();
        request.setCircle_id(circleId);
        request.setQuery_type(queryType);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getCircleApi().memberList(ApiConfig.INSTANCE.getBaseUrl(), ApiConfig.INSTANCE.buildParams(request))))
                .map((Function1<BaseResponse, BaseResponse>)(it->addSelfToMemberList(currentUserId,it)))
                .observeInto(this.memberListResult);
    }

    /**
     * Bit 4 replaces currentUserId with an empty string, which makes addSelfToMemberList leave the
     * list unchanged, so neither the self entry nor the select id is added.
     */
    public static void fetchMemberListWithDefaults(CircleManageViewModel model, String circleId, int queryType, String currentUserId, int mask, Object unused) {
        if ((mask & 4) != 0) {
            currentUserId = "";
        }

        model.fetchMemberList(circleId, queryType, currentUserId);
    }

    /**
     * The status request carries only the circle id; its result goes to draftResult.
     */
    public final void loadHiddenHandler(@NotNull String circleId) {
        CircleStatusRequest request = new CircleStatusRequest();
        request.circle_id = circleId;
        this.hiddenHandler.request(request, this.draftResult);
    }


    /**
     * Only clears the stored draft; draftText keeps any value already loaded until loadNoticeDraft
     * runs again.
     */
    public final void clearNoticeDraftAsync(@NotNull final String circleId) {
        ((AsyncJob) new AsyncJob<Unit>().setTask(() -> clearDraftAsync(this, circleId))).start();
    }

    public final void setAuditUpdater(@NotNull  AuditRequester t) {
        this.auditUpdater = t;
    }

    public final void setOptionUpdater(@NotNull OptionRequester q) {
        this.optionUpdater = q;
    }

    public final void setSectionsResult(@NotNull MutableLiveData<BaseResponse<Object>> i) {
        this.sectionsResult = i;
    }

    public final void setSectionUpdater( @NotNull SectionsRequester n) {
       this.sectionUpdater = n;
    }

    public final void setDataUpdater(@NotNull DataRequester s) {
        this.dataUpdater = s;
    }

    public final void setProfileUpdater(@NotNull ProfileRequester p) {
        this.profileUpdater = p;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getEntryResult() {
        return this.entryResult;
    }
}
