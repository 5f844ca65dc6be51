/*
 * Decides whether to fetch the timeline material or to queue an ad page, and returns a Single of
 * the work result. Control takes one of three paths. A logged-out user who is about to see an
 * upgrade pop-up gets success at once. Otherwise, if an ad id is cached for the timeline position,
 * an AdMaterialWorkController is queued through WorkScheduler. If no ad id is cached,
 * requestMaterialAndSubmit fetches the material, stores it in MaterialDialogHelper, starts image
 * downloads and queues a MaterialWorkPage. Cancellation turns into failure at each check, while
 * request errors still end in success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import android.text.TextUtils
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.ad.bean.AdPosition
import hy.sohu.com.app.common.net.BaseRequest
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.material.bean.MaterialBean
import hy.sohu.com.app.material.bean.MaterialRequest
import io.reactivex.Single
import io.reactivex.SingleEmitter
import unnamed.ActivityStack
import unnamed.AppLifecycleCallbacks
import unnamed.AdMaterialWorkController
import unnamed.ApiServiceLocator
import unnamed.DiagnosticsHelper
import unnamed.HyAdManager
import unnamed.Logger2
import unnamed.MaterialDialogHelper
import unnamed.MaterialWorkPage
import unnamed.RequestSignUtil
import unnamed.ThreadPoolManager
import unnamed.UpgradeManager
import unnamed.UserManager2
import unnamed.WorkScheduler

class MaterialWorker(appContext: Context, workerParams: WorkerParameters) :
    SafeRxWorker(appContext, workerParams) {

    override fun doSafeWork(): Single<Result> {
        Logger2.d("bigcatduan5", "doWork WORK_MATERIAL")
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }

        // The input flag defaults to true when the key is absent.
        val noNewVersion = inputData.getBoolean(WorkScheduler.upgradeWorkName, true)
        val notifyInfo = UpgradeManager.getNotifyInfo()
        val upgradeManager = UpgradeManager.getInstance()
        val hasUpdate = upgradeManager.hasUpdate(notifyInfo)
        val shouldShowUpdate = UpgradeManager.getInstance().shouldShowUpdate(notifyInfo, false)
        val shouldPopUp = UpgradeManager.getInstance().shouldPopUp(notifyInfo)

        // All five conditions must hold to skip the fetch. For example, a logged-in user always
        // takes the else branch, whatever the upgrade state.
        return if (!UserManager2.getInstance().isLoggedIn() &&
            noNewVersion &&
            shouldShowUpdate &&
            hasUpdate &&
            shouldPopUp
        ) {
            Single.create {
                Logger2.d("bigcatduan5", "material dont getMaterial Result.success()")
                it.onSuccess(Result.success())
            }
        } else {
            val isForegroud = !AppLifecycleCallbacks.inBackground
            val activityList = ActivityStack.getInstance().activities
            // This only logs and records an ad event when the app is in the background with no
            // activities on the stack. Control continues to the steps below either way.
            if (!isForegroud && (activityList == null || activityList.size <= 0)) {
                Logger2.d(
                    "chao-work",
                    "Application 在后台启动，不请求广告，直接返回成功结果,startReason=${DiagnosticsHelper.getLastStartReason()}"
                )
                HyAdManager.trackAdEvent("requestBackground, startReason=${DiagnosticsHelper.getLastStartReason()}")
            }

            if (checkCancelled()) {
                return Single.just(Result.failure())
            }
            // An empty id means no ad is cached for the timeline position, so the material is
            // requested instead.
            val materialAdId = HyAdManager.findAdPosId(AdPosition.Timeline.position)
            if (TextUtils.isEmpty(materialAdId)) {
                //如果广告和物料都没有缓存，那么正常的拉取
                Logger2.d(
                    "chao-work",
                    "materialAdData is empty"
                )
                Single.create {
                    requestMaterialAndSubmit(it)
                }
            } else {
                Logger2.d(
                    "chao-work",
                    "materialAdId: $materialAdId"
                )
                // Queues the ad page for later display and succeeds without any network request.
                WorkScheduler.getInstance().saveWorkToShow(
                    WorkScheduler.materialAdWorkName,
                    AdMaterialWorkController()
                )
                Single.create {
                    it.onSuccess(Result.success())
                }
            }
        }
    }

    /**
     * Completes the emitter exactly once on each path: with failure if the job is cancelled, and
     * otherwise with success whether the request succeeds or fails. Because of this, request
     * errors never fail the work.
     */
    private fun requestMaterialAndSubmit(emitter: SingleEmitter<Result>) {
        if (checkCancelled()) {
            emitter.onSuccess(Result.failure())
            return
        }

        val request = MaterialRequest().apply { containerId = 1 }
        // The subscription is made inside Single.create, and the emitter is completed from its
        // callbacks rather than by returning a chained Single.
        ApiServiceLocator.getMaterialApi().getMaterial(BaseRequest.getBaseHeader(), request.makeSignMap()).toList()
            .subscribe({ list ->
                if (checkCancelled()) {
                    emitter.onSuccess(Result.failure())
                    return@subscribe
                }

                for (item in list) {
                    val helper: MaterialDialogHelper =
                        MaterialDialogHelper.getInstance().value as MaterialDialogHelper
                    // This is set for every item, including null data. With several items, the
                    // last item's value stays in the helper.
                    helper.material = item?.data as MaterialBean?
                    if (item != null && item.data != null && (item.data as MaterialBean).imgUrl != null) {
                        // The image is downloaded on the net executor, so emitter.onSuccess below
                        // runs without waiting for the download to finish.
                        ThreadPoolManager.getInstance().getNetExecutor().execute {
                            val helper: MaterialDialogHelper =
                                MaterialDialogHelper.getInstance().value as MaterialDialogHelper
                            helper.downloadMaterial((item.data as MaterialBean).imgUrl)
                        }
                    }
                }
                Logger2.d("bigcatduan5", "material getMaterial Result.success()")
                Logger2.d("chao-work", "material getMaterial Result.success()")
                // The page is queued only on the success path. On a request error, nothing is
                // queued.
                WorkScheduler.getInstance().saveWorkToShow(
                    WorkScheduler.materialWorkName,
                    MaterialWorkPage()
                )
                emitter.onSuccess(Result.success())
            }, {
                Logger2.d("chao-work", "Request material error: ${it.message}")
                Logger2.d("bigcatduan5", "Request material error: ${it.message}")
                // An error still reports success, so the outcome looks the same as a completed
                // fetch.
                emitter.onSuccess(Result.success())
            })
    }
}
