/*
 * Uploads one local image as a JPEG multipart request and reports the outcome through the
 * repository callback. getNetData first does blocking work on the disk executor, choosing which
 * file to send and building the request body, and only then starts the network call. The upload
 * subscribes on the network executor and delivers its result on the main thread. Exceptions thrown
 * while preparing the request also reach the callback on the main thread.
 */
package hy.sohu.com.app.home.view.feedback.model

import android.text.TextUtils
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.base.repository.BaseRepository
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.net.NetManager
import hy.sohu.com.app.home.view.feedback.bean.FeedbackUploadImageBean
import hy.sohu.com.app.timeline.bean.MediaFileBean
import hy.sohu.com.app.ugc.share.d.g
import hy.sohu.com.comm_lib.utils.NetUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackUploadImageRepository : BaseRepository<String, BaseResponse<FeedbackUploadImageBean>>() {
  var mediaFile: MediaFileBean = MediaFileBean()

  override fun getStrategy(): DataStrategy = DataStrategy.NET_GET_ONLY

  override fun getNetData(path: String?, callBack: RepositoryCallback<BaseResponse<FeedbackUploadImageBean>>?) {
    HyApp.getExecutors().diskIO().execute {
      try {
        // Pick the processed image variant depending on whether the connection is mobile
        val realPath = if (NetUtil.isMOBILEConnected(HyApp.d())) {
          g.c(path)
        } else {
          g.b(path)
        }

        // The alternate path is used only if it is non-empty and names a file that exists.
        // Otherwise the caller's path is used, and a null path makes the !! throw into the catch
        // below.
        val finalPath = if (!TextUtils.isEmpty(realPath) && File(realPath).exists()) {
          realPath!!
        } else {
          path!!
        }

        val parts = ArrayList<MultipartBody.Part>(1)
        val file = File(finalPath)
        // The form field is always "image" with the fixed filename "image.jpg" and type
        // image/jpeg, whatever format the chosen file actually has.
        parts.add(MultipartBody.Part.createFormData("image", "image.jpg",
            RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)))

        NetManager.getHomeApi().uploadImage(BaseRequest.getBaseHeader(), BaseRequest().makeSignMap(), parts)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
            .subscribe({
              if (it.isStatusOk200()) {//200成功，其他失败
                callBack?.onSuccess(it)
              } else {
                callBack?.onFailure(it.status, it.message)
              }
            }, {
              callBack?.onError(it)
            })
      } catch (e: Exception) {
        // Failures before subscribing happen on the disk executor. Posting onError to the main
        // thread keeps every callback on the same thread as the subscription's results.
        AndroidSchedulers.mainThread().scheduleDirect { callBack?.onError(e) }
      }
    }

  }
}
