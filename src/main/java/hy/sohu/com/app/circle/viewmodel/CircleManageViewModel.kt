/*
 * Backs the circle management screens by turning a circle id and user input into request beans and
 * sending them through a model's processData or a CommonRepository chain. Results are published to
 * MutableLiveData fields that the UI observes. Several chains rewrite a successful response before
 * it is posted: they attach data taken from the request, filter sections or insert the current
 * user. Notice drafts are kept in the local database through DeferredAction. Image changes take
 * two steps, an upload and then an update call, and upload failures go out as bus events rather
 * than LiveData.
 */
package hy.sohu.com.app.circle.viewmodel

import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest

import hy.sohu.com.app.circle.bean.BumpOperateRequest

import hy.sohu.com.app.circle.bean.CircleBumpCommentDeleteRequest

import hy.sohu.com.app.circle.bean.CircleSectionRequest

import hy.sohu.com.app.circle.bean.CircleShowRepostRequest

import hy.sohu.com.app.circle.bean.MailSetRequest

import hy.sohu.com.app.circle.bean.CircleSectionSwitchRequest

import hy.sohu.com.app.circle.bean.CircleActivitySwitchRequest

import hy.sohu.com.app.circle.bean.CircleSubmitLevelRequest

import hy.sohu.com.app.circle.bean.BumpUserListResp

import hy.sohu.com.app.circle.bean.BumpUser

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import unnamed.ApiConfig
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.ActivityModifyResp
import hy.sohu.com.app.circle.bean.BumpListRequest
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.bean.CircleManagerInfo
import hy.sohu.com.app.circle.bean.CircleDetailRequest
import hy.sohu.com.app.circle.bean.CircleImageUploadResult
import hy.sohu.com.app.circle.bean.CircleLogoBean
import hy.sohu.com.app.circle.bean.CircleModifyRequest
import hy.sohu.com.app.circle.bean.CircleSection
import hy.sohu.com.app.circle.bean.EntryHideRequest
import hy.sohu.com.app.circle.bean.CircleModifyJoinTypeNormalRequest
import hy.sohu.com.app.circle.bean.CircleModifyJoinTypeReasonRequest
import hy.sohu.com.app.circle.bean.QrCodeUrlListResp
import hy.sohu.com.app.circle.bean.CircleShowRepostResponse
import hy.sohu.com.app.circle.bean.SectionModifyResp
import hy.sohu.com.app.circle.event.BgAuditResultEvent
import hy.sohu.com.app.circle.event.CircleModifyEvent
import hy.sohu.com.app.circle.model.AuditModel
import hy.sohu.com.app.circle.model.BumpOperateModel
import hy.sohu.com.app.circle.model.CircleBaseModel
import hy.sohu.com.app.circle.model.CircleBgModel
import hy.sohu.com.app.circle.model.CircleEditModel
import hy.sohu.com.app.circle.model.CircleMailModel
import hy.sohu.com.app.circle.model.CircleSectionModel
import hy.sohu.com.app.circle.model.CircleSettingModel
import hy.sohu.com.app.circle.model.EntryHideModel
import hy.sohu.com.app.circle.model.JoinLimitModel
import hy.sohu.com.app.circle.model.SectionsModel
import hy.sohu.com.app.circle.model.ShowRepostModel
import hy.sohu.com.app.common.base.repository.CommonRepository
import hy.sohu.com.app.common.base.repository.DataResult
import hy.sohu.com.app.common.base.repository.ResponseHandler
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest
import hy.sohu.com.app.common.util.DeferredAction
import hy.sohu.com.app.ugc.share.model.UploadImage
import unnamed.UserManager2
import hy.sohu.com.comm_lib.utils.StringUtils2
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import unnamed.RxBus
import io.reactivex.functions.Consumer
import unnamed.ApiServiceLocator
import hy.sohu.com.app.common.net.BaseResponse
import unnamed.ToastUtil
class CircleManageViewModel : BaseViewModel<String, String>() {
    /**
     * Obtained once with the application context and used only by the three notice draft methods.
     */
    private val database = HyDatabase.getInstance(HyApp.context())

    /**
     * Shared by updateCircleNotice, updateCircleEpithets, updateCircleLogo,
     * updateCircleBackground, updateJoinLimit and modifyCircle, so an observer cannot tell from
     * this field alone which of these calls produced a value.
     */
    var circleUpdateLiveData = MutableLiveData<BaseResponse<Any>>()
    /**
     * Filled by loadCircleInfo through circleMailModel.
     */
    var circleInfoLiveData = MutableLiveData<BaseResponse<Any>>()
    var noticeDraftLiveData = MutableLiveData<String>()
    /**
     * On success its data is the ActivityModifyResp built by attachEntryOperateData, not the
     * server body.
     */
    var entryOperateLiveData = MutableLiveData<BaseResponse<Any>>()
    /**
     * On success its data is the SectionModifyResp built by attachSectionSwitchData.
     */
    var sectionOperateLiveData = MutableLiveData<BaseResponse<Any>>()
    var entryHideLiveData = MutableLiveData<BaseResponse<Any>>()
    var sectionsLiveData = MutableLiveData<BaseResponse<Any>>()
    var showRepostLiveData = MutableLiveData<BaseResponse<CircleShowRepostResponse>>()

    /**
     * Sends notice, epithet and logo changes; background changes go through circleBgModel and join
     * limit changes through joinLimitModel, all into circleUpdateLiveData.
     */
    private val circleEditModel = CircleEditModel()
    private val circleBgModel = CircleBgModel()
    private val joinLimitModel = JoinLimitModel()
    var sectionsModel = SectionsModel()
    var entryHideModel = EntryHideModel()
    var circleMailModel = CircleMailModel()
    var showRepostModel = ShowRepostModel()
    var bumpOperateModel = BumpOperateModel()
    var circleSettingModel = CircleSettingModel()
    var auditModel = AuditModel()

    /**
     * Receives the result of updateAuditTitles.
     */
    var auditLiveData = MutableLiveData<BaseResponse<Any>>()

    val circleBaseModel = CircleBaseModel()

    /**
     * Filled by loadCircleBase through circleBaseModel.
     */
    var circleLookupLiveData = MutableLiveData<BaseResponse<CircleBean>>()
    val circleSectionModel = CircleSectionModel()
    /**
     * Receives the detail response after loadCircleDetail has filtered its sections.
     */
    var circleDetailLiveData: MutableLiveData<BaseResponse<CircleManagerInfo>> = MutableLiveData()
    var openMailLiveData = MutableLiveData<BaseResponse<Any>>()
    var closeMailLiveData = MutableLiveData<BaseResponse<Any>>()
    /**
     * Its list may have the current user prepended by addSelfUser.
     */
    var bumpListLiveData = MutableLiveData<BaseResponse<BumpUserListResp>>()
    var bumpLiveData = MutableLiveData<BaseResponse<Any>>()

    /**
     * Uses the same summary request type as loadCircleInfo, but a different model and LiveData.
     */
    fun loadCircleBase(circleId:String){
        var request = CircleManageSummaryRequest()
        request.circle_id = circleId
        circleBaseModel.processData(request,circleLookupLiveData)

    }

    /** 读取本地保存的公告草稿，没有记录时为空字符串 */
    fun loadNoticeDraft(circleId: String) {
        // The Consumer assigns value directly, and LiveData allows setValue only on the main
        // thread, so the result must be delivered there.
        DeferredAction<String>()
                .doWork { database.circleDao.findById(circleId)?.noticeDraft ?: "" }
                .subscribe(Consumer { noticeDraftLiveData.value = it })
    }

    /** 保存公告草稿，没有记录时新建一条 */
    fun saveNoticeDraft(circleId: String, notice: String) {
        // Reads the existing record first, so its other fields survive the write. A new CircleBean
        // is created only when no row exists, and the timestamp is refreshed on every save.
        // start() is used without a subscriber, so no result is reported.
        DeferredAction<Unit>()
                .doWork {
                    var record = database.circleDao.findById(circleId)
                    if (record == null) {
                        record = CircleBean()
                    }
                    record.circleId = circleId
                    record.noticeDraft = notice
                    record.recordTimeStamp = System.currentTimeMillis()
                    database.circleDao.insertOrReplace(record)
                }
                .start()
    }

    /** 清空已保存的公告草稿 */
    fun clearNoticeDraft(circleId: String) {
        // Only an existing record is changed: with no row nothing is inserted, and recordTimeStamp
        // is left as it was.
        DeferredAction<Unit>()
                .doWork { database.circleDao.findById(circleId)?.let { it.noticeDraft = "";database.circleDao.insertOrReplace(it) } }
                .start()
    }

    /**
     * The audit titles string is sent as given, with no parsing or validation here.
     */
    fun updateAuditTitles(circleId: String, auditTitles: String) {
        var request = CircleSubmitLevelRequest();
        request.circle_id = circleId;
        request.audit_titles = auditTitles
        auditModel.processData(request,auditLiveData)
    }



    /**
     * Sends the same summary request as loadCircleBase, through circleMailModel into
     * circleInfoLiveData.
     */
    fun loadCircleInfo(circleId: String) {
        var request = CircleManageSummaryRequest()
        request.circle_id = circleId
        circleMailModel.processData(request, circleInfoLiveData)
    }



    /**
     * Uploads the file at circleLogo.url, then passes the returned URL and the original width and
     * height to updateCircleLogo. The final result therefore arrives in circleUpdateLiveData. If
     * the response or its data is null, nothing further happens. retryNum is handed straight to
     * UploadImage.
     */
    fun uploadCircleLogo(circleId: String, circleLogo: CircleLogoBean, retryNum: Int) {
        UploadImage.uploadCircleLogo(circleLogo.url, object : RequestCallback<BaseResponse<CircleImageUploadResult>> {
            override fun onSuccess(data: BaseResponse<CircleImageUploadResult>?) {
                data?.data?.run {
                    updateCircleLogo(circleId, this.circleLogoUrl, circleLogo.width, circleLogo.height)
                }
            }

            // After the toast, an RxBus CircleModifyEvent is posted. Its request carries only the
            // circle id, and its response is converted from the throwable, so listeners learn of
            // the failure outside circleUpdateLiveData.
            override fun onError(t: Throwable?) {
                ToastUtil.showRes(HyApp.context(), R.string.tip_network_error)
                var request = CircleModifyRequest()
                request.circle_id = circleId
                var retryCallBack = ResponseHandler.throwableToResponse(t!!)
                RxBus.getDefault().post(CircleModifyEvent(request, retryCallBack))
            }

            // Same event as onError, but built from the server error code and message.
            override fun onFailure(errorCode: Int, msg: String) {
                ToastUtil.showText(HyApp.context(), msg)
                var request = CircleModifyRequest()
                request.circle_id = circleId
                RxBus.getDefault().post(CircleModifyEvent(request, ResponseHandler.failureResponse(errorCode, msg)))
            }
        }, retryNum)
    }

    /**
     * Uses the same UploadImage.uploadCircleLogo call as the logo path. The returned URL then goes
     * to updateCircleBackground.
     */
    fun uploadCircleBackground(circleId: String, url: String, width: Int, height: Int, retryNum: Int) {
        UploadImage.uploadCircleLogo(url, object : RequestCallback<BaseResponse<CircleImageUploadResult>> {
            override fun onSuccess(data: BaseResponse<CircleImageUploadResult>?) {
                data?.data?.run {
                    //图片上传完成后还需要调用更新接口
                    updateCircleBackground(circleId, this.circleLogoUrl, width, height)
                }
            }

            override fun onError(t: Throwable?) {
                //提示后通过bus通知
                ToastUtil.showRes(HyApp.context(), R.string.tip_network_error)
                // Unlike the logo path, failures here post BgAuditResultEvent with false through
                // LiveDataBus, not a CircleModifyEvent through RxBus.
                LiveDataBus.post(BgAuditResultEvent(circleId, false))
            }

            override fun onFailure(errorCode: Int, msg: String) {
                ToastUtil.showText(HyApp.context(), msg)
                LiveDataBus.post(BgAuditResultEvent(circleId, false))
            }
        }, retryNum)
    }

    /**
     * Only an ok response has its data replaced. The replacement is built from the request's
     * entry_id and operate_type, so the observer learns which entry changed and how. A non-ok
     * response is returned unchanged.
     */
    private fun attachEntryOperateData(operateRequest: CircleActivitySwitchRequest, baseResponse: BaseResponse<Any>): BaseResponse<Any> {
        if (baseResponse.isStatusOk()) {
            val bean = ActivityModifyResp()
            bean.entry_id = operateRequest.entry_id
            bean.operate_type = operateRequest.operate_type
            baseResponse.data = bean
        }
        return baseResponse
    }

    /**
     * @description 操作活动
     * @param entryId      活动ID
     * @param isTop        操作类型
     * @param entry_type   活动类型
     */
    fun operateCircleEntry(circleId: String, entryId: String, entry_type: Int, isTop: Boolean, memberOnly: Boolean? = null) {
        // operate_type carries the isTop flag as given. circle_member_only stays null when
        // memberOnly is not passed.
        var request = CircleActivitySwitchRequest()
        request.circle_id = circleId
        request.entry_id = entryId
        request.operate_type = isTop
        request.entry_type = entry_type
        request.circle_member_only=memberOnly
        CommonRepository<Any>()
                .withObservable(ApiServiceLocator.getCircleApi().updateEntryDetail(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .mapOnScheduler {
                    // Runs in the chain before delivery, so entryOperateLiveData never sees the
                    // raw success body.
                    attachEntryOperateData(request, it)
                }
                .setRequestCode2(circleId)
                .subscribeToLiveData(entryOperateLiveData)
    }

    /** 更新板块 */
    fun updateCircleSection(circleId: String, section_type: Int, switch_status: Int) {
        // section_type and switch_status are copied into the request and later echoed back by
        // attachSectionSwitchData.
        var request = CircleSectionSwitchRequest()
        request.circle_id = circleId
        request.section_type = section_type
        request.switch_status = switch_status

        CommonRepository<Any>()
                .withObservable(ApiServiceLocator.getCircleApi().switchSection(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .mapOnScheduler {
                    attachSectionSwitchData(request, it)
                }
                .setRequestCode2(circleId)
                .subscribeToLiveData(sectionOperateLiveData)
    }

    /**
     * Same pattern as attachEntryOperateData: on an ok status the data becomes a SectionModifyResp
     * holding the requested section_type and switch_status; otherwise the response passes through
     * as is.
     */
    private fun attachSectionSwitchData(request: CircleSectionSwitchRequest, baseResponse: BaseResponse<Any>): BaseResponse<Any> {
        if (baseResponse.isStatusOk()) {
            var data = SectionModifyResp()
            data.section_type = request.section_type
            data.switch_status = request.switch_status
            baseResponse.data = data
        }
        return baseResponse
    }

    //region 圈子公告相关
    fun updateCircleNotice(circleId: String, notice: String) {
        // Only circle_notice is set besides the id, so the request changes just the notice.
        var request = CircleModifyRequest()
        request.circle_id = circleId
        request.circle_notice = notice
        circleEditModel.processData(request, circleUpdateLiveData)
    }
    //endregion

    //region 圈子头衔相关
    /**
     * 设置圈子头衔
     * @param circleId 圈子ID
     * @param masterEpither 圈主头衔
     * @param adminEdpither 小助手头衔
     */
    fun updateCircleEpithets(circleId: String, numberEpithet: String, masterEpither: String, adminEdpither: String) {
        // numberEpithet goes into user_epithet, masterEpither into master_epithet and
        // adminEdpither into admin_epithet.
        var request = CircleModifyRequest()
        request.circle_id = circleId
        request.user_epithet = numberEpithet
        request.master_epithet = masterEpither
        request.admin_epithet = adminEdpither
        circleEditModel.processData(request, circleUpdateLiveData)
    }
    //endregion

    //region 圈子logo 背景 保存相关
    fun updateCircleLogo(circleId: String, logoUrl: String, circleLogoWidth: Int, circleLogoHeight: Int) {
        // Called directly, or by uploadCircleLogo once the upload succeeds, with the URL returned
        // by the upload.
        var request = CircleModifyRequest()
        request.circle_id = circleId
        request.circle_logo_url = logoUrl
        request.circle_logo_width = circleLogoWidth
        request.circle_logo_height = circleLogoHeight
        circleEditModel.processData(request, circleUpdateLiveData)
    }

    /**
     * The width and height arguments fill circle_bg_width and circle_bg_height. The request is
     * sent through circleBgModel rather than circleEditModel.
     */
    fun updateCircleBackground(circleId: String, circleBgUrl: String, circleLogoWidth: Int, circleLogoHeight: Int) {
        var request = CircleModifyRequest()
        request.circle_id = circleId
        request.circle_bg_url = circleBgUrl
        request.circle_bg_width = circleLogoWidth
        request.circle_bg_height = circleLogoHeight
        circleBgModel.processData(request, circleUpdateLiveData)
    }
    //endregion

    //region 申请权限相关
    fun updateJoinLimit(circleId: String, type: Int, joinLimitTips: String, joinWithPic: Int = 0) {
        var request: CircleModifyRequest
        // Type 3 selects the reason request, which carries tips, type and the picture flag. Any
        // other type builds the normal request with only the type, so joinLimitTips and
        // joinWithPic are ignored. For example, type 3 with joinWithPic 1 sends all three fields,
        // while type 1 sends only join_limit_type.
        if (type == 3) {
            request = CircleModifyJoinTypeReasonRequest()
            (request as CircleModifyJoinTypeReasonRequest).join_limit_tips = joinLimitTips
            (request as CircleModifyJoinTypeReasonRequest).join_limit_type = type
            (request as CircleModifyJoinTypeReasonRequest).join_limit_with_pic = joinWithPic
        } else {
            request = CircleModifyJoinTypeNormalRequest()
            (request as CircleModifyJoinTypeNormalRequest).join_limit_type = type
        }
        // The circle id is set after the branch because both request subclasses inherit it from
        // CircleModifyRequest.
        request.circle_id = circleId
        joinLimitModel.processData(request, circleUpdateLiveData)
    }
    //endregion

    /** 修改圈子信息，成功时把请求作为返回数据 */
    fun modifyCircle(request: CircleModifyRequest) {
        CommonRepository<Any>()
                .withObservable(ApiServiceLocator.getCircleApi().updateCircle(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .mapOnScheduler {
                    // A non-ok response keeps whatever data the server returned.
                    if (it.isStatusOk()) {
                        it.data = request
                    }
                    it
                }
                .subscribeToLiveData(circleUpdateLiveData)
    }

    //region 获取圈子详情
    fun loadCircleDetail(circleId: String, customSuccess: ((BaseResponse<CircleManagerInfo>) -> Unit)? = null) {
        // customSuccess runs first, so it sees the unfiltered sections. The lambda returns
        // DataResult(-10, "data is null") when joinLimit is missing and null otherwise, and
        // section filtering happens only in the second case.
        val request = CircleDetailRequest()
        request.circle_id = circleId
        val repository = CommonRepository<CircleManagerInfo>()
        repository.withObservable(ApiServiceLocator.getCircleApi().getManagerInfo(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .subscribeWithCallbacks(
                        circleDetailLiveData,{
                            customSuccess?.invoke(it)
                            if (it.data?.joinLimit == null) DataResult(-10, "data is null")
                            else {
                                //移除当前不可用的板块，全部不可用时恢复原列表
                                if (it.data?.sections != null && it.data?.sections!!.size>1){
                                    val availableSections=ArrayList<CircleSection>()
                                    it.data?.sections?.let { availableSections.addAll(it) }
                                    var i = 0
                                    // After removeAt the index is not advanced, because the next
                                    // element has shifted into position i. For example, with [X,
                                    // Y] both unavailable: i=0 removes X, leaving [Y]; i stays 0
                                    // and Y is removed, leaving an empty list that is then
                                    // refilled from the copy.
                                    while (i < it.data!!.sections!!.size) {
                                        if (!CircleSection.isSectionAvailable(it.data!!.sections!![i].sectionType)) {
                                            it.data!!.sections!!.removeAt(i)
                                            continue
                                        }
                                        i++
                                    }
                                    if (it.data!!.sections!!.isEmpty()){
                                        it.data!!.sections!!.addAll(availableSections)
                                    }
                                }
                            // Null is returned after filtering, which is the non-error result of
                            // this lambda.
                            null
                            }
                        }
                )
    }
    //endregion

    /**
     * 打开邮箱
     * @param circleId 圈子id
     * @param suffix    后缀
     */
    fun openCircleMail2(circleId: String, suffix: String) {
        // Passes noRetryPredicate as the third argument of subscribeWithCallbacks. The other
        // callbacks are null, so the result reaches only openMailLiveData.
        var request = MailSetRequest()
        request.circle_id = circleId
        request.suffix = suffix

        CommonRepository<Any>()
                .withObservable(ApiServiceLocator.getCircleApi().getOpenMail(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .subscribeWithCallbacks(openMailLiveData, null, ::noRetryPredicate, null)
    }

    /**
     * Returns false for every response.
     */
    private fun noRetryPredicate(it: BaseResponse<Any>): Boolean {
        return false
    }

    /**
     * 关闭邮箱
     * @param circleId 圈子id
     */
    fun closeCircleMail2(circleId: String) {
        // Only the circle id is sent; no suffix is needed to close.
        var request = MailSetRequest()
        request.circle_id = circleId

        val repository = CommonRepository<Any>()
        repository.withObservable(ApiServiceLocator.getCircleApi().getCloseMail(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
        .subscribeToLiveData(closeMailLiveData)
    }

    //region 显示圈子转发按钮设置
    fun updateShowRepost(circleId: String, option: String = "get", showRepost: Int = 0) {
        // With the defaults it sends option "get" and show_repost 0, so a call with only circleId
        // issues a get request. Callers pass another option and showRepost to send a different
        // operation.
        var request = CircleShowRepostRequest()
        request.circle_id = circleId
        request.option = option
        request.show_repost = showRepost

        showRepostModel.processData(request,showRepostLiveData)
    }
    //endregion

    /** 获取圈子分享二维码地址，失败时回调null */
    fun getQrCodeURL(circleId: String, qrCode: (String?) -> Unit) {
        // The request holds exactly one QrCodeParam, which wraps the circle id in container_h5
        // together with fixed h5_type and qrcode_type values.
        val request = ShareQrRequest()
        val param = ShareQrRequest.QrCodeParam()
        val container = ShareQrRequest.H5QrCodeParam()
        container.circle_id = circleId
        param.h5_type = 5
        param.qrcode_type = "h5"
        param.container_h5 = container
        request.requestParams.add(param)

        // makeParams yields a pair whose first and second parts are passed as the two API
        // arguments.
        val params = request.makeParams()
        val repository = CommonRepository<QrCodeUrlListResp>()
        // Success reads only the first URL in the returned list; the error handler reports null to
        // the caller.
        repository.withObservable(ApiServiceLocator.getCircleApi().getShareQrCodeUrlList(params.first, params.second))
            .subscribeWithHandlers({ qrCode(it.data.qrCodeUrlList[0].qrCodeUrl) }, { qrCode(null) })
    }

    /** 板块更新 */
    fun updateSections(circleId: String, sections: String) {
        // The sections string is sent as given; sectionsModel posts the result to
        // sectionsLiveData.
        var request = CircleSectionRequest()
        request.circle_id = circleId
        request.sections = sections
        sectionsModel.processData(request, sectionsLiveData)
    }

    /** 更新活动隐藏 */
    fun updateEntryHide(circleId: String, entryIds: String) {
        // entryIds is a single string sent as given, not a list.
        val request = EntryHideRequest()
        request.circle_id = circleId
        request.entry_ids = entryIds
        entryHideModel.processData(request, entryHideLiveData)
    }

    //region 隐藏圈友评论
    fun hideCircleComment2(commentId: String) {
        // No LiveData is involved: the only visible outcome is a toast on success, and an
        // unsuccessful response produces nothing here.
        val request = CircleBumpCommentDeleteRequest()
        request.comment_id = commentId

        val repository = CommonRepository<Any>()
        repository.withObservable(ApiServiceLocator.getCircleApi().riskctrlHideComment(ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
            .subscribeNext(Consumer {
                onHideCommentResult(it)
            })
    }

    private fun onHideCommentResult(it: BaseResponse<Any>)
    {
        // Checks isSuccessful, whereas the other chains in this class check isStatusOk.
        if (it.isSuccessful) {
            ToastUtil.showText(HyApp.context(), StringUtils2.getString(R.string.circle_manage_hide_comment))
        }
    }
    //endregion

/**
 * 获取顶列表
 * @param circleId 圈子id
 */
fun loadBumpList(circleId: String, query_type: Int,selectId:String = "") {
    // With the default empty selectId, addSelfUser leaves the list untouched.
    var request = BumpListRequest()
    request.circle_id = circleId
    request.query_type = query_type

    val repository = CommonRepository<BumpUserListResp>()
    repository.withObservable(ApiServiceLocator.getCircleApi()
        .bumpUserList(
            ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)
        ))
        .mapOnScheduler { addSelfUser(selectId,it) }
        .subscribeToLiveData(bumpListLiveData)
}

/**
 * The current user is inserted only when selectId is non-empty, the status is ok and the list has
 * at least one item, so an empty list is never given a lone self entry. For example, list [u1, u2]
 * with selectId "u2" becomes [self, u1, u2], and each of the three gets currentSelectId "u2".
 */
private fun addSelfUser(selectId: String, it: BaseResponse<BumpUserListResp>): BaseResponse<BumpUserListResp> {
    if(!TextUtils.isEmpty(selectId) && it.isStatusOk() && it.data?.list != null && it.data?.list?.size!! > 0){
        //把当前用户插入列表顶部
        val member=BumpUser()
        member.userId=UserManager2.getInstance().getUserId()
        member.userName=UserManager2.getInstance().getUserName()
        member.avatar=UserManager2.getInstance().getAvatar()
        it.data?.list?.add(0,member)
        it.data?.list?.forEach { it.currentSelectId=selectId }
    }
    return it
}

/**
 * 顶
 * @param circleId 圈子id
 */
fun bumpCircle(circleId: String) {
    // Only the circle id varies; func_type and action are fixed values, and the result goes to
    // bumpLiveData.
    var request = BumpOperateRequest()
    request.circle_id = circleId
    request.func_type = 2
    request.action = 1

    CommonRepository<Any>()
        .withObservable(
            ApiServiceLocator.getCircleApi()
                .operateBump(
                    ApiConfig.holder.getBaseHeader(),
                    ApiConfig.holder.buildParams(request)
                )
        )
        .subscribeToLiveData(bumpLiveData)
}
}
