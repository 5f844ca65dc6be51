/*
 * Moves three kinds of per-circle values from the old shared-preferences store into circle records
 * through CircleViewModel.saveCircleUpdate. Each block runs only when its old key is present. It
 * reads a map or list keyed by circle id and passes a lambda that casts the stored item to
 * CircleBean and sets one field. The old key is then removed, and the worker always returns
 * success.
 */
package hy.sohu.com.app.common.workmanager.workers

import android.content.Context
import androidx.work.WorkerParameters
import hy.sohu.com.app.circle.bean.CircleBean
import hy.sohu.com.app.circle.util.CircleNoticeUtil
import hy.sohu.com.app.common.workmanager.workers.base.SafeWorker
import unnamed.CircleViewModel
import unnamed.Logger2
import unnamed.SpUtilMigrations

class CircleSpInsertDbWorker(appContext: Context, workerParams: WorkerParameters) :
    SafeWorker(appContext, workerParams) {
    override fun doSafeWork(): Result {
        Logger2.debug("circle", "circle sp insert db")
        val viewModel = CircleViewModel()
        //迁移老版本的noticeVersionKey数据
        if( SpUtilMigrations.getInstance().contains(CircleNoticeUtil.getNoticeVersionKey())){
            CircleNoticeUtil.getCircleNoticeReasonMap(CircleNoticeUtil.getNoticeVersionKey()).forEach {
                val circleId = it.key
                // Stored values must be Longs, since the cast throws for any other type.
                val noticeVersion = it.value as Long
                viewModel.saveCircleUpdate(circleId, {
                    (it as CircleBean).oldNoticeVersion = noticeVersion
                    it
                }, null)
            }
            // The key is removed only after every update has been issued, so a later run finds no
            // key and skips this block.
            SpUtilMigrations.getInstance().remove(CircleNoticeUtil.getNoticeVersionKey())
        }
        //迁移老版本的levelUpKey数据
        if( SpUtilMigrations.getInstance().contains(CircleNoticeUtil.getLevelUpKey())){
            CircleNoticeUtil.getCircleLevelUpMap(CircleNoticeUtil.getLevelUpKey()).forEach {
                val circleId = it.key
                val levelUp = it.value as Boolean
                viewModel.saveCircleUpdate(circleId, {
                    (it as CircleBean).levelUp = if(levelUp) 1 else 0
                    it
                }, null)
            }
            SpUtilMigrations.getInstance().remove(CircleNoticeUtil.getLevelUpKey())
        }
        //迁移老版本的noticeKey数据
        if( SpUtilMigrations.getInstance().contains(CircleNoticeUtil.getNoticeKey())){
            // The safe call skips the updates when the list is null, but the key below is still
            // removed.
            CircleNoticeUtil.getStringList(CircleNoticeUtil.getNoticeKey())?.forEach {
                viewModel.saveCircleUpdate(it, {
                    (it as CircleBean).showWelcome = 1
                    it
                }, null)
            }
            SpUtilMigrations.getInstance().remove(CircleNoticeUtil.getNoticeKey())
        }
        return Result.success()
    }
}
