/*
 * Sends circle moderation and management requests (report, essence, hot feed, market close, board
 * switch, unlink, top), uploads images, submits expert feedback, loads circle info and clears the
 * local circle cache. Most methods build a request bean, wrap it with ApiHolder.baseParams and
 * buildParams, pass the ApiManager service call to a new BaseRepository2, and then either write
 * the response into one of the LiveData fields or post an event on RxBus or LiveDataBus. Report
 * and circle info go through the repository instances held as fields instead. The methods share no
 * state beyond those fields and need no call order, except that setFeedTop calls itself again
 * after the user confirms a dialog.
 */
package hy.sohu.com.app.circle.viewmodel

import unnamed.FeedBeanUtils
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import event.FeedRefreshEvent
import hy.sohu.com.app.ApiHolder
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.R
import hy.sohu.com.app.circle.bean.CircleInfo
import hy.sohu.com.app.circle.bean.CircleInfoRequest
import hy.sohu.com.app.circle.bean.CircleMarketCloseRequest
import hy.sohu.com.app.circle.bean.FeedCircleRequest
import hy.sohu.com.app.circle.bean.MasterFeedbackRequest
import hy.sohu.com.app.circle.bean.RemoveHotFeedRequest
import hy.sohu.com.app.circle.bean.ReportCircleRequest
import hy.sohu.com.app.circle.bean.SetFeedTopRequest
import hy.sohu.com.app.circle.bean.SwitchBoardRequest
import hy.sohu.com.app.circle.event.CircleFeedOperationEvent
import hy.sohu.com.app.circle.event.CircleFeedbackEvent
import hy.sohu.com.app.circle.event.CircleTopEvent
import hy.sohu.com.app.circle.model.CircleRepository
import hy.sohu.com.app.circle.model.FeedRepository
import hy.sohu.com.app.common.base.repository.BaseRepository2
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel
import hy.sohu.com.app.common.base.viewmodel.RequestCallback
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.dialog.DialogUtils
import hy.sohu.com.app.common.util.DeferredAction
import hy.sohu.com.app.timeline.bean.FeedBean
import hy.sohu.com.app.ugc.share.model.UploadImage
import hy.sohu.com.comm_lib.utils.ActivityStack
import unnamed.ActivityUtils
import hy.sohu.com.comm_lib.utils.AppUtils
import hy.sohu.com.comm_lib.utils.StringUtils
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData
import unnamed.RxBus
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import network.ApiManager
import hy.sohu.com.app.common.net.BaseResponse
import network.BaseRequest
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import unnamed.ToastUtil
import upload.FileUploadBean

class CircleTogetherViewModel : BaseViewModel<String, String>() {
    /**
     * Filled only by loadCircleInfo through fetchCircleInfo; getCircleRepository hands out this
     * same instance rather than a new one.
     */
    private val circleRepository: CircleRepository = CircleRepository()
    var circleInfo: MutableLiveData<BaseResponse<CircleInfo>> = MutableLiveData()
    fun getCircleRepository(): CircleRepository {
        return circleRepository
    }

    //举报情圈
    var reportResultLD = MutableLiveData<BaseResponse<Any>>()
    /**
     * Uses feedRepository, which is declared further down; that is fine because every property
     * initializer has run by the time any method can be called.
     */
    fun reportCircle(circleId: String, reason: String) {
        val request = ReportCircleRequest().apply {
            circle_id = circleId
            this.reason = reason
        }
        feedRepository.reportCircle(request, reportResultLD)
    }

    // region remove essence

    /**
     * 解除精华
     */
    fun removeEssence(feed: FeedBean) {
        val request = FeedCircleRequest().apply {
            feed_id = FeedBeanUtils.getFeedId(feed)
            circle_id = feed.circleId
        }
        // The CircleFeedOperationEvent with code 2 is posted for every response this subscriber
        // receives, successful or not; only the toast depends on isSuccessful.
        BaseRepository2().request(ApiManager.getService().removeEssense(ApiHolder.baseParams(), ApiHolder.buildParams(request))).subscribe {
            if (it.isSuccessful) {
                ToastUtil.showToast(HyApp.getInstance(), R.string.circle_top_success)
            }
            RxBus.getDefault().post(CircleFeedOperationEvent(2, feed))
        }
    }

    // endregion

    // region remove hot feed

    /**
     * 移除热门动态
     */
    fun removeHotFeed2(feed: FeedBean) {
        val request = RemoveHotFeedRequest().apply {
            circle_id = FeedBeanUtils.getCircleId(feed)
            feed_id = FeedBeanUtils.getFeedId(feed)
        }
        // Unlike removeEssence, this reads both ids through FeedBeanUtils and checks isStatusOk
        // instead of isSuccessful.
        BaseRepository2()
                .request(ApiManager.getService().removeHotFeed(ApiHolder.baseParams(), ApiHolder.buildParams(request)))
                .subscribe {
                    // The toast and the event with code 5 are both skipped when the status check
                    // fails, so listeners hear nothing on failure.
                    if (it.isStatusOk()) {
                        ToastUtil.showToast(HyApp.getInstance(), R.string.circle_hot_feed_remove_success)
                        RxBus.getDefault().post(CircleFeedOperationEvent(5, feed))
                    }
                }
    }

    // endregion

    var feedRepository: FeedRepository = FeedRepository()

    //添加精华
    fun addEssence(feed: FeedBean) {
        val request = FeedCircleRequest().apply {
            feed_id = FeedBeanUtils.getFeedId(feed)
            circle_id = feed.circleId
        }
        BaseRepository2().request(ApiManager.getService().addEssense(ApiHolder.baseParams(), ApiHolder.buildParams(request))).subscribe {
            if (it.isSuccessful) {
                ToastUtil.showToast(HyApp.getInstance(), R.string.circle_feed_operation_add_essence_sucess)
            }
            // As in removeEssence, the event with code 1 is posted whatever the outcome; only the
            // toast is conditional.
            RxBus.getDefault().post(CircleFeedOperationEvent(1, feed))
        }
    }

    //闭市公告
    fun closeMarket(isFinish: Int, feedId: String, activity: FragmentActivity, callback: RequestCallback<BaseResponse<Any>>) {
        val request = CircleMarketCloseRequest().apply {
            feed_id = feedId
            finish = isFinish
        }
        // Bound to the activity's lifecycle; callback.onSuccess runs only when the response is
        // successful, and the callback is never told about a failure.
        BaseRepository2()
                .bindLifecycle(activity)
                .request(ApiManager.getService().circleMarketClose(ApiHolder.baseParams(), ApiHolder.buildParams(request)))
                .subscribe {
                    if (it.isSuccessful) {
                        callback.onSuccess(it)
                    }
                }
    }

    /**
     * 切换板块
     */
    fun switchBoard2(context: Context, feed: FeedBean, toBoardId: String, action: Int) {
        val request = SwitchBoardRequest().apply {
            circle_id = feed.circleId
            // Only this feed's single id is sent in feed_ids, taken straight from the bean rather
            // than through FeedBeanUtils.
            feed_ids = feed.feedId
            to_board_id = toBoardId
            this.action = action
        }
        val repository = BaseRepository2()
                .request(ApiManager.getService().switchBoard(ApiHolder.baseParams(), ApiHolder.buildParams(request)))
        // The request is bound to a lifecycle only when the context yields an owner; otherwise it
        // runs unbound.
        ActivityUtils.getLifecycleOwner(context)?.let {
            repository.bindLifecycle(it)
        }
        // FeedRefreshEvent is posted in both the success and error branches, before the
        // isSuccessful check, so listeners get it in every outcome.
        repository.subscribeResult(
                        success = {
                            RxBus.getDefault().post(FeedRefreshEvent(context, false))
                            if (it.isSuccessful) {
                                // Only sourceFeed gets the new board id; if sourceFeed is null
                                // nothing is changed locally, yet the event with code 3 is still
                                // posted.
                                feed.sourceFeed?.let {
                                    it.boardId = toBoardId
                                }
                                RxBus.getDefault().post(CircleFeedOperationEvent(3, feed))
                                ToastUtil.showToast(HyApp.getInstance(), R.string.circle_top_success)
                            }
                        },
                        error = {
                            RxBus.getDefault().post(FeedRefreshEvent(context, false))
                        }
                )
    }

    /**
     * Receives both success and error responses from unlinkCircle2, so observers must check the
     * response themselves.
     */
    var unlinkResult = NonStickyLiveData<BaseResponse<Any>>()

    /**
     * 解绑情圈子
     */
    fun unlinkCircle2(feed: FeedBean, reason: String, remark: String = "") {
        val request = FeedCircleRequest().apply {
            feed_id = FeedBeanUtils.getFeedId(feed)
            circle_id = feed.circleId
            this.reason = reason
            this.note = remark
        }
        BaseRepository2().request(ApiManager.getService().unlinkCircle(ApiHolder.baseParams(), ApiHolder.buildParams(request))).subscribeResult(
                success = {
                    unlinkResult.postValue(it)
                    if (it.isSuccessful) {
                        ToastUtil.showToast(HyApp.getInstance(), R.string.circle_feed_operation_remove_essence_sucess)
                        // Posted only on success, with code 0 and an extra argument of 1, unlike
                        // the other operations, which pass only the feed.
                        RxBus.getDefault().post(CircleFeedOperationEvent(0, feed, 1))
                    }
                },
                error = { unlinkResult.postValue(it) }
        )
    }

    //region upload image
    var uploadResult: MutableLiveData<BaseResponse<FileUploadBean>> = MutableLiveData()

    //上传文件kt
    fun uploadImages(filePathList: List<String>) {
        //上传数据meta
        val map = UploadImage.buildImageMetas(filePathList)
        //上传文件files
        val mutableParts = mutableListOf<MultipartBody.Part>()

        // One part per path, in list order, all under the form field "files"; the metas above come
        // from the same list.
        for (filePath in filePathList) {
            val file = File(filePath)
            val requestFile: RequestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            file.name
            // The file name is URL-encoded as UTF-8, e.g. "a b.jpg" becomes "a+b.jpg"; if the
            // encoding is rejected, StringUtils.encode supplies the name instead.
            val name = try {
                URLEncoder.encode(file.name, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                StringUtils.encode(file.name)
            }
            val part: MultipartBody.Part = MultipartBody.Part.createFormData("files", name, requestFile)
            mutableParts.add(part)
        }
        // The `!!` throws a NullPointerException if the service returns null; the response lands
        // in uploadResult.
        BaseRepository2().request(
                ApiManager.getService()
                        .uploadFiles(ApiHolder.baseParams(), ApiHolder.buildParams(BaseRequest()), map, mutableParts)!!
        ).toLiveData(uploadResult)
    }

    //endregion

    //region feedback result

    var feedbackResult: MutableLiveData<BaseResponse<Any>> = MutableLiveData()


    /**
     * 达人反馈
     */
    fun submitFeedback(order_id: String, content: String, pics: String, updateImgList: List<FileUploadBean.Meta>?) {
        val request = MasterFeedbackRequest().apply {
            this.order_id = order_id
            this.content = content
            this.pics = pics
        }
        // The map step passes the response through unchanged and uses it only for the side effect
        // below.
        BaseRepository2()
                .request(ApiManager.getService().masterFeedback(ApiHolder.baseParams(), ApiHolder.buildParams(request)))
                .map { feedbackResponse ->
                    if (feedbackResponse.isStatusOk()) {
                        // Posted only when isStatusOk holds; updateImgList is forwarded as given
                        // and may be null.
                        LiveDataBus.post(CircleFeedbackEvent(order_id, content, updateImgList))
                    }
                    feedbackResponse
                }
                .toLiveData(feedbackResult)
    }

    //endregion

    //region circle info
    fun loadCircleInfo(circleId: String) {
        val request = CircleInfoRequest().apply {
            circle_id = circleId
        }
        // The response is delivered into circleInfo by the repository.
        circleRepository.fetchCircleInfo(request, circleInfo)
    }

    //endregion

    // region top

    fun setFeedTop(feed: FeedBean, circleId: String, feedId: String, opType: Int, force: Boolean) {
        val request = SetFeedTopRequest().apply {
            circle_id = circleId
            feed_id = feedId
            op_type = opType
            _force = force
        }
        // CircleTopEvent carries the response status and the original opType and force in both
        // onSuccess and onError, so listeners hear the outcome either way.
        BaseRepository2().request(ApiManager.getService().setCircleFeedTop(ApiHolder.baseParams(), ApiHolder.buildParams(request))).subscribeWith(
                onSuccess = {
                    if (it.isSuccessful) {
                        ToastUtil.showToast(HyApp.getInstance(), HyApp.getInstance().resources.getString(R.string.circle_top_success))
                    }
                    RxBus.getDefault().post(CircleTopEvent(it.status, feed, circleId, opType, force))
                },
                onError = {
                    RxBus.getDefault().post(CircleTopEvent(it.status, feed, circleId, opType, force))
                },
                onNext = {
                    if (it.status == 241010) {
                        val currentActivity = ActivityStack.getInstance().currentActivity()
                        val context = currentActivity as FragmentActivity
                        DialogUtils.showConfirmDialog(
                                activity = context,
                                title = HyApp.getInstance().resources.getString(R.string.circle_reset_top_tips),
                                cancelStr = HyApp.getInstance().getString(R.string.cancel),
                                confirmStr = HyApp.getInstance().getString(R.string.ok),
                                dialogListener = object : BaseDialog.DialogListener {
                                    // Cancelling does nothing, so no retry happens and no further
                                    // event is posted.
                                    override fun onCancel(dialog: BaseDialog) {
                                    }

                                    override fun onConfirm(dialog: BaseDialog) {
                                        // The retry always uses opType 1 and force true, whatever
                                        // opType the first call used, and its result goes through
                                        // these same handlers.
                                        setFeedTop(feed, circleId, feedId, 1, true)
                                    }
                                }
                        )
                        // The boolean returned here is the value onNext gives back to
                        // subscribeWith: false for this status.
                        return@subscribeWith false
                    } else return@subscribeWith true
                })
    }

    // endregion

    //region clear cache
    private val database = HyDatabase.getInstance(HyApp.getInstance())
    /**
     * Deletes only the circle rows stored for the current AppUtils.getUserId(), inside the action
     * that DeferredAction starts.
     */
    fun clearLocalCache() {
        DeferredAction().action {
            database.getCircleDao().deleteAll(AppUtils.getUserId())
        }.start()
    }
    //endregion

}
