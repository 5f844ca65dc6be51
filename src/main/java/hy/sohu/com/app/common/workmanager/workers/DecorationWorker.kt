/*
 * Fetches the decoration list and mirrors it into DecorationUtil. Cancellation is checked before
 * the signed request and again when the responses arrive.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.material.bean.DecorationResponse
import hy.sohu.com.app.ugc.share.util.DecorationUtil
import io.reactivex.Single
import unnamed.ApiServiceLocator
import unnamed.Logger2
import unnamed.RequestSignUtil
import unnamed.DeviceRequestParams

class DecorationWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : SafeRxWorker(appContext, workerParams) {
    override fun doSafeWork(): Single<Result> {
        Logger2.d("bigcatduan5", "doWork WORK_DECORATION")

        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        val (params, sign) = RequestSignUtil.buildSignedParams(DeviceRequestParams())
        return ApiServiceLocator.getMaterialApi().getDecorations(params, sign).toList()
            .doOnError { }
            .map {
                if (checkCancelled()) {
                    return@map Result.failure()
                }

                // Only non-null items with an OK status change anything. A non-empty list replaces
                // the stored decorations, and a null or empty list clears them, so an OK reply
                // with no items erases what was stored. Other items leave the stored decorations
                // as they were.
                for (item in it) {
                    if (item != null && item.isStatusOk()) {
                        val list = item.data
                        if (null != list && list.size > 0) {
                            DecorationUtil.setDecorations(list)
                        } else {
                            DecorationUtil.clearDecorations()
                        }
                    }
                }
                // Success is returned even when no item was OK.
                return@map Result.success()
            }
    }
}
