/*
 * Fetches the operation configuration from the server and spreads its parts across local storage
 * and managers. The request carries the publish time of the saved privacy agreement and a fixed
 * list of UI positions, and is signed by RequestSignUtil. On an OK response, sticker groups are
 * synced into the database. The script, customer service list, debug ids, privacy agreement, ad
 * list, UI resources and comment stickers are each stored or handed to their manager when present.
 * Cancellation returns failure, and every other path, including request errors, ends in success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.WorkerParameters
import hy.sohu.com.app.HyApp
import hy.sohu.com.app.common.db.HyDatabase
import hy.sohu.com.app.common.net.BaseResponse
import hy.sohu.com.app.common.workmanager.workers.base.SafeRxWorker
import hy.sohu.com.app.home.bean.OperationConfigBean
import hy.sohu.com.app.home.bean.OperationConfigRequest
import hy.sohu.com.app.resource.QuickCommentResourceManager
import hy.sohu.com.app.resource.RemoteResourceManager
import io.reactivex.Single
import unnamed.GsonUtils
import unnamed.HyAdManager
import unnamed.Logger2
import unnamed.OperationConfWorker2
import unnamed.ApiServiceLocator
import unnamed.RequestSignUtil
import unnamed.SpUtilMigrations
import unnamed.StartUpSpMigrationProvider
import unnamed.StickerDownloader
import unnamed.StringUtil2
import unnamed.WorkScheduler

class OperationConfWorker(context: Context, workerParameters: WorkerParameters) :
    SafeRxWorker(context, workerParameters) {
    var TAG: String = OperationConfWorker::class.java.simpleName
    /**
     * Builds a Single that yields one Result after the config request finishes and all parts of
     * the response have been applied.
     */
    override fun doSafeWork(): Single<Result> {
        // Cancellation is checked before the request and again when the response arrives, and both
        // checks return failure without touching storage.
        if (checkCancelled()) {
            return Single.just(Result.failure())
        }
        val userPrivacyBean = SpUtilMigrations.getInstance().getObject(
            "sp_key_agreement_data",
            OperationConfigBean.UserPrivacyBean::class.java,
            null
        ) as OperationConfigBean.UserPrivacyBean?
        val operationConfigRequest = OperationConfigRequest()
        // With no saved agreement, the timestamp keeps the request's default value.
        userPrivacyBean?.let { operationConfigRequest.timestamp = it.publishTime }
        // Asks for UI positions 0 through 12 as one comma-separated string.
        operationConfigRequest.uiPositions = "0,1,2,3,4,5,6,7,8,9,10,11,12"
        // The first and second parts of the signed pair are passed unchanged as the two arguments
        // of getOperationConfig.
        val pair =
            RequestSignUtil.buildSignedParams(operationConfigRequest)
        return ApiServiceLocator.getApiService()
            .getOperationConfig(pair.first, pair.second)
            .toList()
            .map { list: List<BaseResponse<OperationConfigBean>> ->
                if (checkCancelled()) {
                    return@map Result.failure()
                }
                // toList gathers every emission, and only the first response is used. An empty
                // list throws here, and onErrorReturn turns that into success.
                val baseResponse = list[0]
                if (baseResponse != null && baseResponse.isStatusOk()) {
                    Logger2.debug(
                        TAG,
                        "net packagelist " + baseResponse.data?.sticker?.packageList
                    )
                    // The sticker sync runs only when the server sends a package list, so a
                    // missing list leaves the stored groups untouched.
                    if (baseResponse.data?.sticker?.packageList != null) {
                        val daoInstance = HyDatabase.getInstance(HyApp.getContext())
                        if (daoInstance == null) {
                            Logger2.warn(TAG, "Database instance is null, skipping sticker sync")
                        } else {
                            val loadList = daoInstance.stickerGroupDao().getAll()
                            // createList starts as a copy of every local row, and each server
                            // group found locally is taken out of it. What remains at the end is
                            // the set of local rows the server no longer lists.
                            val createList = ArrayList(loadList)
                            // The flag is read once before the loop, so several new groups that
                            // need notice may each write true again.
                            val hasNew: Boolean = SpUtilMigrations.getInstance().getBoolean("sticker_has_new")
                            for (bean in baseResponse.data?.sticker?.packageList!!) {
                                //如果在服务器没有返回最新的数据中找到数据库中的数据，这样的数据要被删除
                                if (loadList.contains(bean)) {
                                    // 有本地的
                                    Logger2.debug(TAG, "net has local has" + bean.id)
                                    val stickerGroupBean =
                                        daoInstance.stickerGroupDao().findById(bean.id.toString())
                                    // Only the priority of an existing group is refreshed, and the
                                    // write happens only when it differs from the stored one.
                                    if (stickerGroupBean != null && stickerGroupBean.priority != bean.priority) {
                                        daoInstance.stickerGroupDao().updatePriority(bean.id.toString(), bean.priority)
                                    }
                                    createList.remove(bean)
                                } else {
                                    Logger2.debug(TAG, "net has local hasnot" + bean.id)
                                    // A new group starts with localUrl set to its filePath, and
                                    // its preview download is started without waiting before the
                                    // row is inserted.
                                    bean.localUrl = bean.filePath
                                    StickerDownloader.instance.downloadGroupPreviewAsync(bean)
                                    // A group with needNotice equal to 1 turns on the new-sticker
                                    // flag, and other values leave it unchanged.
                                    if (!hasNew && bean.needNotice == 1) {
                                        SpUtilMigrations.getInstance().putBoolean("sticker_has_new", true)
                                    }
                                    daoInstance.stickerGroupDao().insert(bean)
                                }
                            }
                            Logger2.debug(TAG, "delete db list  " + createList.size)
                            // Deletes the leftover rows. If every local group came back from the
                            // server, the list is empty.
                            daoInstance.stickerGroupDao().deleteAll(createList)
                        }
                    }
                    // The script arrives Base64-encoded and is stored decoded, with Charsets.UTF_8 used for
                    // both byte conversions.
                    if (baseResponse.data?.injectedScript4BaiDuYun?.isNotEmpty() == true) {
                        SpUtilMigrations.getInstance().putString(
                            "SP_KEY_INJECTED_SCRIPT_4_BAI_DU_YUN_BASE_64",
                            String(
                                android.util.Base64.decode(
                                    baseResponse.data!!.injectedScript4BaiDuYun!!.toByteArray(Charsets.UTF_8), android.util.Base64.DEFAULT
                                ), Charsets.UTF_8
                            )
                        )
                    }
                    // The customer service list is stored as JSON only when the server sends one,
                    // so a missing list keeps the previous value.
                    if (baseResponse.data?.customerServiceList != null) {
                        Logger2.debug(TAG, "customerService:" + baseResponse.data!!.customerServiceList)
                        SpUtilMigrations.getInstance().putString(
                            "sp_customer_service_list",
                            GsonUtils.toJson(baseResponse.data!!.customerServiceList)
                        )
                    }
                    if (baseResponse.data?.debugs != null) {
                        Logger2.debug(TAG, "debugIds:" + baseResponse.data!!.debugs)
                        // Debug ids are set in memory on HyApp and also saved as JSON in the
                        // startup provider.
                        HyApp.debugIds = baseResponse.data?.debugs
                        StartUpSpMigrationProvider.INSTANCE.putString(
                            "sp_debug_ids",
                            GsonUtils.toJson(
                                baseResponse.data!!.debugs
                            )
                        )
                    }
                    if (baseResponse.data?.userPrivacy != null) {
                        // The agreement is saved only when its content is not blank. The display
                        // work below is registered whenever userPrivacy is present, even with
                        // blank content.
                        if (StringUtil2.isNotBlank(baseResponse.data!!.userPrivacy!!.content)) {
                            SpUtilMigrations.getInstance().putObject(
                                "sp_key_agreement_data",
                                baseResponse.data!!.userPrivacy
                            )
                        }
                        WorkScheduler.getInstance()
                            .saveWorkToShow(WorkScheduler.operationConfigWorkName, OperationConfWorker2())
                    }
                    // The ad list is handed to HyAdManager and also saved under key_ad_config for
                    // later startup use.
                    if (baseResponse.data != null) {
                        HyAdManager.setAdMaterials(baseResponse.data!!.adInfoList)
                        Logger2.debug(
                            TAG,
                            "adInfoList:" + baseResponse.data!!.adInfoList.size + ":" + Thread.currentThread().name
                        )
                        StartUpSpMigrationProvider.INSTANCE.putArrayList(
                            "key_ad_config",
                            baseResponse.data!!.adInfoList
                        )
                    }
                   
                    
                    // downloadResources is called for every non-null payload. It gets null when
                    // the response has no ui entry.
                    if(baseResponse.data!=null){
                        if(baseResponse.data!!.ui==null){
                            RemoteResourceManager.downloadResources(null)
                        }else{
                            Logger2.debug(
                                TAG,
                                "ui:" + baseResponse.data!!.ui?.size + ":" + Thread.currentThread().name
                            )
                            RemoteResourceManager.downloadResources(baseResponse.data!!.ui)
                        }
                        // Comment stickers are replaced only by a non-empty list, so a null or
                        // empty list keeps the beans set earlier.
                        if(baseResponse.data!!.commentStickers!=null && baseResponse.data!!.commentStickers!!.isNotEmpty()){
                            Logger2.debug(
                                TAG,
                                "commentStickers:" + baseResponse.data!!.commentStickers?.size + ":" + Thread.currentThread().name
                            )
                            QuickCommentResourceManager.setBeans(baseResponse.data!!.commentStickers!!)
                        }
                    }

                }
                // Reached for non-OK responses too; only cancellation returns Result.failure().
                Result.success()
            }.onErrorReturn { throwable: Throwable ->
                Logger2.error(
                    TAG,
                    "save config error: " + throwable.message,
                    throwable
                )
               // Errors are logged, reported and mapped to the same Result.success() as a normal finish,
               // so the Single never ends in error.
               Logger2.report(Throwable("save config error: ${throwable.message}",throwable))
               Result.success()
            }
    }
}
