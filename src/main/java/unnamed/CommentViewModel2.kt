/*
 * Sends comments of four kinds, keeps comment drafts and reports each post result through
 * responseLiveData. Picture comments are compressed on the network executor and posted by
 * CommentPostCallback once compression succeeds. Sticker and text comments are signed and posted
 * at once. Voice comments first upload the audio file and then post a comment naming the uploaded
 * object key. Every posting path builds its request with buildCommentRequest, adds vcode_token
 * only when it is not blank, and passes a filter based on isErrorStatus. saveDraft reads drafts
 * from HyDatabase, while deleteDraft and saveDraftLocal write them through draftStore.
 */
package unnamed

import hy.sohu.com.app.common.base.repository.CommonRepository

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean
import hy.sohu.com.app.feedoperation.bean.CommentDraftBean
import hy.sohu.com.app.feedoperation.bean.CommentPostRequest
import hy.sohu.com.app.feedoperation.bean.QuickCommentRequest
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText
import hy.sohu.com.app.ugc.share.bean.UploadAudioResultBean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.UnsupportedEncodingException
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.util.Locale

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class CommentViewModel2 : BaseViewModel<Any, Any>() {
    private val draftStore = CommentDraftRepository()
    val draftLiveData = MutableLiveData<CommentDraftBean>()
    private val pendingTasks = CommentDeleteRepository()
    private val sendResultLiveData = MutableLiveData<Boolean>()
    val responseLiveData = MutableLiveData<BaseResponse<*>>()

    fun saveDraft(circleId: String?, feedId: String?) {
        // This bean is both the lookup key and the fallback. Its userId, feedId and commentId go
        // to getDraft, and the bean itself is delivered on a miss or an error.
        val draft = CommentDraftBean.create(circleId ?: "")
        draft.commentId = feedId ?: ""
        // The stored draft of this feed and comment, if there is one, is read on the
        // HyApp.getExecutors().networkIO() executor; draftLiveData is set on the main thread, with
        // the new empty draft when nothing is stored.
        Observable.fromCallable {
            HyDatabase.getInstance(HyApp.getContext()).getCommentDraftDao()
                .getDraft(draft.userId, draft.feedId, draft.commentId) ?: draft
        }
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ draftLiveData.value = it }, { draftLiveData.value = draft })
    }

    /**
     * Returns true only for these five status codes. Every subscribeWithCallbacks and
     * subscribeWithHandlers call here uses it inside its third argument.
     */
    fun isErrorStatus(response: BaseResponse<*>): Boolean {
        return response.status == 310008 ||
            response.status == 308000 ||
            response.status == 411001 ||
            response.status == 411005 ||
            response.status == 411002
    }

    private fun resolveAudioUrl(path: String, audioDomain: String?): String {
        val trimmedPath = path.trim()
        val withoutProtocol = if (trimmedPath.startsWith("http://", true) ||
            trimmedPath.startsWith("https://", true)
        ) {
            val host = trimmedPath.indexOf("://")
            val pathStart = trimmedPath.indexOf('/', host + 3)
            if (pathStart >= 0) trimmedPath.substring(pathStart + 1) else trimmedPath
        } else {
            trimmedPath
        }
        val domain = audioDomain?.trim().orEmpty()
        // Unlike the scheme test, this prefix match is case-sensitive. A null or blank domain
        // skips it.
        val withoutDomain = if (domain.isNotEmpty() && withoutProtocol.startsWith(domain)) {
            withoutProtocol.removePrefix(domain).trim('/')
        } else {
            withoutProtocol
        }
        return withoutDomain.trim('/')
    }

    fun sendComment(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        picList: List<Any>,
        vcodeToken: String,
        isBump: Boolean,
        circleIdValue: String,
        bumpUserId: String
    ) {
        val request = buildCommentRequest(circleId, commentId, content, isBump, circleIdValue, bumpUserId)
        if (StringUtil2.isNotBlank(vcodeToken)) {
            request.vcode_token = vcodeToken
        }
        // Compression is started on the HyApp.getExecutors().networkIO() executor. CommentPostCallback finishes the
        // post or reports the failure.
        HyApp.getExecutors().networkIO().execute {
            // The cast is not checked at runtime, so a list holding other element types is not
            // rejected at this point.
            @Suppress("UNCHECKED_CAST")
            MediaUploadHelper.compressAsync(
                picList as List<MediaFileBean>,
                CommentPostCallback(request, vcodeToken, this)
            )
        }
    }

    fun sendStickerComment(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        stickerList: List<Any>,
        vcodeToken: String,
        isBump: Boolean,
        circleIdValue: String,
        bumpUserId: String
    ) {
        val request = buildCommentRequest(circleId, commentId, content, isBump, circleIdValue, bumpUserId)
        // Only the first sticker is serialized. An empty list throws IndexOutOfBoundsException
        // before any request is built.
        val stickerJson = GsonUtils.toJson(stickerList[0])
        request.sticker = stickerJson
        if (StringUtil2.isNotBlank(vcodeToken)) {
            request.vcode_token = vcodeToken
        }
        val (params, signature) = RequestSignUtil.buildSignedParams(request)
        val api = ApiServiceLocator.getCommentApi2()
        // isBumpUser, copied from isBump by buildCommentRequest, chooses the circle endpoint over
        // the plain one.
        val observable = if (request.isBumpUser) {
            api.postCircleStickerComment(params, signature)
        } else {
            api.postStickerComment(params, signature)
        }
        // The cast lets the shared responseLiveData receive typed CommentReplyBean responses. The
        // third argument returns false for isErrorStatus codes.
        CommonRepository<CommentReplyBean>()
            .fromObservable(observable)
            .setRequestCode2(vcodeToken)
            .subscribeWithCallbacks(responseLiveData as MutableLiveData<BaseResponse<CommentReplyBean>>, null, { !isErrorStatus(it) })
    }

    fun replyComment(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        vcodeToken: String,
        isBump: Boolean,
        circleIdValue: String,
        bumpUserId: String
    ) {
        // Follows the same flow as sendStickerComment, but without a sticker: only the text and
        // at-data are sent, to the text endpoints.
        val request = buildCommentRequest(circleId, commentId, content, isBump, circleIdValue, bumpUserId)
        if (StringUtil2.isNotBlank(vcodeToken)) {
            request.vcode_token = vcodeToken
        }
        val (params, signature) = RequestSignUtil.buildSignedParams(request)
        val api = ApiServiceLocator.getCommentApi2()
        val observable = if (request.isBumpUser) {
            api.postCircleTextComment(params, signature)
        } else {
            api.postTextComment(params, signature)
        }
        CommonRepository<CommentReplyBean>()
            .fromObservable(observable)
            .setRequestCode2(vcodeToken)
            .subscribeWithCallbacks(responseLiveData as MutableLiveData<BaseResponse<CommentReplyBean>>, null, { !isErrorStatus(it) })
    }

    fun sendVoiceComment(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        audioPath: String,
        duration: Double,
        vcodeToken: String,
        circleIdValue: String
    ) {
        val audioFile = File(audioPath)
        // A missing path or a directory stops here. showError gets an empty desc, so it shows the
        // retry toast.
        if (!audioFile.exists() || !audioFile.isFile) {
            showError(-1, "")
            return
        }

        // The upload is signed with DeviceRequestParams alone; the comment fields are signed
        // later, for the second request.
        val (params, signature) = RequestSignUtil.buildSignedParams(DeviceRequestParams())
        CommonRepository<UploadAudioResultBean>()
            .fromObservable(ApiServiceLocator.getUploadApi().uploadFeedVoices(params, signature, listOf(createAudioPart(audioFile))))
            .flatMap { response2 ->
                val uploadResult = response2.data as UploadAudioResultBean?
                val path = uploadResult?.path
                // A non-OK status or an empty path ends the chain with a built failed response, so
                // the comment is never posted. Status 0 is reported as -1 and any other status,
                // such as 500, is kept, so observers never see a failure with status 0.
                if (!BaseResponse.isStatusOk(response2.status) || path.isNullOrEmpty()) {
                    val errorResponse = BaseResponse<CommentReplyBean>()
                    errorResponse.status = if (response2.status == 0) -1 else response2.status
                    errorResponse.desc = response2.desc
                    errorResponse.message = response2.message
                    errorResponse.isSuccessful = false
                    Observable.just(errorResponse)
                } else {
                    val objectKey = resolveAudioUrl(path, uploadResult?.audioDomain)
                    val audioType = resolveAudioType(uploadResult, objectKey, audioFile)
                    Logger2.info("CommentViewModel", "publishVoiceComment path=$objectKey type=$audioType duration=$duration")
                    val request = buildVoiceCommentRequest(
                        circleId,
                        commentId,
                        content,
                        objectKey,
                        duration,
                        audioType,
                        vcodeToken,
                        circleIdValue
                    )
                    val (requestParams, requestSignature) = RequestSignUtil.buildSignedParams(request)
                    // bindVoiceFeed runs inside map, so the voice flags and polling are set before
                    // the response reaches responseLiveData.
                    ApiServiceLocator.getCommentApi2().postVoiceComment(requestParams, requestSignature)
                        .map { commentResponse: BaseResponse<CommentReplyBean> ->
                            bindVoiceFeed(commentResponse, objectKey)
                            commentResponse
                        }
                }
            }
            .setRequestCode2(vcodeToken)
            .subscribeWithCallbacks(responseLiveData as MutableLiveData<BaseResponse<CommentReplyBean>>, null, { !isErrorStatus(it) })
    }

    /**
     * Tries the server type first, then the object key, then the local file name, and finally
     * falls back to "aac". Example: a null type with key "v/a.M4A" gives "m4a".
     */
    private fun resolveAudioType(uploadResult: UploadAudioResultBean?, objectKey: String, audioFile: File): String {
        return parseAudioType(uploadResult?.type)
            ?: parseAudioType(objectKey)
            ?: parseAudioType(audioFile.name)
            ?: "AAC".lowercase(Locale.ROOT)
    }

    private fun parseAudioType(source: String?): String? {
        val value = source?.lowercase(Locale.ROOT) ?: return null
        return when {
            // Matching is done on the lowercased suffix, so any value ending in these letters
            // counts, "xm4a" included.
            value.endsWith("m4a") || value == "m4a" -> "m4a"
            value.endsWith("aac") || value == "aac" -> "aac"
            else -> null
        }
    }

    private fun createAudioPart(audioFile: File): MultipartBody.Part {
        val body = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), audioFile)
        val fileName = try {
            // The name is URL-encoded, so "a b.aac" becomes "a+b.aac". If UTF-8 is reported
            // unsupported, the raw name is used.
            URLEncoder.encode(audioFile.name, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            audioFile.name
        }
        // The file is sent in the multipart form field "comment_voice".
        return MultipartBody.Part.createFormData("comment_voice", fileName, body)
    }

    /**
     * Does nothing unless the status is OK and the response carries a CommentReplyBean with a
     * voiceFeed.
     */
    private fun bindVoiceFeed(response: BaseResponse<*>, voiceObjectKey: String) {
        if (!BaseResponse.isStatusOk(response.status)) {
            return
        }
        val responseData = response.data as CommentReplyBean? ?: return
        val voiceFeedBean = responseData.voiceFeed ?: return
        // When the voice text is already filled in, polling is not needed, so only the recognizing
        // flag is cleared.
        if (StringUtil2.isNotBlank(voiceFeedBean.voiceText)) {
            voiceFeedBean.voiceTextRecognizing = false
            return
        }
        if (StringUtil2.isBlankText(voiceObjectKey) || StringUtil2.isBlankText(responseData.commentId)) {
            return
        }
        voiceFeedBean.voiceObjectKey = voiceObjectKey
        voiceFeedBean.voiceTextRecognizing = true
        // Polling starts only with a non-blank object key and comment id. The key and the
        // recognizing flag are stored on the bean first.
        VoiceAsrPollingHelper.INSTANCE.startPolling(responseData.commentId, voiceObjectKey)
    }

    private fun buildVoiceCommentRequest(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        audioObjectKey: String,
        duration: Double,
        audioType: String,
        vcodeToken: String,
        circleIdValue: String
    ): CommentPostRequest {
        // Voice requests never use the bump fields: isBump is false and bump_user_id is null.
        val request = buildCommentRequest(circleId, commentId, content, false, circleIdValue, null as String?)
        request.voice_path = audioObjectKey
        request.voice_type = audioType
        request.voice_duration = duration
        if (StringUtil2.isNotBlank(vcodeToken)) {
            request.vcode_token = vcodeToken
        }
        return request
    }

    private fun buildCommentRequest(
        circleId: String?,
        commentId: String,
        content: HyAtFaceEditText.AtEditContent,
        isBumpUser: Boolean,
        circle_id: String,
        bump_user_id: String?
    ): CommentPostRequest {
        val request = CommentPostRequest()
        // The circleId argument is written to feed_id, while circle_id comes from its own
        // argument. commentId becomes reply_comment_id.
        request.feed_id = circleId ?: ""
        request.reply_comment_id = commentId
        request.content = content.text
        request.at = content.atIndexJson
        request.circle_id = circle_id
        request.bump_user_id = bump_user_id
        request.isBumpUser = isBumpUser
        return request
    }

    fun showCommentOwner(
        activity: FragmentActivity,
        request: QuickCommentRequest,
        callback: ResultCallback<BaseResponse<CommentReplyBean>>
    ) {
        // The response handler holds only this WeakReference and shows the dialog only while the
        // activity is still reachable through it.
        val activityRef = WeakReference<FragmentActivity>(activity)
        val (params, signature) = RequestSignUtil.buildSignedParams(request)
        // The request is bound to the activity and also, when ActivityUtils returns a lifecycle
        // owner, to that owner.
        CommonRepository<CommentReplyBean>()
            .bindLifecycle(activity)
            .fromObservable(ApiServiceLocator.getCommentApi2().postFastComment(params, signature))
            .also { request ->
                ActivityUtils.getLifecycleOwner(activity)?.let { owner -> request.bindLifecycle(owner) }
            }
            .subscribeWithHandlers(
                { response ->
                    if (response.isSuccessful) {
                        callback.onSuccess(response)
                    } else if (response.status == 411001 || response.status == 411005) {
                        // 411001 and 411005 are tested before isErrorStatus, which also contains
                        // them, so they reach the callback with their own status instead of
                        // showing a dialog.
                        callback.onStatus(response.status, "")
                    } else if (isErrorStatus(response)) {
                        // The other isErrorStatus codes (310008, 308000 and 411002) show a dialog
                        // with the server message and never call the callback.
                        if (activityRef.get() != null) {
                            DialogHelper2.showTreeHoleDialog(activityRef.get(), response.message)
                        }
                    } else {
                        // Any other failed status is reported as -1, the same value the error
                        // handler below passes.
                        callback.onStatus(-1, "")
                    }
                },
                { callback.onStatus(-1, "") },
                { !isErrorStatus(it) }
            )
    }

    fun deleteDraft(draft: CommentDraftBean) {
        // Delete and save both go through draftStore.processData. Only isDeleteInDB differs, and
        // saveDraftLocal also stamps saveTime in milliseconds.
        draft.isDeleteInDB = true
        draftStore.processData(
            draft
        ) { }
    }

    fun saveDraftLocal(draft: CommentDraftBean) {
        draft.isDeleteInDB = false
        draft.saveTime = System.currentTimeMillis()
        draftStore.processData(
            draft
        ) { }
    }

    /**
     * Sets responseLiveData through value, so it must be called on the main thread. A non-blank
     * desc is shown as a toast; otherwise the retry toast appears.
     */
    fun showError(status: Int, desc: String?) {
        val response = BaseResponse<Any>()
        response.status = status
        response.desc = desc
        response.isSuccessful = false
        responseLiveData.value = response
        if (StringUtil2.isNotBlank(desc)) {
            ToastUtil.showToastText(HyApp.n(), desc)
        } else {
            ToastUtil.showRetryToast(HyApp.n())
        }
    }

    companion object

    /**
     * Receives the compressAsync result for one picture comment. On success it posts the comment;
     * on failure it reports through the view model's responseLiveData.
     */
    private class CommentPostCallback(
        private val request: CommentPostRequest,
        private val vcodeToken: String?,
        private val viewModel: CommentViewModel2
    ) : UploadCallback {
        override fun onFailed(status: Int, desc: String) {
            val response = BaseResponse<Any>()
            response.status = status
            response.desc = desc
            // The LiveData update and the toast are run through the HyApp.getExecutors().mainThread() executor, not on
            // the calling thread.
            HyApp.getExecutors().mainThread().execute {
                viewModel.responseLiveData.value = response
                ToastUtil.showToastText(HyApp.n(), desc)
            }
        }

        /**
         * Reports status -1 with the throwable's message, but the toast is the retry toast, not
         * the message.
         */
        override fun onError(throwable: Throwable) {
            val response = BaseResponse<Any>()
            response.status = -1
            response.desc = throwable.message
            HyApp.getExecutors().mainThread().execute {
                viewModel.responseLiveData.value = response
                ToastUtil.showRetryToast(HyApp.n())
            }
        }

        override fun onSuccess(picList: List<MediaFileBean>) {
            // dynamic_pic is set before buildSignedParams, so the compressed picture list is part
            // of the request passed to signing.
            request.dynamic_pic = MediaUploadHelper.toJson(picList)
            val (params, signature) = RequestSignUtil.buildSignedParams(request)
            val api = ApiServiceLocator.getCommentApi2()
            val observable = if (request.isBumpUser) {
                api.postCirclePicComment(params, signature)
            } else {
                api.postPicComment(params, signature)
            }
            // The result goes to the view model's responseLiveData. A null vcodeToken is passed to
            // setRequestCode2 as an empty string.
            CommonRepository<CommentReplyBean>()
                .fromObservable(observable)
                .setRequestCode2(this.vcodeToken ?: "")
                .subscribeWithCallbacks(viewModel.responseLiveData as MutableLiveData<BaseResponse<CommentReplyBean>>, null, { !viewModel.isErrorStatus(it) })
        }
    }
}
